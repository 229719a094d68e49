/*
 * Places MineRedPacketFragment in the BaseActivity shell; the title callback also turns on the
 * back navigation icon.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.MineRedPacketFragment;

/**
 * 我的钱包Activity
 */

public class MineRedPacketActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return MineRedPacketFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "我的钱包";
    }
}
