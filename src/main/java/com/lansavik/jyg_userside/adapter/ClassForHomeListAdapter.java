/*
 * Renders a list of shops in a RecyclerView. Each row shows the name, a logo, the score with
 * stars, delivery fee and per-person price, distance, delivery time, optional coupon and discount
 * lines, and monthly sales. Tapping a row calls ShopCarUtils.clearAll() and then opens
 * ShopDetailActivity for that shop. Data arrives only through setData, which swaps the list and
 * redraws everything.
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
import com.lansavik.jyg_userside.bean.ClassForHome;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.view.StarBar;

import java.util.ArrayList;

public class ClassForHomeListAdapter extends RecyclerView.Adapter<ClassForHomeListAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ClassForHome.ShopsBean> mDatas;

    public ClassForHomeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_classforhome_shop, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.sb_comment_detail = (StarBar) view.findViewById(R.id.sb_comment_detail);
        holder.tvName = (TextView) view.findViewById(R.id.tv_shop_name);
        holder.iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);

        holder.tv_peisong_renjun = (TextView) view.findViewById(R.id.tv_peisong_renjun);
        holder.tv_juli = (TextView) view.findViewById(R.id.tv_juli);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);

        holder.tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);
        holder.tv_manjian = (TextView) view.findViewById(R.id.tv_manjian);

        holder.tv_pingfen = (TextView) view.findViewById(R.id.tv_pingfen);
        holder.tv_yueshou = (TextView) view.findViewById(R.id.tv_yueshou);

        holder.ll_item_home_shop = (LinearLayout) view.findViewById(R.id.ll_item_home_shop);




        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getShopname());
        // The logo URL is Contants.URL_PRE plus the shop's head path, and the launcher icon is
        // passed for both image placeholders.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getShophead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.iv_shop_head,1);
        // A negative score shows no number and zero stars. Otherwise, e.g., a score of 4 shows "4
        // " and sets 4 stars.
        if(mDatas.get(position).getFenshu()>=0) {
            holder.tv_pingfen.setText(mDatas.get(position).getFenshu() + " ");
            holder.sb_comment_detail.setStarNums(mDatas.get(position).getFenshu());
        } else {
            holder.tv_pingfen.setText("");
            holder.sb_comment_detail.setStarNums(0);
        }
        // Builds, e.g., "配送费¥3  |  ¥25 / 人" from a delivery fee of 3 and a per-person average of
        // 25.
        holder.tv_peisong_renjun.setText("配送费¥"+mDatas.get(position).getPsmoney()+"  |  ¥"+mDatas.get(position).getPingjun()+" / 人");

        // Distance is parsed as a double and printed with Double's formatting, so "2" shows
        // "2.0km" and "1.35" shows "1.35km". A null or empty value shows "0km", and a non-numeric
        // string makes parseDouble throw NumberFormatException.
        if(mDatas.get(position).getJuli()!=null&&!"".equals(mDatas.get(position).getJuli())) {
            double temp = Double.parseDouble(mDatas.get(position).getJuli());

            holder.tv_juli.setText(temp + "km");
        }else{
            holder.tv_juli.setText("0km");
        }
        holder.tv_time.setText(mDatas.get(position).getGotime()+"分钟");

        // The coupon line appears only for a value other than null, "" and "0"; e.g. "5" reads
        // "进店领取5元优惠券". Visibility is set in both branches because recycled holders keep the
        // previous row's state.
        if(mDatas.get(position).getHui()!=null&&!mDatas.get(position).getHui().equals("")&&!mDatas.get(position).getHui().equals("0")) {
            holder.tv_youhui.setVisibility(View.VISIBLE);
            holder.tv_youhui.setText("进店领取"+mDatas.get(position).getHui()+"元优惠券");
        }else{
            holder.tv_youhui.setVisibility(View.GONE);
        }
        // The discount line is hidden when its text is empty and otherwise shown unchanged, again
        // setting visibility both ways for reused holders.
        if (mDatas.get(position).getManjian().equals("")){
            holder.tv_manjian.setVisibility(View.GONE);
        }else {
            holder.tv_manjian.setVisibility(View.VISIBLE);
            holder.tv_manjian.setText(""+mDatas.get(position).getManjian());
        }
        holder.tv_yueshou.setText("月售"+mDatas.get(position).getSalenum()+"单");

        holder.ll_item_home_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is cleared on every row tap before the shop page starts. The shop id
                // and name go along, and type is always 0 from this list.
                ShopCarUtils.clearAll();
                Intent i = new Intent(context, ShopDetailActivity.class);
                i.putExtra("shopid",mDatas.get(position).getShopid());
                i.putExtra("shopname",mDatas.get(position).getShopname());
                i.putExtra("type",0);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData is called.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(ArrayList<ClassForHome.ShopsBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        private ImageView iv_shop_head;
        private TextView tv_peisong_renjun;
        private TextView tv_juli;
        private TextView tv_time;

        private TextView tv_pingfen;
        private TextView tv_yueshou;

        private TextView tv_youhui;
        private TextView tv_manjian;
        private LinearLayout ll_star;

        private StarBar sb_comment_detail;

        private LinearLayout ll_item_home_shop;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
