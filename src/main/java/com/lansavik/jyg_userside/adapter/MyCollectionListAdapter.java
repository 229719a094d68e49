/*
 * Fills a swipe-to-delete RecyclerView with the user's collected entries, and picks one of three
 * row looks from each entry's flag. Flags "1" and "3" show a shop with stars, average price and
 * city, flag "4" shows goods, and any other flag shows a post with its author and text. setData
 * must be called before rows bind, because binding reads mDatas directly, and addData and
 * removeData then change that same list. Each row's SlidingButtonView reports to the adapter,
 * which keeps the open row in mMenu and closes it when another row is touched or a row is tapped.
 * Delete taps are passed, with the row position, to the listener given to the constructor.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.bean.CollectionAll;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.utils.Utils;
import com.lansavik.jyg_userside.view.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListAdapter extends RecyclerView.Adapter<MyCollectionListAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {
    private Context context;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Row whose delete menu is currently open, or null; onMenuIsOpen sets it and closeMenu clears
     * it.
     */
    private SlidingButtonView mMenu = null;
    /**
     * The caller's list, stored by setData without copying; it is null until then, and
     * getItemCount reports zero in that case.
     */
    private ArrayList<CollectionAll.MsgBean> mDatas;

    public MyCollectionListAdapter(Context context, IonSlidingViewClickListener ionSlidingViewClickListener) {
        this.context = context;
        mIDeleteBtnClickListener = ionSlidingViewClickListener;
    }


    /*
    * 下面三个方法，写法固定
    * */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mycollection, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Holders are recycled, so each flag branch sets the visibility of tv_content and ll_canting
     * and the name's end icon itself. The content layout is first stretched to the screen width.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //设置内容布局的宽为屏幕宽度
        holder.layout_content.getLayoutParams().width = Utils.getScreenWidth(context);

        //判断删除
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because the position captured at bind can be
                // stale after removeData shifts rows.
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });
        // Flags "1" and "3" share the shop layout, flag "4" uses the goods layout, and every other
        // flag falls through to the post layout.
        if (mDatas.get(position).getFlag().equals("1") || mDatas.get(position).getFlag().equals("3")) {
            GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position).getShophead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.iv_image, 1);
            Drawable d = context.getResources().getDrawable(R.mipmap.btn_3);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to 50 by 50 pixels here.
            d.setBounds(0, 0, 50, 50);
            holder.tv_name.setCompoundDrawables(null, null, d, null);
            holder.tv_name.setText(mDatas.get(position).getShopname());
            holder.tv_content.setVisibility(View.GONE);
            holder.ll_canting.setVisibility(View.VISIBLE);
            holder.ll_xingxing.setVisibility(View.VISIBLE);
            // Removes the stars left from an earlier binding of this recycled row before five new
            // ones are added.
            holder.ll_xingxing.removeAllViews();
            for (int i = 0; i < 5; i++) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 0, 0, 0);
                imageView.setLayoutParams(layoutParams);
                // Example: when getXingshu() is 3, stars 0 to 2 get the coloured icon and stars 3
                // and 4 get the gray one.
                if (i < mDatas.get(position).getXingshu()) {
                    imageView.setImageResource(R.drawable.home_icon_1);
                } else {
                    imageView.setImageResource(R.drawable.home_icon_1_gray);
                }
                holder.ll_xingxing.addView(imageView);
            }

            holder.tv_pingjun.setText(mDatas.get(position).getPingjun() + "元/人");
            holder.tv_loction.setText(mDatas.get(position).getCity());
            holder.tv_leixing.setText("餐厅");
            holder.ll_item_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while any row's menu is open only closes that menu, and opening the
                    // detail needs a second tap.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        // Uses the position at tap time rather than the captured one, so the right
                        // entry is opened after removals.
                        int adapterPosition = holder.getAdapterPosition();
                        ShopCarUtils.clearAll();
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("shopid", mDatas.get(adapterPosition).getShopid());
                        intent.putExtra("shopname", mDatas.get(adapterPosition).getShopname());
                        // Flag "1" sends type 0 and flag "3" sends type 1.
                        if (mDatas.get(adapterPosition).getFlag().equals("1")) {
                            intent.putExtra("type", 0);
                        } else if (mDatas.get(adapterPosition).getFlag().equals("3")) {
                            intent.putExtra("type", 1);
                        }
                        context.startActivity(intent);
                    }
                }
            });
        } else if (mDatas.get(position).getFlag().equals("4")) {
            GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position).getShophead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.iv_image, 1);
            Drawable d = context.getResources().getDrawable(R.mipmap.btn_3);
            d.setBounds(0, 0, 50, 50);
            holder.tv_name.setCompoundDrawables(null, null, d, null);
            holder.tv_name.setText(mDatas.get(position).getShopname());
            holder.tv_content.setVisibility(View.GONE);
            holder.ll_canting.setVisibility(View.GONE);
            holder.ll_xingxing.setVisibility(View.GONE);

            // Clears any city left over from a shop binding of this recycled row.
            holder.tv_loction.setText("");
            holder.tv_leixing.setText("商品");
            holder.ll_item_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        int adapterPosition = holder.getAdapterPosition();
                        ShopCarUtils.clearAll();
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        intent.putExtra("goodsid", mDatas.get(adapterPosition).getGoodsid());
                        intent.putExtra("normal", false);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position).getUserhead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.iv_image, 1);
            holder.tv_name.setCompoundDrawables(null, null, null, null);
            holder.tv_name.setText(mDatas.get(position).getUsername());
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.ll_canting.setVisibility(View.GONE);
            String location = mDatas.get(position).getCity();
            // A city with exactly three comma-separated parts shows only the middle one, so
            // "a,b,c" gives "b". Anything else, such as "a,b", is shown whole.
            String[] aaa = location.split(",");
            if (aaa.length == 3) {
                holder.tv_loction.setText(aaa[1]);
            } else {
                holder.tv_loction.setText(location);
            }
            holder.tv_content.setText(mDatas.get(position).getContent());
            holder.tv_leixing.setText("帖子");
            holder.ll_item_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuIsOpen()) {
                        closeMenu();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Zero rows until setData has supplied a list.
        return mDatas != null ? mDatas.size() : 0;
    }


    //下面是自己添加的方法，主要用于刷新界面等功能
    public void setData(ArrayList<CollectionAll.MsgBean> datas) {
        // Replaces the list and redraws every row.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public void addData(List<CollectionAll.MsgBean> adds) {
        // A null or empty addition is ignored, so no redraw happens.
        if (adds != null && adds.size() > 0) {
            mDatas.addAll(adds);
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView btn_Delete;
        public TextView textView;
        public ViewGroup layout_content;
        public ImageView iv_image;
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_leixing;
        public LinearLayout ll_canting;
        public TextView tv_loction;
        public TextView tv_pingjun;
        public LinearLayout ll_xingxing;
        public LinearLayout ll_item_collection;

        /**
         * The item layout's root must be a SlidingButtonView, because the constructor casts
         * itemView to it and registers this adapter as its listener.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            btn_Delete = (TextView) itemView.findViewById(R.id.tv_delete);
            textView = (TextView) itemView.findViewById(R.id.text);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MyCollectionListAdapter.this);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_leixing = (TextView) itemView.findViewById(R.id.tv_leixing);
            ll_canting = (LinearLayout) itemView.findViewById(R.id.ll_canting);
            tv_loction = (TextView) itemView.findViewById(R.id.tv_loction);
            tv_pingjun = (TextView) itemView.findViewById(R.id.tv_pingjun);
            ll_xingxing = (LinearLayout) itemView.findViewById(R.id.ll_xingxing);
            ll_item_collection = (LinearLayout) itemView.findViewById(R.id.ll_item_collection);
        }

    }

    //删除、点击事件
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    //下面是自己添加的关闭菜单的一些事件
    @Override
    public void onMenuIsOpen(View view) {
        // A row calls this when its menu opens; it is remembered so that the next touch on another
        // row can close it.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Closes the open menu when a touch starts or moves on a different row, and leaves it open
        // when the touch is on that same row.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    /**
     * Requires mMenu to be non-null, so callers check menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    /**
     * Reports whether a menu is recorded as open, and logs when none is.
     */
    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        } else {
            Log.i("asd", "mMenu为null");
            return false;
        }
    }

    /**
     * Returns the entry at the given position in the current list.
     */
    public CollectionAll.MsgBean getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * notifyItemRemoved animates the removal without rebinding the later rows, which is why the
     * click handlers read holder positions at tap time.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
    }
}
