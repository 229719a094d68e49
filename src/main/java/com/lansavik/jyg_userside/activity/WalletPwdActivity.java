/*
 * Hosts WalletPwdFragment, which sets the wallet payment password, and supplies the fragment and
 * the screen title through BaseActivity's two hooks.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.WalletPwdFragment;

public class WalletPwdActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return WalletPwdFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        // Turns on back navigation as a side effect of supplying the title.
        setBackNavigationIcon();
        return "设置支付密码";
    }
}
