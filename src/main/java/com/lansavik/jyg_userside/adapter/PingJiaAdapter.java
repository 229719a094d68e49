/*
 * Shows a list of reviews in a RecyclerView, one row per EvaluateBean, with the reviewer's avatar
 * and name, text, price, counts, time, star rating and a nested grid of pictures. setData replaces
 * the list and addData appends to it. onBindViewHolder reads the item at the row's position and
 * sets two clicks: the row opens PingJiaDetailActivity, and the praise area sends a like request
 * through HttpsUtils. When the reply has status 2, the item's like state and like count are
 * flipped in place, the list is redrawn and the Refresh callback is called, so setRefresh must be
 * called before any such reply arrives.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.PingJiaActivity;
import com.lansavik.jyg_userside.activity.PingJiaDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.view.StarBar;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until setData is called. The adapter keeps the caller's list itself and addData
     * appends into it.
     */
    private List<PingJiaActivity.PingJiaBean.EvaluateBean> mDatas;
    /**
     * Called after every successful like toggle. onResponse calls it without a null check, so it
     * must be set by then.
     */
    private Refresh refresh;
    private String shopid;
    /**
     * Stays 0 when the two-argument constructor is used. Its only use here is as an extra for the
     * detail screen.
     */
    private int type;


    public Refresh getRefresh() {
        return refresh;
    }

    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    public PingJiaAdapter(Context context, String shopid, int type) {
        this.context = context;
        this.shopid = shopid;
        this.type = type;
    }

    public PingJiaAdapter(Context context, String shopid) {
        this.context = context;
        this.shopid = shopid;
    }

    public void setData(List<PingJiaActivity.PingJiaBean.EvaluateBean> data) {
        // Stores the given reference, so later changes the caller makes to that list also show up
        // here after a notify.
        mDatas = data;
        notifyDataSetChanged();
    }

    public void addData(List<PingJiaActivity.PingJiaBean.EvaluateBean> data) {
        // Null or empty pages are ignored. Otherwise setData must already have set a list that
        // supports addAll.
        if (data != null && data.size() > 0) {
            mDatas.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pingjia, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The avatar URL is Contants.URL_PRE followed by the image path of the first user entry,
        // so each review needs at least one user entry.
        GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position).getUser().get(0).getImage(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.cimgItemCommentManageShopIcon, 0);
        holder.tvItemCommentManageUserName.setText(mDatas.get(position).getUser().get(0).getUsername());
        holder.tvItemCommentManageContent.setText(mDatas.get(position).getContent());
        // The counts are shown with labels in front: for example, a zannum of 5 shows "赞5" and a
        // looknum of 12 shows "浏览12".
        holder.tvItemCommentManagePraise.setText("赞" + mDatas.get(position).getZannum());
        holder.tvItemCommentManageVisitNum.setText("浏览" + mDatas.get(position).getLooknum());
        // For example, a pingjun of 30 shows "¥30/人".
        holder.tvItemCommentManagePrice.setText("¥" + mDatas.get(position).getPingjun() + "/人");
        // split[0] is the text before the first space of addtime, or the whole string if it has no
        // space. It is shown as the plain time and is also passed as a fallback below.
        String[] split = mDatas.get(position).getAddtime().split(" ");
        if (mDatas.get(position).getTimestamp() == null || "".equals(mDatas.get(position).getTimestamp())) {
            holder.tvItemCommentManageTime.setText(split[0]);
        } else {
            // A non-empty timestamp is parsed as a double and handed to DateUtils.getTime with the
            // suffix "前" and the day part. A timestamp that is not numeric would throw
            // NumberFormatException here.
            holder.tvItemCommentManageTime.setText(DateUtils.getTime(Double.valueOf(mDatas.get(position).getTimestamp()), "前", split[0]));
        }
        holder.sbItemCommentManage.setStarNums(mDatas.get(position).getFenshu());
        // A userstate of 1 shows the filled icon and "已赞". Any other value shows the plain icon
        // and "赞".
        if (mDatas.get(position).getUserstate() ==1){
            holder.ivItemCommentManagePraise.setImageResource(R.drawable.btn_13x);
            holder.tvItemCommentManagePraiseText.setText("已赞");
        }else {
            holder.ivItemCommentManagePraise.setImageResource(R.drawable.btn_13);
            holder.tvItemCommentManagePraiseText.setText("赞");
        }
        // Listeners are set on every bind and replace the ones from the row this holder showed
        // before. The final position is captured, so a click uses the index as it was at bind
        // time.
        holder.rlItemCommentManageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PingJiaDetailActivity.class);
                intent.putExtra("eid", mDatas.get(position).getEid());
                intent.putExtra("shopid", shopid);
                intent.putExtra("type", type);
                context.startActivity(intent);
            }
        });


        // If no user is logged in, nothing is sent and the click has no effect.
        holder.rlCommentManagePraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_PINGJIAZAN) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Only three status codes are handled. 3 shows a failure message, 1
                            // clears the saved login after the token is rejected, and 2 toggles
                            // the like. Any other status does nothing.
                            if (status == 3) {
                                Toast.makeText(context, "点赞失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                            } else if (status == 1) {
                                Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                MyApplication.saveLogin(null);
                            } else if (status == 2) {
                                // The toggle is based on the state before the request. For
                                // example, userstate 0 and zannum 4 become userstate 1 and zannum
                                // 5, and pressing again returns them to 0 and 4.
                                if (mDatas.get(position).getUserstate() ==1){
                                    holder.ivItemCommentManagePraise.setImageResource(R.drawable.btn_13);
                                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                                    mDatas.get(position).setUserstate(0);
                                    mDatas.get(position).setZannum(mDatas.get(position).getZannum()-1);
                                }else {
                                    holder.ivItemCommentManagePraise.setImageResource(R.drawable.btn_13x);
                                    Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
                                    mDatas.get(position).setUserstate(1);
                                    mDatas.get(position).setZannum(mDatas.get(position).getZannum()+1);
                                }
                                // Only the icon is changed directly on the holder. Redrawing
                                // rebinds every row, so the "赞" count text and the 已赞/赞 label pick
                                // up the new values.
                                notifyDataSetChanged();
                                refresh.refeshList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                Login login = MyApplication.getLogin();
                if (login != null) {
                    // All four parameters are added before clicent is called. eid comes from the
                    // item at the captured position.
                    httpsUtils.addParam("userid", login.getUserid());
                    httpsUtils.addParam("shopid", shopid);
                    httpsUtils.addParam("token", login.getToken());
                    httpsUtils.addParam("eid", mDatas.get(position).getEid());
                    httpsUtils.clicent();
                }
            }
        });
        // Each bind creates a new three-column grid and a new PingjiaPictwoAdapter for this
        // review's images.
        holder.rvPingjia.setLayoutManager(new GridLayoutManager(context,3));
        holder.rvPingjia.setAdapter(new PingjiaPictwoAdapter(context,mDatas.get(position).getImages()));


    }

    @Override
    public int getItemCount() {
        // The list shows no rows until setData has been called.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Its fields are filled in the constructor through ButterKnife.bind and match the ids that the
     * binding class looks up.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cimg_item_comment_manage_shop_icon)
        ImageView cimgItemCommentManageShopIcon;
        @BindView(R.id.tv_item_comment_manage_user_name)
        TextView tvItemCommentManageUserName;
        @BindView(R.id.tv_item_comment_manage_time)
        TextView tvItemCommentManageTime;
        @BindView(R.id.rl_item_comment_manage_user_info)
        RelativeLayout rlItemCommentManageUserInfo;
        @BindView(R.id.tv_item_comment_manage_price)
        TextView tvItemCommentManagePrice;
        @BindView(R.id.ll_item_comment_manage_system_info)
        LinearLayout llItemCommentManageSystemInfo;
        @BindView(R.id.tv_item_comment_manage_content)
        TextView tvItemCommentManageContent;
        @BindView(R.id.tv_item_comment_manage_visit_num)
        TextView tvItemCommentManageVisitNum;
        @BindView(R.id.rl_item_comment_manage_list)
        RelativeLayout rlItemCommentManageList;
        @BindView(R.id.rv_pingjia)
        RecyclerView rvPingjia;
        @BindView(R.id.tv_item_comment_manage_praise)
        TextView tvItemCommentManagePraise;
        @BindView(R.id.iv_item_comment_manage_praise)
        ImageView ivItemCommentManagePraise;
        @BindView(R.id.rl_comment_manage_praise)
        RelativeLayout rlCommentManagePraise;
        @BindView(R.id.tv_item_comment_manage_praise_text)
        TextView tvItemCommentManagePraiseText;
        @BindView(R.id.sb_item_comment_manage)
        StarBar sbItemCommentManage;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lets the owner of the list react after a successful like toggle.
     */
    public interface Refresh {
        void refeshList();
    }
}
