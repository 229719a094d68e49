/*
 * Loads one review, chosen by the "eid" intent extra, and fills in the reviewer header, a
 * five-star row, a three-column photo grid, price, view and like counts, and a shop summary.
 * initDatas sends the request only when a login was stored when the activity was built; otherwise
 * it opens the login screen and closes. The like label calls Paction, which posts a like action
 * and reports the outcome in a toast. The shop row clears the cart and opens the shop's detail
 * page. intActionBar creates the grid adapter that the response handler later fills.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.EvaluatePicAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.EvaluateDetails;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEvaluateDetailActivity extends BaseFragmentActivity {

    private EvaluateDetails evaluateDetails;
    private CommTitleBar titleBar;
    private ImageView iv_head, iv_shop_head;
    private TextView tv_time, tv_name, tv_pingjun, tv_content;
    private TextView tv_shop_name, tv_shop_leixing_renjun, tv_liulan, tv_zan_num;
    private TextView tv_zan;
    private LinearLayout ll_xingxing, ll_shop;

    // 评价单号
    private String eid = "";
    /**
     * Read once when the activity is constructed. initDatas uses this copy, while Paction reads
     * the login again on each tap.
     */
    private Login login = MyApplication.getLogin();
    private RecyclerView rvImgs;
    private LinearLayout llImages;
    private ImageView item_iv1, item_iv2, item_iv3;
    private ImageView[] images;

    /**
     * Created in intActionBar; it must exist before onResponse calls setData on it.
     */
    private EvaluatePicAdapter adapter;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_my_evaluate);
    }

    @Override
    protected void findViewById() {
        rvImgs = (RecyclerView)findViewById(R.id.rv_evaluate_imgs);
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_shop_head = (ImageView) findViewById(R.id.iv_shop_head);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_pingjun = (TextView) findViewById(R.id.tv_pingjun);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_leixing_renjun = (TextView) findViewById(R.id.tv_shop_leixing_renjun);
        tv_liulan = (TextView) findViewById(R.id.tv_liulan);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        ll_xingxing = (LinearLayout) findViewById(R.id.ll_xingxing);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("我的点评");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化适配器,评价图片
        GridLayoutManager manager = new GridLayoutManager(MyEvaluateDetailActivity.this, 3);
        rvImgs.setLayoutManager(manager);
        adapter = new EvaluatePicAdapter(this);
        rvImgs.setAdapter(adapter);
    }

    @Override
    protected void initDatas() {
        // Sent as the "eid" parameter. The like action later uses the eid returned in the reply
        // instead.
        eid = getIntent().getStringExtra("eid");
        // The callbacks are built before the login check, but the request is sent only in the
        // logged-in branch below.
        HttpsUtils utils = new HttpsUtils(Contants.PINGJIA_DETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyEvaluateDetailActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                // Parses the whole reply with Gson and reads status from the bean instead of
                // probing it with JSONObject.
                evaluateDetails = new Gson().fromJson(response, EvaluateDetails.class);
                if (evaluateDetails != null) {
                    // Status 1 fills the screen; status 0 shows a failure toast; status 9 shows
                    // the token toast and opens login; any other status changes nothing.
                    if (evaluateDetails.getStatus() == 1) {
                        GlideImgManager.glideLoader(MyEvaluateDetailActivity.this, Contants.URL_PRE+ evaluateDetails.getMsg().getUserhead(),R.mipmap.ic_launcher_round,R.mipmap.ic_launcher_round,iv_head,0);
                        GlideImgManager.glideLoader(MyEvaluateDetailActivity.this, Contants.URL_PRE+ evaluateDetails.getMsg().getShophead(),R.mipmap.ic_launcher,R.mipmap.ic_launcher,iv_shop_head,1);
                        // Always adds five stars, and the first getFenshu() of them are coloured.
                        // A score of 3 colours indices 0 to 2 and greys 3 and 4. The stars are
                        // appended to ll_xingxing without clearing it first.
                        for (int i = 0; i < 5; i++) {
                            ImageView item = new ImageView(MyEvaluateDetailActivity.this);
                            if (i < evaluateDetails.getMsg().getFenshu()) {
                                item.setImageResource(R.drawable.home_icon_1);
                            } else {
                                item.setImageResource(R.drawable.home_icon_1_gray);
                            }
                            ll_xingxing.addView(item);
                        }
                        // 显示评价图片
                        images = new ImageView[]{item_iv1, item_iv2, item_iv3};
                        // The grid is shown only when the image list is non-null and non-empty;
                        // otherwise it is removed from the layout.
                        if(evaluateDetails.getMsg().getImg() != null && evaluateDetails.getMsg().getImg().size() > 0){
                            rvImgs.setVisibility(View.VISIBLE);
                            adapter.setData(evaluateDetails.getMsg().getImg());
                        }else{
                            rvImgs.setVisibility(View.GONE);
                        }
                        //  名字为空
                        if (evaluateDetails.getMsg().getUsername().equals("")) {
                            tv_name.setText("昵称");
                        } else {
                            tv_name.setText(evaluateDetails.getMsg().getUsername());
                        }
                        tv_time.setText(evaluateDetails.getMsg().getAddtime());
                        // Formats the reviewer's per-person spend with a currency sign before it
                        // and a per-person suffix after it.
                        tv_pingjun.setText("¥" + evaluateDetails.getMsg().getPingjun() + "/人");
                        tv_content.setText(evaluateDetails.getMsg().getContent());
                        tv_shop_name.setText(evaluateDetails.getMsg().getShopname());
                        // If the shop average has a fraction, the int cast drops it, so 35.8 shows
                        // as 35.
                        int price = (int) evaluateDetails.getMsg().getShoppingjun();
                        tv_shop_leixing_renjun.setText(evaluateDetails.getMsg().getShopaddress() + "    " + price + "元/人");
                        tv_liulan.setText("浏览" + evaluateDetails.getMsg().getLooknum());
                        tv_zan_num.setText("赞" + evaluateDetails.getMsg().getZannum());
                        // State 2 shows the unliked label and any other state shows the liked
                        // label. The label and count are not updated after Paction replies.
                        if (evaluateDetails.getMsg().getState() == 2) {
                            tv_zan.setText("赞");
                        } else {
                            tv_zan.setText("已赞");
                        }
                        tv_zan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the eid from the loaded detail when tapped.
                                Paction(evaluateDetails.getMsg().getEid());
                            }
                        });
                        ll_shop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (evaluateDetails != null && evaluateDetails.getMsg().getShopname() != null) {
                                    // Empties the cart through ShopCarUtils before opening another
                                    // shop's page.
                                    ShopCarUtils.clearAll();
                                    Intent intent = new Intent(MyEvaluateDetailActivity.this, ShopDetailActivity.class);
                                    intent.putExtra("shopid", evaluateDetails.getMsg().getShopid());
                                    intent.putExtra("type", 0);
                                    intent.putExtra("shopname", evaluateDetails.getMsg().getShopname());
                                    startActivity(intent);
                                }
                            }
                        });
                    } else if (evaluateDetails.getStatus() == 0) {
                        Toast.makeText(MyEvaluateDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    } else if (evaluateDetails.getStatus() == 9) {
                        Toast.makeText(MyEvaluateDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // Unlike the no-login branch below, this keeps the detail screen open
                        // under the login screen.
                        intentActivity(MyEvaluateDetailActivity.this, LoginActivity.class, null);
                    }
                }
            }
        };
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("eid", eid);
            utils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(MyEvaluateDetailActivity.this, LoginActivity.class, null);
            // Closes this screen after starting login, so going back does not return to an empty
            // detail page.
            finish();
        }
    }

    @Override
    protected void main() {

    }

    // 点赞
    private void Paction(String eid) {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.PACTION) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(MyEvaluateDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            Toast.makeText(MyEvaluateDetailActivity.this,"操作成功",Toast.LENGTH_SHORT).show();
                        } else if (status == 2) {
                            Toast.makeText(MyEvaluateDetailActivity.this,"取消成功", Toast.LENGTH_SHORT).show();
                        } else if (status == 3) {
                            Toast.makeText(MyEvaluateDetailActivity.this,"取消失败", Toast.LENGTH_SHORT).show();
                        } else if (status == 4) {
                            Toast.makeText(MyEvaluateDetailActivity.this,"您不可以对自己的帖子进行操作", Toast.LENGTH_SHORT).show();
                        } else if (status == 5) {
                            Toast.makeText(MyEvaluateDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else if (status == 7) {
                            Toast.makeText(MyEvaluateDetailActivity.this,"操作失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyEvaluateDetailActivity.this,"操作失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("sp_id", eid);
            httpsUtils.addParam("status", "1");
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
