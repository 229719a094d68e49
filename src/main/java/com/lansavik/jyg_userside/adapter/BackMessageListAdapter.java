/*
 * Lists system messages in a RecyclerView, reusing the news item layout. Each row shows the
 * message content and time under a fixed "系统消息" title with the picture area hidden, and tapping it
 * opens BackMessageActivity with the message's tid. The list starts empty and is filled through
 * setData; addData only appends once a list exists.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.BackMessageActivity;
import com.lansavik.jyg_userside.bean.BackMessageBean;

import java.util.ArrayList;

public class BackMessageListAdapter extends RecyclerView.Adapter<BackMessageListAdapter.ItemViewHolder> {
    private Context context;
    private ArrayList<BackMessageBean.MsgBean> mDatas;

    public BackMessageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_news_content);
        holder.tvIvContent = (TextView) view.findViewById(R.id.tv_news_iv_content);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        holder.ivUser = (ImageView) view.findViewById(R.id.iv_head);
        holder.ivRight = (ImageView) view.findViewById(R.id.iv_news);
        holder.ivZan = (ImageView) view.findViewById(R.id.iv_news_zan);
        holder.llHomeClassItem = (LinearLayout) view.findViewById(R.id.ll_home_class_item);
        holder.rlPic = (RelativeLayout) view.findViewById(R.id.rl_pic);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // The picture block is hidden and the title fixed on every bind, since these rows carry
        // only text and a date and reused holders must not keep other content.
        holder.rlPic.setVisibility(View.GONE);
        holder.tvName.setText("系统消息");

        holder.tvContent.setText(mDatas.get(position).getContent());
        holder.tvDate.setText(mDatas.get(position).getAddtime());
        holder.llHomeClassItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tid is read from the list at click time, using the position captured when
                // the row was bound.
                context.startActivity(new Intent(context,BackMessageActivity.class).putExtra("tid",mDatas.get(position).getTid()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData supplies a list.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(ArrayList<BackMessageBean.MsgBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<BackMessageBean.MsgBean> datas) {
        // Ignored while no list has been set or the new batch is null or empty, so setData must
        // come first. An appended batch redraws the whole list.
        if (mDatas != null && datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvContent;
        private TextView tvIvContent;
        private TextView tvDate;
        private ImageView ivUser;
        private ImageView ivRight;
        private ImageView ivZan;
        private LinearLayout llHomeClassItem;
        private RelativeLayout rlPic;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
