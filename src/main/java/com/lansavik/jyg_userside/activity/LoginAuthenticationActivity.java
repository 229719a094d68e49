/*
 * Binds a phone number to a third-party account id that arrives in the launching intent. Tapping
 * the confirm-number view sends the trimmed phone to SEND_CODE and, on success, starts a 60-second
 * countdown that keeps the view disabled. The next button checks lengths, posts phone and code to
 * CHECK_CODE, and on status 1 calls login(). login() posts the phone with a qqid or wechatid
 * chosen by isWhat, saves the returned Login and opens MainTabActivity. An SMSSDK event handler is
 * registered in initDatas and removed in onDestroy; its submit-complete event also leads to
 * login().
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HXLoginUtils;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthenticationActivity extends BaseFragmentActivity implements OnSendMessageHandler {


    private CommTitleBar titleBar;
    private Button bt_next;
    private EditText et_yanzhengma;
    private EditText et_newphone;
    private TextView tvConfirmNumber;
    private Login login = MyApplication.getLogin();
    private EventHandler eh;//事件接口
    /**
     * Defaults to 0 when the extra is absent; login() sends the id as qqid for 1 and as wechatid
     * for 2.
     */
    private int isWhat = 0;
    /**
     * Holds the third-party account id; initDatas replaces it with the intent extra, and login()
     * sends it to the server.
     */
    private String id = "";


    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_authentication);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        bt_next = (Button) findViewById(R.id.bt_next);
        // The label from the layout is replaced in code with the confirm text.
        bt_next.setText("确定");
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        tvConfirmNumber = (TextView) findViewById(R.id.tv_login_confirm_number);
        et_newphone = (EditText) findViewById(R.id.et_newphone);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("绑定手机号");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        isWhat =  intent.getIntExtra("isWhat",0);
        // Registering here pairs with the unregister in onDestroy, so the handler lives exactly as
        // long as this screen.
        myEventHandler();
        tvConfirmNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked before requesting a code; the stricter phone format
                // check happens later in login().
                if (et_newphone.getText().toString().trim().length()!=11) {
                    Toast(LoginAuthenticationActivity.this, "请输入正确手机号");
                } else {
                    // Disabling before the request blocks repeated taps; each failure path in
                    // initMssage and the timer's onFinish turn it back on.
                    tvConfirmNumber.setEnabled(false);
                    initMssage();
                }
            }
        });

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requires an 11-character trimmed phone and a code of exactly 4 characters, so
                // "12345" or "123" is rejected here before any request.
                if (et_newphone.getText().toString().trim().length() !=11  || et_yanzhengma.getText().toString().equals("") || et_yanzhengma.getText().toString().length() !=4) {
                    Toast(LoginAuthenticationActivity.this, "请输入正确手机号或验证码");
                } else if (!(isWhat == 0 || id.equals(""))) {
                    checkCode();
                } else {
                    Toast(LoginAuthenticationActivity.this, "未获取到第三方id，无法注册");
                }

            }
        });

    }

    @Override
    protected void main() {
    }

    /**
     * Requests an SMS code for the trimmed phone; a status of 1 starts the countdown, while any
     * other status or unparsable JSON re-enables the view so the user can try again.
     */
    private void initMssage() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SEND_CODE) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast(LoginAuthenticationActivity.this, "获取验证码失败");
                tvConfirmNumber.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("status") == 1) {
                        // From here the view stays disabled until the timer's onFinish, even
                        // though the request has completed.
                        timer.start();
                        Toast(LoginAuthenticationActivity.this, "验证码已发送");
                    } else {
                        Toast(LoginAuthenticationActivity.this, "验证码发送失败");
                        tvConfirmNumber.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast(LoginAuthenticationActivity.this, "验证码发送失败");
                    tvConfirmNumber.setEnabled(true);
                }
            }
        };
        httpsUtils.addParam("mobile", et_newphone.getText().toString().trim());
        httpsUtils.clicent();
    }




    private void checkCode() {
        // This catches a code of four spaces, which passes the untrimmed length-4 check in the
        // click handler but trims to empty here.
        if (et_yanzhengma.getText().toString().trim().isEmpty()) {
            Toast(this, "请输入验证码");
        } else {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.CHECK_CODE) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast(LoginAuthenticationActivity.this, "验证码错误");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getInt("status") == 1) {
                            login();
                        } else {
                            Toast(LoginAuthenticationActivity.this, "验证码错误");
                        }
                    } catch (JSONException e) {
                        // A malformed response is only logged; the user sees no toast in this
                        // case.
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("mobile", et_newphone.getText().toString().trim()).addParams("verify", et_yanzhengma.getText().toString().trim());
            httpsUtils.clicent();
        }
    }


    /**
     * Counts 60000 ms in 1000 ms steps; each tick shows the remaining whole seconds, e.g. 45000 ms
     * left shows "45s".
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) { // 计时过程回调
            tvConfirmNumber.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() { // 计时器走完回调
            tvConfirmNumber.setEnabled(true);
            tvConfirmNumber.setText("重新获取");
        }
    };


    /**
     * SMSSDK events are handled by posting all UI work, toasts and login(), through runOnUiThread
     * before touching views.
     */
    private void myEventHandler() {
        eh = new EventHandler() {

            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {  //回调完成
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        //根据返回值去判断验证是否成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                login();
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //发送验证码成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LoginAuthenticationActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On failure the event data is treated as a Throwable whose
                                // message is JSON; a toast with its detail appears only when
                                // status is above 0 and detail is non-empty, and any parse or cast
                                // error falls back to the generic failure toast.
                                Throwable throwable = (Throwable) data;
                                throwable.printStackTrace();
                                JSONObject object = new JSONObject(throwable.getMessage());
                                String des = object.optString("detail");
                                int status = object.optInt("status");
                                if (status > 0 && !TextUtils.isEmpty(des)) {
                                    Toast.makeText(LoginAuthenticationActivity.this, des, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(LoginAuthenticationActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ((Throwable) data).printStackTrace();
                }

            }
        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from updating the view after destruction; unregistering releases
        // the handler registered in initDatas.
        timer.cancel();
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    @Override
    public boolean onSendMessage(String s, String s1) {
        return false;
    }

    /**
     * Re-checks the phone with PhoneFormatCheckUtils, then posts to LOGIN; on status 1 it reads
     * userid, token, username and userhead, where a missing key throws JSONException and is only
     * logged.
     */
    private void login() {
        if (!PhoneFormatCheckUtils.isPhoneLegal(et_newphone.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // 请求服务器进行登陆验证
            HttpsUtils utils = new HttpsUtils(Contants.LOGIN) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(LoginAuthenticationActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("======", response);
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.getInt("status");
                        if (result == 1) {//保存用户信息
                            String userid = jsonObject.getString("userid");
                            String token = jsonObject.getString("token");
                            String username = jsonObject.getString("username");
                            String userhead = jsonObject.getString("userhead");
                            HXLoginUtils hxLoginUtils = new HXLoginUtils();
                            // The chat login is started with the server's userid before the
                            // session is stored locally.
                            hxLoginUtils.loginHX(LoginAuthenticationActivity.this, userid);
                            Login login = new Login(userid, token);
                            login.setUsername(username);

                            login.setUserhead(userhead);
                            String phone = et_newphone.getText().toString().trim();
                            login.setPhone(phone);
                            // The session is stored before MainTabActivity starts, so the next
                            // screen can read it from MyApplication.getLogin().
                            MyApplication.saveLogin(login);
                            intentActivity(LoginAuthenticationActivity.this, MainTabActivity.class, null);
                            Toast(LoginAuthenticationActivity.this, "恭喜，绑定成功");
                            finish();
                        } else {
                            Toast(LoginAuthenticationActivity.this, "绑定失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            // Only isWhat 1 or 2 adds any parameters to the request.
            if (isWhat == 1) {
                utils.addParam("mobile", et_newphone.getText().toString().trim());
                utils.addParam("qqid", id);
            }else  if (isWhat == 2) {
                utils.addParam("mobile", et_newphone.getText().toString().trim());
                utils.addParam("wechatid", id);
            }
            utils.clicent();
        }
    }

}
