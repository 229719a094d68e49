/*
 * Shows the share-reward status of a post, identified by the "id" intent extra. loadData asks
 * PostShareSet1Appointer for the details, and respInformation fills a vertical list of who
 * received how much, plus a summary line. The same response supplies the rule text that the "share
 * again" button forwards to the next step. A "close" event on the bus finishes the host activity.
 */
package com.lansavik.jyg_userside.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.PostShareVo;
import com.lansavik.jyg_userside.event.EventPostShareSet1Fragment;
import com.lansavik.jyg_userside.fragment.appointer.PostShareSet1Appointer;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.Views;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostShareSet1Fragment extends BaseFragment {
    /**
     * mPostShareVo stays null until the first response arrives, and the share button does nothing
     * until then.
     */
    private PostShareSet1Appointer appointer = new PostShareSet1Appointer(PostShareSet1Fragment.this);
    private PostShareVo mPostShareVo;
    private String mId;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private TextView tv_info;

    public static PostShareSet1Fragment newInstance() {
        PostShareSet1Fragment f = new PostShareSet1Fragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post id comes from the host activity's intent; it is used both for the request and
        // for the next step.
        mId = getActivity().getIntent().getStringExtra("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_post_share_set_one, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = (RecyclerView) Views.find(rootView, R.id.recyclerview);
        // Lets rows draw into the RecyclerView's padding while scrolling, rather than being
        // clipped at the padded edge.
        mRecyclerView.setClipToPadding(false);
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_info = (TextView) Views.find(rootView, R.id.tv_info);

        Views.find(rootView, R.id.btn_share).setOnClickListener(new View.OnClickListener() {//再次分享
            @Override
            public void onClick(View v) {
                if (mPostShareVo != null) {
                    // Opens the second step with the same post id and the rule text from the
                    // loaded data.
                    AppPageDispatch.beginPostShareSet2Activity(getContext(), mId, mPostShareVo.rule);
                }
            }
        });
    }

    /**
     * A null response shows the empty state. A response with no data hides both the list and the
     * summary. Otherwise the summary reads as total money, then received count out of total count,
     * for example received 3 of 10.
     */
    public void respInformation(PostShareVo vo) {
        if (vo == null) {
            visibleNoData();
        } else {
            mPostShareVo = vo;
            if (vo.data != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
                tv_info.setVisibility(View.VISIBLE);
                mBaseAdapter.setData(vo.data.received_list);
                tv_info.setText("共" + vo.data.total_money + "元" + " " + "已领取" + vo.data.received + "/" + vo.data.total_num + "个");
            } else {
                mRecyclerView.setVisibility(View.GONE);
                tv_info.setVisibility(View.GONE);
            }
        }
    }

    public void initAdapter() {
        // Each bind checks the item's type, so a row with any other object is left unbound rather
        // than failing the cast.
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder.Callbacks2 callBack = new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (item instanceof PostShareVo.DataBean.ReceivedListBean) {
                            PostShareVo.DataBean.ReceivedListBean receivedListBean = (PostShareVo
                                    .DataBean.ReceivedListBean) item;
                            holder.setText(R.id.tv_money, "￥" + receivedListBean.money);
                            holder.setText(R.id.tv_name, receivedListBean.username);
                            // The received time is scaled by 1000L, which treats it as seconds and
                            // turns it into milliseconds for DateUtils; the long literal keeps the
                            // product from overflowing int.
                            holder.setText(R.id.tv_time, DateUtils.getTime(receivedListBean.time * 1000L));
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                    }
                };
                BaseViewHolder<Object> vh = new BaseViewHolder<Object>(LayoutInflater.from
                        (getActivity()).inflate(R.layout.item_post_share_set, parent, false), callBack);
                vh.setItemChildViewClickListener(R.id.tv_money);
                return vh;
            }


            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so the RecyclerView
                // only reuses a holder for the same position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                    state) {
                // Leaves a 1dp gap under every row to act as a divider.
                int i = getResources().getDimensionPixelSize(R.dimen.height_1dp);
                outRect.set(0, 0, 0, i);
            }
        };
        mBaseAdapter = baseAdapter;
    }

    @Override
    public void loadData() {
        // Uses the id read in onCreate, so it relies on onCreate having run first.
        appointer.getInformation(mId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPostShareSet1Fragment event) {
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }
}
