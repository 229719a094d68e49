/*
 * Fetches the share settings for one tid and passes them to PostShareSet1Fragment. getInformation
 * shows the loading state, posts userid, token and tid, and hides loading in either callback. It
 * hands a Gson-parsed PostShareVo to respInformation when status is 1 or 4, and null when status
 * is 0 or any value other than 1001.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.PostShareVo;
import com.lansavik.jyg_userside.fragment.PostShareSet1Fragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PostShareSet1Appointer extends BaseAppointer<PostShareSet1Fragment> {

    public PostShareSet1Appointer(PostShareSet1Fragment view) {
        super(view);
    }
    public void getInformation(String tid){
        view.visibleLoading();
        final Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.POSTSHARE) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.inVisibleAll();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.inVisibleAll();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // Status 1 and 4 both parse the body and pass the bean on. 0 adds a toast
                    // before passing null.
                    if(status == 1){
                        PostShareVo bean  = new Gson().fromJson(response,PostShareVo.class);
                        view.respInformation(bean);
                    }else if(status == 0){
                        Toast.makeText(view.getContext(), "获取信息失败", Toast.LENGTH_SHORT).show();
                        view.respInformation(null);
                    } else if(status == 1001){
                        Toast.makeText(view.getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivityWithFinish(view.getContext());
                    } else if(status == 4){
                        PostShareVo bean  = new Gson().fromJson(response,PostShareVo.class);
                        view.respInformation(bean);
                    }
                    else{
                        view.respInformation(null);
                    }
                } catch (JSONException e) {
                    // A malformed body only prints the stack trace. Loading is already hidden, but
                    // respInformation is not called, so the fragment receives no result.
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid",login.getUserid());
        httpsUtils.addParam("token",login.getToken());
        httpsUtils.addParam("tid",tid);
        httpsUtils.clicent();
    }
}
