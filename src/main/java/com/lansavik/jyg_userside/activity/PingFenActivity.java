/*
 * Rating screen that only shows a title bar with the title 评分 and a back button that closes it.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

/**
 * 描述：评分
 */

public class PingFenActivity extends BaseFragmentActivity{
    private CommTitleBar title_bar;
    @Override
    protected void bindViews() {
        // Reuses the activity_aboutus layout, which must hold a view with id title_bar that
        // findViewById casts to CommTitleBar.
        setContentView(R.layout.activity_aboutus);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        // title_bar is set in findViewById, so that method must run before this one.
        title_bar.setTitle("评分");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void main() {

    }
}
