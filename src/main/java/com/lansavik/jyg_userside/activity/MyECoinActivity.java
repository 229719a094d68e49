/*
 * Shows the e-coin balance passed in the "emoney" intent extra. The detail link opens
 * ECoinDetailedActivity, and the withdraw row opens WithdrawalsActivity only when the balance is
 * at least 5000; otherwise it shows a toast.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

import java.util.HashMap;
import java.util.Map;

public class MyECoinActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CommTitleBar titleBar;
    private TextView tv_yue;
    private TextView tv_mingxi;
    private RelativeLayout tv_tixian;
    /**
     * initDatas overwrites this with the extra, which is null when the intent carries no "emoney".
     */
    private String emoney = "";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_my_ecoin);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        tv_tixian = (RelativeLayout) findViewById(R.id.tv_tixian);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("我的e币");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        emoney = getIntent().getStringExtra("emoney");
        if (emoney != null) {
            tv_yue.setText(emoney);
        }

        tv_mingxi.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
    }

    @Override
    protected void main() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_mingxi:
                intentActivity(this, ECoinDetailedActivity.class, null);
                break;
            case R.id.tv_tixian:
                // Parses the balance string as a number that may have a decimal part. "6000" passes
                // and opens the withdrawal screen, while "4999" or a missing balance shows the
                // shortfall toast.
                if (emoney != null && Double.parseDouble(emoney) >= 5000) {
                    Map<String, Object> map = new HashMap<>();
                    // Passes the balance on unchanged, as a string, under the key "overage".
                    map.put("overage", emoney);
                    intentActivity(this, WithdrawalsActivity.class, map);
                } else {
                    Toast(this, "e币余额不足5000");
                }
                break;
        }
    }
}
