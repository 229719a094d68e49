/*
 * Hosts ActionIndexFragment and picks the toolbar title from the KEY_TYPE extra: 0 gives 社区合伙人, 1
 * gives 收徒模式, 2 gives 加入骑手配送. A missing extra reads as 0, and any other number also falls back to
 * 社区合伙人.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.Keys;
import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.ActionIndexFragment;

/**
 * 收益者模式、合伙人模式、骑手模式
 */
public class ActionIndexActivity extends BaseActivity {

    @Override
    protected Fragment getFragment() {
        return ActionIndexFragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        int type = getIntent().getIntExtra(Keys.ParamKey.KEY_TYPE, 0);
        if (type == 0) {
            return "社区合伙人";
        } else if (type == 1) {
            return "收徒模式";
        } else if (type == 2) {
            return "加入骑手配送";
        } else {
            return "社区合伙人";
        }
    }
}
