/*
 * Handles wallet-password setup for a WalletPwdFragment in two requests, each carrying the saved
 * login's userid and token. sendVerification asks Contants.SENDCODE for a verification code and,
 * on status 1, calls showVerification. requestForgetPwd sends the entered code and new password to
 * Contants.SETWALLETPWD. It then calls respUpdatePwdSuccess with that password or shows a failure
 * toast. Both dismiss the progress they show in each callback.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.fragment.WalletPwdFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletPwdAppointer extends BaseAppointer<WalletPwdFragment> {

    public WalletPwdAppointer(WalletPwdFragment view) {
        super(view);
    }

    /**
     * 获取验证码
     */
    public void sendVerification() {
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils utils = new HttpsUtils(Contants.SENDCODE) {

            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    // Only status 1 has an effect. Any other status, or a body without a numeric
                    // status, leaves the user with no message after the progress closes.
                    if (state == 1) {
                        view.showVerification();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        utils.addParam("userid", login.getUserid());
        utils.addParam("token", login.getToken());
        utils.clicent();
    }

    /**
     * 提交新密码
     */
    public void requestForgetPwd(String code, final String newPassword) {
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils utils = new HttpsUtils(Contants.SETWALLETPWD) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    if (state == 1) {
                        view.respUpdatePwdSuccess(newPassword);
                    }else if (state==4){
                        view.showToast("验证码输入错误");
                    }else{
                        view.showToast("设置失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showToast("设置失败，请重试");
                }
            }
        };

        utils.addParam("userid", login.getUserid());
        utils.addParam("token", login.getToken());
        utils.addParam("pwd",newPassword);
        utils.addParam("code",code);
        utils.clicent();
    }
}
