/*
 * Shows picked images, each loaded from its ImageItem path with a delete button, followed by a
 * trailing cell for adding another picture. Taps on a delete button go to
 * itemDeleteOnClickListener with that image's position. A tap on the add cell goes to
 * itemOnClickListener with the current image count. The image list is supplied through setmData,
 * which redraws the whole grid.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

public class RemarkPicAdapter extends RecyclerView.Adapter<RemarkPicAdapter.PicHolder>{

    private Context context;
    private List<ImageItem> mData;
    private itemOnClickListener listener;
    private itemDeleteOnClickListener deletelistener =null;
    private int num;
    public void setListener(itemOnClickListener listener) {
        this.listener = listener;
    }

    public interface itemDeleteOnClickListener{
        void onImgDeleteClick(final int position);
    }

    public void setDeleteListener(itemDeleteOnClickListener listener){
        deletelistener=listener;
    }

    public RemarkPicAdapter(Context context){
        this.context = context;
    }

    public void setmData(List<ImageItem> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_acvitity_remark_pic,parent,false);
           PicHolder holder = new PicHolder(v);
           return holder;

    }

    @Override
    public void onBindViewHolder(final PicHolder holder, final int position) {
        ViewGroup.LayoutParams layoutParams= holder.ivImg.getLayoutParams();
        // The cell is square, for example 1080 / 4 - 80 = 190 on each side when
        // MyApplication.width is 1080, and it is set on every bind.
        layoutParams.width=MyApplication.width/4-80;
        layoutParams.height=MyApplication.width/4-80;
        Log.i("height_holder","width: "+layoutParams.width+"height:"+layoutParams.height);
        holder.ivImg.setLayoutParams(layoutParams);
        // Positions below mData.size() are images, and the one position equal to the size is the
        // add cell.
        if(mData != null && mData.size()>0 && position<mData.size()){
            holder.ivImg.setImageBitmap(BitmapFactory.decodeFile(mData.get(position).path));
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time.
                    deletelistener.onImgDeleteClick(position);
                }
            });
        }else{
            // trailing "add picture" cell
            holder.ivImg.setImageResource(R.drawable.btn_37);
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the number of current images, which is the index the next picture
                    // would take, or 0 when no list has been set.
                    listener.onImgClick(mData==null?0:mData.size());
                }
            });
            // The add cell has nothing to delete, so its delete button is removed from the layout.
            holder.ivDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // For example, 3 images give 4 cells, the last being the add cell. With 9 or more images
        // there is no add cell, and a null list gives a single add cell.
        return  mData != null ? (mData.size()<9 ? mData.size()+1 : mData.size()): 1;
    }

    class PicHolder extends RecyclerView.ViewHolder{

        private ImageView ivImg;
        private ImageView ivDelete;

        public PicHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_remark_pic);
            ivDelete = itemView.findViewById(R.id.iv_item_activity_delete);
        }

    }

    public  interface itemOnClickListener{
        void onImgClick(int position);
    }
}
