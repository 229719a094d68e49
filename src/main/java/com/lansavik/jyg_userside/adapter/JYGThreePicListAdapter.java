/*
 * Shows up to three ad images taken from the ad list of a single bottom-data object, not from a
 * list of entries as the other adapters do. On a tap it calls ShopCarUtils.clearAll, then the
 * entry's flag picks the target: ShopDetailActivity with type 3 or GoodsDetailActivity with normal
 * false, both given the entry's id. setData swaps in a new object and redraws.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.fragment.VpSimpleForJYGFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

public class JYGThreePicListAdapter extends RecyclerView.Adapter<JYGThreePicListAdapter.ViewHolder> {

    private Context context;
    /**
     * One object whose ad list drives both the count and the binding; null counts as empty.
     */
    private VpSimpleForJYGFragment.JYGBottomBean.MsgBean mDatas;

    public JYGThreePicListAdapter(Context context) {
        this.context = context;
    }

    public JYGThreePicListAdapter(Context context, VpSimpleForJYGFragment.JYGBottomBean.MsgBean data) {
        this.context = context;
        this.mDatas = data;
    }

    @Override
    public JYGThreePicListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jyg_three_pic, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivImage = view.findViewById(R.id.iv_image);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This overload takes no trailing int. lunbo3 is the placeholder and the launcher icon is
        // shown on error.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.getAd().get(position).getImage(), R.mipmap.lunbo3,R.mipmap.ic_launcher, holder.ivImage);
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarUtils.clearAll();
                // flag 1 links to a shop, anything else to a goods item
                if (mDatas.getAd().get(position).getFlag() == 1){
                    // Unlike the shop list adapters, this launch sends no shopname extra, only the
                    // id and type 3.
                    context.startActivity(new Intent(context,ShopDetailActivity.class).putExtra("shopid",mDatas.getAd().get(position).getId())
                            .putExtra("type",3));
                }else {
                    Intent i = new Intent(context, GoodsDetailActivity.class);
                    i.setClass(context, GoodsDetailActivity.class);
                    i.putExtra("goodsid",mDatas.getAd().get(position).getId());
                    i.putExtra("normal", false);
                    context.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null object or null ad list gives 0, and four ads give 3, so the grid never exceeds
        // three cells.
        return mDatas != null && mDatas.getAd() != null? mDatas.getAd().size()<=3?mDatas.getAd().size():3 : 0;
    }

    public void setData(VpSimpleForJYGFragment.JYGBottomBean.MsgBean datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Holds the single image view, which onCreateViewHolder fills in.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
