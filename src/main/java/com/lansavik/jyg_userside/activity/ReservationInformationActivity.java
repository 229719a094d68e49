/*
 * Shows reservation records in two swipeable tabs, unconsumed and consumed, each backed by its own
 * fragment. initDatas builds the fragment list and a FragmentPagerAdapter over it. main looks up
 * the pager and the indicator, gives the indicator its titles, attaches the adapter and links the
 * indicator starting at tab 0. Activity results are forwarded to the Umeng share API.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bases.ViewPagerIndicator;
import com.lansavik.jyg_userside.fragment.AlreadyConsumedFragment;
import com.lansavik.jyg_userside.fragment.NonConsumptionFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReservationInformationActivity extends BaseFragmentActivity{
    private CommTitleBar title_bar;
    private ViewPagerIndicator mIndicator;
    private ViewPager mViewPager;
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * These are the tab titles. Their order must match the fragments added to mTabContents in
     * initDatas, because position i in both lists is the same tab.
     */
    private List<String> mDatas = Arrays.asList("未消费", "已消费");
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_reservation_information);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("订座信息");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {
        NonConsumptionFragment mNonConsumptionFragment = new NonConsumptionFragment();
        mTabContents.add(mNonConsumptionFragment);
        AlreadyConsumedFragment mAlreadyConsumedFragment = new AlreadyConsumedFragment();
        mTabContents.add(mAlreadyConsumedFragment);
        // Serves fragments straight from mTabContents, so the page count is the list size, which
        // is two here.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return mTabContents.size();
            }
            @Override
            public Fragment getItem(int position)
            {
                return mTabContents.get(position);
            }
        };
    }

    @Override
    protected void main() {
        /**
         * 初始化控件
         */
        initView();
        mIndicator.setTabItemTitles(mDatas);
        // mAdapter is created in initDatas. If it were still null here, the pager would have no
        // pages.
        mViewPager.setAdapter(mAdapter);
        // The second argument is the starting tab, so the unconsumed tab is shown first.
        mIndicator.setViewPager(mViewPager, 0);
    }


    private void initView()
    {
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result on so the Umeng share SDK can complete share flows that return through
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
