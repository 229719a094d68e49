/*
 * Shows the signed-in user's orders in a RecyclerView, one card per order. Each card's status
 * text, colour and two action buttons are chosen from the order's state code, and its type badge
 * from its stat code. Lists arrive through setData or addData, and each call triggers a full
 * rebind. Button handlers open another activity with order fields as extras, dial a number through
 * Call, or send a cancel request through QXOrder. A cancel response with status 0 or 1 makes the
 * owning fragment reload by calling its onResume.
 */
package com.lansavik.jyg_userside.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.OrderDetailsActivity;
import com.lansavik.jyg_userside.activity.PayTypeListActivity;
import com.lansavik.jyg_userside.activity.RemarkActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.MyDialog;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MyOrder;
import com.lansavik.jyg_userside.fragment.MyOrderFragment;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ViewHolder> {
    /**
     * Null until setData or addData supplies a list, and getItemCount reports zero rows until
     * then. addData appends into this same list object, so a list passed to setData is itself
     * changed by later appends.
     */
    private List<MyOrder.MsgBean> mDatas;
    private Context context;
    private String type;
    private MyDialog myDialog;
    /**
     * Its onResume is called after a cancel response with status 0 or 1, so the fragment reloads
     * the orders.
     */
    private MyOrderFragment myOrderFragment;

    public MyOrderListAdapter(Context context, String type, MyOrderFragment myOrderFragment) {
        this.context = context;
        this.type = type;
        this.myOrderFragment = myOrderFragment;
    }

    @Override
    public MyOrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's params apply.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_my_order, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        // Views are looked up once per holder here, so rebinding a recycled holder needs no
        // findViewById calls.
        viewHolder.tvName = inflate.findViewById(R.id.tv_name);
        viewHolder.llItem = inflate.findViewById(R.id.ll_item);
        viewHolder.iv_head = inflate.findViewById(R.id.iv_shop_head);
        viewHolder.tv_order_zhuangtai = inflate.findViewById(R.id.tv_order_zhuangtai);
        viewHolder.tv_shangping = inflate.findViewById(R.id.tv_shangping);
        viewHolder.tv_price = inflate.findViewById(R.id.tv_price);
        viewHolder.tv_time = inflate.findViewById(R.id.tv_time);
        viewHolder.bt1 = inflate.findViewById(R.id.bt1);
        viewHolder.bt2 = inflate.findViewById(R.id.bt2);
        viewHolder.tv_leixing = inflate.findViewById(R.id.tv_leixing);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyOrderListAdapter.ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position).getShopname());
        GlideImgManager.glideLoader(context, mDatas.get(position).getShophead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.iv_head, 1);
        List<String> goodsinfo = mDatas.get(position).getGoodsinfo();
        String strName = "";
        // at most the first two goods names are listed
        int maxShown = 2;
        // Stops after two entries or at the end of the list, whichever comes first. Each goodsinfo
        // entry is split on commas and its second field is used as the item name, so every entry
        // needs at least two comma-separated fields. Example: entries whose second fields are
        // Rice, Tea and Soup give strName "Rice,Tea"; Soup is not named.
        for (int i = 0; i < maxShown && i < mDatas.get(position).getGoodsinfo().size(); i++) {
            String name = mDatas.get(position).getGoodsinfo().get(i);
            String[] names = name.split(",");
            // Only i > 0 decides this branch, because the loop bound already keeps i below the
            // size. A comma is therefore placed before every name except the first.
            if (i > 0 && i < mDatas.get(position).getGoodsinfo().size()) {
                strName = strName + "," + names[1];
            } else {
                strName = strName + names[1];
            }
        }
        // The count uses the full list size, not the number of names shown. With the three entries
        // above, the text reads Rice,Tea followed by 等3件商品 ("and 3 items in all").
        holder.tv_shangping.setText(strName + "等" + goodsinfo.size() + "件商品");
        holder.tv_price.setText("实付¥" + mDatas.get(position).getAllprice());
        // Visibility is reset on every bind because state 6 hides the price and holders are reused
        // for other rows.
        holder.tv_price.setVisibility(View.VISIBLE);
        holder.tv_time.setText(mDatas.get(position).getAddtime());
        // Every branch sets the visibility of both buttons, so a recycled holder never keeps
        // buttons from its previous order. Codes 1, 2, 3, 4, 5, 6, 8 and 9 each have a case. Any
        // other value clears the status text and hides both buttons.
        switch (mDatas.get(position).getState()) {
            case "1":
                holder.tv_order_zhuangtai.setText("订单待确认");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.lvse));
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("联系商家");
                holder.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Listeners capture the position at bind time and read mDatas only when
                        // clicked, so they use whatever entry sits at that index at click time.
                        Call(mDatas.get(position).getShopmobile());
                    }
                });
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("取消订单");
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QXOrder(mDatas.get(position).getOrderid());
                    }
                });

                break;
            case "2":
                holder.tv_order_zhuangtai.setText("订单待支付");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.viewfinder_laser));
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("立即付款");
                holder.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The payment screen gets the shop, order id and amount. allprice is
                        // parsed with Double.parseDouble, so it must be a numeric string or the
                        // click throws NumberFormatException.
                        Intent intent = new Intent(context, PayTypeListActivity.class);
                        intent.putExtra("shopid", mDatas.get(position).getShopid());
                        intent.putExtra("shopname", mDatas.get(position).getShopname());
                        intent.putExtra("shophead", mDatas.get(position).getShophead());
                        intent.putExtra("orderid", mDatas.get(position).getOrderid());
                        intent.putExtra("price", Double.parseDouble(mDatas.get(position).getAllprice()));
                        context.startActivity(intent);
                    }
                });
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("取消订单");
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QXOrder(mDatas.get(position).getOrderid());
                    }
                });
                break;
            case "3"://订单已支付
                // Stat "1" means dine-in. A paid dine-in order offers contact-shop plus a button
                // that opens order details to show the verification code. Any other stat leaves
                // only contact-shop on bt2 and hides bt1.
                if (mDatas.get(position).getStat().equals("1")) {
                    //堂食订单
                    holder.tv_order_zhuangtai.setText("订单待消费");
                    holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.bt1.setVisibility(View.VISIBLE);
                    holder.bt1.setText("联系商家");
                    holder.bt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Call(mDatas.get(position).getShopmobile());
                        }
                    });
                    holder.bt2.setVisibility(View.VISIBLE);
                    holder.bt2.setText("查看验证码");
                    holder.bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, OrderDetailsActivity.class);
                            intent.putExtra("orderId", mDatas.get(position).getOrderid());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    //外卖订单或者团购订单
                    holder.tv_order_zhuangtai.setText("订单已付款");
                    holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.bt2.setVisibility(View.VISIBLE);
                    holder.bt2.setText("联系商家");
                    holder.bt2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Call(mDatas.get(position).getShopmobile());
                        }
                    });
                    holder.bt1.setVisibility(View.GONE);
                }
                break;
            case "4":
                holder.tv_order_zhuangtai.setText("订单已完成");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("再来一单");
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The cart is emptied first so the reorder starts clean. The extra "type"
                        // = 0 is added only for stat 1 or 2, so group-buy orders open the shop
                        // page without it.
                        ShopCarUtils.clearAll();
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("shopid", mDatas.get(position).getShopid());
                        String stat = mDatas.get(position).getStat();
                        if (stat.equals("1") || stat.equals("2")) {
                            intent.putExtra("type", 0);
                        }
                        context.startActivity(intent);

                    }
                });
                holder.bt1.setVisibility(View.VISIBLE);
                // The review screen receives shop id, order id, shop name and category, the last
                // being a field no other button passes on.
                holder.bt1.setText("评价得e币");
                holder.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, RemarkActivity.class);
                        intent.putExtra("shopid", mDatas.get(position).getShopid());
                        intent.putExtra("orderid", mDatas.get(position).getOrderid());
                        intent.putExtra("shopname", mDatas.get(position).getShopname());
                        intent.putExtra("category", mDatas.get(position).getCategory());
                        context.startActivity(intent);
                    }
                });

                break;
            case "5":
                holder.tv_order_zhuangtai.setText("订单已完成");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.qianhei));
                // bt2 is hidden in this state. The text, background and listener set after it only
                // show if bt2 is later made visible. The blue background is not reset in other
                // states.
                holder.bt2.setVisibility(View.GONE);
                holder.bt2.setText("再来一单");
                holder.bt2.setBackgroundResource(R.drawable.shape_button_blue);
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ShopCarUtils.clearAll();
                        Intent intent = new Intent(context, ShopDetailActivity.class);
                        intent.putExtra("shopid", mDatas.get(position).getShopid());
                        String stat = mDatas.get(position).getStat();
                        if (stat.equals("1") || stat.equals("2")) {
                            intent.putExtra("type", 0);
                        }
                        context.startActivity(intent);
                    }
                });
                holder.bt1.setVisibility(View.GONE);
                break;
            case "6":
                holder.tv_order_zhuangtai.setText("订单已关闭");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.qianhei));
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                holder.tv_price.setVisibility(View.GONE);
                break;
            case "8":
                // Only contact-shop is offered while the order waits for pickup.
                holder.tv_order_zhuangtai.setText("订单待取货");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.qianhei));
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("联系商家");
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Call(mDatas.get(position).getShopmobile());
                    }
                });
                holder.bt1.setVisibility(View.GONE);
                break;
            case "9":
                holder.tv_order_zhuangtai.setText("订单配送中");
                holder.tv_order_zhuangtai.setTextColor(context.getResources().getColor(R.color.qianhei));
                holder.bt1.setVisibility(View.VISIBLE);
                holder.bt1.setText("联系骑手");
                holder.bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While the order is being delivered, bt1 dials the rider's number and bt2
                        // the shop's.
                        Call(mDatas.get(position).getRiderphone());
                    }
                });
                holder.bt2.setVisibility(View.VISIBLE);
                holder.bt2.setText("联系商家");
                holder.bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Call(mDatas.get(position).getShopmobile());
                    }
                });
                break;
            default:
                holder.tv_order_zhuangtai.setText("");
                holder.bt1.setVisibility(View.GONE);
                holder.bt2.setVisibility(View.GONE);
                break;
        }
        // The badge is drawn half transparent. Stat "1" is labelled dine-in (堂食) and "2" takeaway
        // (外卖). Every other value gets the group-buy label 聚易购 with the same background as
        // dine-in. getStat must not return null here.
        holder.tv_leixing.setAlpha((float) 0.5);
        if (mDatas.get(position).getStat().equals("1")) {//堂吃
            holder.tv_leixing.setText("堂食");
            holder.tv_leixing.setBackgroundResource(R.drawable.shape_background_bottom_juhuang);
        } else if (mDatas.get(position).getStat().equals("2")) {//外卖
            holder.tv_leixing.setText("外卖");
            holder.tv_leixing.setBackgroundResource(R.drawable.shape_background_bottom_lv);
        } else {//团购
            holder.tv_leixing.setText("聚易购");
            holder.tv_leixing.setBackgroundResource(R.drawable.shape_background_bottom_juhuang);
        }
        // Tapping anywhere on the card opens order details with the extra key "orderId" (capital
        // I), the same key as the verification-code button. The payment and review screens use
        // "orderid" instead.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OrderDetailsActivity.class);
                intent.putExtra("orderId", mDatas.get(position).getOrderid());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Replaces the list reference outright and redraws every row.
     */
    public void setData(ArrayList<MyOrder.MsgBean> list) {
        this.mDatas = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends and then redraws every row. A null or empty list leaves the data untouched but still
     * notifies. When no list is held yet, the given list itself is adopted, so it must accept
     * addAll on later calls.
     */
    public void addData(List<MyOrder.MsgBean> list) {
        if (list != null && list.size() > 0) {
            if (mDatas != null) {
                this.mDatas.addAll(list);
            } else {
                mDatas = new ArrayList<>();
                this.mDatas = list;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 取消订单
     */
    private void QXOrder(String orderid) {
        // The request object carries its own response handlers. Parameters are added and the
        // request is sent only after the login check below.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.QX_ORDER) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Called on transport failure. The toast asks the user to check their network
                // connection, and the list is not reloaded.
                Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status 0 (failure) and 1 (success) both reload the fragment before showing a
                    // toast. Status 9 means the token was rejected, so the stored login is
                    // cleared. Any other status is ignored silently, and unparseable JSON is only
                    // logged.
                    int status = jsonObject.getInt("status");
                    if (status == 0) {
                        myOrderFragment.onResume();
                        Toast.makeText(context, "取消订单失败，请稍候重试", Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        myOrderFragment.onResume();
                        Toast.makeText(context, "取消订单成功", Toast.LENGTH_SHORT).show();
                    } else if (status == 9) {
                        Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        MyApplication.saveLogin(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Without a stored login, no request is sent. The user sees the same token-failure toast
        // and the login is cleared again.
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("orderid", orderid);
            httpsUtils.clicent();
        } else {
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }
    }

    /**
     * 电话
     */
    private void Call(String phone) {
        // ACTION_CALL dials immediately instead of opening the dialer, so it needs the CALL_PHONE
        // permission. If the permission is missing, only a toast is shown and no permission
        // request is made. The number is placed after "tel:" unchanged.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请检查打电话权限", Toast.LENGTH_SHORT).show();
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Its fields are filled by onCreateViewHolder rather than the constructor, so a holder built
     * any other way has null views.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout llItem;
        private ImageView iv_head;
        private TextView tv_order_zhuangtai;
        private TextView tv_shangping;
        private TextView tv_price;
        private TextView tv_time;
        private Button bt1, bt2;
        private TextView tv_leixing;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
