/*
 * Screen that hosts ActionCoopShareFragment under the 加入聚易购 title; getToolbarTitle also enables
 * the back navigation icon before returning the text.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.ActionCoopShareFragment;

/**
 * 加入聚易购
 */
public class ActionCoopShareActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return ActionCoopShareFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "加入聚易购";
    }
}
