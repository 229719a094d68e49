/*
 * Shows a screen that sets its title bar text and a back button that finishes the activity.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class OrderPayDetailsActivity extends BaseFragmentActivity{
    private CommTitleBar title_bar;
    private String orderid="";
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_order_pay_details);
    }

    @Override
    protected void findViewById() {
        // title_bar is looked up here because intActionBar uses it, so this method has to run
        // first.
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("订单详情");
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
