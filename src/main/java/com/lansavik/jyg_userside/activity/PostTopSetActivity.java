/*
 * Shows PostTopSetFragment as the pin-to-top screen, titled 设置置顶, with the back icon set when the
 * title is requested.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.PostTopSetFragment;

/**
 * 设置置顶界面
 */
public class PostTopSetActivity extends BaseActivity{
    @Override
    protected Fragment getFragment() {
        return PostTopSetFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "设置置顶";
    }
}
