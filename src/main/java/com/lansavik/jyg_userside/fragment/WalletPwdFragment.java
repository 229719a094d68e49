/*
 * Drives a two-step wallet password change: the user requests a verification code and then enters
 * a six-character password twice. Network work is delegated to WalletPwdAppointer. The public
 * methods showVerification, checkSendCode and respUpdatePwdSuccess update the screen with the
 * results. A 60-second TimeCount keeps the send button disabled between code requests.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.fragment.appointer.WalletPwdAppointer;

/**
 * 修改钱包密码
 */
public class WalletPwdFragment extends BaseFragment {
    private EditText verificationEditText, registerPwdEditText,registerPwdEditText2;
    private Button sendVerfiBtn,sureBtn;
    private LinearLayout ll_verif,ll_psd,ll_psd2;
    /**
     * Built at field initialisation with this fragment, so it exists before any view is created.
     */
    private WalletPwdAppointer appointer = new WalletPwdAppointer(this);
    /**
     * The countdown currently driving the send button. It is null until the first code is sent.
     */
    private TimeCount time;

    /**
     * 初始化frament
     */
    public static WalletPwdFragment newInstance() {
        WalletPwdFragment pwdFragment = new WalletPwdFragment();
        return pwdFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_wallet_pwd, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        getBaseActivity().setBackNavigationIcon();
        verificationEditText = (EditText) rootView.findViewById(R.id.verification);
        registerPwdEditText = (EditText) rootView.findViewById(R.id.register_pwd);
        registerPwdEditText2 = (EditText) rootView.findViewById(R.id.register_pwd_confirm);
        ll_verif = (LinearLayout) rootView.findViewById(R.id.ll_verif);
        ll_psd = (LinearLayout) rootView.findViewById(R.id.ll_psd);
        ll_psd2 = (LinearLayout) rootView.findViewById(R.id.ll_psd2);
        sureBtn = (Button) rootView.findViewById(R.id.sureBtn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String registerVerification = verificationEditText.getText().toString();
                String registerPwd = registerPwdEditText.getText().toString();
                String registerPwd2 = registerPwdEditText2.getText().toString();
                // The request goes out only when every check in registerCheckEmpty passes. Only
                // the first password is sent, because equality with the confirmation has already
                // been checked.
                if (registerCheckEmpty(registerVerification, registerPwd,registerPwd2)) {
                    appointer.requestForgetPwd(registerVerification, registerPwd);
                }
            }
        });
        sendVerfiBtn = (Button) rootView.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.sendVerification();

            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        // Cancelled here so no tick touches the button after its view is gone.
        if (time != null) time.cancel();
        super.onDestroyView();
    }

    /**
     * 验证码发送成功返回
     */
    public void showVerification() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", 1);
        // Any running countdown is cancelled first, so only one timer updates the button.
        if (time != null) time.cancel();
        // The count uses integer division: with 45500 ms left the button reads "45秒".
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象
        time.start();//开始计时
    }

    /**
     * 重置密码成功 关闭页面
     */
    public void respUpdatePwdSuccess(String pwd) {
        getBaseActivity().showToast("密码设置成功",1);
        // Closes the hosting activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * 注册前的判空提示
     */
    private boolean registerCheckEmpty(String verification, String pwd,String pwd2) {
        boolean flag = false;

        if (TextUtils.isEmpty(pwd)) {
            getBaseActivity().showToast("请输入密码!", 1);
            registerPwdEditText.requestFocus();
        } else if (pwd.length() != 6) {
            getBaseActivity().showToast("密码长度不能少于6位!", 1);
            registerPwdEditText.requestFocus();
        } else if ( !pwd.equals(pwd2) ) {
            getBaseActivity().showToast("确认密码不同", 1);
            registerPwdEditText.requestFocus();
        } else if (TextUtils.isEmpty(verification)) {
            getBaseActivity().showToast("验证码不能为空!", 1);
            verificationEditText.requestFocus();
        } else
            flag = true;
        return flag;
    }

    /**
     * 检查手机号是否为空
     */
    private boolean registerCheckPhone(String phone) {
        boolean flag = true;

        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", 1);
            flag = false;
        }
        return flag;
    }

    /**
     * 验证码倒计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // The send button stays unclickable on every tick until onFinish re-enables it and
            // relabels it for resending.
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Switches the form from the code step to the password step: the code row is hidden, both
     * password rows are shown and the button is relabelled. The verification field keeps its text
     * and is still read when the button is clicked.
     */
    public void checkSendCode() {
        ll_verif.setVisibility(View.GONE);
        ll_psd.setVisibility(View.VISIBLE);
        ll_psd2.setVisibility(View.VISIBLE);
        sureBtn.setText("提交");

    }
}
