/*
 * Binds a list of shop search results to rows of item_search_result. Each row shows the shop's
 * name, head image, star rating and score, delivery time, distance, coupon and manjian notices,
 * monthly sales, delivery fee with per-person average, and up to three goods previews. The owner
 * hands in shops with setData, which replaces the list, or addData, which appends to it, and both
 * redraw every row. onCreateViewHolder looks up every child view once and stores it on the holder,
 * so onBindViewHolder only fills them in. Tapping a row calls ShopCarUtils.clearAll() and then
 * opens ShopDetailActivity for that shop.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.bean.SearchResultHomeOrClass;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.view.StarBar;

import java.math.BigDecimal;
import java.util.List;

public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference from setData and grown in place by addData, so addData needs setData to
     * have given it a non-null list that can be added to first.
     */
    private List<SearchResultHomeOrClass.ShopsBean> mDatas;

    public SearchResultListAdapter(Context context) {
        this.context = context;

    }

    @Override
    public SearchResultListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
        // The holder's constructor finds no views, so a holder is only usable when made by this
        // method, which assigns every field below.
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.sbItemCommentManage = (StarBar) view.findViewById(R.id.sb_item_comment_manage);//star bar
        viewHolder.tvName = (TextView) view.findViewById(R.id.tv_shop_name);//店名
        viewHolder.iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);//店头像
        viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);//时间
        viewHolder.tv_juli = (TextView) view.findViewById(R.id.tv_juli);//距离
        viewHolder.tv_pingfen = (TextView) view.findViewById(R.id.tv_pingfen);//评分
        viewHolder.tv_yueshou = (TextView) view.findViewById(R.id.tv_yueshou);//月售
        viewHolder.tv_peisongfei_pingjun = (TextView) view.findViewById(R.id.tv_peisongfei_pingjun);//配送费及平均
        viewHolder.tv_manjian = (TextView) view.findViewById(R.id.tv_manjian);//满减
        viewHolder.tv_youhui = (TextView) view.findViewById(R.id.tv_youhui);//优惠
        viewHolder.item_goods_name1 = (TextView) view.findViewById(R.id.item_goods_name1);//商品名1
        viewHolder.item_goods_name2 = (TextView) view.findViewById(R.id.item_goods_name2);//商品名2
        viewHolder.item_goods_name3 = (TextView) view.findViewById(R.id.item_goods_name3);//商品名3
        viewHolder.item_goods_jiage1 = (TextView) view.findViewById(R.id.item_goods_jiage1);//商品价格1
        viewHolder.item_goods_jiage2 = (TextView) view.findViewById(R.id.item_goods_jiage2);//商品价格2  
        viewHolder.item_goods_jiage3 = (TextView) view.findViewById(R.id.item_goods_jiage3);//商品价格3
        viewHolder.item_goods_iv1 = (ImageView) view.findViewById(R.id.item_goods_iv1);//商品图片1
        viewHolder.item_goods_iv2 = (ImageView) view.findViewById(R.id.item_goods_iv2);//商品图片2
        viewHolder.item_goods_iv3 = (ImageView) view.findViewById(R.id.item_goods_iv3);//商品图片3
        viewHolder.ll_item_home_shop = (LinearLayout) view.findViewById(R.id.ll_item_home_shop);//整个店布局
        viewHolder.ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);//整个商品布局
        viewHolder.ll_goods1 = (LinearLayout) view.findViewById(R.id.ll_goods1);//商品1
        viewHolder.ll_goods2 = (LinearLayout) view.findViewById(R.id.ll_goods2);//商品2
        viewHolder.ll_goods3 = (LinearLayout) view.findViewById(R.id.ll_goods3);//商品3
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchResultListAdapter.ViewHolder holder, final int position) {
        // Every field reads mDatas.get(position), so position must be below getItemCount(). Each
        // optional element is set to VISIBLE in one branch and GONE in the other because holders
        // are reused and would otherwise keep the previous shop's state.
        holder.tvName.setText(mDatas.get(position).getShopname());//店名
        // Image paths from the shop data are joined to Contants.URL_PRE before loading into the
        // head image.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getShophead(),R.mipmap.ic_launcher,R.mipmap.ic_launcher,holder.iv_shop_head,1);
        holder.sbItemCommentManage.setStarNums(mDatas.get(position).getFenshu());
        holder.tv_pingfen.setText(mDatas.get(position).getFenshu() + "");//评分
        holder.tv_time.setText(mDatas.get(position).getGotime()+"分钟");//时间
        // The distance string is read as metres. From 1000 up it is divided by 1000 and shown in
        // km, and below that it is shown in m, both rounded half-up to two decimals through
        // BigDecimal. For example "1534.6" becomes 1.5346, then 1.53, shown as "1.53km|", and
        // "850" shows as "850.0m|". Null or empty shows "0km|", and a non-numeric string makes
        // parseDouble throw.
        if (mDatas.get(position).getJuli() != null && !("".equals(mDatas.get(position).getJuli()))) {
            double temp = Double.parseDouble(mDatas.get(position).getJuli());
            if (temp >= 1000) {
                temp = temp / 1000;
                // Building the BigDecimal from the double's string form keeps the binary fraction
                // of the double out of the rounding, so 1.005 rounds to 1.01 instead of 1.00.
                String strTemp = temp + "";
                BigDecimal bigDecimal = new BigDecimal(strTemp).setScale(2, BigDecimal.ROUND_HALF_UP);
                temp = bigDecimal.doubleValue();
                holder.tv_juli.setText(temp + "km|");//距离
            } else {
                String strTemp = temp + "";
                BigDecimal bigDecimal = new BigDecimal(strTemp).setScale(2, BigDecimal.ROUND_HALF_UP);
                temp = bigDecimal.doubleValue();
                holder.tv_juli.setText(temp + "m|");//距离
            }
        }else {
            holder.tv_juli.setText("0km|");//距离
        }
        // The coupon line appears only when the amount is neither null, empty nor the string "0".
        // An amount of "5" is placed inside the fixed text, which reads as a 5 yuan coupon to
        // collect in the store.
        if (mDatas.get(position).getHui() != null && !mDatas.get(position).getHui().equals("") && !mDatas.get(position).getHui().equals("0")) {
            holder.tv_youhui.setVisibility(View.VISIBLE);
            holder.tv_youhui.setText("进店领取" + mDatas.get(position).getHui() + "元优惠券");//优惠券
        } else {
            holder.tv_youhui.setVisibility(View.GONE);
        }
        // The manjian text is shown as given whenever it is non-null and non-empty; unlike the
        // coupon, a value of "0" still shows.
        if (mDatas.get(position).getManjian() != null && !mDatas.get(position).getManjian().equals("")) {
            holder.tv_manjian.setVisibility(View.VISIBLE);
            holder.tv_manjian.setText(mDatas.get(position).getManjian());//满减
        } else {
            holder.tv_manjian.setVisibility(View.GONE);
        }
        holder.tv_yueshou.setText("月售"+ mDatas.get(position).getSalenum()+"单");//月售
        holder.tv_peisongfei_pingjun.setText("配送费¥"+mDatas.get(position).getPsmoney()+" | ¥" + mDatas.get(position).getPingjun() + "/人");//配送费及平均消费
        // Goods fill up to three fixed preview slots: the loop writes slot i+1 for i from 0 to 2
        // and ignores any further goods, and then the list size picks which slots show. Unused
        // slots are INVISIBLE rather than GONE, so the filled ones keep their positions. A null
        // list or an empty one hides the whole goods area.
        List<SearchResultHomeOrClass.ShopsBean.GoodsBean> goodsBeens = mDatas.get(position).getGoods();
        Log.i("======", (goodsBeens != null ? goodsBeens.size() : 0) + "");
        if (goodsBeens == null) {
            holder.ll_goods.setVisibility(View.GONE);
        } else {
            holder.ll_goods.setVisibility(View.VISIBLE);
            for (int i = 0; i < goodsBeens.size(); i++) {
                SearchResultHomeOrClass.ShopsBean.GoodsBean goodsBean = goodsBeens.get(i);
                if (i == 0) {
                    GlideImgManager.glideLoader(context, Contants.URL_PRE+goodsBean.getImage(),R.mipmap.ic_launcher,R.mipmap.ic_launcher,holder.item_goods_iv1,1);
                    holder.item_goods_name1.setText(goodsBean.getGoodsname());
                    holder.item_goods_jiage1.setText("¥" + goodsBean.getGoodsprice());
                } else if (i == 1) {
                    GlideImgManager.glideLoader(context, Contants.URL_PRE+goodsBean.getImage(),R.mipmap.ic_launcher,R.mipmap.ic_launcher,holder.item_goods_iv2,1);
                    holder.item_goods_name2.setText(goodsBean.getGoodsname());
                    holder.item_goods_jiage2.setText("¥" + goodsBean.getGoodsprice());
                } else if (i == 2) {
                    GlideImgManager.glideLoader(context, Contants.URL_PRE+goodsBean.getImage(),R.mipmap.ic_launcher,R.mipmap.ic_launcher,holder.item_goods_iv3,1);
                    holder.item_goods_name3.setText(goodsBean.getGoodsname());
                    holder.item_goods_jiage3.setText("¥" + goodsBean.getGoodsprice());
                }
            }
            if (goodsBeens.size() == 1) {
                holder.ll_goods1.setVisibility(View.VISIBLE);
                holder.ll_goods3.setVisibility(View.INVISIBLE);
                holder.ll_goods2.setVisibility(View.INVISIBLE);
            } else if (goodsBeens.size() == 2) {
                holder.ll_goods1.setVisibility(View.VISIBLE);
                holder.ll_goods2.setVisibility(View.VISIBLE);
                holder.ll_goods3.setVisibility(View.INVISIBLE);
            } else if (goodsBeens.size() == 3) {
                holder.ll_goods1.setVisibility(View.VISIBLE);
                holder.ll_goods2.setVisibility(View.VISIBLE);
                holder.ll_goods3.setVisibility(View.VISIBLE);
            }else if (goodsBeens.size()==0){
                holder.ll_goods.setVisibility(View.GONE);
            }
        }
        // The listener captures the bound position and looks up the shop only when tapped, so it
        // opens whatever shop sits at that index in mDatas at that moment. ShopDetailActivity
        // receives that shop's id as "shopid" and 0 as "type".
        holder.ll_item_home_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarUtils.clearAll();
                context.startActivity(new Intent(context, ShopDetailActivity.class)
                        .putExtra("shopid", mDatas.get(position).getShopid())
                        .putExtra("type",0));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData supplies a list, so the adapter can be attached to a
        // RecyclerView before any data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    public void setData(List<SearchResultHomeOrClass.ShopsBean> data) {
        this.mDatas = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the same list object given to setData, so the caller's list changes too, then
     * redraws all rows.
     */
    public void addData(List<SearchResultHomeOrClass.ShopsBean> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private StarBar sbItemCommentManage;
        private TextView tvName, tv_time, tv_juli, tv_pingfen, tv_yueshou, tv_peisongfei_pingjun, tv_manjian, tv_youhui, tv_renjun_xiaoshou
                ,item_goods_name1,item_goods_name2,item_goods_name3, item_goods_jiage1,item_goods_jiage2,item_goods_jiage3;
        private ImageView iv_shop_head;
        private LinearLayout ll_item_home_shop,ll_goods,ll_goods1,ll_goods2,ll_goods3;
        private ImageView item_goods_iv1,item_goods_iv2,item_goods_iv3;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
