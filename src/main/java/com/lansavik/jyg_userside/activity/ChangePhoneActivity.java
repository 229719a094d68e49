/*
 * Shows the current phone number from the "phone" extra. Its button opens AuthenticationActivity
 * with that number in a map under "phone". Finishing right after the launch removes this screen,
 * so leaving AuthenticationActivity returns to the screen before this one.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseFragmentActivity {



    private CommTitleBar titleBar;
    private TextView tv_change_phone;
    private Button bt_change_phone;
    private String phone="";
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void findViewById() {
        titleBar= (CommTitleBar) findViewById(R.id.title_bar);
        tv_change_phone= (TextView) findViewById(R.id.tv_change_phone);
        bt_change_phone= (Button) findViewById(R.id.bt_change_phone);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("修改手机");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Null if the extra is absent; the same value is then passed on unchanged.
        phone=getIntent().getStringExtra("phone");
        tv_change_phone.setText(phone);
        bt_change_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,Object> map=new HashMap<>();
                map.put("phone",phone);
               intentActivity(ChangePhoneActivity.this,AuthenticationActivity.class,map);
               // Runs after intentActivity, so the new screen starts and this one is dropped from
               // the back stack.
               finish();
            }
        });
    }

    @Override
    protected void main() {

    }
}
