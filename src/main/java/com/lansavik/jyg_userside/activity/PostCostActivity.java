/*
 * Shows PostCostFragment as the paid-post screen, with the title 发布帖子 and a back icon set when the
 * title is requested.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.PostCostFragment;

/**
 * 发帖付费界面
 */
public class PostCostActivity extends BaseActivity{
    @Override
    protected Fragment getFragment() {
        return PostCostFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "发布帖子";
    }
}
