/*
 * Shows the payment screen for one order and drives it through to confirmation or cancellation.
 * The launching Intent supplies the shop, order id and price, and a countdown runs; getData can
 * restart it with the server's remaining seconds, and when it ends QXOrder asks the server to
 * cancel. The tapped row stores 1 (WeChat), 2 (Alipay) or 3 (bank card) in select, and confirm
 * either requests a WeChat prepay and hands it to api, or requests Alipay order info and runs
 * PayTask on a worker thread whose result comes back through mHandler. A price of zero or less
 * skips payment and calls confirmOrder directly, and the Alipay path calls confirmOrder from
 * mHandler on status 9000. The caller gets result 1202 when the user leaves or the order is
 * cancelled, and 1201 when the server confirms the order.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.OrderDetail;
import com.lansavik.jyg_userside.model.PayResult;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.NumberFormatUtil;
import com.lansavik.jyg_userside.view.CountdownView;
import com.lansavik.jyg_userside.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing WXPayEntryActivity.Queren lets WXPayEntryActivity call onGet on this instance,
 * which initDatas registers.
 */
public class PayTypeListActivity extends BaseFragmentActivity implements WXPayEntryActivity.Queren {

    @BindView(R.id.tb_pay_type)
    CommTitleBar tbPayType;
    @BindView(R.id.iv_shop_icon)
    ImageView ivShopIcon;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_order_price)
    TextView mTvOrderPrice;
    @BindView(R.id.cv_countdownView)
    CountdownView cvCountdownView;
    @BindView(R.id.tv_order_tishi)
    TextView tvOrderTishi;
    @BindView(R.id.tv_order_state)
    TextView tvOrderState;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.iv_we_chat_select)
    ImageView ivWeChatSelect;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.iv_alipay_select)
    ImageView ivAlipaySelect;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.iv_card_select)
    ImageView ivCardSelect;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * shopid, shopname, shophead and orderid are copied from the Intent extras in intActionBar and
     * are not changed afterwards.
     */
    private String shopid;
    private String shopname;
    private String shophead;
    private String orderid;

    /**
     * A price of 0, the default when the extra is missing, sends confirm straight to confirmOrder
     * instead of a payment provider.
     */
    private double price = 0;

    @Override
    protected void bindViews() {
        // ButterKnife.bind must follow setContentView, because the @BindView fields are looked up
        // in the inflated layout and would stay null otherwise.
        setContentView(R.layout.activity_pay_type_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        Intent i = getIntent();
        shopid = i.getStringExtra("shopid");
        shopname = i.getStringExtra("shopname");
        shophead = i.getStringExtra("shophead");
        orderid = i.getStringExtra("orderid");
        price = i.getDoubleExtra("price", 0);
        // The price label and the confirm button both show the same two-decimal rounding of price,
        // so the amount shown before paying matches the button text.
        mTvOrderPrice.setText("¥" + NumberFormatUtil.round(price, 2));
        tbPayType.setTitle("订单详情");
        tbPayType.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 1202 tells the caller the user left without paying; the back key and
                // the auto-cancel path return the same code.
                setResult(1202);
                PayTypeListActivity.this.finish();
            }
        });
        tvShopName.setText(shopname);
        tvConfirm.setText("确认支付 ¥" + NumberFormatUtil.round(price, 2));
        // A shophead that already contains "http" is loaded as a full URL; anything else is
        // treated as a relative path and prefixed with Contants.URL_PRE.
        if (shophead.contains("http")) {
            GlideImgManager.glideLoader(PayTypeListActivity.this, shophead, R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivShopIcon, 1);
        } else {
            GlideImgManager.glideLoader(PayTypeListActivity.this, Contants.URL_PRE + shophead, R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivShopIcon, 1);
        }
        // The order detail is fetched only when an order id was passed; without one, the locally
        // started countdown is the only timer.
        if (orderid != null && !orderid.equals("")) {
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(1202);
        super.onBackPressed();
    }

    @Override
    protected void initDatas() {
        // Registering here is what lets WXPayEntryActivity reach onGet; api is also created here,
        // so initWXPay depends on initDatas having run first.
        WXPayEntryActivity.setQueren(this);
        api = WXAPIFactory.createWXAPI(PayTypeListActivity.this, Contants.WX_APPID, false);
    }

    @Override
    protected void main() {
        // 15分钟支付倒计时（毫秒）
        long dd = 60 * 15 * 1000;
        // 60 * 15 * 1000 gives 900000 ms, the default time allowed when the server supplies no
        // remaining time.
        cvCountdownView.start(dd);
        // On expiry a progress dialog is shown and QXOrder cancels the order; both QXOrder
        // callbacks hide the dialog again.
        cvCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                showDialog();
                QXOrder(orderid);
            }
        });

    }

    /**
     * QXOrder sends the order id together with the currently selected payment method. Status 1
     * finishes the screen with 1202, status 0 only shows a toast, status 9 clears the login, and
     * any other status or unparsable JSON leaves the screen as it is.
     */
    private void QXOrder(String orderid) {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.QX_ORDER) {
            @Override
            public void onError(Call call, Exception e, int id) {
                PayTypeListActivity.this.hideDialog();
                Toast.makeText(PayTypeListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                PayTypeListActivity.this.hideDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 0) {
                        Toast.makeText(PayTypeListActivity.this, "取消订单失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        Toast.makeText(PayTypeListActivity.this, "订单已自动取消", Toast.LENGTH_SHORT).show();
                        setResult(1202);
                        PayTypeListActivity.this.finish();
                    } else if (status == 9) {
                        Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // saveLogin(null) clears the stored login, so later calls that read
                        // MyApplication.getLogin get null and skip their requests.
                        MyApplication.saveLogin(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("orderid", orderid);
        httpsUtils.addParam("paymethodid", select + "");
        httpsUtils.clicent();
    }

    /**
     * getData needs a stored login, because userid and token are sent with the order id. A
     * response with status 5 means the token was rejected; any other status is parsed as an
     * OrderDetail.
     */
    private void getData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_ORDER_DETAIL) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PayTypeListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int status = object.getInt("status");
                        if (status == 5) {
                            Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else {
                            Gson gson = new Gson();
                            OrderDetail orderDetail = gson.fromJson(response, OrderDetail.class);
                            // getDaojishi is a number of seconds. For example, 600 becomes 600 *
                            // 1000L = 600000 ms and restarts the countdown at ten minutes, while 0
                            // leaves the running countdown untouched.
                            if (orderDetail != null && orderDetail.getMsg().getDaojishi() != 0) {
                                // 秒换算成毫秒
                                long dd = orderDetail.getMsg().getDaojishi() * 1000L;
                                cvCountdownView.start(dd);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("orderid", orderid);
            httpsUtils.clicent();
        } else {
            // When no login is stored, no request is sent and only the network-error toast
            // appears.
            Toast.makeText(PayTypeListActivity.this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * select starts at 1 (WeChat) and is written only by setSelect. QXOrder and confirmOrder send
     * it as paymethodid, and onViewClicked routes on it.
     */
    private int select = 1;

    /**
     * setSelect keeps exactly one tick icon visible. Type 1 shows WeChat, type 2 shows Alipay, and
     * any other value falls to the bank-card tick.
     */
    private void setSelect(int type) {
        select = type;
        if (type == 1) {
            ivWeChatSelect.setVisibility(View.VISIBLE);
            ivAlipaySelect.setVisibility(View.GONE);
            ivCardSelect.setVisibility(View.GONE);
        } else if (type == 2) {
            ivWeChatSelect.setVisibility(View.GONE);
            ivAlipaySelect.setVisibility(View.VISIBLE);
            ivCardSelect.setVisibility(View.GONE);
        } else {
            ivWeChatSelect.setVisibility(View.GONE);
            ivAlipaySelect.setVisibility(View.GONE);
            ivCardSelect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * confirmOrder posts the order id, the payment method and, when logged in, userid and token.
     * Only status 3 moves on: it returns 1201, opens OrderCompleteActivity and finishes this
     * screen. Status 1 does nothing, and other listed statuses only show a toast.
     */
    private void confirmOrder() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_CONFIRM) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(PayTypeListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if (status == 0) {
                        Toast.makeText(PayTypeListActivity.this, "传参错误", Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {

                    } else if (status == 2) {
                        Toast(PayTypeListActivity.this, "下单失败");
                    } else if (status == 3) {
                        setResult(1201);
                        Intent i = new Intent(PayTypeListActivity.this, OrderCompleteActivity.class);
                        startActivity(i);
                        PayTypeListActivity.this.finish();
                    } else if (status == 4) {
                        Toast.makeText(PayTypeListActivity.this, "没有该订单", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("orderid", orderid);
        Login login = MyApplication.getLogin();
        // Without a stored login the request still goes out, just without userid and token.
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
        }
        httpsUtils.addParam("paymethodid", select + "");
        httpsUtils.clicent();
    }

    @OnClick({R.id.tv_confirm, R.id.ll_wechat, R.id.ll_alipay, R.id.ll_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Only a positive price goes through a payment provider. Select 3 only shows a
                // toast, so no request is made for bank cards, and a price of zero or less is
                // confirmed without any payment step.
                if (price > 0) {
                    if (select == 1) {
                        initWXPay();
                    } else if (select == 2) {
                        initALIPay();
                    } else if (select == 3) {
                        Toast(PayTypeListActivity.this, "暂不支持银联支付");
                    }
                } else {
                    confirmOrder();
                }

                break;
            case R.id.ll_wechat:
                setSelect(1);
                break;
            case R.id.ll_alipay:
                setSelect(2);
                break;
            case R.id.ll_bank:
                setSelect(3);
                break;
        }
    }

    /**
     * api is null until initDatas runs and is used only by initWXPay to send the prepay request to
     * WeChat.
     */
    private IWXAPI api;

    // 请求微信预支付调起插件
    private void initWXPay() {
        // initWXPay asks the server to prepare a WeChat payment for this order. Only status 1
        // leads to a payment attempt; 2 clears the login, and 0, 3, 4, 5 and 6 show matching
        // toasts.
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.WECHATPAY_INDEX) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PayTypeListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject o = new JSONObject(response);
                        int status = o.getInt("status");
                        if (status == 2) {
                            Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // Each field of the "msg" object is copied into PayReq under the name
                            // the WeChat SDK expects. If any of these keys is missing, getString
                            // throws a JSONException, the request is not sent and the error is
                            // only logged.
                            JSONObject info = o.getJSONObject("msg");
                            PayReq req = new PayReq();
                            req.appId = info.getString("appid");
                            req.partnerId = info.getString("partnerid");
                            req.prepayId = info.getString("prepayid");
                            req.nonceStr = info.getString("noncestr");
                            req.timeStamp = info.getString("timestamp");
                            req.packageValue = info.getString("package");
                            req.sign = info.getString("sign");
                            req.extData = "JYG";
                            // sendReq hands control to the WeChat app. This screen keeps no
                            // payment result of its own, and onGet is the method here that then
                            // calls confirmOrder.
                            api.sendReq(req);
                        } else if (status == 0) {
                            Toast.makeText(PayTypeListActivity.this, "参数错误", Toast.LENGTH_SHORT).show();

                        } else if (status == 3 || status == 4) {
                            Toast.makeText(PayTypeListActivity.this, "服务器签名失败", Toast.LENGTH_SHORT).show();

                        } else if (status == 5) {
                            Toast.makeText(PayTypeListActivity.this, "该订单已取消", Toast.LENGTH_SHORT).show();

                        } else if (status == 6) {
                            Toast.makeText(PayTypeListActivity.this, "价格错误", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("orderid", orderid);
            httpsUtils.clicent();
        } else {
            // A missing login is treated like a rejected token: a toast is shown, the stored login
            // is cleared and no request is sent.
            Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);

        }

    }


    /**
     * 支付宝
     */

    private Handler mHandler = new Handler() {
        // The Handler was created with no Looper argument during activity construction, so
        // handleMessage runs on the main thread. That lets it show toasts and start confirmOrder's
        // request safely after the worker thread finishes payV2.
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            @SuppressWarnings("unused")
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // Only resultStatus decides the outcome here; resultInfo is read but never checked.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Toast.makeText(PayTypeListActivity.this, "支付成功",
                        Toast.LENGTH_SHORT).show();

                // This call is what finishes the flow after Alipay succeeds; without it the
                // payment would be made but the order would not be confirmed and the screen would
                // stay open.
                confirmOrder();
            } else {
                // 判断resultStatus 为非9000则代表可能支付失败
                // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(PayTypeListActivity.this, "支付结果确认中",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    Toast.makeText(PayTypeListActivity.this, "支付失败",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }

        ;
    };

    // 请求支付宝支付信息
    private void initALIPay() {
        // initALIPay asks the server for a signed Alipay order string. Status 1 runs the payment,
        // 2 clears the login, and 0, 3, 4 and 5 show toasts.
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.ALIPAY_INDEX) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PayTypeListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject o = new JSONObject(response);
                        int status = o.getInt("status");
                        if (status == 2) {
                            Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);

                        } else if (status == 1) {
                            // The "msg" value is passed to payV2 unchanged as the order info
                            // string.
                            final String orderInfo = o.getString("msg");
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造PayTask 对象
                                    PayTask alipay = new PayTask(PayTypeListActivity.this);
                                    // 调用支付接口，获取支付结果
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    // what is set to 1, but mHandler ignores it and handles every
                                    // message as a payment result.
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The result map travels back to the main thread through
                                    // mHandler, because a toast or a new request cannot be made
                                    // safely from payThread.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else if (status == 0) {
                            Toast.makeText(PayTypeListActivity.this, "订单号错误", Toast.LENGTH_SHORT).show();
                        } else if (status == 3) {
                            Toast.makeText(PayTypeListActivity.this, "未找到该订单", Toast.LENGTH_SHORT).show();

                        } else if (status == 4) {
                            Toast.makeText(PayTypeListActivity.this, "订单价格为空或者小于0", Toast.LENGTH_SHORT).show();

                        } else if (status == 5) {
                            Toast.makeText(PayTypeListActivity.this, "价格格式错误", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("orderid", orderid);
            httpsUtils.clicent();
        } else {
            Toast.makeText(PayTypeListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }

    }

    @Override
    public void onGet() {
        confirmOrder();
    }
}
