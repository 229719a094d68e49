/*
 * Drives three ways of paying for an order from PayTypeFragment: wallet balance, WeChat Pay and
 * Alipay. Each path starts with a request through HttpsUtils that carries the stored login's
 * userid and token. The wallet path has two steps. payWallet first asks the server about the
 * user's payment password, and only a status of 1 opens the password dialog, whose completed entry
 * posts the order id and password to the wallet-pay endpoint. The WeChat path turns the server's
 * signed fields into a PayReq sent through the lazily created IWXAPI. The Alipay path runs PayTask
 * on a worker thread and hands its result map back through mHandler, which reports to the
 * fragment.
 */
package com.lansavik.jyg_userside.fragment.appointer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.base.BaseAppointer;
import com.lansavik.jyg_userside.base.BaseDialog;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.dialog.AliPayPassDialog;
import com.lansavik.jyg_userside.fragment.PayTypeFragment;
import com.lansavik.jyg_userside.model.PayResult;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.Views;
import com.lansavik.jyg_userside.widget.PayPassView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeAppointer extends BaseAppointer<PayTypeFragment> {


    /**
     * Null until the first initWXPay call, which creates it and then reuses it on later calls;
     * only initWXPay reads it.
     */
    private IWXAPI api;

    public PayTypeAppointer(PayTypeFragment view) {
        super(view);
    }


    /**
     * Does not pay directly: the password dialog and the payment follow only from the verify
     * request's callback, so a failed check never reaches the dialog.
     */
    public void payWallet(final String orderid){
        reqVerifyPassword(orderid);
    }
    public void beginAlipwdDialog(final String orderid){

        // The dialog is shown before its listeners are attached. The PayPassView is looked up from
        // the Dialog passed to onShow, so the password view's listener is wired each time the show
        // callback fires.
        AliPayPassDialog sDialog = new AliPayPassDialog();
        sDialog.show(view.getChildFragmentManager(),null);
        sDialog.setOnShowListener(new BaseDialog.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {
                        PayPassView payPassView =  Views.find((Dialog) dialog,R.id.pay_View);
                        payPassView.setPayClickListener(new PayPassView.OnPayClickListener() {
                            @Override
                            public void onPassFinish(String passContent) {
                                // Starts the payment with the entered password and closes the
                                // dialog at once. The outcome arrives later in reqWalletpay's
                                // callbacks, not here.
                                reqWalletpay(orderid,passContent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onPayClose() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPayForget() {
                                // Forgetting the password opens the wallet password page and
                                // closes the dialog without sending any payment.
                                AppPageDispatch.beginWalletPwdActivity(view.getContext());
                                dialog.dismiss();
                            }
                        });
                    }
                });
        sDialog.setOnClickListener(new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v, int which) {

                    }
                });
    }


    /**
     * Only userid and token are sent to verify the password; the order id is not part of this
     * request but is carried into the dialog for the later payment. Without a stored login it
     * shows a toast and returns before any progress indicator appears.
     */
    public void reqVerifyPassword(final String orderid){
        final Login login = MyApplication.getLogin();
        if(login == null){
            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
            return;
        }
        // Both callbacks dismiss this progress indicator as their first step, so a network error,
        // a bad status and unparsable JSON all clear it.
        view.showProgress();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.VERIFYPASSWORD) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                Toast.makeText(view.getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // Status 1 opens the password dialog, 3 shows a toast and opens the wallet
                    // password page, and 0 or any other value only shows a toast. A body without
                    // an integer status throws JSONException, which is only printed.
                    if(status == 1){

                        beginAlipwdDialog(orderid);
                    }else if(status == 0){
                        Toast.makeText(view.getContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                    }else if(status == 3){
                        Toast.makeText(view.getContext(),"请您先设置支付密码",Toast.LENGTH_SHORT).show();

                        AppPageDispatch.beginWalletPwdActivity(view.getContext());
                    }
                    else{
                        Toast.makeText(view.getContext(),"获取信息失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid",login.getUserid());
        httpsUtils.addParam("token",login.getToken());
        httpsUtils.clicent();
    }

    /**
     * Sends userid, token, orderid and the entered password under the key code. Status 1 tells the
     * fragment through respWalletpay. 1001 shows a toast and calls beginLoginActivityWithFinish.
     * 10 and 11 each show their own toast, and 0 and every other value show the same generic
     * toast.
     */
    public void reqWalletpay(final String orderid, final String pwd){
        final Login login = MyApplication.getLogin();
        view.showProgress();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.WALLETPAY) {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.dismissProgress();
                Toast.makeText(view.getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                view.dismissProgress();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    if(status == 1){
                        view.respWalletpay();
                    }else if(status == 0){
                        Toast.makeText(view.getContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                    }else if(status == 1001){
                        Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
                        AppPageDispatch.beginLoginActivityWithFinish(view.getContext());
                    }else if(status == 10){
                        Toast.makeText(view.getContext(),"未设置支付密码",Toast.LENGTH_SHORT).show();
                    }else if(status == 11){
                        Toast.makeText(view.getContext(),"支付密码不正确",Toast.LENGTH_SHORT).show();
                    }

                    else{
                        Toast.makeText(view.getContext(),"获取信息失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("userid",login.getUserid());
        httpsUtils.addParam("token",login.getToken());
        httpsUtils.addParam("orderid",orderid);
        httpsUtils.addParam("code",pwd);
        httpsUtils.clicent();
    }


    /**
     * Fetches a signed payment order for the given order id and hands it to the WeChat SDK. Unlike
     * the wallet path, no progress indicator is shown, so the callbacks only show toasts.
     */
    public void initWXPay(final String orderid){
        if(api == null){
            // Built once per appointer with the app id from Contants, then kept in the field for
            // later calls.
            api = WXAPIFactory.createWXAPI(view.getContext(), Contants.WX_APPID,false);
        }
        final Login login = MyApplication.getLogin();
        if(login != null){
            HttpsUtils httpsUtils = new HttpsUtils(Contants.WECHATPAY_INDEX) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(view.getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject o = new JSONObject(response);
                        int status = o.getInt("status");
                        // Status 2 clears the stored login, 1 builds and sends the payment
                        // request, and 0, 3, 4, 5 and 6 show toasts. Any other status gives no
                        // feedback at all.
                        if(status == 2){
                            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        }else if(status == 1){

                            // Every PayReq field is copied from the msg object. getString throws
                            // JSONException if a key is missing, so a partial object jumps to the
                            // catch and no request is sent.
                            JSONObject info = o.getJSONObject("msg");
                            PayReq req = new PayReq();
                            req.appId = info.getString("appid");
                            req.partnerId = info.getString("partnerid");
                            req.prepayId = info.getString("prepayid");
                            req.nonceStr = info.getString("noncestr");
                            req.timeStamp = info.getString("timestamp");
                            req.packageValue = info.getString("package");
                            req.sign = info.getString("sign");
                            req.extData			= "JYG"; // optional

                            // The SDK call only hands the request over. Nothing in this class
                            // receives the payment outcome, and respWalletpay and respAlipay are
                            // not called on this path.
                            api.sendReq(req);
                        }else if(status == 0){
                            Toast.makeText(view.getContext(),"参数错误",Toast.LENGTH_SHORT).show();
                        }else if(status == 3 || status == 4){
                            Toast.makeText(view.getContext(),"服务器签名失败",Toast.LENGTH_SHORT).show();
                        }else if(status == 5){
                            Toast.makeText(view.getContext(),"该订单已取消",Toast.LENGTH_SHORT).show();
                        }else if(status == 6){
                            Toast.makeText(view.getContext(),"价格错误",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            httpsUtils.addParam("orderid",orderid);
            httpsUtils.clicent();
        }else{
            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
            // Resets the stored login with saveLogin(null), the same reset used when the server
            // answers with status 2.
            MyApplication.saveLogin(null);
        }

    }


    /**
     * Requests an order string for the given order id and passes it to Alipay's PayTask. Here msg
     * is read as a plain string, whereas the WeChat path reads msg as a JSON object.
     */
    public void initALIPay(final String orderid){
        final Login login = MyApplication.getLogin();
        if(login != null){
            HttpsUtils httpsUtils = new HttpsUtils(Contants.ALIPAY_INDEX) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(view.getContext(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject o = new JSONObject(response);
                        int status = o.getInt("status");
                        // Status 2 clears the stored login, 1 starts the payment thread, and 0, 3,
                        // 4 and 5 show toasts. Other values are ignored silently.
                        if(status == 2){
                            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        }else if(status == 1){
                            String info = o.getString("msg");
                            final String orderInfo = info;   // 订单信息

                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // payV2 returns only when the payment flow ends. Its result
                                    // map is posted to mHandler so that the toasts and fragment
                                    // calls run on the handler's thread rather than on this worker
                                    // thread.
                                    PayTask alipay = new PayTask(view.getActivity());
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    // what is set to 1, but mHandler never checks it; every
                                    // message it receives is treated as a payment result.
                                    msg.what = 1;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }else if(status == 0){
                            Toast.makeText(view.getContext(),"订单号错误",Toast.LENGTH_SHORT).show();
                        }else if(status == 3){
                            Toast.makeText(view.getContext(),"未找到该订单",Toast.LENGTH_SHORT).show();
                        }else if(status == 4){
                            Toast.makeText(view.getContext(),"订单价格为空或者小于0",Toast.LENGTH_SHORT).show();
                        }else if(status == 5){
                            Toast.makeText(view.getContext(),"价格格式错误",Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            httpsUtils.addParam("orderid",orderid);
            httpsUtils.clicent();
        } else{
            Toast.makeText(view.getContext(),R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }
    }



    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs the appointer. The pay thread's messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Casts msg.obj back to the map returned by payV2. A message carrying any other object
            // would fail this cast.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // Only the status string chooses the branch. For example, a status of "6001" does not
            // equal "9000", so it shows the failure toast and skips respAlipay.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                Toast.makeText(view.getContext(), "支付成功", Toast.LENGTH_SHORT).show();

                // respAlipay is reached only on the success branch; a failure gets just a toast.
                view.respAlipay();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                Toast.makeText(view.getContext(), "支付失败", Toast.LENGTH_SHORT).show();
            }
        };
    };






}
