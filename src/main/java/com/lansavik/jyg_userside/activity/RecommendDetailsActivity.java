/*
 * Shows a recommended dish chosen by the goodsid extra. initData fetches its name, price,
 * recommend count, images and whether this user has already recommended it from
 * GOOD_RECOMMEND_DETAIL, and fills the view. The recommend button posts to GOOD_RECOMMEND through
 * saveNoImage and then fetches the details again, so the count and label update. The upload row
 * opens RecommendUploadImagesActivity with the same goodsid.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.ImagesAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.RecommendDetails;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐菜详情
 */

public class RecommendDetailsActivity extends BaseFragmentActivity{

    private CommTitleBar titleBar;
    private RecyclerView rv_goods_image;
    private ImagesAdapter adapter;
    private TextView tv_goods_name;
    private TextView tv_tuijian_personnum;
    private TextView tv_goods_price;
    /**
     * Read when the object is built; initData reads it again, and saveNoImage uses whatever
     * initData last stored.
     */
    private Login login = MyApplication.getLogin();
    /**
     * Starts empty; an empty or missing extra means no request is made from initDatas and the
     * upload row does nothing.
     */
    private String goodsid = "";
    private LinearLayout ll_tuijian,ll_upload_images;
    private TextView bt_tuijian;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_recommend_details);
    }

    @Override
    protected void findViewById() {

        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_goods_image = (RecyclerView) findViewById(R.id.rv_goods_image);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_tuijian_personnum = (TextView) findViewById(R.id.tv_tuijian_personnum);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        ll_tuijian = (LinearLayout)findViewById(R.id.ll_tuijian);
        ll_upload_images = (LinearLayout)findViewById(R.id.ll_upload_images);
        bt_tuijian = (TextView) findViewById(R.id.bt_tuijian);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("推荐菜详情");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        initRecyclerView(rv_goods_image);
        goodsid = (String) getIntent().getStringExtra("goodsid");
        if (goodsid != null && !goodsid.equals("")){
            initData(goodsid);
        }
        ll_upload_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsid != null && !goodsid.equals("")){
                    Map<String,Object> map = new HashMap<String, Object>();
                    map.put("goodsid",goodsid);
                    intentActivity(RecommendDetailsActivity.this,RecommendUploadImagesActivity.class,map);
                }
            }
        });

    }

    @Override
    protected void main() {

    }

    /**
     * Sends userid, token and goodsid. Without a saved login it shows the token error, opens the
     * login screen and closes this one.
     */
    private void initData(final String goodsid) {
        login = MyApplication.getLogin();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.GOOD_RECOMMEND_DETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(RecommendDetailsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                Log.i("=====",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Status 0 shows no data, 1 fills the view, and 5 clears the saved login and
                    // opens the login screen. Any other status, or a body that is not JSON, leaves
                    // the view as it was.
                    if (status == 0){
                        Toast.makeText(RecommendDetailsActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                    }else if (status == 1){
                        RecommendDetails details = new Gson().fromJson(response, RecommendDetails.class);
                        adapter.setData(details.getImg().getImage());
                        tv_goods_name.setText(details.getImg().getGoodsname());
                        // The price is shown as the yuan sign, the price and then per portion; for
                        // a price of 12 the text is ¥12/份.
                        tv_tuijian_personnum.setText(details.getImg().getCount()+"人推荐了该商品");
                        tv_goods_price.setText("¥"+details.getImg().getGoodsprice()+"/份");
                        // A state of 1 means this user has already recommended the dish; any other
                        // value shows the button as clickable.
                        if (details.getState() == 1){
                            bt_tuijian.setText("已推荐");
                        }else {
                            bt_tuijian.setText("点击推荐");
                        }

                        // The listener is set again on each successful response, replacing the
                        // previous one, so it always uses the current goodsid.
                        bt_tuijian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveNoImage(goodsid);
                            }
                        });
                    }else if (status == 5){
                        Toast.makeText(RecommendDetailsActivity.this,R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        MyApplication.saveLogin(null);
                        intentActivity(RecommendDetailsActivity.this, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("goodsid",goodsid);
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    /**
     * 初始化商品图片列表
     * @param recyclerView 图片列表
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // Three columns laid out vertically; 1 is the vertical orientation constant.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
        adapter = new ImagesAdapter(RecommendDetailsActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fetches the details again each time the screen resumes, for example after returning from the
     * upload screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData(goodsid);
    }

    //点击推荐接口
    private void saveNoImage(final String goodsid) {
        HttpsUtils utils = new HttpsUtils(Contants.GOOD_RECOMMEND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RecommendDetailsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        initData(goodsid);
                    } else if(status == 0){
                        Toast.makeText(RecommendDetailsActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    } else if (status == 5) {
                        Toast.makeText(RecommendDetailsActivity.this, "登陆超时", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(RecommendDetailsActivity.this,LoginActivity.class));
                        // 跳转登陆
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("goodsid",goodsid);
            utils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(this, LoginActivity.class, null);
            finish();
        }
    }

}
