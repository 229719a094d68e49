/*
 * Lists a shop's goods, showing name, price, an image and quantity controls for each entry of a
 * list of ShopDetailBean.GoodsdetailsBean. Each row is drawn in one of two modes, chosen by
 * whether the item has a non-empty getGoodsguige() list. Taps on add, subtract and the row are
 * passed to one itemClickListener, which receives the holder and position and is expected to
 * change the item's num and rebind. setData replaces the list and redraws every row.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.ShopDetailBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideRoundTransform;

import java.util.List;

public class ShopDetailRightAdapter extends RecyclerView.Adapter<ShopDetailRightAdapter.DishHolder>{
    private List<ShopDetailBean.GoodsdetailsBean> mData;
    private Context context;
    /**
     * Receives every click in the list; it must be set through setListener before the first tap,
     * since the click handlers call it without checking.
     */
    private itemClickListener listener;
    public ShopDetailRightAdapter(Context context) {
        this.context=context;
    }
    public void setListener(itemClickListener listener){
        this.listener=listener;
    }
    @Override
    public DishHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_shop_detail_right_item,parent,false);
        final DishHolder holder =new DishHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final DishHolder holder, final int position) {
        // Items with a non-empty goodsguige list hide the add/sub controls. They show tvGuiGe and
        // a count badge instead, so their quantity is not changed from this row.
        if(mData.get(position).getGoodsguige()!=null&&mData.get(position).getGoodsguige().size()>0){
            Log.i("-=-=","不为空");
                holder.llAddSub.setVisibility(View.GONE);
                holder.tvGuiGe.setVisibility(View.VISIBLE);
                holder.tvGuiGeNum.setVisibility(View.VISIBLE);
                // The badge text is set before its visibility is chosen. With num 2 it shows "2";
                // with num 0 it is hidden.
                holder.tvGuiGeNum.setText(""+mData.get(position).getNum());
                if(mData.get(position).getNum()>0){
                    holder.tvGuiGeNum.setVisibility(View.VISIBLE);
                }else {
                    holder.tvGuiGeNum.setVisibility(View.GONE);
                }
        }else {
            Log.i("-=-=","为空");
            holder.llAddSub.setVisibility(View.VISIBLE);
            holder.tvGuiGe.setVisibility(View.GONE);
            holder.tvGuiGeNum.setVisibility(View.GONE);
            holder.tvNum.setText(""+mData.get(position).getNum());
            // Holders are recycled, so both branches reset the subtract view fully. When num is 0
            // its listener is removed as well as hidden, so a click handler left from another row
            // cannot fire.
            if(mData.get(position).getNum()>0){
                holder.ivSub.setClickable(true);
                holder.ivSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.subClick(holder,position);
                    }
                });

                holder.ivSub.setVisibility(View.VISIBLE);
                holder.tvNum.setVisibility(View.VISIBLE);
            }else {
                holder.ivSub.setOnClickListener(null);
                holder.ivSub.setClickable(false);
                holder.ivSub.setVisibility(View.GONE);
                holder.tvNum.setVisibility(View.GONE);
            }
        }

        holder.tvName.setText(mData.get(position).getGoodsname());
        holder.tvPrice.setText("¥"+mData.get(position).getGoodsprice());
        // The address is Contants.URL_PRE joined with the item's image. The two transformations
        // run in array order, fit-centre first and then GlideRoundTransform. The launcher icon
        // stands in while loading and on failure.
        Glide.with(context)
                .load(Contants.URL_PRE+mData.get(position).getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .transform(new BitmapTransformation[]{new FitCenter(context),new GlideRoundTransform(context)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(holder.ivPic);


        // Set again on every bind, replacing the listener from the row this holder showed before,
        // so the position passed on is the one bound here.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addClick(holder,position);
            }
        });
        holder.rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item handed to the listener is looked up from mData when the row is clicked,
                // using the position captured at bind time.
                listener.itemClick(holder,position,mData.get(position));
            }
        });
    }
    /**
     * The holder is passed back so the listener can update the row's views directly as well as the
     * data.
     */
    public interface itemClickListener{
        void addClick(DishHolder holer, int position);
        void subClick(DishHolder holer,int position);
        void itemClick(DishHolder holer, int position, ShopDetailBean.GoodsdetailsBean item);
    }
    public void setData(List<ShopDetailBean.GoodsdetailsBean> datas) {
        // The caller's list object itself is kept, so later edits to it show up after the next
        // notify or rebind.
        mData=datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is not reached before setData.
        return  mData!=null?mData.size():0;
    }

    public class DishHolder extends RecyclerView.ViewHolder {
        public TextView tvName,tvPrice,tvNum,tvGuiGe,tvGuiGeNum,tvXiaJia;
        public ImageView ivPic,ivDish,ivAdd,ivSub;
        public LinearLayout llAddSub,rlRight;
        /**
         * Looks up every view once per holder, so binding does no searches by id.
         */
        public DishHolder(View itemView) {
            super(itemView);
            rlRight=(LinearLayout) itemView.findViewById(R.id.rl_right);
            ivPic=(ImageView) itemView.findViewById(R.id.iv_item_shop_detail_dish);
            ivAdd=(ImageView) itemView.findViewById(R.id.iv_shop_detail_dish_add);
            ivDish=(ImageView) itemView.findViewById(R.id.iv_item_shop_detail_dish);
            ivSub=(ImageView) itemView.findViewById(R.id.iv_shop_detail_dish_sub);
            tvNum=(TextView) itemView.findViewById(R.id.tv_shop_detail_dish_num);
            tvName=(TextView) itemView.findViewById(R.id.tv_shop_detail_dish_name);
            tvPrice=(TextView) itemView.findViewById(R.id.tv_shop_detail_dish_price);
            tvGuiGe=(TextView) itemView.findViewById(R.id.tv_item_right_guige);
            tvGuiGeNum=(TextView) itemView.findViewById(R.id.tv_item_right_num);
            llAddSub=(LinearLayout) itemView.findViewById(R.id.ll_item_right_add_sub);
            tvXiaJia=(TextView) itemView.findViewById(R.id.tv_xiajia);
        }
    }
}
