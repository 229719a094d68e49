/*
 * Shows a list of spec beans as text chips in a RecyclerView, where at most one chip is
 * highlighted by its select flag. setData hands in the list. A click on any bound chip rewrites
 * the select flag on every bean in that list, refreshes all rows, then reports the tapped position
 * to the optional listener. The flags live on the caller's bean objects, so the caller sees the
 * new selection in its own list.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.ShopDetailBean;

import java.util.List;

/**
 * 商品规格选择，只能选中一个
 */
public class GuiGeAdapter extends RecyclerView.Adapter<GuiGeAdapter.ViewHolder> {
    private Context context;
    private List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> data;
    private onItemClickListener listener;

    /**
     * Receives the adapter position of the tapped chip, after the select flags have already been
     * updated.
     */
    public interface onItemClickListener {
        void onClick(int position);
    }

    public GuiGeAdapter(Context context) {
        this.context = context;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guige, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ShopDetailBean.GoodsdetailsBean.GoodsguigeBean item = data.get(position);
        holder.tvName.setText(item.getGname());
        //选中的规格高亮
        if (item.getSelect() == 1) {
            holder.tvName.setBackgroundColor(Color.parseColor("#FF7E00"));
            holder.tvName.setTextColor(Color.WHITE);
        } else {
            holder.tvName.setBackgroundColor(Color.parseColor("#EEEEEE"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one bean ends with select 1. With three specs and a tap on position 2
                // the flags become 0, 0, 1, and a chip that was set to 1 earlier is cleared.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelect(i == position ? 1 : 0);
                }
                // Refreshes every row, not just the tapped one, because the previously highlighted
                // chip also changes colour.
                notifyDataSetChanged();
                if (listener != null) listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so no row binds before setData.
        return data != null ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_guige_name);
        }
    }
}
