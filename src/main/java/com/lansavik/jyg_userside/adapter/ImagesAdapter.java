/*
 * Shows image paths as square grid cells, each one third of the screen width, loading every path
 * with Glide from Contants.URL_PRE plus the path. With no paths it still reports three cells,
 * which bind with no image and no click handler. Tapping an image wraps that single path in a
 * one-item list of PicWatcherClass.ImagesBean and opens PicWatcherActivity with the list as the
 * "imgs" extra. setData replaces the list and redraws the grid.
 */
package com.lansavik.jyg_userside.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.PicWatcherActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.utils.Contants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImagesView> {

    /**
     * Relative image paths; null or empty switches the grid to three blank cells.
     */
    private List<String> products;
    private Context context;

    public ImagesAdapter(Context context){
        this.context = context;
    }
    public void setData(List<String> list){
        this.products = list;
        notifyDataSetChanged();
    }

    @Override
    public ImagesView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_images, viewGroup, false);
        ImagesView masonryView = new ImagesView(view);
        return masonryView;
    }

    @Override
    public void onBindViewHolder(ImagesView masonryView, final int position) {
        if (products!= null && products.size() != 0){
            // The launcher icon is set first so a recycled cell does not show its old image while
            // Glide loads the new one.
            masonryView.imageView.setImageResource(R.mipmap.ic_launcher);
            Glide.with(context).load(Contants.URL_PRE + products.get(position)).into(masonryView.imageView);
            masonryView.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the tapped image goes into the list, so the viewer receives exactly one
                    // entry.
                    List<ShopDetailActivity.PicWatcherClass.ImagesBean> temp = new ArrayList<>();
                    ShopDetailActivity.PicWatcherClass.ImagesBean tem = new ShopDetailActivity.PicWatcherClass.ImagesBean();
                    tem.setImage(products.get(position));
                    temp.add(tem);
                    // The cast picks the Serializable overload of putExtra for the list.
                    context.startActivity(new Intent(context, PicWatcherActivity.class).putExtra("imgs", (Serializable) temp));
                }
            });
        } else {
            // The image and the listener are both cleared so a recycled cell keeps nothing from an
            // earlier bind.
            masonryView.imageView.setImageDrawable(null);
            masonryView.imageView.setOnClickListener(null);
        }
    }

    // Without images, three empty placeholder cells are shown
    @Override
    public int getItemCount() {
        return products != null && products.size() != 0 ? products.size() : 3;
    }

    static public class ImagesView extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImagesView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView
                    .findViewById(R.id.masonry_item_img);
            // The cell's context must be an Activity, or this cast throws. On a display 1080
            // pixels wide, each cell is 360 by 360.
            int width = ((Activity) imageView.getContext()).getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width / 3;
            params.height = width / 3;
            imageView.setLayoutParams(params);
        }
    }
}
