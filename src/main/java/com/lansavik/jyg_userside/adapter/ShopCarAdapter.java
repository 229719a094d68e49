/*
 * Lists the cart's entries as rows of item_shop_car_window_list, each showing a goods name, an
 * optional spec name, a count and the line total. The goods live in datas, a list of menus that
 * each hold a list of goods. Each row is a ShopCarIndex in index that points at a menu, a goods
 * item within it and, unless it is -1, a spec of that item. The row count comes from index alone.
 * Tapping plus or minus only reports the row to the ShopCarItemChangeListener; this adapter
 * changes no counts itself.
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
import com.lansavik.jyg_userside.bean.ShopDetailBean;

import java.math.BigDecimal;
import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.ShopCarHolder> {

    private Context context;
    private List<List<ShopDetailBean.GoodsdetailsBean>> datas;
    private List<ShopCarIndex> index;
    private ShopCarItemChangeListener listener;

    public ShopCarAdapter(Context context) {
        this.context = context;
    }

    /**
     * setData and setIndex only store the lists without notifying, so the caller must call a
     * notify method after changing them. Both lists must be set before any row binds.
     */
    public void setData(List<List<ShopDetailBean.GoodsdetailsBean>> data) {
        this.datas = data;
    }

    public void setIndex(List<ShopCarIndex> index) {
        this.index = index;
    }

    public void setListener(ShopCarItemChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public ShopCarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_shop_car_window_list, parent, false);
        ShopCarHolder holder = new ShopCarHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ShopCarHolder holder, final int position) {

        int menu = index.get(position).getMenuPosition();
        int dish = index.get(position).getDishPosition();
        int guige = index.get(position).getGuigePosition();
        // A spec index of -1 means the item has no spec: the spec label is hidden and the goods'
        // own price and count are used. The line total is unit price times count through
        // BigDecimal, so a price of 12.5 with a count of 3 shows "¥37.5".
        if (guige != -1) {
            holder.tvGuige.setVisibility(View.VISIBLE);
            holder.tvGuige.setText(datas.get(menu).get(dish).getGoodsguige().get(guige).getGname());
            BigDecimal price = new BigDecimal(datas.get(menu).get(dish).getGoodsguige().get(guige).getPrice()).multiply(BigDecimal.valueOf(datas.get(menu).get(dish).getGoodsguige().get(guige).num));
            holder.tvPrice.setText("¥" + price.doubleValue());
            holder.tvNum.setText(datas.get(menu).get(dish).getGoodsguige().get(guige).num + "");
        } else {
            holder.tvGuige.setVisibility(View.GONE);
            BigDecimal price = new BigDecimal(datas.get(menu).get(dish).getGoodsprice()).multiply(BigDecimal.valueOf(datas.get(menu).get(dish).getNum()));
            holder.tvPrice.setText("¥" + price.doubleValue());
            holder.tvNum.setText(datas.get(menu).get(dish).num + "");
        }
        holder.tvName.setText(datas.get(menu).get(dish).getGoodsname());

        // Each click passes the bound position and its ShopCarIndex to the listener, which
        // setListener must have supplied before the first tap.
        holder.ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.add(position, index.get(position), holder);
            }
        });

        holder.ivSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sub(position, index.get(position), holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return index != null ? index.size() : 0;
    }

    public interface ShopCarItemChangeListener {
        void add(int position, ShopCarIndex index, ShopCarHolder holder);

        void sub(int position, ShopCarIndex index, ShopCarHolder holder);
    }

    /**
     * Coordinates of one cart row within datas: the menu index, the goods index within that menu,
     * and the spec index within that goods item's spec list.
     */
    public static class ShopCarIndex {
        private int menuPosition;
        private int dishPosition;

        public int getGuigePosition() {
            return guigePosition;
        }

        public void setGuigePosition(int guigePosition) {
            this.guigePosition = guigePosition;
        }

        private int guigePosition;

        public ShopCarIndex(int menuPosition, int dishPosition, int guigePosition) {
            this.menuPosition = menuPosition;
            this.dishPosition = dishPosition;
            this.guigePosition = guigePosition;
        }

        /**
         * This two-argument form marks an entry with no spec by storing -1, the value
         * onBindViewHolder checks for.
         */
        public ShopCarIndex(int menuPosition, int dishPosition) {
            this.menuPosition = menuPosition;
            this.dishPosition = dishPosition;
            this.guigePosition = -1;
        }

        public int getMenuPosition() {
            return menuPosition;
        }

        public void setMenuPosition(int menuPosition) {
            this.menuPosition = menuPosition;
        }

        public int getDishPosition() {
            return dishPosition;
        }

        public void setDishPosition(int dishPosition) {
            this.dishPosition = dishPosition;
        }
    }

    /**
     * Finds its views once in the constructor, so binding only sets text and listeners.
     */
    public class ShopCarHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvPrice, tvNum, tvGuige;
        private ImageView ivAdd, ivSub;

        public ShopCarHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_shop_car_window_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_item_shop_car_window_price);
            tvNum = (TextView) itemView.findViewById(R.id.tv_item_shop_car_window_num);
            ivAdd = (ImageView) itemView.findViewById(R.id.iv_item_shop_car_window_add);
            ivSub = (ImageView) itemView.findViewById(R.id.iv_item_shop_car_window_sub);
            tvGuige = (TextView) itemView.findViewById(R.id.tv_item_shop_car_window_guige);
        }
    }
}
