/*
 * Shows the RedPacketActionFragment instance under the title 活动页面, turning on the back navigation
 * icon when the title is requested.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.RedPacketActionFragment;

public class RedPacketActionActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return RedPacketActionFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "活动页面";
    }
}
