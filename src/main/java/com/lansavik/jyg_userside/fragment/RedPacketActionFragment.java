/*
 * Shows a pull-to-refresh list of entries from InformationBean, each with a title, description and
 * link title, and opens a screen chosen by the entry's id when one is tapped. The refresh and
 * load-more actions both record the page and call RedPacketActionAppointer.getInformation. The
 * appointer then calls respInformation, which replaces the list contents and marks the list as
 * having no more pages. As a result, load-more never adds to the list. initAdapter builds the
 * adapter that initView attaches, so initAdapter must run before the adapter is used.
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

import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.InformationBean;
import com.lansavik.jyg_userside.fragment.appointer.RedPacketActionAppointer;
import com.lansavik.jyg_userside.widget.RefreshRecyclerView;

public class RedPacketActionFragment extends BaseFragment {


    /**
     * Takes this fragment and calls back into respInformation with the result.
     */
    private RedPacketActionAppointer appointer = new RedPacketActionAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPageSize = 10;
    private int mPage;
    private BaseAdapter mBaseAdapter;
    private long mTime;

    public static RedPacketActionFragment newInstance() {
        RedPacketActionFragment fragment = new RedPacketActionFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // The RecyclerView belongs to the RefreshRecyclerView and is fetched from it, not looked
        // up in the layout.
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Top padding with clipping off leaves an 8dp gap above the first row, and rows still
        // scroll into the padded area.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.height_8dp), 0, 0);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page number, but getInformation takes no arguments, so
                // every call asks for the same data.
                mPage = page;
                appointer.getInformation();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getInformation();
            }
        });

        // The adapter must be built here because mBaseAdapter is null until initAdapter runs.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // On first load only the swipe-refresh state is shown. Requests go out from the actions
        // registered in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respInformation(InformationBean bean) {
        // Ends the paging state before the null check, so both the failure path and the success
        // path stop the loading indicator.
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            visibleNoData();
        } else {
            // Replaces the contents instead of appending, then disables further loading; the whole
            // list arrives in one response.
            mBaseAdapter.setData(bean.data);
            mRefreshRecyclerView.showNoMore();
        }
    }

    public void initAdapter() {
        BaseAdapter adapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(getActivity()).inflate(R.layout.item_red_packet_atcion, parent, false),
                        new BaseViewHolder.Callbacks2() {


                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                // The adapter holds Object items, so only InformationBean.DataBean
                                // items are bound and any others are left blank.
                                if (data instanceof InformationBean.DataBean) {
                                    InformationBean.DataBean bean = (InformationBean.DataBean) data;
                                    holder.setText(R.id.tv_title, bean.title);
                                    holder.setText(R.id.tv_content, bean.desc);
                                    holder.setText(R.id.tv_a_title, bean.url_title);
                                    // An entry with id 3 hides its link title; all other ids show
                                    // it.
                                    if (bean.id == 3) {
                                        holder.getView(R.id.tv_a_title).setVisibility(View.GONE);
                                    } else {
                                        holder.getView(R.id.tv_a_title).setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Only ids 1, 2 and 4 open a screen; taps on any other id,
                                // including 3, do nothing.
                                InformationBean.DataBean bean = (InformationBean.DataBean) getData(position);

                                if(bean.id==1){
                                    AppPageDispatch.beginActionIndexPartnerActivity(getContext());
                                }else if(bean.id==2){
                                    AppPageDispatch.beginActionIndexRecruitActivity(getContext());
                                }else if(bean.id==4){//成为骑手
                                    AppPageDispatch.beginActionIndexRiderActivity(getContext());
                                }
                            }
                        }
                );
                holder.setItemChildViewClickListener(R.id.tv_comment);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Giving each position its own view type means a holder is only reused for the
                // same position, and every row gets its own holder from getViewHolder.
                return position;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every row, including the last one.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_8dp));
            }
        };
        // Stored in the field so initView can attach it and respInformation can fill it.
        this.mBaseAdapter = adapter;
    }


}
