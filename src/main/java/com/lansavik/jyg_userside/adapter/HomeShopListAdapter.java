/*
 * Binds a list of home-page shop entries to RecyclerView rows built from item_home_shop, showing
 * name, head image, a five-icon star row, per-person price with monthly sales, distance, a coupon
 * line and a full-reduction line. setData swaps in a new list and addData appends to the held one,
 * both redrawing every row. getItemCount reports zero until a list is set, so setData must run
 * with a non-null list before addData. Tapping a row calls ShopCarUtils.clearAll and then opens
 * ShopDetailActivity for that shop with type 0.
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
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.bean.HomePageClass;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import java.util.List;

public class HomeShopListAdapter extends RecyclerView.Adapter<HomeShopListAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setData runs. The list passed to setData is stored by reference, so addData grows
     * the caller's list too.
     */
    private List<HomePageClass.ShopsBean> mDatas;

    public HomeShopListAdapter(Context context) {
        this.context = context;
    }



    @Override
    public HomeShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row takes the parent's layout params
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_shop, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each child view is looked up once per holder and cached, so binding a recycled row does
        // no view searches.
        holder.tvName = (TextView) view.findViewById(R.id.tv_shop_name);
        holder.iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);
        holder.ll_star = (LinearLayout) view.findViewById(R.id.ll_star);
        holder.tv_renjin_xiaoshou = (TextView) view.findViewById(R.id.tv_renjun_xiaoshou);
        holder.tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        holder.tv_juli = (TextView) view.findViewById(R.id.tv_juli);
        holder.tv_manjian = (TextView) view.findViewById(R.id.tv_manjian);
        holder.ll_item_home_shop = (LinearLayout) view.findViewById(R.id.ll_item_home_shop);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tvName.setText(mDatas.get(position).getShopname());
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getShophead(), R.mipmap.ic_launcher,R.mipmap.ic_launcher, holder.iv_shop_head,  1);
        // Rows are recycled, so the previous row's stars must be removed first or icons would pile
        // up past five.
        holder.ll_star.removeAllViews();
        for (int i=0;i<5;i++){
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this gap is eight raw pixels and does not scale with
            // screen density.
            params.setMargins(8,0,0,0);
            imageView.setLayoutParams(params);
            // Icons whose index is below the score are coloured and the rest are grey, so a score
            // of 3 gives three coloured icons and two grey ones.
            if (i<mDatas.get(position).getFenshu()) {

                imageView.setImageResource(R.drawable.home_icon_1);
            } else {
                imageView.setImageResource(R.drawable.home_icon_1_gray);
            }
            holder.ll_star.addView(imageView);
        }
        holder.tv_renjin_xiaoshou.setText(mDatas.get(position).getPingjun() + "元/人  |  月销" + mDatas.get(position).getSalenum() + "笔");
        // The distance string is parsed as a double and given a km suffix, so "2" shows as
        // "2.0km"; null or empty shows "0km", and a non-numeric string throws
        // NumberFormatException.
        if (mDatas.get(position).getJuli() != null && !"".equals(mDatas.get(position).getJuli())){
            double temp = Double.parseDouble(mDatas.get(position).getJuli());
            holder.tv_juli.setText(temp+"km");
        }else {
            holder.tv_juli.setText("0" + "km");
        }
        // The coupon line is shown only when the value is non-null, non-empty and not "0". Both
        // branches set visibility because a recycled row keeps whatever state it had before.
        if (mDatas.get(position).getHui() != null && !mDatas.get(position).getHui().equals("") && !mDatas.get(position).getHui().equals("0")) {
            holder.tv_youhui.setVisibility(View.VISIBLE);
            holder.tv_youhui.setText("进店领取" + mDatas.get(position).getHui() + "元优惠券");
        } else {
            holder.tv_youhui.setVisibility(View.GONE);
        }

        // The reduction text is shown exactly as received; null or empty hides the line.
        if (mDatas.get(position).getManjian() != null && !mDatas.get(position).getManjian().equals("")) {
            holder.tv_manjian.setVisibility(View.VISIBLE);
            holder.tv_manjian.setText(mDatas.get(position).getManjian()+"");

        }else {
            holder.tv_manjian.setVisibility(View.GONE);
        }

        // The listener reads the entry at the position passed to this bind call.
        holder.ll_item_home_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShopDetailActivity.class);
                ShopCarUtils.clearAll();
                i.putExtra("shopid",mDatas.get(position).getShopid());
                i.putExtra("shopname",mDatas.get(position).getShopname());
                // This adapter passes type 0; JYGShopListAdapter passes 1 and
                // JYGThreePicListAdapter passes 3 to the same activity.
                i.putExtra("type",0);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<HomePageClass.ShopsBean> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }
    /**
     * Null or empty input is ignored. mDatas must already be non-null, or addAll throws.
     */
    public void addData(List<HomePageClass.ShopsBean> datas) {
        if(datas!=null && datas.size()>0){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
    /**
     * Holds only the cached views, which onCreateViewHolder fills in.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView iv_shop_head;
        private LinearLayout ll_star;
        private TextView tv_renjin_xiaoshou, tv_juli, tv_youhui,tv_manjian;
        private LinearLayout ll_item_home_shop;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
