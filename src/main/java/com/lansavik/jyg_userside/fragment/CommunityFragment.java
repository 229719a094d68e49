/*
 * Hosts five community sections as swipeable pages under a tab bar, titled from the status array.
 * initActionBar builds the pager adapter on the child fragment manager, so the page fragments
 * belong to this fragment, and links the tabs to the pager. Each page is a CommunityItemFragment
 * created from its position.
 */
package com.lansavik.jyg_userside.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragment;

//社区模块
public class  CommunityFragment extends BaseFragment {
    /**
     * Public refresh request and result codes; they are static but not final, so any code can
     * reassign them.
     */
    public static int COM_REFRESH_REQUEST=1009;

    public static int COM_REFRESH_RESULT=1010;
    /**
     * This order sets both the tab titles and the page count; position 2 is "求职招聘".
     */
    private final String [] status = {"社区动态", "二手商品", "求职招聘", "房屋租售", "便民维修"};
    private TabLayout mTabLayout;
    private ViewPager viewPager;

    //判断fragment是否销毁
    private boolean iSDestroy = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_community);
        mTabLayout = (TabLayout) findViewById(R.id.tab_community);
    }

    @Override
    protected void initActionBar() {
        adapter = new PageAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side of the current one alive, so from the middle page
        // all five stay loaded.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected void main() {

    }

    private PageAdapter adapter;

    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the manager holds no fragment for this position; the position
            // doubles as the section index.
            return CommunityItemFragment.newInstace(position);
        }

        @Override
        public int getCount() {
            return status.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return status[position];
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
