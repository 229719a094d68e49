/*
 * Shows the user's collections as five swipeable tabs. initDatas makes one MyCollectionFragment
 * per tab title and a FragmentPagerAdapter over them. main() then finds the pager and indicator,
 * gives the indicator the titles, sets the adapter, and links them starting at tab 0, relying on
 * the adapter initDatas built.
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
import com.lansavik.jyg_userside.fragment.MyCollectionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCollectionActivity extends BaseFragmentActivity {

    private ViewPagerIndicator mIndicator;
    private CommTitleBar title_bar;

    private ViewPager mViewPager;

    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    /**
     * The number of titles fixes how many fragments initDatas creates.
     */
    private List<String> mDatas = Arrays.asList( "全部", "商户", "聚易购", "帖子", "商品");

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_mycollection);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("我的收藏");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

        // Tabs receive 1-based string arguments: "全部" gets "1" and "商品" gets "5", one more than
        // their list index.
        for (int i = 1; i <= mDatas.size(); i++) {
            MyCollectionFragment fragment = MyCollectionFragment.newInstance(i + "");
            mTabContents.add(fragment);
        }

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Counting the fragment list keeps the page count equal to the number of titles.
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return MyCollectionActivity.this.mTabContents.get(position);
            }
        };
    }

    @Override
    protected void main() {
        initView();
        mIndicator.setTabItemTitles(mDatas);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
    }
    /**
     * The pager and indicator are looked up here, not in findViewById, so main() must call this
     * before using them.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
    }
}
