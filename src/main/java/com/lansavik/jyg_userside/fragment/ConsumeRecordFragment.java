/*
 * Shows the user's consume records as a paged list with pull-to-refresh and load-more. The refresh
 * and load-more actions both store the page number they are given in mPage and ask the appointer
 * for that page, mPageSize rows at a time. respListData takes a page of CashVO rows: page 1
 * replaces the adapter data, later pages are appended, and the row count decides whether another
 * page is offered. showHasData reads the same mPage, so mPage must be set before each request goes
 * out.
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

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.CashVO;
import com.lansavik.jyg_userside.fragment.appointer.ConsumeRecordAppointer;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.widget.RefreshRecyclerView;

import java.util.List;

/**
 * 交易记录
 */
public class ConsumeRecordFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last page number requested; respListData and showHasData read it to choose between replacing
     * and appending, and to decide whether to show the empty view.
     */
    private int mPage;
    private ConsumeRecordAppointer appoint = new ConsumeRecordAppointer(this);
    /**
     * Rows per request; a reply with exactly this many rows is taken as a sign that more pages may
     * follow.
     */
    private int mPageSize = 30;

    public static ConsumeRecordFragment newInstance() {
        ConsumeRecordFragment fragment = new ConsumeRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Descendants cannot take focus, so the children of a row do not grab focus from the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more are handled the same way; only the page number passed in by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appoint.user_findMyConsumeList(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appoint.user_findMyConsumeList(mPage,mPageSize);
            }
        });

        // The adapter must exist before setAdapter and getItemDecoration use it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }



    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_consume_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (data instanceof CashVO) {
                            CashVO bean = (CashVO) data;
                            if(bean.status == 1 || bean.status == 2){

                            }
                            // Multiplying by the long literal 1000L makes the product a long, so a
                            // value such as 1500000000 becomes 1500000000000 without int overflow
                            // before DateUtils.getTime formats it.
                            holder.setText(R.id.sysDate,DateUtils.getTime(bean.update_time * 1000L));
                            // The amount is always shown as a deduction; for example, an amount of
                            // 25 displays as "-25".
                            holder.setText(R.id.sysContent,"-"+bean.amount);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                    }

                });
                holder.setItemChildViewClickListener(R.id.tv_address);
                return holder;
            }


            @Override
            public int getItemViewType(int position) {
                // Every position reports its own view type, so holders are never shared between
                // positions and getViewHolder runs for each new position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap under each row, which acts as the divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        visibleLoading();
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(List<CashVO> listData) {
        // The paging state is ended first on every reply, including a null one, so the refresh
        // indicator does not stay stuck.
        mRefreshRecyclerView.endPage();
        // A null list leaves the adapter untouched and only re-checks the empty state.
        if (listData == null) {
            showHasData();
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(listData);
        } else {
            mBaseAdapter.addItems(listData);
        }
        // With a page size of 30, a 30-row page calls showNextMore(mPage), while a 12-row page
        // calls showNoMore; an empty page 1 clears the list, calls showNoMore, and then shows the
        // no-data view.
        if (listData.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        }else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        showHasData();
    }

    public void showHasData() {
        if (mBaseAdapter.getData() == null || mBaseAdapter.getData().size() == 0) {
            // The no-data view appears only for page 1; an empty reply for a later page keeps the
            // rows already shown.
            if (mPage == 1) {
                visibleNoData();
            }
        }
    }
}
