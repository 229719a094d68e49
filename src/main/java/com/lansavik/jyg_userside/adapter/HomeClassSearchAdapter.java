/*
 * Works like the home category list: it uses the same item_home_class layout and the same
 * click-through to ClassForHomeActivty with name and shopkindid extras. The difference is that the
 * image is loaded with Glide directly instead of through GlideImgManager, so no placeholder or
 * error image is set.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.ClassForHomeActivty;
import com.lansavik.jyg_userside.bean.HomePageClass;
import com.lansavik.jyg_userside.utils.Contants;

import java.util.ArrayList;

/**
 * 首页分类列表
 */

public class HomeClassSearchAdapter extends RecyclerView.Adapter<HomeClassSearchAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setData is called, and getItemCount treats that as zero rows.
     */
    private ArrayList<HomePageClass.ShopkindBean> mDatas;

    public HomeClassSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public HomeClassSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated against the parent without attaching it, and its three child views
        // are looked up once and stored on the holder.
        View view = (LayoutInflater.from(context).inflate(R.layout.item_home_class, parent, false));
        HomeClassSearchAdapter.ViewHolder holder = new HomeClassSearchAdapter.ViewHolder(view);
        holder.tvName = view.findViewById(R.id.tv_name);
        holder.llHomeClassItem=view.findViewById(R.id.ll_home_class_item);
        holder.iv_image=view.findViewById(R.id.iv_image);
        return holder;

    }

    @Override
    public void onBindViewHolder(final HomeClassSearchAdapter.ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getKindname());

        // The Glide request is tied to the adapter's context, and the relative image path is
        // prefixed with Contants.URL_PRE.
        Glide.with(context).load(Contants.URL_PRE+mDatas.get(position).getImage()).into(holder.iv_image);

        // On tap, the entry at the bound position supplies the category name and shopkindid extras
        // for ClassForHomeActivty.
        holder.llHomeClassItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ClassForHomeActivty.class);
                intent.putExtra("name",mDatas.get(position).getKindname());
                intent.putExtra("shopkindid",mDatas.get(position).getShopkindid());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }
    /**
     * Replaces the list reference and triggers a full redraw.
     */
    public void setData(ArrayList<HomePageClass.ShopkindBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout llHomeClassItem;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
