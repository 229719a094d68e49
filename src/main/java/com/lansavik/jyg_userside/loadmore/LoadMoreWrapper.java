/*
 * Wraps another RecyclerView adapter and appends one text footer after its items. Every other
 * position, view type, holder creation and bind is delegated to the inner adapter. A three-value
 * state drives both the footer text and what user actions do: scrolling to the end while complete
 * switches to loading and calls onLoadMore, and tapping the footer after an error switches to
 * loading and calls onRetry. Callers end each load with showLoadComplete or showLoadError, which
 * also redraws the footer if it has been bound.
 */
package com.lansavik.jyg_userside.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给列表 Adapter 加一个"加载更多"底部：
 * 加载完成状态下滑到底部时回调 onLoadMore，加载失败时点击底部回调 onRetry
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The footer's view type. It must differ from every type the inner adapter returns; otherwise
     * onCreateViewHolder would build a footer for an inner item and onBindViewHolder would treat
     * that item as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private static final int STATE_LOADING = 1;
    private static final int STATE_COMPLETE = 2;
    private static final int STATE_ERROR = 3;

    private Context mContext;
    private RecyclerView.Adapter mInnerAdapter;
    private OnLoadListener mOnLoadListener;
    /**
     * Starts as complete so the first scroll to the bottom can trigger a load. While loading,
     * neither scrolling nor tapping starts another request.
     */
    private int mState = STATE_COMPLETE;
    /**
     * The most recently bound footer, cached so setState can change its text without a rebind. It
     * stays null until the footer is first bound, and setState then only records the state.
     */
    private TextView mFooterView;

    public LoadMoreWrapper(Context context, RecyclerView.Adapter innerAdapter) {
        mContext = context;
        mInnerAdapter = innerAdapter;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * 加载完成
     */
    public void showLoadComplete() {
        setState(STATE_COMPLETE);
    }

    /**
     * 加载失败，点击重试
     */
    public void showLoadError() {
        setState(STATE_ERROR);
    }

    /**
     * Redraws the cached footer at once, because no notify call is made and the footer would
     * otherwise show stale text until it is rebound.
     */
    private void setState(int state) {
        mState = state;
        if (mFooterView != null) {
            showFooter(mFooterView);
        }
    }

    private void showFooter(TextView footer) {
        if (mState == STATE_LOADING) {
            footer.setText("正在加载...");
        } else if (mState == STATE_ERROR) {
            footer.setText("加载失败，点击重试");
        } else {
            footer.setText("加载完成");
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. With an empty inner adapter the count is 1, and position 0
        // is the footer.
        return mInnerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the inner count; after 10 items it is position 10,
        // and every lower position maps straight through.
        if (position == mInnerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(mContext);
        // Converts 12dp to pixels; at a density of 3.0 this gives 36 pixels on every side.
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 12);
        footer.setPadding(padding, padding, padding, padding);
        footer.setGravity(Gravity.CENTER);
        footer.setTextColor(Color.GRAY);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the last load failed, so tapping while loading or
                // complete does nothing.
                if (mState == STATE_ERROR && mOnLoadListener != null) {
                    setState(STATE_LOADING);
                    mOnLoadListener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // Each bind of the footer refreshes the cached reference, keeping setState pointed at
            // the view that was bound last.
            mFooterView = (TextView) holder.itemView;
            showFooter(mFooterView);
        } else {
            // Positions pass to the inner adapter unchanged because the footer comes after all
            // inner items, so no offset is needed.
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向上滑到底部（底部已显示）时加载下一页
                if (dy > 0 && !recyclerView.canScrollVertically(1)
                        && mState == STATE_COMPLETE && mOnLoadListener != null) {
                    // Switching to loading before calling onLoadMore stops later scroll events in
                    // the same gesture from triggering again, until showLoadComplete or
                    // showLoadError is called.
                    setState(STATE_LOADING);
                    mOnLoadListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Both callbacks need to end in showLoadComplete or showLoadError; otherwise the wrapper stays
     * in loading and ignores further scrolls and taps.
     */
    public interface OnLoadListener {
        void onRetry();

        void onLoadMore();
    }
}
