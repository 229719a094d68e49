/*
 * Lists candidate places (PoiBean) in a RecyclerView for choosing an address. It marks selected
 * rows with a check icon and reports row taps to an onItemClick listener by position. The adapter
 * never changes selection itself: the caller updates each bean's selected flag and passes the list
 * back through setData or addData, whose notifyDataSetChanged redraws every row.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.PoiBean;

import java.util.List;

public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.ViewHolder> {
    Context context;
    List<PoiBean> data;
    /**
     * Must be set through setOnItemClick before any row is tapped, because the click handler calls
     * it directly.
     */
    private onItemClick onItemClick;

    public interface onItemClick {
        void onSelect(int position);
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public PoiAdapter(Context context) {
        this.context = context;
    }

    public PoiAdapter(Context context, List<PoiBean> dat) {
        this.context = context;
        this.data = dat;
    }

    public void setData(List<PoiBean> dat) {
        this.data = dat;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list in place, so data must already be non-null and modifiable; start
     * with setData or the two-argument constructor.
     */
    public void addData(List<PoiBean> dat) {
        this.data.addAll(dat);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Views are looked up once here and cached on the holder, so onBindViewHolder only assigns
        // values.
        holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
        holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
        holder.iv_checked = (ImageView) view.findViewById(R.id.iv_checked);
        holder.ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        PoiBean item = data.get(position);
        if (item.isSelected()) {
            holder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space reserved in rows that are not
            // selected.
            holder.iv_checked.setVisibility(View.INVISIBLE);
        }

        if (item.isLoc()) {
            // Rows flagged by isLoc show only the title, because GONE removes the address line
            // from layout.
            holder.tv_address.setVisibility(View.GONE);
        } else {
            holder.tv_address.setVisibility(View.VISIBLE);
        }
        holder.tv_title.setText(item.getTitleName());
        // The three parts are joined with no separator, and a null part appears as the text
        // "null".
        holder.tv_address.setText(item.getCityName() + item.getAd() + item.getSnippet());

        holder.ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_address;
        private TextView tv_title;
        private ImageView iv_checked;
        private LinearLayout ll_address;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
