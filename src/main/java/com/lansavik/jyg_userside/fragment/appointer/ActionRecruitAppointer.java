/*
 * Fetches mentor info, mentor income and share info for ActionRecruitFragment, mirroring the
 * partner-side presenter request for request. Each method creates an anonymous HttpsUtils, adds
 * the logged-in userid and token, and calls clicent; the callbacks update the fragment's state
 * views and pass a result. Replies are sorted by their integer "status": 1 delivers the
 * Gson-parsed bean, 5 delivers null and sends the user to login, and 0, unknown codes and
 * unparsable JSON all deliver null. Network errors show the no-data state instead of delivering
 * any result.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MentorBean;
import com.lansavik.jyg_userside.bean.MentorIncomeBean;
import com.lansavik.jyg_userside.bean.ShareInfoVo;
import com.lansavik.jyg_userside.fragment.ActionRecruitFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to one ActionRecruitFragment through the inherited view field set by the
 * constructor.
 */
public class ActionRecruitAppointer extends BaseAppointer<ActionRecruitFragment> {
    public ActionRecruitAppointer(ActionRecruitFragment view) {
        super(view);
    }

    //导师的接口
    public void reqMentor() {
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.MENTOR) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // No repMentor call on a network error; the fragment only switches to its no-data
                // view and a toast is shown.
                view.visibleNoData();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // A body without an integer "status" field throws here, so it is handled by
                    // the catch that delivers repMentor(null).
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Gson parses the full body into the bean up front; the bean is discarded
                    // unless status is 1.
                    MentorBean mentorBean = new Gson().fromJson(response, MentorBean.class);
                    if (status == 1) {
                        view.repMentor(mentorBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.repMentor(null);
                    } else if (status == 5) {
                        view.repMentor(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        // repMentor(null) has already run, so the fragment holds no mentor data
                        // when the login page is opened.
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.repMentor(null);
                    }
                } catch (JSONException e) {
                    view.repMentor(null);
                    e.printStackTrace();
                }
            }
        };
        // userid and token come from the login read at the start of the method and are the only
        // params this request sends.
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }


    //导师的收益接口
    public void reqMentorIncome(){
        Login login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.MENTORINCOME) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error leaves repMentorIncome uncalled and shows the no-data state.
                view.visibleNoData();
                Toast.makeText(view.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Runs for every reply, so the state views are hidden even when the result below
                // is null.
                view.inVisibleAll();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    MentorIncomeBean mentorIncomeBean = new Gson().fromJson(response, MentorIncomeBean.class);
                    // Example: {"status":1} passes the parsed MentorIncomeBean; {"status":7}
                    // matches neither 0 nor 5 and reaches the final else, which passes null
                    // without a toast.
                    if (status == 1) {
                        view.repMentorIncome(mentorIncomeBean);
                    } else if (status == 0) {
                        Toast.makeText(view.getContext(), "失败", Toast.LENGTH_SHORT).show();
                        view.repMentorIncome(null);
                    } else if (status == 5) {
                        view.repMentorIncome(null);
                        Toast.makeText(view.getContext(), "登陆超时", Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }else {
                        view.repMentorIncome(null);
                    }
                } catch (JSONException e) {
                    view.repMentorIncome(null);
                    e.printStackTrace();
                }
            }
        };


        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.clicent();
    }

    public void reqShareInfo() {
        // The progress indicator shown here is dismissed in both onError and onResponse, so it is
        // up for exactly one round trip.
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
                view.inVisibleAll();
                // Dismissing before the try means a JSONException still clears the spinner.
                view.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Built from the same body whose status was just read; a status other than 1
                    // makes respShareInfo receive null instead.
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
