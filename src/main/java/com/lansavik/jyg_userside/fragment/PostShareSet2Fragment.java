/*
 * Lets the user add another share reward to an existing post. The post id and rule text come from
 * the activity intent, and the rule is shown in loadData. As the amount is typed, allPrice updates
 * a total label. submitPost checks the amount and count, then sends them through
 * PostShareSet2Appointer, and respFabu opens the pay screen for the returned order. A "close"
 * event on the bus finishes the host activity.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.bean.PayOrderBean;
import com.lansavik.jyg_userside.event.EventPostShareSet2Fragment;
import com.lansavik.jyg_userside.fragment.appointer.PostShareSet2Appointer;
import com.lansavik.jyg_userside.utils.Views;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostShareSet2Fragment extends BaseFragment {

    private PostShareSet2Appointer appointer = new PostShareSet2Appointer(this);
    private String mId, mRule;
    private Button btn_cost_post;
    private EditText et_money, et_num;
    private float mTopPrice;
    private TextView tv_all_money, tv_share_rule;
    private PayOrderBean mPayOrderBean;
    /**
     * Blocks a repeat initFaBu call while one is pending; this class only ever clears it.
     */
    public boolean isPostFinish = true;
    private float mMoney;
    private int mNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getActivity().getIntent().getStringExtra("id");
        // Both extras are read from the host activity's intent; "rule" is the text passed on from
        // the status screen.
        mRule = getActivity().getIntent().getStringExtra("rule");
    }

    public static PostShareSet2Fragment newInstance() {
        PostShareSet2Fragment fragment = new PostShareSet2Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_post_share_set_two, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_share_rule = (TextView) Views.find(rootView, R.id.tv_share_rule);
        tv_all_money = (TextView) Views.find(rootView, R.id.tv_all_money);
        btn_cost_post = (Button) Views.find(rootView, R.id.btn_cost_post);
        btn_cost_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });

        et_money = (EditText) Views.find(rootView, R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                allPrice();
            }
        });
        et_num = (EditText) Views.find(rootView, R.id.et_num);
    }

    @Override
    public void loadData() {
        // No request is made here; the screen only shows the rule text it was handed.
        tv_share_rule.setText(mRule);
    }

    public float allPrice() {
        float allPrice = 0;
        String sharePrice = et_money.getText().toString();
        // A lone "." is caught here because Float.valueOf cannot parse it. Typing "12.5" shows
        // mTopPrice plus 12.5.
        if (TextUtils.isEmpty(sharePrice) || ".".equals(sharePrice)) {
            allPrice = mTopPrice;
        } else {
            allPrice = mTopPrice + Float.valueOf(sharePrice);
        }
        tv_all_money.setText("￥" + allPrice);
        return allPrice;
    }

    /**
     * The checks run in order: the amount is present, then at least 1.0 (so "0.8" gets a toast),
     * then the count is present. Only when all of them pass is the request sent with the id,
     * amount and count.
     */
    public void submitPost() {
        if (TextUtils.isEmpty(et_money.getText().toString())) {
            showToast("请填写红包总金额");
        } else {
            mMoney = Float.valueOf(et_money.getText().toString());
            if (mMoney < 1.0f) {
                showToast("金额不能小于1元");
            } else {
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    showToast("请填写红包个数");
                } else {
                    mNum = Integer.valueOf(et_num.getText().toString());
                    showProgress();
                    if (isPostFinish) {
                        isPostFinish = false;
                        appointer.initFaBu(mId, mMoney, mNum);
                    }
                }
            }
        }
    }

    public void respFabu(String orderId, float wallet) {
        if (TextUtils.isEmpty(orderId)) {
            Toast.makeText(getContext(), "订单ID生成失败", Toast.LENGTH_LONG).show();
        } else {
            PayOrderBean bean = new PayOrderBean();
            bean.orderid = orderId;
            bean.wallet = wallet;
            // The pay amount is the entered money itself, not the figure shown by allPrice.
            bean.payPrice = mMoney;
            mPayOrderBean = bean;
            AppPageDispatch.beginPayTypeActivity(getContext(), bean);

        }
    }

    /**
     * Lets another screen close this one by posting an EventPostShareSet2Fragment of type "close".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPostShareSet2Fragment event) {
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }
}
