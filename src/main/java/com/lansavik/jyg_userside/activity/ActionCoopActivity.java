/*
 * Screen that hosts ActionCoopFragment under the 社区合伙人 title; getToolbarTitle also turns on the
 * back navigation icon as a side effect before returning the text.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.ActionCoopFragment;

/**
 * 社区合伙人申请
 */
public class ActionCoopActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return ActionCoopFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "社区合伙人";
    }
}
