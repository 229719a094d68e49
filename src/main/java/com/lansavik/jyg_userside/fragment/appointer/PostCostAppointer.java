/*
 * Loads the list the posting screen needs and submits a new paid post for PostCostFragment.
 * reqPostTop fetches that list and, on each failure path it handles, calls respPostTop with null
 * so the fragment can reset. initFaBu uploads the post's text fields, location and attached files,
 * and on success gives the fragment an order id and a wallet value. Both methods read the stored
 * login for userid and token, and both clear the loading or progress state before they look at a
 * response.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.PostBean;
import com.lansavik.jyg_userside.bean.PostTopBean;
import com.lansavik.jyg_userside.bean.PostVo;
import com.lansavik.jyg_userside.fragment.PostCostFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCostAppointer extends BaseAppointer<PostCostFragment> {


    public PostCostAppointer(PostCostFragment view) {
        super(view);
    }


    /**
     * Shows the loading state before the login check, so even the early return must hide it again
     * with inVisibleAll.
     */
    public void reqPostTop(){
        view.visibleLoading();
        Login login = MyApplication.getLogin();
        if(login == null){
            view.inVisibleAll();
            view.respPostTop(null);
            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
            return;
        }
        HttpsUtils utils = new HttpsUtils(Contants.POSTTOP) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.inVisibleAll();
                view.respPostTop(null);
                Toast.makeText(view.getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.inVisibleAll();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");

                    // Gson parses the whole body before the status is checked, but the bean
                    // reaches the fragment only when status is 1.
                    PostTopBean bean = new Gson().fromJson(response,PostTopBean.class);
                    if(status == 1){
                        view.respPostTop(bean);
                    }else if(status == 0){
                        Toast.makeText(view.getContext(),"失败",Toast.LENGTH_SHORT).show();
                        view.respPostTop(null);
                    }else if(status == 5){
                        view.respPostTop(null);
                        Toast.makeText(view.getContext(),"登陆超时",Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivity(view.getContext());
                    }
                    else{
                        view.respPostTop(null);
                    }
                } catch (JSONException e) {
                    view.respPostTop(null);
                    e.printStackTrace();
                }
            }
        };
        utils.addParam("userid",login.getUserid());
        utils.addParam("token",login.getToken());
        utils.clicent();

    }





    /**
     * Numeric bean fields are sent as text by concatenating them with an empty string, so a num of
     * 3 is sent as "3".
     */
    public void initFaBu(PostBean bean, List<File> fileList){
        final Login login = MyApplication.getLogin();
        if(login != null){
            view.showProgress();
            HttpsUtils utils = new HttpsUtils(Contants.POST) {
                // Both callbacks set the fragment's isPostFinish to true before anything else, so
                // the fragment sees the submission as finished whatever the outcome.
                @Override
                public void onError(Call call, Exception e, int id) {
                    ((PostCostFragment)view).isPostFinish = true;
                    view.dismissProgress();
                    Toast.makeText(view.getContext(),"网络连接异常，请检查网络设置",Toast.LENGTH_LONG).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    ((PostCostFragment)view).isPostFinish = true;
                    view.dismissProgress();
                    try {
                        JSONObject object = new JSONObject(response);
                        int status = object.getInt("status");
                        PostVo postVo = new Gson().fromJson(response,PostVo.class);
                        if(status == 1){
                            // A null Gson result is replaced with a new PostVo, so respFabu still
                            // runs and receives that object's default orderid and wallet.
                            if(postVo == null){
                                postVo = new PostVo();
                            }
                            view.respFabu(postVo.orderid,postVo.wallet);
                        }else if(status == 0){
                            Toast.makeText(view.getContext(),"发布失败",Toast.LENGTH_LONG).show();
                        }else if(status == 5){
                            Toast.makeText(view.getContext(),"登陆超时，请重新登陆",Toast.LENGTH_LONG).show();
                            MyApplication.saveLogin(null);
                            AppPageDispatch.beginLoginActivity(view.getContext());
                        }else if(status == 2){
                            Toast.makeText(view.getContext(),"您已被禁言",Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(view.getContext(),"发布失败",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
            };
            utils.addParam("userid",login.getUserid());
            utils.addParam("token",login.getToken());
            // File parts are numbered from 1. With two files, the first is sent as myFile1 and the
            // second as myFile2, each under its own file name. A null or empty list adds no file
            // parts.
            if(fileList!=null&&fileList.size()>0){
                for ( int i = 1 ; i <= fileList.size(); i++){
                    utils.addFile("myFile"+i,fileList.get(i-1).getName(),fileList.get(i-1));
                }
            }
            utils.addParam("address",bean.address);
            // Province, city and county come from MyApplication only when isSuccess is true.
            // Otherwise empty strings are sent, so the three keys are always present.
            if(MyApplication.isSuccess){
                utils.addParam("province",MyApplication.province);
                utils.addParam("city",MyApplication.city);
                utils.addParam("county",MyApplication.county);
            }else{
                utils.addParam("province","");
                utils.addParam("city","");
                utils.addParam("county","");
            }

            utils.addParam("content",bean.content);
            utils.addParam("mode",""+bean.mode);
            utils.addParam("topid",""+bean.topid);
            utils.addParam("money",""+bean.money);
            utils.addParam("num",""+bean.num);
            utils.clicent();
        }else{
            // Without a login only a toast is shown: no progress starts and nothing is sent.
            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
        }


    }
}
