/*
 * Backs a grid of picked images (ImageItem) for a post, with a trailing add cell while fewer than
 * nine images are present. Image cells load the local path, open PicWatcherActivity on tap and
 * show a delete icon that reports its position through itemDeleteOnClickListener. The add cell
 * shows R.mipmap.btn_11 and reports the current image count through itemOnClickListener. The
 * adapter never removes or picks images itself; the caller does that and passes the result to
 * setDatas or addData.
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
import com.lansavik.jyg_userside.activity.PicWatcherActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list so addData works after the one-argument constructor; setDatas and
     * the two-argument constructor replace it with the caller's list.
     */
    private List<ImageItem> datas = new ArrayList<>();
    private int num = 0;
    private itemOnClickListener listener = null;

    public interface itemOnClickListener {
        void onImgClick(int i);
    }
    private itemDeleteOnClickListener deletelistener = null;

    public interface itemDeleteOnClickListener {
        void onImgDeleteClick(int i);
    }

    public PostImageAdapter(Context context) {
        this.context = context;
    }

    public PostImageAdapter(Context context, List<ImageItem> datas) {
        this.context = context;
        this.datas = datas;
        if (datas != null) {
            this.num = datas.size();
        }
    }

    /**
     * Null or empty input is ignored and causes no redraw.
     */
    public void addData(List<ImageItem> add) {
        if (add != null && add.size() > 0) {
            datas.addAll(add);
            num +=  datas.size();
            notifyDataSetChanged();
        }

    }

    public void setDatas(List<ImageItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setListener(itemOnClickListener listener) {
        this.listener = listener;
    }

    public void setDeleteListener(itemDeleteOnClickListener listener) {
        this.deletelistener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_activity_postimage, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivFeedback = (ImageView) view.findViewById(R.id.iv_item_activity_feedback);
        holder.ivDelete = (ImageView) view.findViewById(R.id.iv_item_activity_delete);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ViewGroup.LayoutParams layoutParams = holder.ivFeedback.getLayoutParams();
        // The image's side is a fifth of MyApplication.width minus 40, so a width of 1080 gives
        // 216 - 40 = 176 pixels.
        layoutParams.width = MyApplication.width / 5 - 40;
        layoutParams.height = MyApplication.width / 5 - 40;
        holder.ivFeedback.setLayoutParams(layoutParams);


        // Positions inside the list are image cells; the position one past the end, or position 0
        // when datas is null or empty, is the add cell handled in the else branch.
        if (datas != null && datas.size() > 0 && position < datas.size()) {
            GlideImgManager.glideLoader(context, datas.get(position).path, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, holder.ivFeedback,1);
            holder.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer gets a one-item list holding only the tapped image and no
                    // position, with "url" set to false.
                    List<ShopDetailActivity.PicWatcherClass.ImagesBean> temp = new ArrayList<>();
                    ShopDetailActivity.PicWatcherClass.ImagesBean tem = new ShopDetailActivity.PicWatcherClass.ImagesBean();
                    tem.setImage(datas.get(position).path);
                    temp.add(tem);
                    context.startActivity(new Intent(context, PicWatcherActivity.class).putExtra("imgs", (Serializable) temp).putExtra("url", false));
                }
            });
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deletelistener must be set through setDeleteListener before a delete icon is
                    // tapped.
                    deletelistener.onImgDeleteClick(position);
                }
            });
        } else {
            holder.ivFeedback.setImageResource(R.mipmap.btn_11);
            holder.ivFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the number of images already present, for example 3 when three are
                    // shown, which is also the index the next image would take.
                    listener.onImgClick(datas == null ? 0 : datas.size());
                }
            });
            holder.ivDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 1 cell, the add cell alone; 3 images give 4 cells with the add cell
        // last; at 9 or more only the images are shown.
        return datas == null ? 1 : datas.size() < 9 ? datas.size() + 1 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFeedback;
        private ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
