/*
 * Lets a user confirm a new phone number with an SMS code and then saves it to the server. Tapping
 * the confirm text accepts an 11-character number, starts a 60-second countdown and asks SMSSDK to
 * send a code. The next button submits the 4-character code. The EventHandler registered in
 * initDatas receives both results; a completed submit triggers editUserPhone, which posts userid,
 * mobile and token from the saved login. The handler and the timer are released in onDestroy.
 */
package com.lansavik.jyg_userside.activity;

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
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends BaseFragmentActivity implements OnSendMessageHandler {
    private CommTitleBar titleBar;
    private Button bt_next;
    private EditText et_yanzhengma;
    private EventHandler eh;
    private TextView tvConfirmNumber;
    /**
     * Set only when a code is requested; checkCode and editUserPhone send this captured value, not
     * whatever the field holds later.
     */
    private String phone="";
    private EditText et_newphone;
    /**
     * Read once when the activity object is constructed; if it is null, editUserPhone sends the
     * user to LoginActivity instead of making the request.
     */
    private Login login=MyApplication.getLogin();
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_authentication);
    }

    @Override
    protected void findViewById() {
        titleBar= (CommTitleBar) findViewById(R.id.title_bar);
        bt_next= (Button) findViewById(R.id.bt_next);
        et_yanzhengma= (EditText) findViewById(R.id.et_yanzhengma);
        tvConfirmNumber= (TextView) findViewById(R.id.tv_login_confirm_number);
        et_newphone= (EditText) findViewById(R.id.et_newphone);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("身份验证");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

        // Registers the SMS result handler before any request can be made, so results from either
        // button reach afterEvent.
        myEventHandler();//短信验证操作

        tvConfirmNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the trimmed length is checked: any 11 characters pass, while 10 or 12 show
                // the wrong-number toast.
                if (et_newphone.getText().toString().trim().length() == 11) {
                    phone = et_newphone.getText().toString().trim();
                    // The text stays disabled until the timer's onFinish re-enables it, so a
                    // second code cannot be requested during the 60 seconds.
                    tvConfirmNumber.setEnabled(false);
                    timer.start();
                    initMssage();
                }else{
                    Toast(AuthenticationActivity.this,"请输入正确手机号");
                }
            }
        });
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_newphone.getText().toString().trim().length() == 11) {
                    // The code must be exactly 4 characters. This check uses the untrimmed text
                    // while checkCode submits the trimmed text, so " 123" passes here but sends
                    // "123".
                    if (!et_yanzhengma.getText().toString().equals("") && et_yanzhengma.getText().toString().length() == 4) {
                        checkCode();
                    } else {
                        Toast(AuthenticationActivity.this,"请输入正确验证码");
                    }
                }else{
                    Toast(AuthenticationActivity.this,"请输入正确手机号");
                }
            }
        });

    }

    @Override
    protected void main() {

    }
    private void initMssage() {
       // Requests a code for country code "86". This activity is passed as the
       // OnSendMessageHandler, and its onSendMessage returns false for every number.
       SMSSDK.getVerificationCode("86", phone, this);
    }


    private void checkCode() {
        SMSSDK.submitVerificationCode("86", phone, et_yanzhengma.getText().toString().trim());
    }

    private void myEventHandler() {
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The toasts are posted through runOnUiThread, but editUserPhone is called
                // directly on whichever thread delivers the event.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        editUserPhone(phone);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AuthenticationActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{

                                ((Throwable) data).printStackTrace();
                                // On failure, data is cast to Throwable and its message is parsed
                                // as JSON. The detail text is shown only when status > 0 and
                                // detail is non-empty. A message that is not JSON, or a data
                                // object that is not a Throwable, ends in the generic failure
                                // toast.
                                JSONObject des_json = new JSONObject(((Throwable) data).getMessage());
                                String des = des_json.optString("detail");
                                int status = des_json.optInt("status");

                                if (status > 0 && !TextUtils.isEmpty(des))
                                {
                                    Toast.makeText(AuthenticationActivity.this,des, Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception e)
                            {
                                Toast.makeText(AuthenticationActivity.this,"验证码获取失败",Toast.LENGTH_SHORT).show();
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from touching the view after destroy.
        // Unregistering stops SMSSDK from calling back into this finished activity.
        timer.cancel();
        SMSSDK.unregisterEventHandler(eh);
    }

    @Override
    public boolean onSendMessage(String s, String s1) {
        return false;
    }

    /**
     * 60,000 ms total with 1,000 ms ticks. Integer division shows whole seconds, so 59,400 ms left
     * displays "59s". Created with the activity object, before any view exists; start is only
     * called after findViewById has run.
     */
    CountDownTimer timer = new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvConfirmNumber.setText( millisUntilFinished/1000 + "s");
        }

        @Override
        public void onFinish() {
            tvConfirmNumber.setEnabled(true);
            tvConfirmNumber.setText("重新获取");

        }
    };

    private void editUserPhone(String newPhone)
    {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.EDIT_PHONE) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AuthenticationActivity.this,"网络连接异常，请检查网络设置",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Status 1 means saved, and the screen closes. Status 9 is treated as an
                    // expired login and redirects to LoginActivity. Any other status shows a
                    // failure toast. A malformed body is only logged.
                    if(status==1){
                        Toast(AuthenticationActivity.this,"修改成功");
                        finish();
                    }else if(status==9){
                        intentActivity(AuthenticationActivity.this,LoginActivity.class,null);
                        Toast.makeText(AuthenticationActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                        finish();
                    } else{
                        Toast(AuthenticationActivity.this,"修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();;
                }

            }
        };
        // The request is sent only with a saved login; without one, the same login-timeout path as
        // status 9 is taken.
        if(login!=null){
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("mobile", newPhone);
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.clicent();
        }else{
            intentActivity(AuthenticationActivity.this,LoginActivity.class,null);
            Toast.makeText(AuthenticationActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
            finish();
        }


    }
}
