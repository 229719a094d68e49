/*
 * Shows a review's pictures as square thumbnails, each a quarter of the screen width less 20
 * pixels. Tapping a thumbnail opens PicWatcherActivity with the whole picture list and the tapped
 * index. setData keeps the list for binding and also builds a parallel list of ImagesBean wrappers
 * holding the same picture paths, which is the form handed to the viewer.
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
import com.lansavik.jyg_userside.bean.EvaluateDetails;
import com.lansavik.jyg_userside.utils.GlideImgManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluatePicAdapter extends RecyclerView.Adapter<EvaluatePicAdapter.ViewHolder> {
    private Context context;
    private List<EvaluateDetails.MsgBean.picBean> imgs;
    /**
     * Viewer-ready copy of imgs, rebuilt on each setData. It keeps the same order as imgs, so the
     * position sent to the viewer points at the tapped picture.
     */
    private List<ShopDetailActivity.PicWatcherClass.ImagesBean> temp=new ArrayList<>();

    public EvaluatePicAdapter(Context context) {
        this.context = context;
    }
    /**
     * The given list must not be null, because the loop walks it directly. temp is cleared first
     * so that repeated calls do not accumulate entries.
     */
    public void setData(List<EvaluateDetails.MsgBean.picBean> list) {
        this.imgs = list;
        temp.clear();
        for (EvaluateDetails.MsgBean.picBean picBean: imgs) {
            ShopDetailActivity.PicWatcherClass.ImagesBean tem=new ShopDetailActivity.PicWatcherClass.ImagesBean();
            tem.setImage(picBean.getPic());
            temp.add(tem);
        }
        notifyDataSetChanged();
    }

    @Override
    public EvaluatePicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = (LayoutInflater.from(context).inflate(R.layout.item_images_comm, parent, false));
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final EvaluatePicAdapter.ViewHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.ivComm.getLayoutParams();
        // The width is derived from MyApplication.width; for example, 1080 gives 1080/4-20 = 260
        // pixels. The height is then set equal to the width so the cell is square.
        layoutParams.width= MyApplication.width/4-20;
        layoutParams.height=layoutParams.width;
        holder.ivComm.setLayoutParams(layoutParams);

        GlideImgManager.glideLoader(context, imgs.get(position).getPic(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.ivComm);
        holder.ivComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // temp goes out as a Serializable extra together with the tapped position and a
                // url flag of false.
                context.startActivity(new Intent(context,PicWatcherActivity.class)
                        .putExtra("imgs", (Serializable) temp)
                        .putExtra("position",position)
                        .putExtra("url",false));
            }
        });
    }


    @Override
    public int getItemCount() {
        return imgs != null ? imgs.size() : 0;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
        @BindView(R.id.iv_comm)
        ImageView ivComm;
    }
}
