/*
 * Shows at most three sale goods from the home data as rows with the goods name, a price prefixed
 * with "¥" and an image loaded from Contants.URL_PRE plus the image path. Tapping a row calls
 * ShopCarUtils.clearAll and opens GoodsDetailActivity with the goods id and normal set to false.
 * The list comes either from the two-argument constructor or from setData, which takes an
 * ArrayList and redraws.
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

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.bean.JYGhomeBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import java.util.ArrayList;
import java.util.List;

public class JYGTeMaiListAdapter extends RecyclerView.Adapter<JYGTeMaiListAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until supplied; getItemCount treats null as empty.
     */
    private List<JYGhomeBean.MsgBean.SaleBean> mDatas;

    public JYGTeMaiListAdapter(Context context) {
        this.context = context;
    }

    public JYGTeMaiListAdapter(Context context, List<JYGhomeBean.MsgBean.SaleBean> data) {
        this.context = context;
        this.mDatas = data;
    }

    @Override
    public JYGTeMaiListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each child view is looked up once here and cached on the holder for every later bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_jyg_temai, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = view.findViewById(R.id.tv_name);
        holder.llTemaiItem = view.findViewById(R.id.ll_temai_item);
        holder.ivImage = view.findViewById(R.id.iv_item_jyg_sale);
        holder.tvPrice = view.findViewById(R.id.tv_price);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getGoodsname());
        holder.tvPrice.setText("¥"+mDatas.get(position).getGoodsprice());
        // The round launcher icon serves as both the placeholder and the error image.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getImage(), R.mipmap.ic_launcher_round,R.mipmap.ic_launcher_round, holder.ivImage,  0);
        holder.llTemaiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarUtils.clearAll();
                Intent i = new Intent(context, GoodsDetailActivity.class);
                i.putExtra("goodsid",mDatas.get(position).getGoodsid());
                // normal is false here, which is also the value JYGThreePicListAdapter passes for
                // goods.
                i.putExtra("normal", false);
                context.startActivity(i);
            }
        });

    }

    // At most three items are shown
    @Override
    public int getItemCount() {
        // A null list gives 0, five entries give 3 and two give 2, so entries after index 2 are
        // never bound.
        return mDatas != null ? mDatas.size()<3?mDatas.size():3 : 0;
    }

    public void setData(ArrayList<JYGhomeBean.MsgBean.SaleBean> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout llTemaiItem;
        private ImageView ivImage;
        private TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
