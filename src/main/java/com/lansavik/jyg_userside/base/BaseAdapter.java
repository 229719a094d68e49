/*
 * Generic RecyclerView adapter over a list of T that leaves layout to subclasses.
 * onCreateViewHolder delegates to getViewHolder. onBindViewHolder passes the item at each position
 * to the holder's bind, which forwards it to the holder's Callbacks2. setData replaces the list
 * and addItems appends to it; both refresh the whole list.
 */
package com.lansavik.jyg_userside.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类，ViewHolder由子类的getViewHolder创建，
 * 绑定数据交给BaseViewHolder的Callbacks2
 * （注意：子类多为Fragment中的匿名类，这里不能声明与Fragment同名的非私有成员）
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private List<T> mItemList;

    public BaseAdapter(Context context) {
    }

    /** 创建ViewHolder */
    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /** 列表项间距，子类按需重写 */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    /** 使用getItemOffsets的分割装饰 */
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Each call returns a new decoration that delegates to the overridable getItemOffsets, so
        // adding it to one RecyclerView twice applies those offsets twice.
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseAdapter.this.getItemOffsets(outRect, view, parent, state);
            }
        };
    }

    /** 替换数据 */
    public void setData(List<T> data) {
        mItemList = data;
        notifyDataSetChanged();
    }

    /** 追加数据 */
    public void addItems(List<T> data) {
        // Appending before any setData starts from a new empty list. After setData the stored list
        // is the caller's own, so addAll appends into that list.
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mItemList;
    }

    public T getData(int position) {
        return mItemList.get(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getData(position));
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }
}
