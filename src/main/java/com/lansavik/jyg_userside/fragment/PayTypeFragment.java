/*
 * Lets the user pay for the order given in the host activity's intent, choosing the wallet, Alipay
 * or WeChat Pay. Three checkboxes behave as one radio group through MyPayListener, and the submit
 * button sends the order id to the matching PayTypeAppointer call. Wallet payment is refused
 * locally when the balance is below the price. respWalletpay, respAlipay and respWxpay post a
 * success event and close the activity; respWxpay is also registered as WXPayEntryActivity's
 * Queren callback.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.PayOrderBean;
import com.lansavik.jyg_userside.event.DispatchEventBusUtils;
import com.lansavik.jyg_userside.fragment.appointer.PayTypeAppointer;
import com.lansavik.jyg_userside.utils.Views;
import com.lansavik.jyg_userside.wxapi.WXPayEntryActivity;

import java.io.Serializable;

public class PayTypeFragment extends BaseFragment {

    /**
     * Created with this fragment so it can report results back through the resp methods.
     */
    private PayTypeAppointer appointer = new PayTypeAppointer(this);
    private TextView tv_asset;
    private TextView tv_submit;

    /**
     * Comes from the host activity's intent in onCreate; loadData and the submit button read its
     * fields.
     */
    private PayOrderBean mPayOrderBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the activity's intent, not from fragment arguments, which is why newInstance
        // takes no parameters.
        Serializable ser = getActivity().getIntent().getSerializableExtra("PayOrderBean");
        // An absent or differently typed extra leaves mPayOrderBean null.
        if (ser instanceof PayOrderBean) {
            mPayOrderBean = (PayOrderBean) ser;
        }
    }

    public static PayTypeFragment newInstance() {
        PayTypeFragment fragment = new PayTypeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_pay_type, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_asset = Views.find(rootView, R.id.tv_asset);
        tv_submit = Views.find(rootView, R.id.tv_submit);

        // The callback is registered through a static setter on WXPayEntryActivity; when onGet
        // fires, the WeChat payment is treated as successful.
        WXPayEntryActivity.setQueren(new WXPayEntryActivity.Queren() {
            @Override
            public void onGet() {
                respWxpay();
            }
        });

        Views.find(rootView, R.id.fl_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkboxes are read at click time, so assigning them further down initView
                // still works. With none checked, the click does nothing.
                if (ckb_asset.isChecked()) {
                    // Example: a wallet of 30 with a price of 45 only shows the toast; a wallet of
                    // 50 goes on to payWallet.
                    if (mPayOrderBean.wallet < mPayOrderBean.payPrice) {
                        showToast("钱包余额不足，请更换其他支付方式");
                    } else {
                        appointer.payWallet(mPayOrderBean.orderid);
                    }
                } else if (ckb_alipay.isChecked()) {
                    appointer.initALIPay(mPayOrderBean.orderid);
                } else if (ckb_wxpay.isChecked()) {
                    appointer.initWXPay(mPayOrderBean.orderid);
                }
            }
        });

        // Assigned after the submit listener is registered, but before any click can happen.
        ckb_asset = Views.find(rootView, R.id.ckb_asset);
        ckb_alipay = Views.find(rootView, R.id.ckb_alipay);
        ckb_wxpay = Views.find(rootView, R.id.ckb_wxpay);
        // A single listener for all three rows; the clicked row's id decides which box stays
        // checked.
        MyPayListener mBuyActivity = new MyPayListener();
        Views.find(rootView, R.id.rl_asset).setOnClickListener(mBuyActivity);
        Views.find(rootView, R.id.rl_alipay).setOnClickListener(mBuyActivity);
        Views.find(rootView, R.id.rl_wxpay).setOnClickListener(mBuyActivity);
    }

    @Override
    public void loadData() {
        // Both amounts are shown as raw field values after the ￥ sign, with no formatting.
        tv_asset.setText("￥" + mPayOrderBean.wallet);
        tv_submit.setText("去支付 ￥" + mPayOrderBean.payPrice);
    }

    private CheckBox ckb_asset, ckb_alipay, ckb_wxpay;

    public class MyPayListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each branch checks one box and clears the other two, so at most one payment method
            // is selected after a row click.
            if (v.getId() == R.id.rl_asset) {//钱包
                ckb_asset.setChecked(true);
                ckb_alipay.setChecked(false);
                ckb_wxpay.setChecked(false);
            } else if (v.getId() == R.id.rl_alipay) {//支付宝
                ckb_asset.setChecked(false);
                ckb_alipay.setChecked(true);
                ckb_wxpay.setChecked(false);
            } else if (v.getId() == R.id.rl_wxpay) {//微信
                ckb_asset.setChecked(false);
                ckb_alipay.setChecked(false);
                ckb_wxpay.setChecked(true);
            }
        }
    }

    /**
     * wallet pay
     */
    public void respWalletpay() {
        showToast("支付成功");
        // The same success event and finish follow all three payment methods; the wallet path
        // alone also shows a toast.
        DispatchEventBusUtils.sendMsgPostSuccess();
        getActivity().finish();
    }

    public void respAlipay() {
        DispatchEventBusUtils.sendMsgPostSuccess();
        getActivity().finish();
    }

    /**
     * Also reached through the Queren callback registered in initView.
     */
    public void respWxpay() {
        DispatchEventBusUtils.sendMsgPostSuccess();
        getActivity().finish();
    }

}
