/*
 * Fetches partner info, partner income and share info for ActionCoopFragment and hands each
 * Gson-parsed result back to that fragment. Each request method builds an anonymous HttpsUtils
 * subclass whose onError and onResponse callbacks drive the fragment's views. It then adds the
 * logged-in user's userid and token and calls clicent. Every reply is routed by its integer
 * "status" field: 1 passes the parsed bean, 5 also opens the login screen, and any other parsed
 * outcome delivers null so the fragment can treat it as empty.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.PartnerBean;
import com.lansavik.jyg_userside.bean.PartnerIncomeBean;
import com.lansavik.jyg_userside.bean.ShareInfoVo;
import com.lansavik.jyg_userside.fragment.ActionCoopFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for one ActionCoopFragment, reached through the view field that the constructor hands
 * to BaseAppointer; every callback below talks to the fragment only through that field.
 */
public class ActionCoopAppointer extends BaseAppointer<ActionCoopFragment> {
    public ActionCoopAppointer(ActionCoopFragment view) {
        super(view);
    }

    //合作的接口
    public void reqPartner(){
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.PARTNER) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows the no-data state and never calls repPartner, unlike
                // every path in onResponse.
                view.visibleNoData();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Reading the status first means a body that is not JSON, or has no integer
                    // status, throws JSONException and ends in repPartner(null) in the catch
                    // below.
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // The bean is built from the whole body before the status is checked, but only
                    // the status-1 branch passes it on.
                    PartnerBean partnerBean = new Gson().fromJson(response, PartnerBean.class);
                    // Example: {"status":5} skips this branch and the status-0 branch, delivers
                    // null, shows the timeout toast and opens the login page; a status of 3 falls
                    // to the final else and only delivers null.
                    if (status == 1) {
                        view.repPartner(partnerBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.repPartner(null);
                    } else if (status == 5) {
                        view.repPartner(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        // The null result is delivered before the login page is opened, so the
                        // fragment has already cleared its partner data.
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.repPartner(null);
                    }
                } catch (JSONException e) {
                    view.repPartner(null);
                    e.printStackTrace();
                }
            }
        };
        // Both credential params are added before clicent, which is the last call in each request
        // method here.
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }

    //合作收益接口
    public void reqPartnerIncome(){
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.PARTNERINCOME) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // As in reqPartner, a network error shows the no-data state without calling
                // repPartnerIncome.
                view.visibleNoData();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Unlike reqPartner, every reply first hides all state views, whatever its status,
                // before the result is handled.
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Parsed ahead of the status check and used only when status is 1; every other
                    // status, and a JSONException, yields repPartnerIncome(null).
                    PartnerIncomeBean partnerIncomeBean = new Gson().fromJson(response, PartnerIncomeBean.class);
                    if (status == 1) {
                        view.repPartnerIncome(partnerIncomeBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.repPartnerIncome(null);
                    } else if (status == 5) {
                        view.repPartnerIncome(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.repPartnerIncome(null);
                    }
                } catch (JSONException e) {
                    view.repPartnerIncome(null);
                    e.printStackTrace();
                }
            }
        };

        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }

    public void reqShareInfo() {
        // Only the share-info request shows a progress indicator, and each of its two callbacks
        // dismisses it.
        view.showProgress();
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SHAREINFO) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.visibleNoData();
                view.dismissProgress();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Views are hidden and progress dismissed before parsing, so even a body that
                // throws JSONException leaves no spinner behind.
                view.inVisibleAll();
                view.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Example: {"status":1,...} passes this ShareInfoVo to respShareInfo;
                    // {"status":0} shows the failure toast and passes null.
                    ShareInfoVo shareInfoVo = new Gson().fromJson(response, ShareInfoVo.class);
                    if (status == 1) {
                        view.respShareInfo(shareInfoVo);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.respShareInfo(null);
                    } else if (status == 5) {
                        view.respShareInfo(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.respShareInfo(null);
                    }
                } catch (JSONException e) {
                    view.respShareInfo(null);

                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }
}
