/*
 * Places a share order for the saved login and turns the server's numeric status into UI feedback
 * on a PostShareSet2Fragment. initFaBu builds an HttpsUtils request for Contants.POSTSHAREORDER,
 * adds the user's credentials and the order values, and starts it with clicent(). The overridden
 * onError and onResponse callbacks then report back to the fragment. Both callbacks set the
 * fragment's isPostFinish flag and dismiss its progress before anything else.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.PostVo;
import com.lansavik.jyg_userside.fragment.PostShareSet2Fragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PostShareSet2Appointer extends BaseAppointer<PostShareSet2Fragment> {

    public PostShareSet2Appointer(PostShareSet2Fragment view) {
        super(view);
    }

    /**
     * 发布信息
     */
    public void initFaBu(String tid, final float money, final int num) {
        final Login login = MyApplication.getLogin();
        // Without a saved login no request is built; the user only sees a token-failure toast.
        if (login != null) {
            view.showProgress();
            HttpsUtils utils = new HttpsUtils(Contants.POSTSHAREORDER) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Set on the error path as well as the response path, so the fragment treats
                    // the request as finished whatever the outcome.
                    view.isPostFinish = true;

                    view.dismissProgress();
                    Toast.makeText(view.getContext(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    view.isPostFinish = true;

                    view.dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A body with no numeric "status" throws JSONException. The catch below
                        // only prints the stack trace, so the user sees nothing beyond the closed
                        // progress.
                        int state = jsonObject.getInt("status");

                        Gson gson = new Gson();
                        PostVo postVo = gson.fromJson(response, PostVo.class);
                        // Status 1 is success; 0 shows "publish failed", 5 a login timeout and 2 a
                        // muted-account message. Any other status produces no feedback.
                        if (state == 1) {
                            // Guards against a null Gson result so respFabu still gets the default
                            // orderid and wallet of a new PostVo.
                            if (postVo == null) postVo = new PostVo();
                            view.respFabu(postVo.orderid,postVo.wallet);
                        } else if (state == 0) {
                            Toast.makeText(view.getContext(), "发布失败", Toast.LENGTH_LONG).show();
                        } else if (state == 5) {
                            Toast.makeText(view.getContext(), "登陆超时，请重新登陆", Toast.LENGTH_LONG).show();
                            // Clearing the saved login before opening the login screen makes the
                            // next getLogin() return null until the user signs in again.
                            MyApplication.saveLogin(null);
                            AppPageDispatch.beginLoginActivity(view.getContext());
                        } else if (state == 2) {
                            Toast.makeText(view.getContext(), "您已被禁言", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("tid", tid);
            // String concatenation uses Float.toString, so 5f is sent as "5.0" and 0.1f as "0.1";
            // num 3 is sent as "3".
            utils.addParam("money", money + "");
            utils.addParam("num", num + "");
            utils.clicent();
        } else {
            Toast.makeText(view.getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
