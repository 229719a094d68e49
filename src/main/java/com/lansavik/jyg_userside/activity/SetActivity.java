/*
 * Settings screen whose rows all go through one onClick switch: wallet password (login required),
 * cache cleanup, feedback, about, rating and logout. Logout shows a progress dialog and asks
 * DemoHelper to log out of the chat account. On success it removes the saved login record from the
 * "Login" preferences and closes the screen. On failure it only hides the dialog and shows a
 * toast.
 */
package com.lansavik.jyg_userside.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.model.DemoHelper;
import com.lansavik.jyg_userside.utils.DataCleanManager;

public class SetActivity extends BaseFragmentActivity implements View.OnClickListener{
    private CommTitleBar title_bar;
    private TextView tv_qingli;
    private TextView tv_yijian;
    private TextView tv_guanyu;
    private TextView tv_pingfen;
    private TextView tv_login_out;
    private TextView tv_wallet_pwd;
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        tv_qingli = (TextView) findViewById(R.id.tv_qingli);
        tv_yijian = (TextView) findViewById(R.id.tv_yijian);
        tv_guanyu = (TextView) findViewById(R.id.tv_guanyu);
        tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
        tv_login_out = (TextView) findViewById(R.id.tv_login_out);
        tv_wallet_pwd = (TextView) findViewById(R.id.tv_wallet_pwd);
        // All six rows share this activity as their listener, so onClick tells them apart by view
        // id.
        tv_qingli.setOnClickListener(this);
        tv_yijian.setOnClickListener(this);
        tv_guanyu.setOnClickListener(this);
        tv_pingfen.setOnClickListener(this);
        tv_login_out.setOnClickListener(this);
        tv_wallet_pwd.setOnClickListener(this);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("设置");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wallet_pwd:
                Login login = MyApplication.getLogin();
                // Without a cached login, the user is sent to the login screen and the wallet
                // password screen is not opened.
                if(login == null){
                    AppPageDispatch.beginLoginActivity(this);
                    return;
                }
                AppPageDispatch.beginWalletPwdActivity(this);
                break;
            case R.id.tv_qingli:
                // Clears the app data through DataCleanManager. The success toast is shown as soon
                // as this call returns.
                DataCleanManager.cleanApplicationData(this);
                Toast(this,"清理成功");
                break;
            case R.id.tv_yijian:
                intentActivity(SetActivity.this,FeedbackActivity.class,null);
                break;
            case R.id.tv_guanyu:
                intentActivity(SetActivity.this,AboutUs.class,null);
                break;
            case R.id.tv_pingfen:
                intentActivity(SetActivity.this,PingFenActivity.class,null);
                break;
            case R.id.tv_login_out:
                // The dialog stays up until one of the logout callbacks hides it.
                showDialog();
                DemoHelper.getInstance().logout(true,new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // EMCallBack results may arrive off the main thread, so the dialog and
                        // finish work is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideDialog();
                                SharedPreferences userSettings = getSharedPreferences("Login", MODE_PRIVATE);
                                SharedPreferences.Editor editor = userSettings.edit();
                                // Only the LoginMessage key is removed, and other entries in the
                                // Login preferences stay. commit writes synchronously, so the
                                // removal is done before finish runs.
                                editor.remove("LoginMessage");
                                editor.commit();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideDialog();
                                // The failure toast text is fixed. The code and message passed to
                                // the callback are not shown to the user.
                                Toast.makeText(SetActivity.this, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                break;
        }
    }
}
