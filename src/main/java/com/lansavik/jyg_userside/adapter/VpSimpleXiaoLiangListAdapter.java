/*
 * Lists goods from a VpSimpleForJYGFragment.JYGBottomBean.MsgBean as a grid or strip of name,
 * price and image. The type field decides which list inside the bean is read: the sale list for 0
 * and the work list otherwise. Counting, binding and clicking all read that same choice. Tapping a
 * row clears the shopping cart through ShopCarUtils and then opens GoodsDetailActivity for that
 * goods id with "normal" set to false.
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
import com.lansavik.jyg_userside.fragment.VpSimpleForJYGFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

public class VpSimpleXiaoLiangListAdapter extends RecyclerView.Adapter<VpSimpleXiaoLiangListAdapter.ViewHolder> {

    private Context context;
    private VpSimpleForJYGFragment.JYGBottomBean.MsgBean mDatas;
    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves it 0, so the
     * sale list is used.
     */
    private int type;

    public VpSimpleXiaoLiangListAdapter(Context context) {
        this.context = context;
    }

    public VpSimpleXiaoLiangListAdapter(Context context, VpSimpleForJYGFragment.JYGBottomBean.MsgBean datas, int type) {
        this.context = context;
        this.mDatas = datas;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vpsimple_xiaoliang_class, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
        holder.llVpXiaoliang = (LinearLayout) view.findViewById(R.id.ll_vp_xiaoliang);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_xiaoliang_price);
        holder.ivImage = (ImageView) view.findViewById(R.id.iv_xiaoliang);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (type == 0) {
            holder.tvName.setText(mDatas.getSale().get(position).getGoodsname());
            holder.tvPrice.setText("¥" + mDatas.getSale().get(position).getGoodsprice());
            // Sale items give their picture through getImg and work items through getImage; both
            // are joined to Contants.URL_PRE.
            GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.getSale().get(position).getImg(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.ivImage);
        } else if (type == 1) {
            holder.tvName.setText(mDatas.getWork().get(position).getGoodsname());
            holder.tvPrice.setText("¥" + mDatas.getWork().get(position).getGoodsprice());
            GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.getWork().get(position).getImage(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.ivImage);
        }
        holder.llVpXiaoliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is emptied before every detail screen is opened, whichever list the row
                // came from.
                ShopCarUtils.clearAll();
                if (type == 0) {
                    Intent i = new Intent(context, GoodsDetailActivity.class);
                    i.putExtra("goodsid", mDatas.getSale().get(position).getGoodsid());
                    // Both branches send "normal" as false; they differ only in which list
                    // supplies the goodsid.
                    i.putExtra("normal", false);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, GoodsDetailActivity.class);
                    i.putExtra("goodsid", mDatas.getWork().get(position).getGoodsid());
                    i.putExtra("normal", false);
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Nothing is shown until a bean is supplied, and a missing sale or work list also counts
        // as zero rows.
        if (mDatas == null) {
            return 0;
        }
        if (type == 0) {
            return mDatas.getSale() != null ? mDatas.getSale().size() : 0;
        } else {
            return mDatas.getWork() != null ? mDatas.getWork().size() : 0;
        }
    }

    /**
     * Replaces the bean but keeps the type chosen at construction.
     */
    public void setData(VpSimpleForJYGFragment.JYGBottomBean.MsgBean datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * The adapter fills these fields in onCreateViewHolder; the constructor looks up nothing.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tv_old_price, tvPrice;
        private ImageView ivImage;
        private LinearLayout llVpXiaoliang;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
