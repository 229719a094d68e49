/*
 * Loads one page of the logged-in user's wallet records for MineRedPacketFragment from the
 * MYWALLET endpoint. reqMyWallet sends the userid, token, page and page size, and calls clicent.
 * Every callback hides the fragment's state views and ends with one respListData call, passing the
 * whole parsed MyWalletBean on status 1 and null in every other case, including a network error.
 * Status 5 also shows a timeout toast and opens the login page.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MyWalletBean;
import com.lansavik.jyg_userside.fragment.MineRedPacketFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one MineRedPacketFragment, reached through the inherited view field.
 */
public class MineRedPacketAppointer extends BaseAppointer<MineRedPacketFragment> {

    public MineRedPacketAppointer(MineRedPacketFragment view) {
        super(view);
    }

    /***********************************************************************
     * @description 我的钱包
     ************************************************************************/

    public void reqMyWallet(int page,int pageSize) {
        // The userid and token added below come from this login object.
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.MYWALLET) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.inVisibleAll();
                // Unlike the partner and mentor requests, a network error here still delivers
                // null, so the fragment's list always gets exactly one result per request.
                view.respListData(null);
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // The whole bean, not just a data field, is what respListData receives on
                    // success.
                    MyWalletBean mMyWalletBean = new Gson().fromJson(response, MyWalletBean.class);
                    // Example: {"status":5} delivers null, toasts the timeout and opens login; a
                    // body with no status field throws JSONException and the catch delivers null.
                    if (status == 1) {
                        view.respListData(mMyWalletBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.respListData(null);
                    } else if (status == 5) {
                        view.respListData(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.respListData(null);
                    }
                } catch (JSONException e) {
                    view.respListData(null);
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        // Page numbers travel as strings built with +"", e.g. page 1 and size 20 become "1" and
        // "20".
        httpsUtils.addParam("page",page+"");
        httpsUtils.addParam("pageSize",pageSize+"");
        httpsUtils.clicent();
    }
}
