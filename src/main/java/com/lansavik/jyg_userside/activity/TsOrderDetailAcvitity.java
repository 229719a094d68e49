/*
 * Shows a review of a seat-booking order before payment, built from intent extras and the static
 * cart totals held in ShopCarUtils, and submits it to the server from the pay button. intActionBar
 * copies the extras into fields. initDatas renders the prices, converting the e-coin count to
 * money and subtracting it from ShopCarUtils.endprice. The first pay tap posts the order through
 * postOrder; a success response stores the returned order id and clears isFirst, so later taps
 * reopen PayTypeListActivity with that id instead of posting again. The payment screen's result
 * 1201 closes this screen with the same result, while 1202 reports that the order was
 * cancelled and lets the next pay tap post a new order.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.TsOrderDetailAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.NumberFormatUtil;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class TsOrderDetailAcvitity extends BaseFragmentActivity {

    @BindView(R.id.tb_ts_order_detail)
    CommTitleBar tbTsOrderDetail;
    @BindView(R.id.tv_ts_order_detail_date)
    TextView tvTsOrderDetailDate;
    @BindView(R.id.tv_ts_order_detail_num)
    TextView tvTsOrderDetailNum;
    @BindView(R.id.tv_ts_order_detail_phone)
    TextView tvTsOrderDetailPhone;
    @BindView(R.id.tv_ts_order_detail_name)
    TextView tvTsOrderDetailName;
    @BindView(R.id.rl_ts_order_detail_type)
    RelativeLayout rlTsOrderDetailType;
    @BindView(R.id.iv_tshop_icon)
    ImageView ivTshopIcon;
    @BindView(R.id.tv_tshop_name)
    TextView tvTshopName;
    @BindView(R.id.rv_tshop_dish_list)
    RecyclerView rvTshopDishList;
    @BindView(R.id.tv_zhifu_fangshi)
    TextView tvZhifuFangshi;
    @BindView(R.id.tv_zhifu_lijian)
    TextView tvZhifuLijian;
    @BindView(R.id.tv_zhifu_ecoin)
    TextView tvZhifuEcoin;
    @BindView(R.id.tv_zhifu_youhuiquan)
    TextView tvZhifuYouhuiquan;
    @BindView(R.id.tv_dingdanjiage_youhuijiage)
    TextView tvDingdanjiageYouhuijiage;
    @BindView(R.id.tv_fapiao_kaitou)
    TextView tvFapiaoKaitou;
    @BindView(R.id.rl_fapiao)
    RelativeLayout rlFapiao;
    @BindView(R.id.tv_ts_order_detail_endprice)
    TextView tvTsOrderDetailEndprice;
    @BindView(R.id.tv_ts_order_detail_pay)
    TextView tvTsOrderDetailPay;
    private TsOrderDetailAdapter adapter;
    private String shopId;
    private String user;
    private String usernum;
    private String seattime;
    private String phone;
    private String username;
    /**
     * Count of e-coins from the intent extra, 0 when absent; initDatas values ten of them at one
     * unit of money.
     */
    private int emoney;
    private String conponsid = "";
    private String goodsrequest;
    private String seatrequest;
    private String invoice = "";
    /**
     * Money value of emoney, set in initDatas and subtracted from ShopCarUtils.endprice both for
     * display and for the price handed to payment; it stays 0 when emoney is negative.
     */
    private double e = 0;
    /**
     * The "type" extra, -1 when absent; it selects the total from ShopCarUtils.getAllPrice and
     * decides whether postOrder sends the goods list.
     */
    private int currentType;
    private String shopname;
    @BindView(R.id.ll_caipin_yaoqiu)
    LinearLayout ll_caipin_yaoqiu;
    @BindView(R.id.tv_caipin_yaoqiu)
    TextView tvCaipinYaoqiu;
    @BindView(R.id.ll_zuowei_yaoqiu)
    LinearLayout llZuoweiYaoqiu;
    @BindView(R.id.tv_zuowei_yaoqiu)
    TextView tvZuoweiYaoqiu;
    private String manjianid;
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.ll_ts_order_post)
    LinearLayout llTsOrderPost;
    @BindView(R.id.ll_ts_order_seat_info)
    LinearLayout llTsOrderSeatInfo;
    @BindView(R.id.ll_ts_order_seat_have)
    LinearLayout llTsOrderSeatHave;
    /**
     * True until the server accepts the order with status 8, and again once that order is
     * cancelled; while false the pay button reuses orderid instead of posting a duplicate order.
     */
    private boolean isFirst = true;
    private String orderid;
    private String shophead;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_ts_order_detail_acvitity);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        // Reads all order inputs from the launching intent; string extras that were not supplied
        // stay null.
        Intent i = getIntent();
        shopId = i.getStringExtra("shopid");
        user = i.getStringExtra("user");
        usernum = i.getStringExtra("usernum");
        seattime = i.getStringExtra("seattime");
        emoney = i.getIntExtra("emoney", 0);
        phone = i.getStringExtra("phone");
        goodsrequest = i.getStringExtra("goodsrequest");
        seatrequest = i.getStringExtra("seatrequest");
        currentType = i.getIntExtra("type", -1);
        shopname = i.getStringExtra("shopname");
        shophead = i.getStringExtra("shophead");
        username = i.getStringExtra("username");
        tbTsOrderDetail.setTitle("订单详情");
        tbTsOrderDetail.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {
        tvTshopName.setText(shopname);
        GlideImgManager.glideLoader(TsOrderDetailAcvitity.this, Contants.URL_PRE + shophead, R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivTshopIcon, 1);
        tvZhifuLijian.setText("¥" + NumberFormatUtil.round(ShopCarUtils.manjian, 2));
        // Dividing by 10.0 keeps the fraction: emoney 35 gives e = 3.5, where integer division
        // would give 3.
        if (emoney >= 0) {
            e = emoney / 10.0;
            tvZhifuEcoin.setText("¥" + NumberFormatUtil.round(e, 2));
        } else {
            // A negative count shows a plain "0" with no ¥ and leaves e at 0, so nothing is
            // subtracted below.
            tvZhifuEcoin.setText("0");
        }
        tvZhifuYouhuiquan.setText("¥" + NumberFormatUtil.round(ShopCarUtils.youhuijuan, 2));
        // The discount figure adds the full-reduction amount, the e-coin value and the coupon
        // amount, e.g. manjian 5, e 3.5 and youhuijuan 2 give 10.5.
        tvDingdanjiageYouhuijiage.setText("订单¥" + NumberFormatUtil.round(ShopCarUtils.getAllPrice(currentType), 2) + " 优惠¥" + NumberFormatUtil.round(ShopCarUtils.manjian + e + ShopCarUtils.youhuijuan, 2));
        // The payable amount is ShopCarUtils.endprice less the e-coin value, e.g. 50 - 3.5 = 46.5;
        // the same figure is passed as price to PayTypeListActivity.
        tvAllprice.setText("¥" + NumberFormatUtil.round(ShopCarUtils.endprice-e, 2));
        tvTsOrderDetailEndprice.setText("¥" + NumberFormatUtil.round(ShopCarUtils.endprice-e, 2));
        // Each requirement row is hidden when its text is null or empty.
        if (TextUtils.isEmpty(goodsrequest)) {
            ll_caipin_yaoqiu.setVisibility(View.GONE);
        } else {
            ll_caipin_yaoqiu.setVisibility(View.VISIBLE);
            tvCaipinYaoqiu.setText(goodsrequest);
        }
        if (TextUtils.isEmpty(seatrequest)) {
            llZuoweiYaoqiu.setVisibility(View.GONE);
        } else {
            llZuoweiYaoqiu.setVisibility(View.VISIBLE);
            tvZuoweiYaoqiu.setText(seatrequest);
        }

        tvTsOrderDetailName.setText(username);
        tvTsOrderDetailPhone.setText(phone);
        // The party size is usernum followed by 人.
        tvTsOrderDetailNum.setText(usernum + "人");
        tvTsOrderDetailDate.setText(seattime);


    }

    @Override
    protected void main() {
        initRecyclerView();

    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTshopDishList.setLayoutManager(manager);
        // With focus disabled the list does not take focus when laid out; with nested scrolling
        // disabled it scrolls with the outer view rather than on its own.
        rvTshopDishList.setFocusable(false);
        rvTshopDishList.setFocusableInTouchMode(false);
        rvTshopDishList.setNestedScrollingEnabled(false);
        // This local adapter is fed from the static ShopCarUtils.tShop index and the
        // ShopCarUtils.ts data.
        TsOrderDetailAdapter adapter = new TsOrderDetailAdapter(TsOrderDetailAcvitity.this);
        rvTshopDishList.setAdapter(adapter);
        adapter.setIndex(ShopCarUtils.tShop);
        adapter.setData(ShopCarUtils.ts);
        adapter.notifyDataSetChanged();
    }

    private void postOrder() {
        final Login loginModle = MyApplication.getLogin();
        // Without a stored login nothing is sent: the token-failure message is shown and the saved
        // login is cleared.
        if (loginModle != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_POST_TANGSHI) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideDialog();
                    Toast.makeText(TsOrderDetailAcvitity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("=========", "onResponse: " + response);
                    hideDialog();
                    try {
                        JSONObject o = new JSONObject(response);
                        int status = o.getInt("status");
                        hideDialog();
                        // Statuses 0 to 7 and 9 to 11 only show a message and leave isFirst true,
                        // so the next pay tap posts again; status 2 also clears the saved login. A
                        // status outside 0 to 11 does nothing, and a body without status only
                        // prints the stack trace.
                        if (status == 0) {
                            Toast(TsOrderDetailAcvitity.this, "传参存在空值");
                        } else if (status == 1) {
                            Toast(TsOrderDetailAcvitity.this, "格式不对");
                        } else if (status == 2) {
                            Toast.makeText(TsOrderDetailAcvitity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else if (status == 3) {
                            Toast(TsOrderDetailAcvitity.this, "商品价格变动，请重新下单");
                        } else if (status == 4) {
                            Toast(TsOrderDetailAcvitity.this, "总价低于起送费");
                        } else if (status == 5) {
                            Toast(TsOrderDetailAcvitity.this, "未接收到e币的详细信息");
                        } else if (status == 6) {
                            Toast(TsOrderDetailAcvitity.this, "e币数量不足");
                        } else if (status == 7) {
                            Toast(TsOrderDetailAcvitity.this, "后台系统错误，请重新下单");
                        } else if (status == 8) {
                            // Status 8 is the only success. The order id is kept so repeat taps
                            // skip postOrder, and payment opens with request code 1200, which
                            // onActivityResult handles.
                            isFirst = false;
                            orderid = o.getString("orderid");
                            Intent i = new Intent(TsOrderDetailAcvitity.this, PayTypeListActivity.class);
                            i.putExtra("shopid", shopId);
                            i.putExtra("shopname", shopname);
                            i.putExtra("shophead", shophead);
                            i.putExtra("orderid", orderid);
                            i.putExtra("price", ShopCarUtils.endprice - e);
                            startActivityForResult(i, 1200);
                        } else if (status == 9) {
                            Toast(TsOrderDetailAcvitity.this, "您选中的商品中有下架商品，请刷新重试");
                        } else if (status == 10) {
                            Toast(TsOrderDetailAcvitity.this, "该店铺未营业，请选择其他店铺下单");
                        } else if (status == 11) {
                            Toast(TsOrderDetailAcvitity.this, "该店铺无法接收订单");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }

            };
            httpsUtils.addParam("shopid", shopId);
            httpsUtils.addParam("userid", loginModle.getUserid());
            httpsUtils.addParam("token", loginModle.getToken());
            httpsUtils.addParam("user", user);
            httpsUtils.addParam("usernum", usernum);
            httpsUtils.addParam("seattime", seattime);
            // The goods list is sent only when a type extra was supplied, and always as
            // getAllGoods(1) whatever currentType holds.
            if (currentType != -1) {
                httpsUtils.addParam("goods", ShopCarUtils.getAllGoods(1));
            }
            httpsUtils.addParam("paymethod", "1");
            // manjianid is left out when ShopCarUtils.manjianId is empty.
            if (!"".equals(ShopCarUtils.manjianId)) {
                httpsUtils.addParam("manjianid", ShopCarUtils.manjianId);
            }
            // The raw e-coin count and the unreduced endprice are sent here, unlike the displayed
            // price, which subtracts e.
            httpsUtils.addParam("emoney", emoney + "");
            httpsUtils.addParam("conponsid", ShopCarUtils.youhuiId);
            httpsUtils.addParam("allmoney", NumberFormatUtil.round(ShopCarUtils.endprice, 2) + "");
            httpsUtils.addParam("goodsrequest",goodsrequest);
            httpsUtils.addParam("seatrequest",seatrequest);
            // The invoice heading is read from the screen; stat and paymethod are both fixed at 1.
            httpsUtils.addParam("invoice", tvFapiaoKaitou.getText().toString());
            httpsUtils.addParam("stat", "1");
            httpsUtils.clicent();

        } else {
            Toast.makeText(TsOrderDetailAcvitity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }

    }

    @OnClick({R.id.rl_ts_order_detail_type, R.id.tv_ts_order_detail_pay})
    public void onViewClicked(View view) {
        // Only the pay button has a case; a tap on the type row matches nothing and does nothing.
        switch (view.getId()) {
            case R.id.tv_ts_order_detail_pay:
                if (isFirst) {
                    // The dialog is shown before posting and hidden in both callbacks.
                    showDialog();
                    postOrder();
                } else {
                    Intent i = new Intent(TsOrderDetailAcvitity.this, PayTypeListActivity.class);
                    i.putExtra("shopid", shopId);
                    i.putExtra("shopname", shopname);
                    i.putExtra("shophead", shophead);
                    i.putExtra("orderid", orderid);
                    i.putExtra("price", ShopCarUtils.endprice - e);
                    startActivityForResult(i, 1200);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1201 from the payment screen is passed on to this screen's caller and closes it. 1202
        // shows that the order was cancelled automatically, leaving this screen open with
        // isFirst true so the next pay tap posts a new order.
        if (requestCode == 1200) {
            if (resultCode == 1201) {
                TsOrderDetailAcvitity.this.setResult(1201);
                TsOrderDetailAcvitity.this.finish();
            }
            if (resultCode == 1202) {
                Toast.makeText(this, "订单已自动取消", Toast.LENGTH_SHORT).show();
                isFirst = true;
                orderid = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The invoice row only reports that invoices are not supported; its text is still sent as
     * invoice in postOrder.
     */
    @OnClick(R.id.rl_fapiao)
    public void onViewClicked() {
        Toast(TsOrderDetailAcvitity.this, "暂不支持发票功能");
    }



}
