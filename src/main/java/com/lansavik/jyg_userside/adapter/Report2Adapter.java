/*
 * Lists report reasons as checkable rows and keeps one chosen index. Tapping a row stores its
 * position in selected and refreshes the list, so getView checks only that row. getStr turns the
 * stored index back into the chosen bean's report id.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.Report1;

import java.util.List;

/**
 * 举报原因列表（单选）
 */
public class Report2Adapter extends BaseAdapter {
    private Context context;
    private List<Report1.DataBean> data;
    /**
     * Index into data of the chosen row; -1 means nothing has been chosen yet.
     */
    private int selected = -1;

    public Report2Adapter(Context context, List<Report1.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * 选中的举报原因id，未选择时返回null
     */
    public String getStr() {
        // String concatenation turns the numeric report id into text, so an id of 7 becomes "7".
        return selected == -1 ? null : data.get(selected).getReportid() + "";
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so item_report2 must inflate to a CheckedTextView
        // for this cast to hold.
        CheckedTextView tv = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_report2, parent, false));
        tv.setText(data.get(position).getName());
        tv.setChecked(position == selected);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
            }
        });
        return tv;
    }
}
