/*
 * Loads data from Contants.INDEX for a RedPacketActionFragment. getInformation shows the loading
 * view and starts the request with clicent(); the callbacks hide the view and report the result.
 * The body is parsed into an InformationBean only when status is 1, and the fragment receives it
 * through respInformation.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.InformationBean;
import com.lansavik.jyg_userside.fragment.RedPacketActionFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketActionAppointer extends BaseAppointer<RedPacketActionFragment> {

    public RedPacketActionAppointer(RedPacketActionFragment view) {
        super(view);
    }

    /**
     * No parameters are added, so the request carries neither userid nor token.
     */
    public void getInformation() {
        view.visibleLoading();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.INDEX) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // The network-error path only shows a toast; respInformation is not called here.
                view.inVisibleAll();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        Gson gson = new Gson();
                        InformationBean informationBean = gson.fromJson(response, InformationBean.class);
                        view.respInformation(informationBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                        view.respInformation(null);
                    } else if (status == 1001) {
                        Toast.makeText(view.getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivityWithFinish(view.getContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.clicent();
    }
}
