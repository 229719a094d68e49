/*
 * Wraps another RecyclerView adapter and can put one header view before its items. The wrapper
 * shifts positions by the header count, gives the header its own view type, and passes everything
 * else to the inner adapter. When the inner adapter reports a full data change, the wrapper
 * repeats it as its own.
 */
package com.lansavik.jyg_userside.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 给 RecyclerView.Adapter 加头部的包装 Adapter
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not use Integer.MIN_VALUE as one of its own view types, or its rows
     * would be treated as the header.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private RecyclerView.Adapter mInnerAdapter;
    private View mHeaderView;

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        // 内层 Adapter 刷新数据时，列表跟着刷新
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置头部（替换已有的头部）
     */
    public void setHeaderView(View header) {
        mHeaderView = header;
        // Passing null removes the header. A full refresh is needed because every position shifts
        // by one.
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // Positions are shifted back for the inner adapter. With a header, wrapper position 3 is
        // inner position 2.
        return mInnerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view is wrapped in a bare holder and never bound again. Its content is
            // whatever the caller set before passing it in.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header row is skipped. Only item rows are bound, through the inner adapter at their
        // shifted position.
        if (position >= getHeaderCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }
}
