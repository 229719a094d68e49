/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and turns gestures into page requests. A pull or
 * showSwipeRefresh asks for page 1, and scrolling to the bottom asks for the next page. After each
 * reply the owner drives the paging state: endPage clears the spinners, and showNextMore or
 * showNoMore allows or stops further loading.
 */
package com.lansavik.jyg_userside.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新 + 上拉加载更多的RecyclerView
 * 刷新时以第1页调用refreshAction，showNextMore(page)后滑到底部以page+1调用loadMoreAction
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    private RecyclerView mListView;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    /**
     * Set only by showNextMore. refresh and showNoMore clear it, so loading more stays off until a
     * page reply reports more.
     */
    private boolean mHasMore;
    /**
     * True from the load-more request until endPage, so repeated scroll events at the bottom send
     * only one request.
     */
    private boolean mLoadingMore;
    private int mCurrentPage;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new RecyclerView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) being false means the list is at its bottom; no request
                // goes out while a refresh is showing.
                if (mHasMore && !mLoadingMore && !isRefreshing() && !recyclerView.canScrollVertically(1)
                        && mLoadMoreAction != null) {
                    mLoadingMore = true;
                    mLoadMoreAction.onAction(mCurrentPage + 1);
                }
            }
        });
    }

    private void refresh() {
        // Cleared first so a load-more cannot start while page 1 is pending; the owner must call
        // showNextMore again after the reply.
        mHasMore = false;
        if (mRefreshAction != null) {
            mRefreshAction.onAction(1);
        }
    }

    public RecyclerView getRecyclerView() {
        return mListView;
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    /** 显示刷新圈并加载第1页 */
    public void showSwipeRefresh() {
        setRefreshing(true);
        refresh();
    }

    /** 一页请求结束：收起刷新/加载状态 */
    public void endPage() {
        setRefreshing(false);
        mLoadingMore = false;
    }

    /** 没有更多数据 */
    public void showNoMore() {
        mHasMore = false;
    }

    /** 还有下一页，滑到底部时加载currentPage + 1 */
    public void showNextMore(int currentPage) {
        mCurrentPage = currentPage;
        mHasMore = true;
    }

    public interface Action {
        void onAction(int page);
    }
}
