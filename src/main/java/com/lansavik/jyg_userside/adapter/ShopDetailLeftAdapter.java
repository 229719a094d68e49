/*
 * Shows a shop's menu categories as a single-choice list. The row at select gets a white
 * background and a visible marker image, and every other row gets the list_line colour with the
 * marker gone. Tapping a row moves the selection and reports the category's id, name and position
 * to the MenuChangeListener.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.MenuBean;

import java.util.List;

public class ShopDetailLeftAdapter extends RecyclerView.Adapter<ShopDetailLeftAdapter.MenuHolder> {

    private List<MenuBean.MsgBean.Menu> mData;
    private Context context;
    private MenuChangeListener listener;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int select = 0;

    public ShopDetailLeftAdapter(Context context) {
        this.context = context;
    }

    public void setmData(List<MenuBean.MsgBean.Menu> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(MenuChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shop_detail_left_item, parent, false);
        MenuHolder holder = new MenuHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, final int position) {
        holder.tvMenu.setText(mData.get(position).getCname());
        if (select == position) {
            holder.ivBack.setVisibility(View.VISIBLE);
            holder.tvMenu.setBackgroundResource(R.color.white);
        } else {
            holder.ivBack.setVisibility(View.GONE);
            holder.tvMenu.setBackgroundResource(R.color.list_line);
        }
        // The selection is moved before the listener is called. The listener must be set before
        // the first tap.
        holder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(position);
                listener.changeMenu(mData.get(position).getCid(), mData.get(position).getCname(), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Rebinds only the old and the new row instead of the whole list. With select at 0 and a tap
     * on row 3, rows 0 and 3 are redrawn and row 3 becomes the highlighted one. The old index must
     * be notified before select is overwritten.
     */
    public void setSelect(int position) {
        notifyItemChanged(select);
        this.select = position;
        notifyItemChanged(position);
    }

    public interface MenuChangeListener {
        void changeMenu(String id, String name, int position);
    }


    class MenuHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu;
        private ImageView ivBack;

        public MenuHolder(View itemView) {
            super(itemView);
            tvMenu = (TextView) itemView.findViewById(R.id.tv_item_shop_detail_menu);
            ivBack = (ImageView) itemView.findViewById(R.id.iv_item_shop_detail_menu);
        }
    }
}
