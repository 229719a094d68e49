/*
 * Shows a fixed success layout after a withdrawal, with a title bar whose left icon closes the
 * screen. It loads no data and does nothing else.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class WithdrawalsSuccessActivity extends BaseFragmentActivity {

    private CommTitleBar title_bar;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_withdrawals_success);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("我的e币");
        // The back icon only finishes this activity.
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void main() {

    }

    @Override
    protected void initDatas() {

    }

}
