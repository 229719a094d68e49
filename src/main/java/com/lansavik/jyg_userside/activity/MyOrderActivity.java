/*
 * Shows the user's orders as five swipeable tabs, one MyOrderFragment per title in mDatas, and can
 * open on a tab chosen by the caller. findViewById must run before intActionBar, which uses
 * title_bar, and initDatas must run before main, which attaches the adapter built there. The
 * "dingdan" intent extra carries the starting tab as "1" to "5".
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bases.ViewPagerIndicator;
import com.lansavik.jyg_userside.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseFragmentActivity{


    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    /**
     * Tab titles in pager order; their count sets how many fragments initDatas creates.
     */
    private List<String> mDatas = Arrays.asList("全部订单", "待付款", "待使用", "待收货", "待评价");
    private ViewPagerIndicator mIndicator;
    private CommTitleBar title_bar;
    private String dingdan="";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("我的订单");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        dingdan=getIntent().getStringExtra("dingdan");
        // A missing extra becomes "" because the switch in main would throw on a null string.
        if (dingdan == null) {
            dingdan = "";
        }
        // Fragments are numbered from 1, so tab index 0 gets "1" and index 4 gets "5", and the
        // fragment count always equals the title count.
        for (int i = 1; i <= mDatas.size(); i++) {
            MyOrderFragment tabFragment = MyOrderFragment.newInstance(i+"");
            mTabContents.add(tabFragment);
        }
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }

            @Override
            public int getCount() {
                return mTabContents.size();
            }
        };
    }

    @Override
    protected void main() {
        initView();
        mIndicator.setTabItemTitles(mDatas);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
        // Maps "1" to "5" onto pages 0 to 4; for example "3" selects the third tab at index 2. Any
        // other value, including "", keeps the page 0 set just above.
        switch (dingdan) {
            case "1":
                mIndicator.mViewPager.setCurrentItem(0);
                break;
            case "2":
                mIndicator.mViewPager.setCurrentItem(1);
                break;
            case "3":
                mIndicator.mViewPager.setCurrentItem(2);
                break;
            case "4":
                mIndicator.mViewPager.setCurrentItem(3);
                break;
            case "5":
                mIndicator.mViewPager.setCurrentItem(4);
                break;
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
    }
}
