/*
 * Loads one page of the logged-in user's consume records for ConsumeRecordFragment from the
 * WITHDRAWLISTDETAIL endpoint. The single request method sends the userid, token, page number and
 * page size, then calls clicent. The callback hides progress and state views and delivers either
 * the data field of the Gson-parsed WithdrawListDetailVo or null. Status 1 delivers the data, 5
 * also opens the login page, and errors, failures, unknown codes and bad JSON all deliver null so
 * the fragment can close its list update.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.WithdrawListDetailVo;
import com.lansavik.jyg_userside.fragment.ConsumeRecordFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one ConsumeRecordFragment, reached through the inherited view field.
 */
public class ConsumeRecordAppointer extends BaseAppointer<ConsumeRecordFragment> {
    public ConsumeRecordAppointer(ConsumeRecordFragment view) {
        super(view);
    }

    /**
     * Does not show progress itself; both callbacks dismiss it, so a caller that showed it before
     * this call gets it cleared.
     */
    public void user_findMyConsumeList(int mCurrentPage,final int mCurrentPageSize) {
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.WITHDRAWLISTDETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error still calls respListData(null), so the list's loading state is
                // resolved even without a reply.
                view.dismissProgress();
                view.inVisibleAll();
                ((ConsumeRecordFragment)view).respListData(null);
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Only the data field of the parsed body reaches the fragment, and only when
                    // status is 1.
                    WithdrawListDetailVo withdrawListDetailVo = new Gson().fromJson(response, WithdrawListDetailVo.class);
                    // Example: {"status":1,"data":...} delivers that data; {"status":0} shows the
                    // failure toast and delivers null.
                    if (status == 1) {
                        ((ConsumeRecordFragment)view).respListData(withdrawListDetailVo.data);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        ((ConsumeRecordFragment)view).respListData(null);
                    } else if (status == 5) {
                        ((ConsumeRecordFragment)view).respListData(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        ((ConsumeRecordFragment)view).respListData(null);
                    }
                } catch (JSONException e) {
                    ((ConsumeRecordFragment)view).respListData(null);
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        // Page and size are sent as decimal strings, so page 2 with size 10 is sent as "2" and
        // "10".
        httpsUtils.addParam("page",mCurrentPage+"");
        httpsUtils.addParam("pageSize",mCurrentPageSize+"");
        httpsUtils.clicent();
    }
}
