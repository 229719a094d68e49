/*
 * Lists a shop's coupons and lets the user claim one. Each row shows the spend threshold, the
 * discount, the validity dates and a claim button or status label chosen by the coupon's state
 * code. Tapping claim sends the coupon's yid with the saved user id and token. The JSON reply's
 * status code picks a toast. On success the hosting ShopDiscountsActivity reloads its data, which
 * in turn supplies a new list through setData.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.ShopDiscountsActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.ShopDiscountBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDiscountAdapter extends RecyclerView.Adapter<ShopDiscountAdapter.FullReductionHolder> {
    private List<ShopDiscountBean.CouponsBean> data;
    private Context context;

    public ShopDiscountAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ShopDiscountBean.CouponsBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public FullReductionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rv_shop_discount, parent, false);
        FullReductionHolder holder = new FullReductionHolder(view);
        // Child views are found here and stored on the holder, whose own constructor looks up
        // nothing.
        holder.rlTake = (RelativeLayout) view.findViewById(R.id.rl_item_shop_discount_take);
        holder.tvTake = (TextView) view.findViewById(R.id.tv_item_shop_detail_discount);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
        holder.item_youhui = (RelativeLayout) view.findViewById(R.id.item_youhui);
        holder.tv_time_stop = (TextView) view.findViewById(R.id.tv_time_stop);
        holder.tv_over_date = (TextView) view.findViewById(R.id.tv_over_date);
        return holder;
    }

    @Override
    public void onBindViewHolder(FullReductionHolder holder, final int position) {
        // State codes: 0 shows the claim button; 1 shows the claimed label; 2 shows the used
        // label; 3 shows the label without setting its text.
        if (data.get(position).getState() == 0) {
            holder.tvTake.setVisibility(View.VISIBLE);
            holder.tv_over_date.setVisibility(View.GONE);
        } else if (data.get(position).getState() == 1) {
            holder.tvTake.setVisibility(View.GONE);
            holder.tv_over_date.setVisibility(View.VISIBLE);
            holder.tv_over_date.setText("已领取");
        } else if (data.get(position).getState() == 3) {
            // 已过期
            holder.tvTake.setVisibility(View.GONE);
            holder.tv_over_date.setVisibility(View.VISIBLE);
        }else if(data.get(position).getState()==2){
            holder.tvTake.setVisibility(View.GONE);
            holder.tv_over_date.setVisibility(View.VISIBLE);
            holder.tv_over_date.setText("已使用");
        }

        // With a threshold of 50 the title reads 满50元可用.
        holder.title.setText("满" + data.get(position).getManmoney() + "元可用");
        holder.tvMoney.setText(data.get(position).getJianmoney());
        // Keeps only the text before the first space, so a date-and-time value shows its date
        // part; a value with no space is kept whole.
        String start_time = data.get(position).getStarttime().split(" ")[0];
        String end_time = data.get(position).getEndtime().split(" ")[0];
        // The "\r\n" puts the end date on a second line under the start date.
        holder.tv_time_stop.setText("有效期起：" + start_time + "\r\n" +
                "有效期止：" + end_time);
        holder.tvTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time selects which coupon is claimed.
                takeDiscount(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Without a saved login no request is made: the token-failure toast is shown and the saved
     * login is cleared.
     */
    private void takeDiscount(final int position) {
        Login login = MyApplication.getLogin();
        if (login != null) {
            // The reply handlers are declared first. Parameters are then added, and clicent() is
            // called last.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_DISCOUNT_GET_MA) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A reply without an integer "status" throws JSONException. It is printed,
                        // and no toast is shown. Codes outside 0 to 6 also show nothing.
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            Toast.makeText(context, "传入参数有错误，请刷新重试", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            // A token rejection clears the saved login, so the next claim attempt
                            // takes the not-logged-in branch.
                            MyApplication.saveLogin(null);
                        } else if (status == 2) {
                            Toast.makeText(context, "您已经领取过这个优惠券了", Toast.LENGTH_SHORT).show();
                        } else if (status == 3) {
                            Toast.makeText(context, "后台系统错误", Toast.LENGTH_SHORT).show();
                        } else if (status == 4) {
                            // Success reloads the list through the activity, so context must be a
                            // ShopDiscountsActivity here or the cast fails.
                            Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                            ((ShopDiscountsActivity) context).initData();
                        } else if (status == 5) {
                            Toast.makeText(context, "领取失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        } else if (status == 6) {
                            Toast.makeText(context, "该优惠券已被商家停用", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("yid", data.get(position).getYid());
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.clicent();
        } else {
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
        }
    }

    /**
     * Holds the row's views; the adapter fills the fields when it creates the holder.
     */
    class FullReductionHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlTake, item_youhui;
        TextView tvTake, title, tvMan, tvMoney, tv_time_stop, tv_over_date;

        public FullReductionHolder(View itemView) {
            super(itemView);
        }
    }
}
