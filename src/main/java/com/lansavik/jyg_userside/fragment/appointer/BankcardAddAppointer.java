/*
 * Reads and sets the bank card bound to the logged-in user through the single SETCARD endpoint,
 * choosing the operation with an "action" param: "2" binds a new card and "1" fetches the current
 * one. Both methods show progress first, and each callback dismisses it and hides all state views
 * before anything else. A status of 1 notifies the fragment, 0 shows a failure toast only when
 * binding, and 5 opens the login page. Other statuses and JSONException leave the fragment
 * unnotified apart from the hidden views.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.BankInfoVo;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.WithdrawInfoVo;
import com.lansavik.jyg_userside.fragment.BankcardAddFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one BankcardAddFragment, reached through the inherited view field.
 */
public class BankcardAddAppointer extends BaseAppointer<BankcardAddFragment> {
    public BankcardAddAppointer(BankcardAddFragment view) {
        super(view);
    }

    /**
     * Argument order differs from the param order: bankname goes out as bank_name, bankNo as
     * cardid and username as real_name.
     */
    public void user_bindBank(String bankname,String bankNo,String username) {
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SETCARD) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
               // Progress and state views are cleared before parsing, so every reply, even
               // malformed JSON, ends with the spinner gone.
               view.dismissProgress();
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // The parsed body is not passed on; success only calls the no-argument
                    // user_bindBank on the fragment.
                    WithdrawInfoVo shareInfoVo = new Gson().fromJson(response, WithdrawInfoVo.class);
                    // Example: {"status":1} tells the fragment the card is bound; {"status":0}
                    // only toasts the failure; {"status":5} toasts the timeout and opens login.
                    if (status == 1) {
                        view.user_bindBank();
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                    } else if (status == 5) {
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
        // "2" selects the bind operation on SETCARD; get_bindBank sends "1" to the same endpoint
        // to read the card.
        httpsUtils.addParam("action","2");
        httpsUtils.addParam("cardid",bankNo);
        httpsUtils.addParam("real_name",username);
        httpsUtils.addParam("bank_name",bankname);
        httpsUtils.clicent();
    }

    public void get_bindBank() {
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SETCARD) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // As in the bind call, views are cleared for every reply before the status is
                // read.
                view.dismissProgress();
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Only status 1 hands this BankInfoVo to respBankInfo; status 0 and unknown
                    // codes do nothing more than the cleared views.
                    BankInfoVo bankInfoVo = new Gson().fromJson(response, BankInfoVo.class);
                    if (status == 1) {
                        view.respBankInfo(bankInfoVo);
                    } else if (status == 0) {
                    } else if (status == 5) {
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
        // The action value is the only thing separating this read from the bind request, which
        // uses the same endpoint and credentials.
        httpsUtils.addParam("action","1");
        httpsUtils.clicent();
    }

}
