/*
 * Generic holder that delegates binding and child-view clicks to a Callbacks2 given at
 * construction, with typed view lookup inherited from a non-generic base. BaseAdapter calls bind
 * with the item, which forwards holder and item to the callbacks.
 */
package com.lansavik.jyg_userside.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * 通用ViewHolder，数据绑定和子控件点击交给Callbacks2
 */
public class BaseViewHolder<T> extends ViewFinderHolder {

    private Callbacks2 mCallbacks;

    public BaseViewHolder(View itemView, Callbacks2 callbacks) {
        super(itemView);
        mCallbacks = callbacks;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    /**
     * 这些子控件的点击回调到Callbacks2.onItemClick
     */
    public void setItemChildViewClickListener(int... ids) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the reported position follows later
                // inserts or moves rather than the position at bind time.
                mCallbacks.onItemClick(BaseViewHolder.this, v, getAdapterPosition());
            }
        };
        for (int id : ids) {
            // All listed views share one listener; the callback tells them apart by the view
            // passed in.
            getView(id).setOnClickListener(listener);
        }
    }

    /** 由BaseAdapter调用 */
    void bind(T data) {
        mCallbacks.bind(this, data);
    }

    public interface Callbacks2 {
        void bind(BaseViewHolder holder, Object data);

        void onItemClick(BaseViewHolder holder, View view, int position);
    }
}

/**
 * 非泛型的父类：getView声明在这里，原始类型的BaseViewHolder调用时泛型方法不会被擦除
 */
abstract class ViewFinderHolder extends RecyclerView.ViewHolder {

    ViewFinderHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // The cast is unchecked, so asking for the wrong type throws ClassCastException at the
        // caller's assignment.
        return (V) itemView.findViewById(id);
    }
}
