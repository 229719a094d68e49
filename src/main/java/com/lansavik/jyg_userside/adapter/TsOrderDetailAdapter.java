/*
 * Shows the lines of an order, one row per entry of the index list. Each
 * ShopCarAdapter.ShopCarIndex gives a menu, dish and guige position into the nested datas list. A
 * row shows the goods name, quantity and a line total of quantity times unit price. Both setters
 * only store their lists, and the row count follows index alone.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bean.ShopDetailBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情列表
 */
public class TsOrderDetailAdapter extends RecyclerView.Adapter<TsOrderDetailAdapter.ViewHolder> {

    private Context context;
    /**
     * Outer list by menu position, inner list by dish position, as addressed through the index
     * entries.
     */
    private List<List<ShopDetailBean.GoodsdetailsBean>> datas;
    private List<ShopCarAdapter.ShopCarIndex> index;
    /**
     * 构造方法
     * @param context 上下文
     */
    public TsOrderDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; no notify is sent, so rows change once the list is next bound.
     */
    public void setData(List<List<ShopDetailBean.GoodsdetailsBean>> data) {
        this.datas = data;
    }

    public void setIndex(List<ShopCarAdapter.ShopCarIndex> index) {
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_goods, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int menu = index.get(position).getMenuPosition();
        int dish = index.get(position).getDishPosition();
        int guige = index.get(position).getGuigePosition();
        // -1 means the item has no specification
        if (guige != -1) {
            holder.tvListGoodsguige.setVisibility(View.VISIBLE);
            holder.tvListGoodsguige.setText(datas.get(menu).get(dish).getGoodsguige().get(guige).getGname());
            // Line total uses BigDecimal so no binary rounding enters the product. With num 3 and
            // a unit price of 2.5 it shows ¥7.5. doubleValue drops trailing zeros, so a total of
            // 3.00 shows as ¥3.0.
            BigDecimal price = BigDecimal.valueOf(datas.get(menu).get(dish).getGoodsguige().get(guige).num).multiply(new BigDecimal(datas.get(menu).get(dish).getGoodsguige().get(guige).getPrice()));
            holder.tvListGoodsjiage.setText("¥" + price.doubleValue());
            // The quantity is the guige entry's own num, prefixed by the cheng_hao string.
            holder.tvListGoodsnum.setText(context.getString(R.string.cheng_hao) + datas.get(menu).get(dish).getGoodsguige().get(guige).num);
        } else {
            holder.tvListGoodsguige.setVisibility(View.GONE);
            // Without a guige entry, the dish's num and goodsprice are used instead.
            BigDecimal price = BigDecimal.valueOf(datas.get(menu).get(dish).getNum()).multiply(new BigDecimal(datas.get(menu).get(dish).getGoodsprice()));
            holder.tvListGoodsjiage.setText("¥" + price.doubleValue());
            holder.tvListGoodsnum.setText(context.getString(R.string.cheng_hao) + datas.get(menu).get(dish).num);
        }
        holder.tvListGoodsname.setText(datas.get(menu).get(dish).getGoodsname());

    }

    @Override
    public int getItemCount() {
        // Rows come from index, so datas must hold every menu, dish and guige position that index
        // refers to.
        return index!=null?index.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_list_goodsname)
        TextView tvListGoodsname;
        @BindView(R.id.tv_list_goodsguige)
        TextView tvListGoodsguige;
        @BindView(R.id.tv_list_goodsnum)
        TextView tvListGoodsnum;
        @BindView(R.id.tv_list_goodsjiage)
        TextView tvListGoodsjiage;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row's view before the adapter binds data to
            // them.
            ButterKnife.bind(this, view);
        }
    }

}
