/*
 * Confirms a type 2 or type 3 order built from the shared cart in ShopCarUtils. It shows the cart
 * lines and the price breakdown, lets the user choose a delivery address and time, posts the order
 * to the server and then opens the payment screen. isFirst and orderid tie these steps together: a
 * successful post stores the order id and clears isFirst so later pay taps reuse it. A new address
 * or a cancelled payment sets isFirst again, so the next tap posts a fresh order. Results from the
 * address picker (1000) and the payment screen (1200) drive these changes.
 */
package com.lansavik.jyg_userside.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

import java.util.Calendar;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外卖、聚易购订单确认：选择收货地址和送达时间，提交订单后去付款
 */
public class WmOrderDetailActivity extends BaseFragmentActivity {

    @BindView(R.id.tb_wm_order_detail)
    CommTitleBar tbWmOrderDetail;
    @BindView(R.id.tv_wm_order_detail_endprice)
    TextView tvWmOrderDetailEndprice;
    @BindView(R.id.tv_wm_order_detail_pay)
    TextView tvWmOrderDetailPay;
    @BindView(R.id.ll_wm_order_post)
    LinearLayout llWmOrderPost;
    @BindView(R.id.tv_wm_order_detail_time)
    TextView tvWmOrderDetailTime;
    @BindView(R.id.rl_wm_order_detail_time)
    RelativeLayout rlWmOrderDetailTime;
    @BindView(R.id.tv_wm_order_detail_name)
    TextView tvWmOrderDetailName;
    @BindView(R.id.tv_wm_order_detail_phone)
    TextView tvWmOrderDetailPhone;
    @BindView(R.id.ll_wm_order_detail_info)
    LinearLayout llWmOrderDetailInfo;
    @BindView(R.id.tv_wm_order_detail_address)
    TextView tvWmOrderDetailAddress;
    @BindView(R.id.tv_wm_order_detail_select_address)
    TextView tvWmOrderDetailSelectAddress;
    @BindView(R.id.iv_tshop_icon)
    ImageView ivTshopIcon;
    @BindView(R.id.tv_tshop_name)
    TextView tvTshopName;
    @BindView(R.id.rv_tshop_dish_list)
    RecyclerView rvTshopDishList;
    @BindView(R.id.tv_zhifu_fangshi)
    TextView tvZhifuFangshi;
    @BindView(R.id.rl_wm_order_detail_type)
    RelativeLayout rlWmOrderDetailType;
    @BindView(R.id.tv_zhifu_ecoin)
    TextView tvZhifuEcoin;
    @BindView(R.id.tv_zhifu_youhuiquan)
    TextView tvZhifuYouhuiquan;
    @BindView(R.id.tv_dingdanjiage_youhuijiage)
    TextView tvDingdanjiageYouhuijiage;
    @BindView(R.id.tv_allprice)
    TextView tvAllprice;
    @BindView(R.id.tv_caipin_yaoqiu)
    EditText tvCaipinYaoqiu;
    @BindView(R.id.tv_fapiao_kaitou)
    TextView tvFapiaoKaitou;
    @BindView(R.id.tv_zhifu_lijian)
    TextView tvZhifuLijian;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.tv_list_fee)
    TextView tvListFee;

    //下单结果提示，下标为status（8为成功）
    private static final String[] STATUS_MSG = {"传参存在空值", "格式不对", "", "商品价格变动，请重新下单", "总价低于起送费",
            "未接收到e币的详细信息", "e币数量不足", "后台系统错误，请重新下单", "", "您选中的商品中有下架商品，请刷新重试",
            "该店铺未营业，请选择其他店铺下单", "该店铺无法接收订单"};
    /**
     * shopId, shopname and shophead come from the launching Intent in intActionBar() and are
     * passed on to the payment screen.
     */
    private String shopId;
    private String shopname;
    private String shophead;
    //2：外卖 3：聚易购
    private int currentType;
    //e币个数，10个抵1元
    private int emoney;
    /**
     * Money value of emoney: e = emoney / 10.0, so 25 coins give 2.5.
     */
    private double e = 0;
    //配送费
    private double fee = 0;
    //收货地址id
    private String adid = "";
    /**
     * While true, a pay tap posts a new order; while false, it reopens payment for orderid.
     */
    private boolean isFirst = true;
    private String orderid;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_wm_order_detail);
        // Binding right after setContentView fills every @BindView field, which is why
        // findViewById() below is empty.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        Intent i = getIntent();
        shopId = i.getStringExtra("shopid");
        shopname = i.getStringExtra("shopname");
        shophead = i.getStringExtra("shophead");
        // These fields are read by initDatas(), main() and the order post; type defaults to 2 and
        // emoney to 0.
        currentType = i.getIntExtra("type", 2);
        emoney = i.getIntExtra("emoney", 0);
        tbWmOrderDetail.setTitle("订单详情");
        tbWmOrderDetail.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        tvTshopName.setText(shopname);
        GlideImgManager.glideLoader(this, Contants.URL_PRE + shophead, R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivTshopIcon, 1);
        if (ShopCarUtils.psmoney > 0) fee = ShopCarUtils.psmoney;
        if (emoney > 0) e = emoney / 10.0;
        tvListFee.setText("¥" + NumberFormatUtil.round(fee, 2));
        tvZhifuLijian.setText("¥" + NumberFormatUtil.round(ShopCarUtils.manjian, 2));
        tvZhifuEcoin.setText("¥" + NumberFormatUtil.round(e, 2));
        tvZhifuYouhuiquan.setText("¥" + NumberFormatUtil.round(ShopCarUtils.youhuijuan, 2));
        // The discount figure is manjian + e + youhuijuan; with 3, 2.5 and 5 it shows 10.5.
        tvDingdanjiageYouhuijiage.setText("订单¥" + NumberFormatUtil.round(ShopCarUtils.getAllPrice(currentType), 2) + " 优惠¥" + NumberFormatUtil.round(ShopCarUtils.manjian + e + ShopCarUtils.youhuijuan, 2));
        //应付 = 优惠后的菜品金额 - e币 + 配送费
        tvAllprice.setText("¥" + NumberFormatUtil.round(getPayPrice(), 2));
        tvWmOrderDetailEndprice.setText("¥" + NumberFormatUtil.round(getPayPrice(), 2));
    }

    @Override
    protected void main() {
        rvTshopDishList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTshopDishList.setNestedScrollingEnabled(false);
        TsOrderDetailAdapter adapter = new TsOrderDetailAdapter(this);
        // Any type other than ShopCarUtils.WM shows the jShop index and the jyg cart, so type 3
        // reads the second cart.
        adapter.setIndex(currentType == ShopCarUtils.WM ? ShopCarUtils.wShop : ShopCarUtils.jShop);
        adapter.setData(currentType == ShopCarUtils.WM ? ShopCarUtils.wm : ShopCarUtils.jyg);
        rvTshopDishList.setAdapter(adapter);
    }

    private double getPayPrice() {
        // Example: endprice 30, emoney 25 (e = 2.5) and fee 5 give 30 - 2.5 + 5 = 32.5; this value
        // is shown twice and passed to the payment screen.
        return ShopCarUtils.endprice - e + fee;
    }

    private void postOrder() {
        Login login = MyApplication.getLogin();
        if (login == null) {
            // The pay-tap handler has already shown the progress dialog, so each exit path here
            // and in the callbacks hides it.
            hideDialog();
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            return;
        }
        HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_POST_WAIMAI) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(WmOrderDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("=========", "onResponse: " + response);
                hideDialog();
                try {
                    JSONObject o = new JSONObject(response);
                    int status = o.getInt("status");
                    // On 8 the returned orderid is stored and payment opens directly.
                    if (status == 8) {
                        isFirst = false;
                        orderid = o.getString("orderid");
                        toPay();
                    } else if (status == 2) {
                        Toast.makeText(WmOrderDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // Status 2 shows the token failure message and clears the stored login.
                        MyApplication.saveLogin(null);
                    } else if (status >= 0 && status < STATUS_MSG.length) {
                        // Other statuses index STATUS_MSG; for example, 4 shows the
                        // below-minimum-fee text. Values outside 0..11 show nothing, and indices 2
                        // and 8 are empty because those statuses are handled above.
                        Toast(WmOrderDetailActivity.this, STATUS_MSG[status]);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // An unparseable reply reuses the backend-error text at index 7.
                    Toast(WmOrderDetailActivity.this, STATUS_MSG[7]);
                }
            }
        };
        httpsUtils.addParam("shopid", shopId);
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.addParam("adid", adid);
        // sendtime is whatever text the time view holds, so it is sent even if the user never
        // chose a time.
        httpsUtils.addParam("sendtime", tvWmOrderDetailTime.getText().toString());
        httpsUtils.addParam("goods", ShopCarUtils.getAllGoods(currentType));
        httpsUtils.addParam("paymethod", "1");
        // manjianid is omitted when empty, while conponsid is always sent.
        if (!"".equals(ShopCarUtils.manjianId)) {
            httpsUtils.addParam("manjianid", ShopCarUtils.manjianId);
        }
        // The raw coin count is sent, not its money value e.
        httpsUtils.addParam("emoney", emoney + "");
        httpsUtils.addParam("conponsid", ShopCarUtils.youhuiId);
        //优惠后的菜品金额，不含e币和配送费
        httpsUtils.addParam("allmoney", NumberFormatUtil.round(ShopCarUtils.endprice, 2) + "");
        httpsUtils.addParam("goodsrequest", tvCaipinYaoqiu.getText().toString());
        httpsUtils.addParam("invoice", tvFapiaoKaitou.getText().toString());
        httpsUtils.addParam("stat", currentType + "");
        // clicent() starts the request; the result arrives in onError or onResponse above.
        httpsUtils.clicent();
    }

    private void toPay() {
        Intent i = new Intent(WmOrderDetailActivity.this, PayTypeListActivity.class);
        i.putExtra("shopid", shopId);
        i.putExtra("shopname", shopname);
        i.putExtra("shophead", shophead);
        i.putExtra("orderid", orderid);
        // The amount passed is the payable total, including the fee and after the coin deduction.
        i.putExtra("price", getPayPrice());
        // Request code 1200 is matched in onActivityResult for payment outcomes.
        startActivityForResult(i, 1200);
    }

    /**
     * 送达时间：尽快送达，或之后的几个半点
     */
    private void selectTime() {
        // Five entries: the as-soon-as-possible choice plus four half-hour slots.
        final String[] times = new String[5];
        times[0] = "尽快送达";
        Calendar c = Calendar.getInstance();
        // Rounds down to the half hour and adds 30, then the loop adds another 30 per slot. At
        // 10:17 the start is 10:30 and the slots are 11:00, 11:30, 12:00 and 12:30. At 10:45
        // minute 60 rolls over to 11:00, giving 11:30 through 13:00.
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 30 * 30 + 30);
        for (int t = 1; t < times.length; t++) {
            c.add(Calendar.MINUTE, 30);
            times[t] = String.format(Locale.CHINA, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
        new AlertDialog.Builder(this).setTitle("选择送达时间").setItems(times, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen label, including the ASAP text, becomes the sendtime posted with the
                // order.
                tvWmOrderDetailTime.setText(times[which]);
            }
        }).show();
    }

    @OnClick({R.id.tv_wm_order_detail_pay, R.id.rl_wm_order_detail_time, R.id.rl_wm_order_detail_type, R.id.tv_fapiao_kaitou, R.id.ll_select})
    public void onViewClicked(View view) {
        //支付方式只有在线支付，点击无操作
        switch (view.getId()) {
            case R.id.tv_wm_order_detail_pay:
                // An address is required before any post; a tap after a successful post skips the
                // post and reuses orderid.
                if ("".equals(adid)) {
                    Toast(this, "请选择收货地址");
                } else if (isFirst) {
                    showDialog();
                    postOrder();
                } else {
                    toPay();
                }
                break;
            case R.id.rl_wm_order_detail_time:
                selectTime();
                break;
            case R.id.tv_fapiao_kaitou:
                Toast(this, "暂不支持发票功能");
                break;
            case R.id.ll_select:
                // type 1 is passed to the address screen, whose reply with result 1000 is handled
                // in onActivityResult.
                startActivityForResult(new Intent(this, AddressActivity.class).putExtra("type", 1), 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000) {
            adid = data.getStringExtra("adid");
            // A new address invalidates any posted order, so the next pay tap posts again with
            // this adid.
            isFirst = true;
            tvWmOrderDetailName.setText(data.getStringExtra("username"));
            tvWmOrderDetailPhone.setText(data.getStringExtra("userphone"));
            tvWmOrderDetailAddress.setText(data.getStringExtra("adname"));
            tvWmOrderDetailSelectAddress.setVisibility(View.GONE);
            llWmOrderDetailInfo.setVisibility(View.VISIBLE);
        }
        //1201已付款，通知店铺页清空购物车；1202订单已自动取消
        if (requestCode == 1200) {
            if (resultCode == 1201) {
                setResult(1301);
                finish();
            }
            if (resultCode == 1202) {
                Toast.makeText(this, "订单已自动取消", Toast.LENGTH_SHORT).show();
                // After an automatic cancellation the next pay tap posts a fresh order.
                isFirst = true;
            }
        }
    }
}
