/*
 * Serves a TakeCashFragment with two requests, each sent through HttpsUtils with the saved login's
 * userid and token and started by clicent(). user_myCenter reads withdrawal info from
 * Contants.WITHDRAWINFO and hands a WithdrawInfoVo, or null, to respUserInfoBean. user_applyCash
 * submits an amount to Contants.WITHDRAW and calls respInsertCashLog on success. Every callback in
 * both methods calls both dismissProgress and inVisibleAll, so either indicator a caller showed is
 * cleared.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.WithdrawInfoVo;
import com.lansavik.jyg_userside.fragment.TakeCashFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeCashAppointer extends BaseAppointer<TakeCashFragment> {

    public TakeCashAppointer(TakeCashFragment view) {
        super(view);
    }

    /**
     * Every branch of onError and onResponse, including the JSONException catch, calls
     * respUserInfoBean exactly once. It receives the parsed object only for status 1.
     */
    public void user_myCenter() {
        view.visibleLoading();
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.WITHDRAWINFO) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                view.respUserInfoBean(null);
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");
                    Gson gson = new Gson();
                    // Parsed before the status is checked, but only the status 1 branch passes it
                    // on.
                    WithdrawInfoVo withdrawInfoVo = gson.fromJson(response, WithdrawInfoVo.class);
                    if (state == 1) {
                        view.respUserInfoBean(withdrawInfoVo);
                    } else if (state == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.respUserInfoBean(null);
                    } else if (state == 5) {
                        view.respUserInfoBean(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    } else {
                        view.respUserInfoBean(null);
                    }
                } catch (JSONException e) {
                    view.respUserInfoBean(null);
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }

    /**
     * Sends the amount string exactly as received; no format or range check happens here.
     */
    public void user_applyCash(String amount){
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.WITHDRAW) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.getInt("status");

                    // Only status 1 reaches the fragment. 0 and 5 show toasts, and other statuses
                    // or an unparsable body give no feedback beyond the hidden indicators.
                    if (state == 1) {
                        view.respInsertCashLog();
                    } else if (state == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                    } else if (state == 5) {
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.addParam("amount",amount);
        httpsUtils.clicent();
    }
}
