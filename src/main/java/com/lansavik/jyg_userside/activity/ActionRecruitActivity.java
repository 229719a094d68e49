/*
 * Screen that hosts ActionRecruitFragment under the 成为师傅 title; getToolbarTitle also enables the
 * back navigation icon before returning the text.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.ActionRecruitFragment;

/**
 * 成为师傅
 */
public class ActionRecruitActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return ActionRecruitFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "成为师傅";
    }
}
