/*
 * Lists Report1.DataBean entries as tappable names. Tapping one opens Report2Activity with that
 * entry's reportid as the "belong" extra and the constructor's shopid as the "shopid" extra. The
 * list is supplied through setData, which replaces it and redraws every row.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.Report2Activity;
import com.lansavik.jyg_userside.bean.Report1;

import java.util.ArrayList;

public class Report1ListAdapter extends RecyclerView.Adapter<Report1ListAdapter.ViewHolder> {

    private Context context;
   private ArrayList<Report1.DataBean> mDatas;
   /**
    * Fixed at construction and sent unchanged with every row's tap.
    */
   private String shopid;
    public Report1ListAdapter(Context context,String shopid)
    {
        this.context=context;
        this.shopid=shopid;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_report1,parent,false);
       ViewHolder holder= new ViewHolder(view);
        holder.tv_item_report=view.findViewById(R.id.tv_item_report);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Rows are read directly from mDatas, so setData must have been called before any row is
        // bound.
        holder.tv_item_report.setText(mDatas.get(position).getName());
        holder.tv_item_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,Report2Activity.class);
                // Appending "" turns reportid into a String, for example 3 becomes "3", so the
                // receiver reads it as a string extra.
                i.putExtra("belong",mDatas.get(position).getReportid()+"");
                i.putExtra("shopid",shopid);
                context.startActivity(i);
            }
        });
    }
    @Override
    public int getItemCount() {
        // Reports 0 rows until setData provides a list.
        return mDatas!=null?mDatas.size():0;
    }

    public void setData(ArrayList<Report1.DataBean> datas)
    {
        this.mDatas=datas;
        notifyDataSetChanged();
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_report;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
