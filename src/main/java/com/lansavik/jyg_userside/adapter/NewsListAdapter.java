/*
 * RecyclerView adapter that shows one fixed header row followed by one row per message in mDatas,
 * so adapter position p maps to list index p - 1. Binding the header starts a network request
 * through getBackMessage, and its callback fills the same holder later with the first pushed
 * message; tapping the header opens MessageListActivity. setData replaces the list, and addData
 * appends to it only after setData has supplied one.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.MessageListActivity;
import com.lansavik.jyg_userside.bean.BackMessageBean;
import com.lansavik.jyg_userside.bean.MessageBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ItemViewHolder> {
    /**
     * Holds the most recent parsed header response and is overwritten by each successful fetch
     * with status 1.
     */
    BackMessageBean bean;
    private Context context;
    /**
     * Null until setData is called, and getItemCount then reports only the header row.
     */
    private ArrayList<MessageBean.MsgBean> mDatas;
    public NewsListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the item use the parent's layout params
        // while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
        ItemViewHolder mViewHolder = new ItemViewHolder(view);
        mViewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
        mViewHolder.tvContent = (TextView) view.findViewById(R.id.tv_news_content);
        mViewHolder.tvIvContent = (TextView) view.findViewById(R.id.tv_news_iv_content);
        mViewHolder.tvDate = (TextView) view.findViewById(R.id.tv_date);
        mViewHolder.ivUser = (ImageView) view.findViewById(R.id.iv_head);
        mViewHolder.ivRight = (ImageView) view.findViewById(R.id.iv_news);
        mViewHolder.ivZan = (ImageView) view.findViewById(R.id.iv_news_zan);
        mViewHolder.llHomeClassItem = (LinearLayout) view.findViewById(R.id.ll_home_class_item);
        mViewHolder.rlPic = (RelativeLayout) view.findViewById(R.id.rl_pic);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The first row is the system push entry; the message list starts at position 1
        if (position == 0) {
            holder.rlPic.setVisibility(View.GONE);
            holder.tvName.setText("系统推送");
            // Every bind of row 0 sends a new request, so scrolling the header back into view
            // fetches it again.
            getBackMessage(holder);
            holder.llHomeClassItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MessageListActivity.class));
                }
            });
        } else {
            holder.rlPic.setVisibility(View.VISIBLE);
            // Holders are recycled, so a holder last bound as the header would keep opening the
            // message list without this reset.
            holder.llHomeClassItem.setOnClickListener(null);
            // The header callback may have hidden the date on this recycled holder, so it is shown
            // again here.
            holder.tvDate.setVisibility(View.VISIBLE);
            if (mDatas.get(position - 1).getUser().getUserhead() != null) {
                GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position - 1).getUser().getUserhead(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, holder.ivUser, 0);
            }
            // Only the first image is shown; a message with three images loads img.get(0) and
            // ignores the rest.
            if (mDatas.get(position - 1).getImg()!=null&&mDatas.get(position - 1).getImg().size()>0) {
                GlideImgManager.glideLoader(context, Contants.URL_PRE+ mDatas.get(position - 1).getImg().get(0).getImage(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, holder.ivRight);
            } else {
                holder.rlPic.setVisibility(View.GONE);
            }
            // A state of 1 shows the like icon and any other value hides it.
            if (mDatas.get(position - 1).getState() == 1) {
                holder.ivZan.setVisibility(View.VISIBLE);
            } else {
                holder.ivZan.setVisibility(View.GONE);
            }
            holder.tvIvContent.setText(mDatas.get(position-1).getTiezi().getContent());
            holder.tvName.setText(mDatas.get(position - 1).getUser().getUsername());
            holder.tvContent.setText(mDatas.get(position - 1).getContent());
            holder.tvDate.setText(mDatas.get(position - 1).getDate());
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 messages give 6 rows and a null list gives 1 row, so the header always
        // exists.
        return mDatas == null ? 1 : mDatas.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvContent;
        private TextView tvDate;
        private TextView tvIvContent;
        private ImageView ivUser;
        private ImageView ivRight;
        private ImageView ivZan;
        private LinearLayout llHomeClassItem;
        private RelativeLayout rlPic;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the caller's list by reference, so later addData calls append to that same list
     * object.
     */
    public void setData(ArrayList<MessageBean.MsgBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Does nothing if setData has not been called yet or if the new batch is null or empty.
     */
    public void addData(ArrayList<MessageBean.MsgBean> datas) {
        if (mDatas != null && datas != null && datas.size() > 0) {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    private void getBackMessage(final ItemViewHolder holder) {
        // The callbacks are overridden in an anonymous subclass, and the request is sent only by
        // clicent() after its parameters are added.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.LIST_MESSAGE_BACK) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("news", "onError: " + e.getMessage());
                Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.getInt("status");
                    // The response arrives after binding, and by then the holder may have been
                    // recycled into a message row; checking position 0 stops the header text from
                    // overwriting that row.
                    if (status == 1 && holder.getAdapterPosition() == 0) {
                        bean = new Gson().fromJson(response, BackMessageBean.class);
                        holder.tvName.setText("系统消息");
                        // Only the first entry of the returned list fills the header.
                        if (bean.getMsg() != null && !bean.getMsg().isEmpty()) {
                            holder.tvDate.setVisibility(View.VISIBLE);
                            holder.tvContent.setText(bean.getMsg().get(0).getContent());
                            holder.tvDate.setText(bean.getMsg().get(0).getAddtime());
                        } else {
                            // An empty list shows a placeholder and hides the date.
                            holder.tvContent.setText("暂无推送");
                            holder.tvDate.setVisibility(View.GONE);
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the header keeps the label set when
                    // it was bound.
                    e.printStackTrace();
                }

            }
        };
        // Always requests the first page, because the header needs only the newest entry.
        httpsUtils.addParam("page", "1");
        httpsUtils.clicent();
    }

    public interface DateGetter {
        String getData();

        String getContent();
    }
}
