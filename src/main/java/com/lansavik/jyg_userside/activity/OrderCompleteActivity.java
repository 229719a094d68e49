/*
 * Shows a screen whose only behaviour is a title bar with a back button that finishes the
 * activity; the bar is bound by ButterKnife.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class OrderCompleteActivity extends BaseFragmentActivity {
    private int type = 0;
    @BindView(R.id.tb_activity_complete)
    CommTitleBar tbActivityComplete;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_order_complete);
        // Must follow setContentView, since ButterKnife finds tbActivityComplete in the window's
        // view tree, and intActionBar needs that field set.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        tbActivityComplete.setTitle("订单详情");
        tbActivityComplete.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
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
