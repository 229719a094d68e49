/*
 * Shows the goods names of a RemarkActivity.RemarkBean.GoodsBean list as text labels, one
 * item_rv_activity_remark_label row per entry. The list is supplied through setmData, which
 * redraws every row, and until then the adapter reports no items.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.RemarkActivity;

import java.util.List;

public class RemarkLabelAdapter extends RecyclerView.Adapter<RemarkLabelAdapter.LabelHolder>{

    private Context context;
    private List<RemarkActivity.RemarkBean.GoodsBean> mData;

    public RemarkLabelAdapter(Context context){
        this.context = context;
    }

    /**
     * Stores the caller's list as it is, and passing null empties the view because getItemCount
     * then returns 0.
     */
    public void setmData(List<RemarkActivity.RemarkBean.GoodsBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_activity_remark_label,parent,false);
        LabelHolder holder = new LabelHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        // Only the goods name is bound, and these rows get no click handling here.
        holder.tvLabel.setText(mData.get(position).getGoodsname());
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class LabelHolder extends RecyclerView.ViewHolder{

        private TextView tvLabel;

        public LabelHolder(View itemView) {
            super(itemView);
            tvLabel = itemView.findViewById(R.id.tv_remark_label);
        }
    }
}
