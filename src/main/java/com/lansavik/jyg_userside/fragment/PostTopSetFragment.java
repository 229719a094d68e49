/*
 * Lets the user pick a paid pin-to-top option for the item whose id arrives in the host activity's
 * intent, then creates an order and hands off to payment. loadData asks PostTopSetAppointer for
 * the options; respPostTop fills a horizontal price list and the rule text, and starts a countdown
 * of the remaining time. Tapping an option stores its topid and price in mTopId and mTopPrice; the
 * submit button sends that topid through the appointer. respFabu then opens the pay-type screen
 * with mTopPrice. When the countdown expires, or a "close" event arrives, the host activity is
 * finished.
 */
package com.lansavik.jyg_userside.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.PayOrderBean;
import com.lansavik.jyg_userside.bean.PostTopBean;
import com.lansavik.jyg_userside.event.EventPostTopSetFragment;
import com.lansavik.jyg_userside.fragment.appointer.PostTopSetAppointer;
import com.lansavik.jyg_userside.utils.Views;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostTopSetFragment extends BaseFragment {

    private PostTopSetAppointer appointer = new PostTopSetAppointer(this);
    private TextView tv_top_rule;
    private TextView tv_time;
    private RecyclerView mRecyclerView;
    private String mId;
    private Button btn_cost_post;
    /**
     * Selected option's topid; the int default 0 means nothing is picked yet, which submitPost
     * checks for.
     */
    private int mTopId;
    /**
     * Price of the selected option, copied into the pay order by respFabu.
     */
    private float mTopPrice;
    private PayOrderBean mPayOrderBean;
    /**
     * Current countdown, kept so it can be cancelled on a new response or when the view is
     * destroyed.
     */
    private TimeCount mTimeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent; sent with both the option request and the order
        // request.
        mId = getActivity().getIntent().getStringExtra("id");
    }

    public static PostTopSetFragment newInstance() {
        PostTopSetFragment fragment = new PostTopSetFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_post_top_set, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_top_rule = Views.find(rootView, R.id.tv_top_rule);
        tv_time = Views.find(rootView, R.id.tv_time);
        mRecyclerView = Views.find(rootView, R.id.recyclerView);
        btn_cost_post = Views.find(rootView, R.id.btn_cost_post);

        btn_cost_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPost();
            }
        });

        // Must run before any respPostTop call, because respPostTop reads its adapter back from
        // mRecyclerView.
        initRecyclerView();
    }

    @Override
    public void loadData() {
        appointer.reqPostTop(mId);
    }

    public void initRecyclerView() {
        BaseAdapter adapter = new BaseAdapter<PostTopBean.DataBean.PriceListBean>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(getActivity().getLayoutInflater()
                        .inflate(R.layout.part_post_cost, mRecyclerView, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        PostTopBean.DataBean.PriceListBean bean = (PostTopBean.DataBean.PriceListBean) data;
                        View main = holder.getView(R.id.main);
                        TextView tv_price = holder.getView(R.id.tv_price);
                        holder.setText(R.id.tv_time, bean.time);
                        tv_price.setText("￥" + bean.price);
                        // Every item whose topid equals the chosen one is drawn selected; the
                        // others are cleared, because recycled holders keep their old selected
                        // state.
                        if (bean.topid == mTopId) {
                            main.setSelected(true);
                            tv_price.setSelected(true);
                        } else {
                            main.setSelected(false);
                            tv_price.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        PostTopBean.DataBean.PriceListBean bean = (PostTopBean.DataBean.PriceListBean) getData(position);
                        // Records the choice, then rebinds all items so the old selection is
                        // cleared and the tapped one is highlighted by bind.
                        mTopId = bean.topid;
                        mTopPrice = bean.price;
                        notifyDataSetChanged();
                        btn_cost_post.setText("立即置顶" + bean.time);
                    }
                });
                holder.setItemChildViewClickListener(R.id.iv_image);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp right gap after every item except the last, so a list of 3 gets gaps
                // after items 0 and 1 only.
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                outRect.set(0, 0,
                        (childAdapterPosition == parent.getAdapter().getItemCount() - 1) ? 0 :
                                getActivity().getResources().getDimensionPixelSize(R.dimen.padding_top_8dp)
                        , 0);
            }
        };
        // Lays the price options out horizontally.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(adapter.getItemDecoration());
    }

    /**
     * A null bean shows the no-data state; otherwise it replaces the options and rule text and
     * restarts the countdown.
     */
    public void respPostTop(PostTopBean bean) {
        if (bean == null) {
            visibleNoData();
        } else {
            BaseAdapter adapter = (BaseAdapter) mRecyclerView.getAdapter();
            adapter.setData(bean.data.price_list);
            tv_top_rule.setText(bean.rule);

            // remain_time is in seconds. For example, 90061 becomes 90061000 ms.
            long millisUntilFinished = bean.data.remain_time * 1000L;
            // Cancels any earlier timer, so two timers never write tv_time at once.
            if (mTimeCount != null) {
                mTimeCount.cancel();
            }
            // With zero time left, the zero text is written directly and no timer is started.
            // CountDownTimer would finish at once, and onFinish closes the activity.
            if (millisUntilFinished == 0) {
                tv_time.setText("0 : 00 : 00 : 00");
            } else {
                mTimeCount = new TimeCount(millisUntilFinished, 1000);
                mTimeCount.start();
            }
        }
    }

    public void submitPost() {
        // Rejects the submit with a toast while no option has been tapped. An option whose topid
        // is 0 would also count as unselected.
        if (mTopId == 0) {
            showToast("请选择置顶时间");
        } else {
            // The progress indicator is shown before the order request, which answers through
            // respFabu.
            showProgress();
            appointer.initFaBu(mId, "" + mTopId);
        }
    }


    public void respFabu(String orderid, float wallet) {

        // An empty order id shows a long error toast and stops there. Otherwise a PayOrderBean is
        // built from the server's order id and wallet plus the locally chosen price.
        if (TextUtils.isEmpty(orderid)) {
            Toast.makeText(getContext(), "订单ID生成失败", Toast.LENGTH_LONG).show();
        } else {
            PayOrderBean bean = new PayOrderBean();
            bean.orderid = orderid;
            bean.wallet = wallet;
            bean.payPrice = mTopPrice;
            mPayOrderBean = bean;

            AppPageDispatch.beginPayTypeActivity(getContext(), bean);
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the timer so its ticks no longer touch tv_time or finish the activity after the
        // view is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
        super.onDestroyView();
    }

    // 定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        /**
         * With an interval of 1000, onTick fires about once a second with the remaining
         * milliseconds.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            //计时完毕
            tv_time.setText("0 : 00 : 00 : 00");
            // Closes the host screen once the pin period runs out.
            getActivity().finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            int s = (int) (millisUntilFinished / 1000);

            long diff = millisUntilFinished;

            // Splits the milliseconds into days, then the hours, minutes and seconds left over.
            // For example, 90061000 gives day 1, hour 25-24=1, min 1501-1440-60=1, sec
            // 90061-86400-3600-60=1, shown as "1 : 01 : 01 : 01".
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

            // Days are not padded, while hours, minutes and seconds are padded to two digits.
            String time = day + " : " + oneToTwo(hour + "") + " : " + oneToTwo(min + "") + " : " + oneToTwo(sec + "");

            tv_time.setText(time);
        }
    }

    /**
     * Left-pads a one-character string with "0" (so "7" becomes "07") and turns an empty or null
     * string into "00". Longer strings come back unchanged.
     */
    public static String oneToTwo(String one) {
        if (TextUtils.isEmpty(one)) {
            one = "00";
        } else if (one.length() == 1) {
            one = "0" + one;
        }
        return one;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPostTopSetFragment event) {
        // Finishes the host activity only for the "close" type; other types are ignored.
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }
}
