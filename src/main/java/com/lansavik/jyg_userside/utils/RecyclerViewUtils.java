package com.lansavik.jyg_userside.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 头部设置
 */
public class RecyclerViewUtils {

    /**
     * RecyclerView 的 Adapter 须为 HeaderAndFooterRecyclerViewAdapter
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        ((HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter()).setHeaderView(view);
    }
}
