/*
 * Builds the paid-publish step for a post: the user picks free publishing, or pin-to-top, share
 * reward, or both, and the live total is shown on the pay button. loadData asks PostCostAppointer
 * for the pin price options, and respPostTop fills a horizontal list whose selected row sets
 * mTopId and mTopPrice. The checkboxes, the money field and the list row clicks all feed allPrice,
 * which caches the total in mAllPrice. submitPost checks the inputs, sets mPostBean.mode and its
 * fields, compresses any pictures with Luban, then calls appointer.initFaBu. respFabu then either
 * finishes the activity or opens the pay screen with the cached total.
 */
package com.lansavik.jyg_userside.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.PayOrderBean;
import com.lansavik.jyg_userside.bean.PostBean;
import com.lansavik.jyg_userside.bean.PostTopBean;
import com.lansavik.jyg_userside.event.DispatchEventBusUtils;
import com.lansavik.jyg_userside.event.EventPostCostFragment;
import com.lansavik.jyg_userside.fragment.appointer.PostCostAppointer;
import com.lansavik.jyg_userside.utils.Views;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mTopId stays 0 until a price row is tapped, and submitPost reads 0 as "no pin time chosen".
 * mPostBean arrives through the activity intent and is edited in place before it is sent.
 */
public class PostCostFragment extends BaseFragment {

    private PostCostAppointer appointer = new PostCostAppointer(this);
    private CheckBox ckb_top, ckb_share;
    private LinearLayout ll_top, ll_share;
    private PostBean mPostBean;
    private int mTopId;
    private float mTopPrice;
    private float mAllPrice;
    private TextView tv_top_rule, tv_share_rule;
    private RecyclerView mRecyclerView;
    private Button btn_cost_post;
    private EditText et_money, et_num;
    private PayOrderBean mPayOrderBean;
    /**
     * Guards initFaBu so a second tap cannot send a second request while one is in flight; this
     * class only ever clears it.
     */
    public boolean isPostFinish = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the draft post from the host activity's intent, so it works whichever way the
        // fragment is created; mPostBean stays null if the extra is missing or has another type.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("PostBean");
        if (serializable instanceof PostBean) {
            mPostBean = (PostBean) serializable;
        }
    }

    public static PostCostFragment newInstance() {
        PostCostFragment fragment = new PostCostFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_post_cost, container, false);
        // The inflated layout is passed to the base class in the container slot, and its return
        // value becomes the fragment view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // The free button skips all pin and share checks and publishes with mode 0.
        Views.find(rootView, R.id.btn_free_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost(true);
            }
        });
        ckb_top = (CheckBox) Views.find(rootView, R.id.ckb_top);
        // These listeners use ll_top, ll_share and btn_cost_post, which are assigned further down;
        // that works because they only fire on a later user toggle, after initView has finished.
        ckb_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_top.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                allPrice();
            }
        });
        ckb_share = (CheckBox) Views.find(rootView, R.id.ckb_share);
        ckb_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ll_share.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                allPrice();
            }
        });
        ll_top = (LinearLayout) Views.find(rootView, R.id.ll_top);
        // Both option panels start hidden so they match the unchecked boxes.
        ll_top.setVisibility(View.GONE);
        ll_share = (LinearLayout) Views.find(rootView, R.id.ll_share);
        ll_share.setVisibility(View.GONE);

        tv_top_rule = (TextView) Views.find(rootView, R.id.tv_top_rule);
        tv_share_rule = (TextView) Views.find(rootView, R.id.tv_share_rule);

        mRecyclerView = (RecyclerView) Views.find(rootView, R.id.recyclerView);

        btn_cost_post = (Button) Views.find(rootView, R.id.btn_cost_post);
        btn_cost_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost(false);

            }
        });

        et_money = (EditText) Views.find(rootView, R.id.et_money);
        // Only the money field recomputes the total; et_num has no watcher because the count does
        // not affect the price.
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
        initRecyclerView();
    }

    @Override
    public void loadData() {
        // Fetches the pin price options, which respPostTop then loads into the list.
        appointer.reqPostTop();
    }

    /**
     * Horizontal list of pin durations. Each row shows time and price, and the row whose topid
     * equals mTopId is drawn as selected.
     */
    public void initRecyclerView() {
        final BaseAdapter<PostTopBean.DataBean.PriceListBean> baseAdapter = new BaseAdapter<PostTopBean
                .DataBean.PriceListBean>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder<PostTopBean.DataBean.PriceListBean> baseViewHolder = new BaseViewHolder<PostTopBean
                        .DataBean.PriceListBean>(getActivity().getLayoutInflater().inflate(R.layout.part_post_cost, mRecyclerView, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        PostTopBean.DataBean.PriceListBean priceListBean = (PostTopBean.DataBean.PriceListBean) item;
                        View main = holder.getView(R.id.main);
                        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                        holder.setText(R.id.tv_time, priceListBean.time);
                        tv_price.setText("￥" + priceListBean.price);
                        // Selection is worked out again on every bind from mTopId, so recycled
                        // rows never keep a stale highlight.
                        if (priceListBean.topid == mTopId) {
                            main.setSelected(true);
                            tv_price.setSelected(true);
                        } else {
                            main.setSelected(false);
                            tv_price.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        PostTopBean.DataBean.PriceListBean priceListBean = (PostTopBean.DataBean.PriceListBean) getData(position);
                        mTopId = priceListBean.topid;
                        mTopPrice = priceListBean.price;
                        // Rebinds every row so the old selection clears and the new one lights up,
                        // then refreshes the total with the new mTopPrice.
                        notifyDataSetChanged();
                        allPrice();
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.iv_image);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int right = 0;
                // Adds an 8dp right gap after every item except the last, so there is no trailing
                // space at the end of the row.
                if (childAdapterPosition == parent.getAdapter().getItemCount() - 1) {
                } else {
                    right = getActivity().getResources().getDimensionPixelSize(R.dimen.padding_top_8dp);
                }
                outRect.set(0, 0, right, 0);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(baseAdapter);
        mRecyclerView.addItemDecoration(baseAdapter.getItemDecoration());
    }

    /**
     * A null result shows the base class's empty state; otherwise it loads the price options and
     * the two rule texts.
     */
    public void respPostTop(PostTopBean topBean) {
        if (topBean == null) {
            visibleNoData();
        } else {
            BaseAdapter<PostTopBean.DataBean.PriceListBean> baseAdapter = (BaseAdapter<PostTopBean.DataBean
                    .PriceListBean>) mRecyclerView.getAdapter();
            baseAdapter.setData(topBean.data.price_list);
            tv_top_rule.setText(topBean.rule);
            tv_share_rule.setText(topBean.share_rule);
        }
    }

    /**
     * Adds the pin price (when pin is checked) to the share amount (when share is checked and the
     * field parses), stores the sum in mAllPrice and shows it on the pay button. For example, pin
     * checked with mTopPrice 5.0, share checked and "20" typed gives 25.0. Text such as "."
     * throws, and the result falls back to the pin part alone, 5.0. An empty field ignores the
     * share box entirely.
     */
    public float allPrice() {
        float allPrice = 0;
        String sharePrice = et_money.getText().toString();
        if (TextUtils.isEmpty(sharePrice)) {
            if (ckb_top.isChecked()) {
                allPrice = mTopPrice;
            } else {
                allPrice = 0;
            }
        } else {
            try {
                allPrice = (ckb_top.isChecked() ? mTopPrice : 0) + (ckb_share.isChecked() ? Float.valueOf(sharePrice) : 0);
            } catch (NumberFormatException e) {
                allPrice = ckb_top.isChecked() ? mTopPrice : 0;
            }
        }
        mAllPrice = allPrice;
        btn_cost_post.setText("支付并发布 ￥" + allPrice);
        return allPrice;
    }

    /**
     * Each early return shows a toast and leaves nothing sent. Mode is 0 for free, 12 for pin plus
     * share, 10 for pin only and 11 for share only. Money must parse and be at least 1.0, so "0.5"
     * is rejected.
     */
    public void submitPost(boolean isPostFree) {
        if (isPostFree) {
            mPostBean.mode = 0;
        } else {
            if (ckb_top.isChecked() && ckb_share.isChecked()) {//置顶 分享奖励
                mPostBean.mode = 12;
                if (mTopId == 0) {
                    showToast("请选择置顶时间");
                    return;
                }
                mPostBean.topid = mTopId;
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    showToast("请填写红包总金额");
                    return;
                }
                try {
                    mPostBean.money = Float.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    showToast("请填写红包总金额");
                    return;
                }
                if (mPostBean.money < 1.0f) {
                    showToast("金额不能小于1元");
                    return;
                }
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    showToast("请填写红包个数");
                    return;
                }
                mPostBean.num = Integer.valueOf(et_num.getText().toString());
            } else if (ckb_top.isChecked()) {//置顶
                mPostBean.mode = 10;
                if (mTopId == 0) {
                    showToast("请选择置顶时间");
                    return;
                }
                mPostBean.topid = mTopId;
            } else if (ckb_share.isChecked()) {//分享有奖励
                mPostBean.mode = 11;
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    showToast("请填写红包总金额");
                    return;
                }
                try {
                    mPostBean.money = Float.valueOf(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    showToast("请填写红包总金额");
                    return;
                }
                if (mPostBean.money < 1.0f) {
                    showToast("金额不能小于1元");
                    return;
                }
                if (TextUtils.isEmpty(et_num.getText().toString())) {
                    showToast("请填写红包个数");
                    return;
                }
                mPostBean.num = Integer.valueOf(et_num.getText().toString());
            } else {
                showToast("请选择置顶发布和有偿分享功能");
                return;
            }
        }
        // Builds File objects from the post's picture paths so they can be compressed before
        // upload.
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < mPostBean.picList.size(); i++) {
            files.add(new File(mPostBean.picList.get(i)));
        }
        if (files != null && files.size() > 0) {
            // Compression runs asynchronously. Its success callback moves back to the UI thread
            // before it shows progress and calls initFaBu with the compressed files.
            Luban.compress(getContext(), files).launch(new OnMultiCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(final List<File> fileList) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress();
                            if (isPostFinish) {
                                isPostFinish = false;
                                appointer.initFaBu(mPostBean, fileList);
                            }
                        }
                    });

                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure only shows a toast; isPostFinish is untouched because
                    // no request was started.
                    Toast.makeText(getContext(), "发布失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showProgress();
            if (isPostFinish) {
                isPostFinish = false;
                // With no pictures, the request goes out directly with a null file list.
                appointer.initFaBu(mPostBean, null);
            }
        }
    }

    /**
     * A free post (mode 0) broadcasts the post-success event and closes the screen. A paid post
     * needs an order id, and the pay screen is given the mAllPrice total cached by the last
     * allPrice call, along with the wallet amount returned.
     */
    public void respFabu(String orderId, float wallet) {
        if (mPostBean.mode == 0) {
            Toast.makeText(getContext(), "发布成功", Toast.LENGTH_LONG).show();
            DispatchEventBusUtils.sendMsgPostSuccess();
            getActivity().finish();
        } else {
            if (TextUtils.isEmpty(orderId)) {
                Toast.makeText(getContext(), "订单ID生成失败", Toast.LENGTH_LONG).show();
            } else {
                PayOrderBean bean = new PayOrderBean();
                bean.orderid = orderId;
                bean.wallet = wallet;
                bean.payPrice = mAllPrice;
                mPayOrderBean = bean;
                AppPageDispatch.beginPayTypeActivity(getContext(), bean);
            }

        }
    }

    /**
     * Lets another screen close this one by posting an EventPostCostFragment of type "close"; the
     * handler runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPostCostFragment event) {
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }
}
