/*
 * Shows a list of image paths as square thumbnails and opens PicWatcherActivity when one is
 * tapped. setData stores the paths and also wraps each one in an ImagesBean, in the same order, in
 * temp. Each bind sizes the thumbnail, loads Contants.URL_PRE plus the path through
 * GlideImgManager, and sets a click that passes the whole bean list and the tapped index to the
 * viewer.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.PicWatcherActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityPicAdapter extends RecyclerView.Adapter<CommunityPicAdapter.ViewHolder> {

    private Context context;
    private List<String> imgs;
    /**
     * Kept in step with imgs, so index i in temp holds path i and the position sent to the viewer
     * points at the tapped image.
     */
    private List<ShopDetailActivity.PicWatcherClass.ImagesBean> temp = new ArrayList<>();


    public CommunityPicAdapter(Context context) {
        this.context = context;
    }

    /**
     * imgs must be non-null because the loop walks it. An empty list gives zero items.
     */
    public void setData(List<String> imgs) {
        this.imgs = imgs;
        // Cleared first so that calling setData again does not keep beans from the previous list.
        temp.clear();
        for (String url : imgs) {
            ShopDetailActivity.PicWatcherClass.ImagesBean tem = new ShopDetailActivity.PicWatcherClass.ImagesBean();
            tem.setImage(url);
            temp.add(tem);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_images_comm, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.ivComm.getLayoutParams();
        // Each side is a quarter of MyApplication.width. For example, 1080 gives 270 by 270.
        layoutParams.width = MyApplication.width / 4;
        layoutParams.height = MyApplication.width / 4;
        holder.ivComm.setLayoutParams(layoutParams);
        GlideImgManager.glideLoader(context, Contants.URL_PRE + imgs.get(position), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.ivComm);
        holder.ivComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // temp is an ArrayList, which is Serializable, so the cast lets the list go into
                // the Intent as one extra.
                context.startActivity(new Intent(context, PicWatcherActivity.class).putExtra("imgs", (Serializable) temp).putExtra("position", position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return imgs != null ? imgs.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_comm)
        ImageView ivComm;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
