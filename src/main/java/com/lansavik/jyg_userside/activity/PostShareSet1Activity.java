/*
 * Shows PostShareSet1Fragment under the title 设置有偿分享, with the back icon set when the base class
 * asks for the title.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.app.Fragment;

import com.lansavik.jyg_userside.base.BaseActivity;
import com.lansavik.jyg_userside.fragment.PostShareSet1Fragment;

public class PostShareSet1Activity extends BaseActivity {
    @Override
    protected Fragment getFragment() {
        return PostShareSet1Fragment.newInstance();
    }

    @Override
    protected String getToolbarTitle() {
        setBackNavigationIcon();
        return "设置有偿分享";
    }
}
