/*
 * Hosts BankcardAddFragment in the shared BaseActivity frame. Setting the back icon happens while
 * the bank-card title is supplied.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.BankcardAddFragment;

public class BankcardAddActivity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return BankcardAddFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "银行卡";
    }
}
