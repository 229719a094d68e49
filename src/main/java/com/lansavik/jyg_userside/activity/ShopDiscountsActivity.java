/*
 * Lists the coupons of one shop. intActionBar reads the shop name (for the title) and the shop id
 * from the intent. initDatas sets up the list and calls initData, which posts userid, token and
 * shopid to URL_DISCOUNT_LIST_MA. A status 1 response is parsed into ShopDiscountBean, and its
 * coupons are stored in the shared ShopCarUtils.coupons field before being shown, so other code
 * reading that field sees this shop's list. Status 5 drops the saved login, while other statuses,
 * network errors and a missing login each show a toast.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.ShopDiscountAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.ShopDiscountBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDiscountsActivity extends BaseFragmentActivity{
    private CommTitleBar titleBar;
    private RecyclerView rv_my_discounsts;
    private ShopDiscountAdapter adapter;

    /**
     * Set in intActionBar and read in initData, so intActionBar must run first or the request goes
     * out with a null shopid.
     */
    private String shopId;//店铺编号
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_shop_discounsts);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_my_discounsts = (RecyclerView) findViewById(R.id.rv_my_discounsts);
    }

    @Override
    protected void intActionBar() {
        Intent i = getIntent();
        String shopname = i.getStringExtra("shopname");
        shopId = i.getStringExtra("shopid");

        titleBar.setTitle(shopname);
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_discounsts.setLayoutManager(manager1);
        // Turns off item animations, so adapter updates redraw without change animations.
        rv_my_discounsts.setItemAnimator(null);
        adapter = new ShopDiscountAdapter(ShopDiscountsActivity.this);
        rv_my_discounsts.setAdapter(adapter);

        initData();
    }

    @Override
    protected void main() {

    }

    /**
     *  网络请求店铺和商家的优惠卷
     */
    public void initData() {
        final Login login = MyApplication.getLogin();
        // No request is made without a cached login. The else branch shows a token failure toast
        // instead.
        if(login!=null) {

            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_DISCOUNT_LIST_MA) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(ShopDiscountsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onResponse(String response, int id) {
                    Log.i("======",response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // Status 5 is treated as a rejected token. The toast is followed by saving
                        // a null login in MyApplication.
                        if (status == 5) {
                            Toast.makeText(ShopDiscountsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            ShopDiscountBean shopDiscountBean = new Gson().fromJson(response, ShopDiscountBean.class);
                            // The static field is written before setData, so it keeps the latest
                            // result even after this screen closes.
                            ShopCarUtils.coupons = shopDiscountBean.getCoupons();
                            adapter.setData(ShopCarUtils.coupons);
                        } else {
                            // Any status other than 1 or 5 reuses the network-error message.
                            Toast.makeText(ShopDiscountsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged, with no toast, and the list is left as it
                        // was.
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            httpsUtils.addParam("shopid",shopId);
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
