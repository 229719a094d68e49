/*
 * Runs a withdrawal request for the logged-in user, gated by an SMS verification code. Tapping the
 * code label disables it, starts a 60-second countdown and asks SMSSDK to text a code to the
 * user's phone. Tapping confirm checks the code length and the amount, stores the amount in
 * emoney, then submits the code. SMSSDK reports both steps to one registered EventHandler. A
 * successful code submission with all four fields filled leads to the HTTPS withdrawal post, whose
 * status decides between the success screen, a failure toast or a return to login; onDestroy
 * releases the handler and the timer.
 */
package com.lansavik.jyg_userside.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import com.lansavik.jyg_userside.utils.StringFormatUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements OnSendMessageHandler, because this activity is passed as the third argument when
 * a code is requested.
 */
public class WithdrawalsActivity extends BaseFragmentActivity implements View.OnClickListener, OnSendMessageHandler {

    private CommTitleBar titleBar;
    private TextView textView1, tvLoginConfirmNumber, bt_queding, tv_yue;
    private EditText et_yanzhengma, et_account_name, et_withdrawals_account, et_withdrawals_money;
    private EventHandler eh;
    /**
     * Read once, when the activity instance is constructed; it supplies the phone for both SMS
     * calls and the userid and token for the withdrawal post.
     */
    private Login login = MyApplication.getLogin();
    /**
     * Amount sent by WithDrawals. It stays "0" until confirm passes validation, and onClick sets
     * it before checkCode so the callback posts the amount that was validated.
     */
    private String emoney = "0";

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_withdrawals);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        textView1 = (TextView) findViewById(R.id.text1);
        tvLoginConfirmNumber = (TextView) findViewById(R.id.tv_login_confirm_number);
        // This label doubles as the send-code button and as the countdown display.
        tvLoginConfirmNumber.setOnClickListener(this);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        et_account_name = (EditText) findViewById(R.id.et_account_name);
        et_withdrawals_account = (EditText) findViewById(R.id.et_withdrawals_account);
        et_withdrawals_money = (EditText) findViewById(R.id.et_withdrawals_money);
        bt_queding = (TextView) findViewById(R.id.bt_queding);
        bt_queding.setOnClickListener(this);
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
    protected void main() {

    }

    @Override
    protected void initDatas() {
        // The SMSSDK handler is registered here and stays registered until onDestroy unregisters
        // it.
        myEventHandler();
        // The balance comes from the starting activity as a string extra and is shown unchanged
        // after the currency sign.
        String overage = getIntent().getStringExtra("overage");
        tv_yue.setText("¥" + overage);
        String sourceString = "保障财产，您只能使用本人银行卡";
        String keyWord = "本人";
        // Builds styled text from the notice and its keyword with the given color resource; the
        // label shows the result.
        StringFormatUtil spanStr = new StringFormatUtil(this, sourceString, keyWord, R.color.viewfinder_laser).fillColor();
        textView1.setText(spanStr.getResult());
    }

    private void initMssage() {
        // Requests a code for the logged-in phone. The outcome arrives in eh as
        // EVENT_GET_VERIFICATION_CODE.
        SMSSDK.getVerificationCode("86", login.getPhone(), this);
    }

    private void checkCode() {
        // Submits the trimmed typed code for the same phone. Only a successful
        // EVENT_SUBMIT_VERIFICATION_CODE result in eh goes on to WithDrawals.
        SMSSDK.submitVerificationCode("86", login.getPhone(), et_yanzhengma.getText().toString().trim());
    }

    private void myEventHandler() {
        // One handler serves both the request and the submit step. result tells success from
        // failure, and on failure data is treated as a Throwable.
        eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, final Object data) {
                //如果result是-1代表成功，否则不成功
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    // 如果event是3验证成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Re-checks that all four inputs are non-empty after trimming, since they
                        // can change between confirm and this callback; the amount posted is still
                        // emoney from confirm time.
                        if (!(et_account_name.getText().toString().trim().equals("")) && !(et_withdrawals_account.getText().toString().trim().equals("")) && !(et_withdrawals_money.getText().toString().trim().equals("")) && !(et_yanzhengma.getText().toString().trim().equals(""))) {
                            //验证成功之后做的事
                            WithDrawals();
                        } else {
                            Toast.makeText(WithdrawalsActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        //获取验证码成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(WithdrawalsActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    // Failure path: the Throwable's message is parsed as JSON with "detail" and
                    // "status". The detail is shown only when status is above 0 and detail is
                    // non-empty, otherwise nothing. A failed cast, a null message or non-JSON text
                    // falls to the generic toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Throwable throwable = (Throwable) data;
                                throwable.printStackTrace();
                                JSONObject jsonObject = new JSONObject(throwable.getMessage());
                                String des = jsonObject.optString("detail");//错误描述
                                int status = jsonObject.optInt("status");//错误代码
                                //错误代码请查询smssdk文档
                                if (status > 0 && !TextUtils.isEmpty(des)) {
                                    Toast.makeText(WithdrawalsActivity.this, des, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(WithdrawalsActivity.this, "验证码获取失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    ((Throwable) data).printStackTrace();
                    //回调失败
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    /**
     * A 60-second countdown ticking once a second, started when a code is requested. With 42000 ms
     * left the label shows "42s" by integer division.
     */
    CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvLoginConfirmNumber.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables and restyles the label so another code can be requested.
            tvLoginConfirmNumber.setEnabled(true);
            tvLoginConfirmNumber.setText("重新获取");
            tvLoginConfirmNumber.setBackgroundResource(R.drawable.shape_button_white_heikuang);
            tvLoginConfirmNumber.setTextColor(getResources().getColor(R.color.qianhei));
        }
    };

    // 提现
    private void WithDrawals() {
        // Posts to Contants.TIXIAN. onError covers network failure and onResponse reads the JSON
        // status.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.TIXIAN) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(WithdrawalsActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    // 1 means success, 0 a rejected request and 9 a rejected token. Any other
                    // status changes nothing on screen. A missing key makes getInt throw
                    // JSONException, which is only printed.
                    int status = object.getInt("status");
                    if (status == 1) {
                        intentActivity(WithdrawalsActivity.this, WithdrawalsSuccessActivity.class, null);
                        finish();
                    } else if (status == 0) {
                        Toast.makeText(WithdrawalsActivity.this, "申请提现失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    } else if (status == 9) {
                        // Closes this screen, shows the token message and sends the user to login.
                        finish();
                        Toast.makeText(WithdrawalsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        intentActivity(WithdrawalsActivity.this, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Parameters must be added before clicent() sends them. The amount is taken from emoney,
        // not re-read from its field.
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.addParam("emoney", emoney);
        httpsUtils.addParam("uname", et_account_name.getText().toString().trim());
        httpsUtils.addParam("ucard", et_withdrawals_account.getText().toString().trim());
        httpsUtils.clicent();
    }

    @Override
    public boolean onSendMessage(String s, String s1) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to the label after destroy. Unregistering stops
        // SMSSDK from calling into this activity.
        timer.cancel();
        if (eh != null) {
            SMSSDK.unregisterEventHandler(eh);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_confirm_number:
                // The label stays disabled until the timer's onFinish, which blocks repeat
                // requests during the countdown.
                tvLoginConfirmNumber.setEnabled(false);
                tvLoginConfirmNumber.setBackgroundResource(R.drawable.shape_button_backgroud);
                tvLoginConfirmNumber.setTextColor(getResources().getColor(R.color.white));
                timer.start();
                initMssage();
                break;
            case R.id.bt_queding:
                // The code must be exactly 4 characters long.
                if ((et_yanzhengma.getText().equals("")) || et_yanzhengma.getText().toString().length() != 4) {
                    Toast.makeText(this, "请输入正确验证码", Toast.LENGTH_LONG).show();
                } else {
                    emoney = et_withdrawals_money.getText().toString().trim();
                    // 非数字的金额按不正确处理
                    boolean invalidAmount;
                    try {
                        // "50" gives 50 % 10 = 0 and passes. "55" and "0" fail. "abc", "12.5" or a
                        // value beyond int range throw NumberFormatException and count as invalid.
                        invalidAmount = emoney.equals("0") || Integer.parseInt(emoney) % 10 != 0;
                    } catch (NumberFormatException e) {
                        invalidAmount = true;
                    }
                    if (invalidAmount) {
                        Toast.makeText(this, "您输入的金额不正确，请重新输入", Toast.LENGTH_LONG).show();
                    } else {
                        checkCode();
                    }
                }
                break;
        }
    }
}
