/*
 * Lists e-coin ledger entries, each with a label, a signed amount and an add time.
 * onBindViewHolder picks the label, the sign and the colour from the entry's flag string. Flags
 * "1", "4" and "5" show "+" in R.color.lvse. Flags "2" and "3" show "-" in
 * R.color.viewfinder_laser. Only flags "1" and "2" put the shop name before a fixed suffix.
 * setData replaces the list and refreshes it, while addData appends in place.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.ECoinDetails;

import java.util.ArrayList;
import java.util.List;

public class ECoinDetailListAdapter  extends RecyclerView.Adapter<ECoinDetailListAdapter.ViewHolder>{
    private Context context;
    private ArrayList<ECoinDetails.MsgBean> mDatas;

    public ECoinDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ecoin_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
        holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getFlag() must be non-null, since equals is called on it. The string is compared once
        // per branch until one matches.
        if (mDatas.get(position).getFlag().equals("1")){
            holder.tv_item_name.setText(mDatas.get(position).getShopname()+"打赏");
            holder.tv_money.setText("+"+mDatas.get(position).getEmoney());
            // The colour resource is resolved through the context's Resources on every bind.
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.lvse));
        }else if (mDatas.get(position).getFlag().equals("2")){
            holder.tv_item_name.setText(mDatas.get(position).getShopname()+"抵扣");
            holder.tv_money.setText("-"+mDatas.get(position).getEmoney());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.viewfinder_laser));
        }else if (mDatas.get(position).getFlag().equals("3")){
            holder.tv_item_name.setText("提现支出");
            holder.tv_money.setText("-"+mDatas.get(position).getEmoney());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.viewfinder_laser));
        }else if (mDatas.get(position).getFlag().equals("4")){
            holder.tv_item_name.setText("取消订单返还");
            holder.tv_money.setText("+"+mDatas.get(position).getEmoney());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.lvse));
        }else if (mDatas.get(position).getFlag().equals("5")){
            holder.tv_item_name.setText("百合商城平台赠送");
            holder.tv_money.setText("+"+mDatas.get(position).getEmoney());
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.lvse));
        }
            // The time is set for every entry. A flag other than "1" to "5" sets neither the label
            // nor the amount, so those views keep what this recycled holder last showed.
            holder.tv_time.setText(mDatas.get(position).getAddtime());
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * The list is kept as given, not copied, and later addData calls append to this same list.
     */
    public void setData(ArrayList<ECoinDetails.MsgBean> datas) {
        mDatas =datas;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null mDatas from setData. A null or empty batch is skipped. New rows only appear
     * once the caller triggers a refresh.
     */
    public void addData(List<ECoinDetails.MsgBean> datas) {
        if (datas != null && datas.size() > 0) {
            this.mDatas.addAll(datas);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name;
        private TextView tv_money;
        private TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
