/*
 * Shows the detail of one shop review. It reads the review id, shop id and type from the launching
 * Intent, requests the review with the saved login, and fills the reviewer, rating, content,
 * pictures, counts and shop summary from the first review and first shop in the parsed response.
 * The parsed ShopEvaluateDetail is kept in a field and shared by two later actions. The like row
 * posts a toggle request and then flips the local like state and count. The shop row opens
 * ShopDetailActivity. With no saved login nothing is requested, and that path and each
 * token-failure status clear the saved login.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.PingjiaPicAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.ShopEvaluateDetail;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.view.StarBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价详情
 */

public class PingJiaDetailActivity extends BaseFragmentActivity {

    /**
     * Review id from the "eid" extra, sent with both the detail request and the like request;
     * getStringExtra gives null when the extra is absent.
     */
    private String eid;
    /**
     * These views, down to the like icon, are looked up by id in findViewById rather than bound by
     * ButterKnife.
     */
    private CommTitleBar titleBar;
    private ImageView cimg_item_comment_manage_shop_icon;
    private StarBar sb_comment_detail;
    private TextView tv_item_comment_manage_price;
    private TextView tv_item_comment_manage_content;
    private TextView tv_item_comment_manage_user_name;
    private RelativeLayout rl_comment_detail_praise;
    private TextView tv_item_comment_manage_praise_text;
    private ImageView iv_item_comment_manage_praise;
    @BindView(R.id.iv_comment_pic1)
    ImageView ivCommentPic1;
    @BindView(R.id.iv_comment_pic2)
    ImageView ivCommentPic2;
    @BindView(R.id.iv_comment_pic3)
    ImageView ivCommentPic3;
    @BindView(R.id.ll_item_comment_manage_imgs)
    LinearLayout llItemCommentManageImgs;
    @BindView(R.id.iv_comment_pic4)
    ImageView ivCommentPic4;
    @BindView(R.id.iv_comment_pic5)
    ImageView ivCommentPic5;
    @BindView(R.id.iv_comment_pic6)
    ImageView ivCommentPic6;
    @BindView(R.id.ll_item_comment_manage_imgs2)
    LinearLayout llItemCommentManageImgs2;
    @BindView(R.id.iv_comment_pic7)
    ImageView ivCommentPic7;
    @BindView(R.id.iv_comment_pic8)
    ImageView ivCommentPic8;
    @BindView(R.id.iv_comment_pic9)
    ImageView ivCommentPic9;
    @BindView(R.id.ll_item_comment_manage_imgs3)
    LinearLayout llItemCommentManageImgs3;
    @BindView(R.id.iv_shop_head)
    ImageView ivShopHead;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_leixing_renjun)
    TextView tvShopLeixingRenjun;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.rv_pingjia_detail)
    RecyclerView rvPingjiaDetail;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.tv_liulan)
    TextView tvLiulan;
    @BindView(R.id.tv_detail_time)
    TextView tvDetailTime;
    /**
     * Null until a detail response parses. onViewClicked checks it before use, and the like
     * callback changes its user state and like count so that repeated taps alternate.
     */
    private ShopEvaluateDetail evaluateDetail;
    /**
     * Shop id from the Intent, forwarded unchanged to the like request and to ShopDetailActivity.
     */
    private String shopid;
    /**
     * Stays 1 when the Intent carries no "type" extra; it is only passed on to ShopDetailActivity.
     */
    private int type = 1;
    private PingjiaPicAdapter adapter;

    @Override
    protected void bindViews() {
        // The layout has to be set before ButterKnife.bind or any findViewById lookup can resolve
        // views inside it.
        setContentView(R.layout.activity_ping_jia_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {
        // Each lookup needs the layout from bindViews already in place, otherwise it returns null.
        titleBar = (CommTitleBar) findViewById(R.id.tb_comment_detail);
        cimg_item_comment_manage_shop_icon = (ImageView) findViewById(R.id.cimg_item_comment_manage_shop_icon);
        sb_comment_detail = (StarBar) findViewById(R.id.sb_comment_detail);
        tv_item_comment_manage_price = (TextView) findViewById(R.id.tv_item_comment_manage_price);
        tv_item_comment_manage_content = (TextView) findViewById(R.id.tv_item_comment_manage_content);
        tv_item_comment_manage_user_name = (TextView) findViewById(R.id.tv_item_comment_manage_user_name);
        rl_comment_detail_praise = (RelativeLayout) findViewById(R.id.rl_comment_detail_praise);
        tv_item_comment_manage_praise_text = (TextView) findViewById(R.id.tv_item_comment_manage_praise_text);
        iv_item_comment_manage_praise = (ImageView) findViewById(R.id.iv_item_comment_manage_praise);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("评价详情");
        // The left title-bar icon simply closes this screen.
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        eid = getIntent().getStringExtra("eid");
        shopid = getIntent().getStringExtra("shopid");
        type = getIntent().getIntExtra("type", 1);
        // Review pictures are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPingjiaDetail.setLayoutManager(manager);
        adapter = new PingjiaPicAdapter(this);
        rvPingjiaDetail.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so the response callback can
        // pass images straight to it.
        initData();
    }

    @Override
    protected void main() {

    }

    /**
     * Loads the review through one network call. Params are added after the callbacks are defined,
     * and clicent() is called last. The response status decides the outcome: 2 fills the screen
     * and arms the like row, 9 clears the login, and any other value shows a retry toast.
     */
    private void initData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_PINGJIAXIANGQING) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PingJiaDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Parsing runs in the response callback, and the null check covers a response
                    // that Gson turns into null.
                    evaluateDetail = new Gson().fromJson(response, ShopEvaluateDetail.class);
                    if (evaluateDetail != null) {
                        // Every value below reads index 0 of the evaluate, user and shop lists, so
                        // this branch relies on each list having at least one element.
                        if (evaluateDetail.getStatus() == 2) {
                            tv_item_comment_manage_user_name.setText(evaluateDetail.getEvaluate().get(0).getUser().get(0).getUsername());
                            GlideImgManager.glideLoader(PingJiaDetailActivity.this, Contants.URL_PRE + evaluateDetail.getEvaluate().get(0).getUser().get(0).getUserhead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, cimg_item_comment_manage_shop_icon, 0);
                            //初始化店铺星级
                            sb_comment_detail.setStarNums(evaluateDetail.getEvaluate().get(0).getFenshu());
                            //店铺人均消费
                            tv_item_comment_manage_price.setText("¥" + evaluateDetail.getEvaluate().get(0).getPingjun() + "/人");
                            //评价内容
                            tv_item_comment_manage_content.setText(evaluateDetail.getEvaluate().get(0).getContent());
                            //初始化店铺信息
                            GlideImgManager.glideLoader(PingJiaDetailActivity.this, Contants.URL_PRE + evaluateDetail.getShop().get(0).getLogo(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivShopHead, 1);
                            tvShopName.setText(evaluateDetail.getShop().get(0).getShopname());
                            tvShopLeixingRenjun.setText(evaluateDetail.getShop().get(0).getCity() + "   " + evaluateDetail.getShop().get(0).getPingjun() + "元/人");
                            tvLiulan.setText("浏览 " + evaluateDetail.getEvaluate().get(0).getLooknum());
                            tvZanNum.setText("赞 " + evaluateDetail.getEvaluate().get(0).getZannum());
                            // Keeps the first 16 characters, so a value like yyyy-MM-dd HH:mm:ss
                            // shows as yyyy-MM-dd HH:mm. A shorter string makes substring throw.
                            String date = evaluateDetail.getEvaluate().get(0).getAddtime().substring(0, 16);
                            tvDetailTime.setText(date);
                            // Userstate 1 means the current user has already liked the review,
                            // which selects the liked icon and text. Any other value shows the
                            // unliked state.
                            if (evaluateDetail.getEvaluate().get(0).getUserstate() == 1) {
                                iv_item_comment_manage_praise.setImageResource(R.drawable.btn_13x);
                                tv_item_comment_manage_praise_text.setText("已赞");
                            } else {
                                iv_item_comment_manage_praise.setImageResource(R.drawable.btn_13);
                                tv_item_comment_manage_praise_text.setText("赞");
                            }
                            // setData is only called with a non-empty list, so a review without
                            // pictures leaves the adapter as it was.
                            if (evaluateDetail.getEvaluate().get(0).getImages() != null && evaluateDetail.getEvaluate().get(0).getImages().size() > 0) {
                                adapter.setData(evaluateDetail.getEvaluate().get(0).getImages());
                            }
                            //点赞
                            rl_comment_detail_praise.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Like and unlike share one endpoint and one set of params.
                                    // The server reply says only whether the toggle succeeded, not
                                    // which way it went.
                                    HttpsUtils httpUtils = new HttpsUtils(Contants.URL_PINGJIAZAN) {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(PingJiaDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject object = new JSONObject(response);
                                                int status = object.getInt("status");
                                                // Status 3 is a failed toggle, status 1 is a token
                                                // failure that clears the login, and only status 2
                                                // changes the display.
                                                if (status == 3) {
                                                    Toast.makeText(PingJiaDetailActivity.this, "点赞失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                                                } else if (status == 1) {
                                                    Toast.makeText(PingJiaDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                                    MyApplication.saveLogin(null);
                                                } else if (status == 2) {
                                                    // The direction comes from the locally held
                                                    // userstate. For example, with userstate 1 and 5
                                                    // likes, a successful reply sets userstate to 0 and
                                                    // shows 4. The next successful tap sets it back to 1
                                                    // and shows 5.
                                                    if (evaluateDetail.getEvaluate().get(0).getUserstate() == 1) {
                                                        Toast.makeText(PingJiaDetailActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                                        iv_item_comment_manage_praise.setImageResource(R.drawable.btn_13);
                                                        tv_item_comment_manage_praise_text.setText("赞");
                                                        evaluateDetail.getEvaluate().get(0).setUserstate(0);
                                                        int zannum = evaluateDetail.getEvaluate().get(0).getZannum();
                                                        zannum -= 1;
                                                        evaluateDetail.getEvaluate().get(0).setZannum(zannum);
                                                        tvZanNum.setText("赞 " + zannum);
                                                    } else {
                                                        Toast.makeText(PingJiaDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                                                        iv_item_comment_manage_praise.setImageResource(R.drawable.btn_13x);
                                                        tv_item_comment_manage_praise_text.setText("已赞");
                                                        evaluateDetail.getEvaluate().get(0).setUserstate(1);
                                                        int zannum = evaluateDetail.getEvaluate().get(0).getZannum();
                                                        zannum += 1;
                                                        evaluateDetail.getEvaluate().get(0).setZannum(zannum);
                                                        tvZanNum.setText("赞 " + zannum);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not valid JSON is only printed and
                                                // leaves the display unchanged.
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // The login is read again at tap time, so if it was cleared
                                    // after loading, the tap sends nothing.
                                    Login login = MyApplication.getLogin();
                                    if (login != null) {
                                        httpUtils.addParam("userid", login.getUserid());
                                        httpUtils.addParam("shopid", shopid);
                                        httpUtils.addParam("token", login.getToken());
                                        httpUtils.addParam("eid", eid);
                                        httpUtils.clicent();
                                    }
                                }
                            });
                        } else if (evaluateDetail.getStatus() == 9) {
                            Toast.makeText(PingJiaDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else {
                            Toast.makeText(PingJiaDetailActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // The detail request sends eid, userid and token. The like request sends these plus
            // shopid.
            httpsUtils.addParam("eid", eid);
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.clicent();
        } else {
            // With no saved login the screen stays empty. The toast and clearing of the login
            // mirror the token-failure path.
            Toast.makeText(PingJiaDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Called by the generated binding when the shop row is tapped. It does nothing until a loaded
     * response has a first shop with a non-null name. It clears the cart through ShopCarUtils
     * before opening ShopDetailActivity with shopid, type and that shop name.
     */
    @OnClick(R.id.ll_shop)
    public void onViewClicked() {
        if (evaluateDetail != null && evaluateDetail.getShop() != null && !evaluateDetail.getShop().isEmpty()) {
            if (evaluateDetail.getShop().get(0).getShopname() != null) {
                ShopCarUtils.clearAll();
                Intent i = new Intent(PingJiaDetailActivity.this, ShopDetailActivity.class);
                i.putExtra("shopid", shopid);
                i.putExtra("type", type);
                i.putExtra("shopname", evaluateDetail.getShop().get(0).getShopname());
                startActivity(i);
            }
        }
    }
}
