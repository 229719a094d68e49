/*
 * Shows the user's discount entries as cards. Each card has a title built from the minimum spend,
 * the deduction amount, and the date part of the end time. setData replaces the list and refreshes
 * the view. addData appends a page to the current list in place and issues no change notification.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.MyDiscounts;

import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.FullReductionHolder> {

    private Context context;
    private List<MyDiscounts.MsgBean> data;

    public DiscountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyDiscounts.MsgBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * setData must have given a non-null list first, because this calls addAll on it. A null or
     * empty batch is ignored.
     */
    public void addData(List<MyDiscounts.MsgBean> datas) {
        if (datas != null && datas.size() > 0) {
            this.data.addAll(datas);
        }
    }

    @Override
    public FullReductionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discount_adapter, parent, false);
        FullReductionHolder holder = new FullReductionHolder(view);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
        holder.item_youhui = (RelativeLayout) view.findViewById(R.id.item_youhui);
        holder.tv_time_stop = (TextView) view.findViewById(R.id.tv_time_stop);


        return holder;
    }

    @Override
    public void onBindViewHolder(FullReductionHolder holder, int position) {


        // The minimum-spend value is wrapped in the fixed title text around getManmoney().
        holder.title.setText("满" + data.get(position).getManmoney() + "元可用");
        holder.tvMoney.setText(data.get(position).getJianmoney());
        String stoptime = data.get(position).getEndtime();
        // An empty end time skips the validity line. The view then keeps whatever text this
        // recycled holder showed before.
        if (!stoptime.equals("")) {
            try {
                // Show only the date part of the end time
                String[] stoptime1 = stoptime.split(" ");
                // For an end time like "A B", this shows "有效期：A". If anything here throws, the
                // exception is swallowed and the line is left as it was.
                holder.tv_time_stop.setText("有效期：" + stoptime1[0]);
            } catch (Exception e) {

            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list, before setData is called, gives zero rows.
        return data != null ? data.size() : 0;
    }


    class FullReductionHolder extends RecyclerView.ViewHolder {

        TextView title;

        TextView tvMan;

        TextView tvMoney;

        RelativeLayout item_youhui;
        TextView tv_time_stop;

        public FullReductionHolder(View itemView) {
            super(itemView);

        }
    }
}
