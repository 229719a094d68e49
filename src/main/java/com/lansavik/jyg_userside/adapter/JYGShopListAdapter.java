/*
 * Binds shop entries from the complex shop list to the same item_home_shop row layout as the home
 * list, formatting distance, coupon and reduction rules in the adapter. Distance strings that
 * already contain "m" are shown as given, while plain numbers are treated as metres and switch to
 * kilometres at 1000. setData replaces the list and addData appends to it, both redrawing every
 * row. A tap calls ShopCarUtils.clearAll and opens ShopDetailActivity with the shop's id, name and
 * type 1.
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
import com.lansavik.jyg_userside.fragment.VpComplexForJYGFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import java.math.BigDecimal;
import java.util.List;

public class JYGShopListAdapter extends RecyclerView.Adapter<JYGShopListAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until a list is given, either through the second constructor or through setData;
     * getItemCount treats null as empty.
     */
    private List<VpComplexForJYGFragment.JYGComplexBean.MsgBean> mDatas;
    public JYGShopListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list without notifying, which is only needed once the adapter is attached.
     */
    public JYGShopListAdapter(Context context, List<VpComplexForJYGFragment.JYGComplexBean.MsgBean> data) {
        this.context = context;
        this.mDatas = data;
    }

    @Override
    public JYGShopListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_shop, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = view.findViewById(R.id.tv_shop_name);
        holder.iv_shop_head = view.findViewById(R.id.iv_shop_head);
        // The row root, which receives the click listener.
        holder.ll_all = view.findViewById(R.id.ll_item_home_shop);
        holder.ll_star = view.findViewById(R.id.ll_star);
        holder.tv_renjun_xiaoshou = view.findViewById(R.id.tv_renjun_xiaoshou);
        holder.tv_juli = view.findViewById(R.id.tv_juli);
        holder.tv_youhui = view.findViewById(R.id.tv_youhui);
        holder.tv_manjian = view.findViewById(R.id.tv_manjian);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getName());
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getLogo(), R.mipmap.ic_launcher,R.mipmap.ic_launcher, holder.iv_shop_head,  1);
        // Recycled rows still hold the previous stars, so they are removed before five new icons
        // are added.
        holder.ll_star.removeAllViews();
        // These icons get no layout params, so unlike the home list they sit with no margin
        // between them.
        for (int i=0;i<5;i++){
            ImageView imageView = new ImageView(context);
            // A score of 4 gives four coloured icons and one grey one.
            if (i<mDatas.get(position).getFen()) {
                imageView.setImageResource(R.drawable.home_icon_1);
            } else {
                imageView.setImageResource(R.drawable.home_icon_1_gray);
            }
            holder.ll_star.addView(imageView);
        }
        holder.tv_renjun_xiaoshou.setText(mDatas.get(position).getSale() + "元/人  |  月销" + mDatas.get(position).getCount() + "笔");
        // Distances already carrying a unit are shown as they are, plain metres are converted
        if (mDatas.get(position).getDistance().contains("m")){
            holder.tv_juli.setText(mDatas.get(position).getDistance());
        }else {
            // An empty string sets no text. A value that cannot be parsed makes parseDouble throw
            // NumberFormatException.
            if (!"".equals(mDatas.get(position).getDistance())){
                double  d1 = Double.parseDouble(mDatas.get(position).getDistance());
                // For example, 1234 becomes 1.234, is rounded half-up to two places as 1.23 and
                // shows "1.23km"; 850 shows "850.0m" because the double is printed as is.
                if (d1 >=1000){
                    d1 = d1 /1000;
                    String tmp = d1+"";
                    // The BigDecimal is built from the double's string form, so rounding works on
                    // the printed digits and not on the binary value.
                    BigDecimal bg = new BigDecimal(tmp).setScale(2, BigDecimal.ROUND_HALF_UP);
                    d1 =bg.doubleValue();
                    holder.tv_juli.setText(d1 + "km");
                }else {
                    holder.tv_juli.setText(d1 + "m");
                }

            }
        }
        // Here the coupon amount is numeric, so only zero hides the line.
        if (mDatas.get(position).getHui() == 0) {
            holder.tv_youhui.setVisibility(View.GONE);
        } else {
            holder.tv_youhui.setVisibility(View.VISIBLE);
            holder.tv_youhui.setText("进店领取" + mDatas.get(position).getHui() + "元优惠券");
        }

        // A null or empty rule list hides the line. Otherwise each rule adds "每满X减Y元", with commas
        // between rules, so rules (100,10) and (200,25) give "每满100减10元,每满200减25元".
        if (mDatas.get(position).getJian() == null || mDatas.get(position).getJian().size() <=0) {
            holder.tv_manjian.setVisibility(View.GONE);

        }else {
            holder.tv_manjian.setVisibility(View.VISIBLE);
            String wenben= "";
            for(int i = 0; i<mDatas.get(position).getJian().size();i++){
                if (i==0){
                    wenben = "每满"+mDatas.get(position).getJian().get(i).getManmoney()
                            +"减"+mDatas.get(position).getJian().get(i).getJianmoney()+"元";
                }else {
                    wenben += ",每满"+mDatas.get(position).getJian().get(i).getManmoney()
                            +"减"+mDatas.get(position).getJian().get(i).getJianmoney()+"元";
                }

            }
            holder.tv_manjian.setText(wenben);

        }
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarUtils.clearAll();
                Intent i = new Intent(context,ShopDetailActivity.class);
                i.putExtra("shopid",mDatas.get(position).getShopid());
                i.putExtra("shopname",mDatas.get(position).getName());
                // Type 1 marks this list's launch; the home list passes 0.
                i.putExtra("type",1);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<VpComplexForJYGFragment.JYGComplexBean.MsgBean> datas){
        this.mDatas = datas;
        notifyDataSetChanged();
    }
    /**
     * Null or empty input is ignored, and mDatas must already be non-null, or addAll throws.
     */
    public void addData(List<VpComplexForJYGFragment.JYGComplexBean.MsgBean> datas) {
        if(datas!=null && datas.size()>0){
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView iv_shop_head;
        private LinearLayout ll_star,ll_all;
        private TextView tv_renjun_xiaoshou, tv_juli, tv_youhui,tv_manjian;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
