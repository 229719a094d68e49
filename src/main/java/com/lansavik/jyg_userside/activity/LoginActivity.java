/*
 * Logs a user in either with a phone number plus a server-checked SMS code or with a third-party
 * account id from UMShareAPI, then stores the session and opens MainTabActivity. The phone path
 * runs initMssage to request a code, checkCode to verify it, then login(0, ""). The social path
 * runs getPlatformInfo, then onComplete, then login(1 or 2, uid). login posts one id parameter
 * chosen by isWhat and branches on the returned status. A 60-second CountDownTimer locks the code
 * button between requests, and isFinsh decides whether leaving the screen returns to
 * MainTabActivity.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.util.ArraySet;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.dialog.CProgressDialogUtils;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HXLoginUtils;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, UMShare auth and SMS send callbacks itself, so this one instance is passed
 * as the listener to views and to getPlatformInfo.
 */
public class LoginActivity extends BaseFragmentActivity implements OnSendMessageHandler, View.OnClickListener, UMAuthListener {

    public LoginActivity() {
        super();

    }

    private CommTitleBar title_bar;
    private EditText etLoginPhone;
    private EditText etLoginYanzhengma;
    private TextView tvLoginConfirmNumber;
    private TextView btLogin;
    private CheckBox rbXieyi;
    private ImageView iv_qq_login;
    private ImageView iv_wx_login;

    private UMShareAPI mShareAPI;
    /**
     * Read from the "isFinish" intent extra in initDatas. When true, both the title-bar back arrow
     * and the back key start MainTabActivity before finishing. Otherwise the activity just closes.
     */
    private boolean isFinsh=false;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_login);

    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        etLoginYanzhengma = (EditText) findViewById(R.id.et_login_yanzhengma);
        tvLoginConfirmNumber = (TextView) findViewById(R.id.tv_login_confirm_number);
        btLogin = (TextView) findViewById(R.id.bt_login);
        iv_qq_login = (ImageView) findViewById(R.id.iv_qq_login);
        iv_wx_login = (ImageView) findViewById(R.id.iv_wx_login);
        // Only the two social icons get their listener here; the login button is wired in
        // initDatas, and the code button is wired by the phone field's text watcher.
        iv_qq_login.setOnClickListener(this);
        iv_wx_login.setOnClickListener(this);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("手机号快捷登录");
        title_bar.setLeftView(R.mipmap.nav_10, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFinsh){
                    startActivity(new Intent(LoginActivity.this,MainTabActivity.class));
                }
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {
        // Defaults to false when the extra is absent.
        isFinsh=getIntent().getBooleanExtra("isFinish",false);
        mShareAPI=UMShareAPI.get(this);
       // Registers the SMSSDK event handler; onDestroy unregisters this same eh instance.
       myEventHandler();
        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button's listener is replaced on every edit. Exactly 11 trimmed
                // characters route clicks through onClick to initMssage, and any other length
                // shows a hint. For example, typing the 11th digit enables sending, and deleting
                // one digit brings the hint back. Until the first edit this class attaches no
                // listener to that button.
                if (s.toString().trim().length() == 11) {
                    tvLoginConfirmNumber.setOnClickListener(LoginActivity.this);
                } else {
                    tvLoginConfirmNumber.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast(LoginActivity.this, "请输入11位手机号");
                        }
                    });

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btLogin.setOnClickListener(this);
    }
    @Override
    protected void main() {

    }


    //设置获取验证码倒计时

    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Ticks once per second for 60 seconds, and the seconds shown are truncated. For example,
        // 42900 ms left displays as 42s.
        @Override
        public void onTick(long millisUntilFinished) {
            tvLoginConfirmNumber.setText("重新发送 （" + millisUntilFinished / 1000 + "s）");

        }

        @Override
        public void onFinish() {
            // Re-enables the button that initMssage disabled before requesting a code.
            tvLoginConfirmNumber.setEnabled(true);
            tvLoginConfirmNumber.setText("重新获取");
        }
    };

    //获取短信验证码
    private void initMssage() {
        //1.判断手机号是否正确
        boolean phoneLegal = PhoneFormatCheckUtils.isPhoneLegal(etLoginPhone.getText().toString().trim());
        // The format check runs on the trimmed text. On failure no request is made and the button
        // stays enabled.
        if (!phoneLegal) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // Disabled before the request so repeated taps cannot send again. Every non-success
            // path below re-enables it, while on status 1 it stays disabled until the timer
            // finishes.
            tvLoginConfirmNumber.setEnabled(false);
            HttpsUtils https = new HttpsUtils(Contants.SEND_CODE) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    tvLoginConfirmNumber.setEnabled(true);
                    Toast(LoginActivity.this, "获取验证码失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // Status 1 means the code was sent, 2 means the daily limit was reached,
                        // and any other value is a generic failure. A response without a numeric
                        // status throws JSONException, which only re-enables the button and shows
                        // no message.
                        int status = new JSONObject(response).getInt("status");
                        if (status == 1) {
                            timer.start();
                            Toast(LoginActivity.this, "验证码已发送");
                        } else if (status == 2) {
                            tvLoginConfirmNumber.setEnabled(true);
                            Toast(LoginActivity.this, "单日验证码发送次数已达上限");
                        } else {
                            tvLoginConfirmNumber.setEnabled(true);
                            Toast(LoginActivity.this, "获取验证码失败");
                        }
                    } catch (JSONException e) {
                        tvLoginConfirmNumber.setEnabled(true);
                        e.printStackTrace();
                    }

                }
            };
            // The trimmed phone field text is sent as the mobile parameter.
            https.addParam("mobile", etLoginPhone.getText().toString().trim());
            https.clicent();
        }

    }

    //验证用户身份
    private void checkCode() {
        // Only emptiness is checked locally; whether the code is correct is decided by the server.
        if (etLoginYanzhengma.getText().toString().trim().isEmpty()) {
            Toast(LoginActivity.this, "请输入验证码");
        } else {
            // Both the response and the error callback cancel this dialog before doing anything
            // else.
            CProgressDialogUtils.showProgressDialog(this);
            HttpsUtils http = new HttpsUtils(Contants.CHECK_CODE) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Toast(LoginActivity.this, "验证码错误");
                }

                @Override
                public void onResponse(String response, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    try {
                        int status = new JSONObject(response).getInt("status");
                        // On status 1, login(0, "") runs, which re-checks the phone format and
                        // posts the phone number. Any other status reports a wrong code.
                        if (status == 1) {
                            login(0, "");
                        } else {
                            Toast(LoginActivity.this, "验证码错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Sends the phone and the entered code together in one request.
            http.addParam("mobile", etLoginPhone.getText().toString().trim())
                    .addParams("verify", etLoginYanzhengma.getText().toString().trim());
            http.clicent();
        }
    }

    private EventHandler eh;

    private void myEventHandler() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, final int result, final Object data) {

                // The result value tells success from failure, and the event code picks the step.
                // A completed submit leads to login(0, ""), while a completed get only shows a
                // toast.
                if (result == SMSSDK.RESULT_COMPLETE) {

                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

                        login(0, "");
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(LoginActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();


                            }
                        });

                    }
                } else {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On failure, data is cast to Throwable and its message is parsed
                                // as JSON. The detail text is shown only when status is positive
                                // and detail is non-empty. Any exception in this block, including
                                // a failed cast or parse, falls back to a generic toast.
                                Throwable throwable = (Throwable) data;
                                throwable.printStackTrace();
                                JSONObject object = new JSONObject(throwable.getMessage());
                                String des = object.optString("detail");
                                int status = object.optInt("status");
                                if (status > 0 && !TextUtils.isEmpty(des)) {
                                    Toast.makeText(LoginActivity.this, des, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(LoginActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        SMSSDK.registerEventHandler(eh);

    }

    @Override
    public boolean onSendMessage(String s, String s1) {
        // Returns false for every message.
        return false;
    }

    private void login(int isWhat,String loginid) {
        // The phone format is only required when isWhat is 0; social logins post the platform id
        // instead.
        if (isWhat==0 &&!PhoneFormatCheckUtils.isPhoneLegal(etLoginPhone.getText().toString().trim())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            CProgressDialogUtils.showProgressDialog(this);
            HttpsUtils http = new HttpsUtils(Contants.LOGIN) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    Toast.makeText(LoginActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    CProgressDialogUtils.cancelProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // Status 1 is a complete account. The session fields are read,
                        // HXLoginUtils logs in with the user id, and JPush gets the user id as
                        // alias and the zhuce value as its only tag. The user id parsed as an int
                        // is used as the JPush sequence number.
                        if (status == 1) {
                            String userid = jsonObject.getString("userid");
                            String token = jsonObject.getString("token");
                            String username = jsonObject.getString("username");
                            String userhead = jsonObject.getString("userhead");

                            HXLoginUtils hxLoginUtils = new HXLoginUtils();
                            hxLoginUtils.loginHX(LoginActivity.this,userid);


                            JPushInterface.setAlias(LoginActivity.this,Integer.parseInt(userid),userid);
                            //登录成功 将 zhuce 标签 值 添加为用户标签
                            String zhuce = jsonObject.getString("zhuce");
                            Set<String> tags=new ArraySet<>();
                            tags.add(zhuce);


                            JPushInterface.setTags(LoginActivity.this,Integer.parseInt(userid),tags);

                            // Login holds userid, token, name, avatar and the phone field text,
                            // and MyApplication.saveLogin stores it before MainTabActivity opens.
                            // For a social login, the phone saved is whatever the field holds,
                            // possibly empty.
                            Login login = new Login(userid, token);
                            login.setUsername(username);
                            login.setUserhead(userhead);

                            String phone = etLoginPhone.getText().toString().trim();
                            login.setPhone(phone);
                            MyApplication.saveLogin(login);
                            intentActivity(LoginActivity.this, MainTabActivity.class, null);
                            Toast(LoginActivity.this, "登陆成功");
                           finish();
                        } else if (status == 2) {
                            // On status 2, isWhat and the id are passed to
                            // LoginAuthenticationActivity. This activity stays open underneath.
                            Intent intent=new Intent(LoginActivity.this,LoginAuthenticationActivity.class);
                            intent.putExtra("isWhat",isWhat);
                            intent.putExtra("id",loginid);
                            startActivity(intent);
                            Toast(LoginActivity.this, "登陆成功,请绑定手机号");

                        } else if (status == 3) {
                            // Status 3 reports failure; any other status shows nothing.
                            Toast(LoginActivity.this, "登陆失败");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // isWhat selects a single id parameter: 0 sends mobile, 1 sends qqid, and 2 sends
            // wechatid. Any other value sends no id at all.
            if(isWhat==0){
                http.addParam("mobile", etLoginPhone.getText().toString().trim());
            }else if(isWhat==1){
                http.addParam("qqid",loginid);
            }else if(isWhat==2){
                http.addParam("wechatid",loginid);
            }

            http.clicent();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; the code button only reaches here while the phone field holds 11
        // trimmed characters.
        switch (v.getId()) {
            case R.id.tv_login_confirm_number:
                initMssage();
                break;
            case R.id.bt_login:
                checkCode();
                break;
            case R.id.iv_qq_login:
               // Both icons fetch platform info with this activity as the UMAuthListener, so the
               // result arrives in onComplete, onError or onCancel.
               mShareAPI.getPlatformInfo(this,SHARE_MEDIA.SINA,this);
                break;
            case R.id.iv_wx_login:
                mShareAPI.getPlatformInfo(this,SHARE_MEDIA.WEIXIN,this);
                break;
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(isFinsh){
            startActivity(new Intent(this,MainTabActivity.class));
        }
        finish();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Only WEIXIN maps to isWhat 2. Every other platform is sent as isWhat 1, so its uid goes
        // out as qqid.
        if(share_media.equals(SHARE_MEDIA.WEIXIN)){
            String wxid = map.get("uid");
            login(2,wxid);
        }else{
            String wBID = map.get("uid");
            login(1,wBID);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // The throwable's message is appended to the toast as received.
        Toast(this, "登陆失败:" + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        Toast(this, "登陆取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the UMShareAPI authorisation started in onClick can deliver its
        // callbacks to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from writing to the views after destruction. The
        // handler registered in initDatas is removed so SMSSDK no longer calls into this activity.
        timer.cancel();
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }
}
