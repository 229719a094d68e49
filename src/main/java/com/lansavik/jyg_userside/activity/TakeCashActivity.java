/*
 * Hosts TakeCashFragment inside BaseActivity with the withdrawal title and a back icon.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.TakeCashFragment;

public class TakeCashActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return TakeCashFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Sets the back icon as a side effect of supplying the title.
        setBackNavigationIcon();
        return "提现";
    }
}
