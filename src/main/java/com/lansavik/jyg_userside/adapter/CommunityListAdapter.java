/*
 * Binds a list of community posts into RecyclerView rows, each showing text, a three-column image
 * grid, the author's avatar and name, a relative time, like, dislike and collect counters, a
 * nested comment list, and top and share markers. Row controls start requests through HttpsUtils
 * (deleteItem and Paction) or open InputTextMsgDialog (inputMsgDialog). Successful responses
 * change the bean in mDatas and notify the adapter, so the row is rebound from the updated bean
 * instead of being patched view by view. The list, the login captured at construction, the unsent
 * comment draft and the host's Refresh callback are shared across all rows.
 */
package com.lansavik.jyg_userside.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.PersonalActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.CommentBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.view.InputTextMsgDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every listener set in onBindViewHolder captures the bound position, so rows must be rebound
 * whenever indexes shift for clicks to keep hitting the right bean.
 */
public class CommunityListAdapter extends RecyclerView.Adapter<CommunityListAdapter.ViewHolder> {

    private Context context;
    private List<CommentBean.MagBean> mDatas;
    /**
     * Scratch slot that onBindViewHolder reuses for each of the three counter icons in turn; it
     * holds nothing between binds.
     */
    private Drawable drawable;
    /**
     * Host-supplied listener attached to each row's share view; it finds the post through the
     * view's tag, so it must be set before rows are bound.
     */
    public View.OnClickListener onShareClickListener;//分享事件

    private Login loginModle;
    /**
     * Overwritten on every bind that has comments, so it only refers to the comment adapter of the
     * last such row.
     */
    private CoummunityListPingLunAdapter adapter;

    private ImageView[] images;
    private Refresh refresh;

    private int mPosition;
    /**
     * Draft text of the comment dialog, kept between openings so that closing the dialog without
     * sending does not lose what was typed.
     */
    private String comment = "";
    /**
     * Used by deleteItem to notify whichever adapter is attached to this list.
     */
    RecyclerView recyclerView;

    /**
     * Starts with an empty list that setData and addData fill later.
     */
    public CommunityListAdapter(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.loginModle = MyApplication.getLogin();
        mDatas = new ArrayList<>();

    }


    /**
     * Uses the caller's list directly as the backing data, so later setData and addData calls
     * change that same list.
     */
    public CommunityListAdapter(Context context, List<CommentBean.MagBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        this.loginModle = MyApplication.getLogin();
    }

    public Refresh getRefresh() {
        return refresh;
    }

    /**
     * The callback gets refreshPosition(-1) after a successful action or a sent comment; the
     * comment path calls it without a null check, so it has to be set before a comment is sent.
     */
    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_list, parent, false);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A new CommunityPicAdapter is created on each bind, so a recycled row never shows the
        // previous post's images.
        holder.tv_content.setText(mDatas.get(position).getSp_content());
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.rv_item_imgs.setLayoutManager(manager);
        CommunityPicAdapter adapter = new CommunityPicAdapter(context);
        holder.rv_item_imgs.setAdapter(adapter);
        adapter.setData(mDatas.get(position).getImage());


        //如果是自己的贴，就显示删除键
        if (mDatas.get(position).getOthid().equals(loginModle.getUserid())) {
            holder.mDeleteTv.setVisibility(View.VISIBLE);
            holder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The confirm action (deleteItem) is attached to the negative slot and the
                    // cancel action to the positive slot, so the button order on screen follows
                    // those slots.
                    builder.setTitle("提示").setIcon(R.mipmap.logo).setMessage("确定删除帖子？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                //添加确定按钮

                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    deleteItem(position);
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    AlertDialog dia = builder.create();
                    dia.show();


                }
            });
        } else {
            holder.mDeleteTv.setVisibility(View.GONE);
        }

        // The avatar path from the bean is relative and gets the Contants.URL_PRE prefix; the
        // launcher icon is shown while it loads and if loading fails.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getUser_image(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, holder.iv_head, 0);

        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonalActivity.class);
                intent.putExtra("othid", mDatas.get(position).getOthid());
                intent.putExtra("othname", mDatas.get(position).getUser_name());
                ((Activity) context).startActivityForResult(intent, 1009);
            }
        });


        holder.tvName.setText(mDatas.get(position).getUser_name());
        // getTime must hold a numeric string, because Double.valueOf throws NumberFormatException
        // otherwise.
        holder.tv_time.setText(DateUtils.getTime(Double.valueOf(mDatas.get(position).getTime()), "前", mDatas.get(position).getDate()));
        holder.tvZan.setText(mDatas.get(position).getZan());
        holder.tvCai.setText(mDatas.get(position).getCai());
        holder.tvShouCang.setText(mDatas.get(position).getCang());
        // setCompoundDrawables draws a drawable at its own bounds, which are empty until set, so
        // each branch sets the bounds from the intrinsic width and minimum height before attaching
        // it.
        if (mDatas.get(position).getZan_state() == 0) {
            drawable = context.getResources().getDrawable(R.drawable.icon_4);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示

            holder.tvZan.setCompoundDrawables(drawable, null, null, null);

        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示

            holder.tvZan.setCompoundDrawables(drawable, null, null, null);
        }

        if (mDatas.get(position).getCai_state() == 0) {

            drawable = context.getResources().getDrawable(R.drawable.icon_5);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示
            holder.tvCai.setCompoundDrawables(drawable, null, null, null);

        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_51);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示

            holder.tvCai.setCompoundDrawables(drawable, null, null, null);
        }

        if (mDatas.get(position).getCang_state() == 0) {

            drawable = context.getResources().getDrawable(R.drawable.home_icon_1_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示
            holder.tvShouCang.setCompoundDrawables(drawable, null, null, null);
        } else {

            drawable = context.getResources().getDrawable(R.drawable.home_icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getMinimumHeight());//需要设置此项才能显示

            holder.tvShouCang.setCompoundDrawables(drawable, null, null, null);
        }
        // Like and dislike exclude each other: once either state is 1, both buttons only show a
        // toast. Example: cai_state 1 with zan_state 0, a tap on like shows "already disliked" and
        // sends no request.
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDatas.get(position).getCai_state() == 1) {
                    Toast.makeText(context, "您已踩过", Toast.LENGTH_SHORT).show();
                } else if (mDatas.get(position).getZan_state() == 1) {
                    Toast.makeText(context, "您已顶过", Toast.LENGTH_SHORT).show();
                } else {
                    Paction(1, position);
                }
            }
        });
        holder.tvCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDatas.get(position).getCai_state() == 1) {
                    Toast.makeText(context, "您已踩过", Toast.LENGTH_SHORT).show();
                } else if (mDatas.get(position).getZan_state() == 1) {
                    Toast.makeText(context, "您已顶过", Toast.LENGTH_SHORT).show();
                } else {
                    Paction(2, position);
                }

            }
        });


        // Collecting has no client-side guard; the server decides whether to add it (status 1) or
        // remove it (status 2).
        holder.tvShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Paction(3, position);
            }
        });




        // A null or empty comment list hides the nested list completely; otherwise a new vertical
        // list is built over the bean's own comment list.
        if (mDatas.get(position).getMsg() != null && mDatas.get(position).getMsg().size() > 0) {
            holder.rv_shequ_item_pinglun.setVisibility(View.VISIBLE);
            LinearLayoutManager manager1 = new LinearLayoutManager(context);
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rv_shequ_item_pinglun.setLayoutManager(manager1);
            this.adapter = new CoummunityListPingLunAdapter(context, mDatas.get(position).getMsg());
            holder.rv_shequ_item_pinglun.setAdapter(this.adapter);
        } else {

            holder.rv_shequ_item_pinglun.setVisibility(View.GONE);
        }

        holder.btn_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon set here is switched back by the dialog's DisListener, which receives
                // this holder when the dialog is dismissed.
                holder.btn_pinglun.setImageResource(R.drawable.btn_12);
                inputMsgDialog( mDatas.get(position).getId(), position,holder);


            }
        });
        holder.tv_top.setSelected(mDatas.get(position).getIs_top() == 1);
        // A post marked as top (is_top 1) shows the marker in its selected state; any other value
        // hides the marker.
        holder.tv_top.setVisibility(mDatas.get(position).getIs_top() == 1 ? View.VISIBLE : View.GONE);
        holder.tv_share.setSelected(mDatas.get(position).getIs_share() == 1);
        // A value of 1 in is_share switches the label to the paid-share text and selects the view.
        holder.tv_share.setText(mDatas.get(position).getIs_share() == 1 ? "有偿分享" : "分享");
        // The bean is stored as the tag so that the one shared click listener can tell which post
        // was tapped.
        holder.tv_share.setTag(mDatas.get(position));
        holder.tv_share.setOnClickListener(onShareClickListener);
    }

    /**
     * 删除贴子
     */
    private void deleteItem(final int position) {
        // The callbacks run when the request finishes; the row is only removed when the server
        // answers status 1, and any other status shows the failure toast.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.DELETE_POST) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    int status = jsonObject.getInt("status");
                    if (status == 1) {

                        mDatas.remove(position);
                        Log.i("app", "主线程" + android.os.Process.myTid());
                        // Notifies through the RecyclerView's attached adapter.
                        recyclerView.getAdapter().notifyItemRemoved(position);
                        // Rebinds every row after the removed one, so their listeners capture the
                        // shifted positions. Example: 5 posts, delete position 1, then size is 4
                        // and rows 1 to 3 (count 3) are rebound.
                        recyclerView.getAdapter().notifyItemRangeChanged(position, mDatas.size() - position);
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The post id, user id and token must all be added before clicent() sends the request.
        httpsUtils.addParam("id", mDatas.get(position).getId())
                .addParams("userid", loginModle.getUserid())
                .addParams("token", loginModle.getToken());
        httpsUtils.clicent();
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 if the second constructor was given a null list.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Copies the items into the existing list instead of replacing it, so the list passed to the
     * second constructor stays the backing list.
     */
    public void setData(List<CommentBean.MagBean> mDatas) {
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * An empty or null page is ignored; items are appended without any notify call, so new rows
     * only appear after the caller notifies the adapter.
     */
    public void addData(List<CommentBean.MagBean> mDatas) {
        if (null == mDatas || mDatas.size() <= 0) {
            return;
        }

        this.mDatas.addAll(mDatas);

    }

    /**
     * Looks up the row's views once so that onBindViewHolder only sets data and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_head, btn_pinglun;
        private TextView tvName, tvZan, tvCai, tvShouCang, tv_time, expand_collapse, mDeleteTv;
        private ExpandableTextView tv_content;
        private LinearLayout llImages, llHomeClassItem;
        private RecyclerView rv_item_imgs;
        private RecyclerView rv_shequ_item_pinglun;
        private TextView tv_top, tv_share;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            rv_item_imgs = itemView.findViewById(R.id.rv_item_imgs);
            tv_time = itemView.findViewById(R.id.tv_time);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tvZan = itemView.findViewById(R.id.tv_dianzan);
            tvCai = itemView.findViewById(R.id.tv_cai);
            tvShouCang = itemView.findViewById(R.id.tv_shoucang);
            llHomeClassItem = itemView.findViewById(R.id.ll_home_class_item);
            btn_pinglun = itemView.findViewById(R.id.btn_pinglun);
            rv_shequ_item_pinglun = itemView.findViewById(R.id.rv_shequ_item_pinglun);
            mDeleteTv = itemView.findViewById(R.id.tv_delete_item);

            tv_top = itemView.findViewById(R.id.tv_top);
            tv_share = itemView.findViewById(R.id.tv_share);

        }
    }

    public void initDialog() {
    }

    /**
     * Callback for the host, which this adapter always calls with -1 after a successful action or
     * a sent comment.
     */
    public interface Refresh {
        void refreshPosition(int position);
    }

    public interface loadMoreRefresh {
        void refreshUI(int position);
    }


    /**
     * 输入内容按扭
     * @param spId
     * @param position
     * @param viewHolder
     */
    private void inputMsgDialog(String spId, final int position, final RecyclerView.ViewHolder viewHolder) {
        // The holder is handed to the dialog so that its dismiss listener can give the holder back
        // to reset the comment button icon.
        InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(context, R.style.inputdialog,spId,viewHolder);
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        // Stretches the dialog window to the full screen width in pixels.
        lp.width = dm2.widthPixels;
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        //监听发送按钮
        inputMsgDialog.setListener(new InputTextMsgDialog.SendListener() {
            @Override
            public void sendInfo(InputTextMsgDialog.RequestBean bean) {

                //获取传回的文字和数据
                CommentBean.MagBean.MsgBean temp = new CommentBean.MagBean.MsgBean();
                temp.setUsername(bean.getMsg().getName());
                temp.setContent(bean.getMsg().getContent());
                temp.setUserid(bean.getMsg().getUid());
                temp.setCommentid(bean.getMsg().getCommentid());
                // Posts that had no comments get an empty list first, so the add below always has
                // a list to append to.
                if (mDatas.get(position).getMsg() == null) {
                    mDatas.get(position).setMsg(new ArrayList<CommentBean.MagBean.MsgBean>());
                }

                mDatas.get(position).getMsg().add(temp);
                // Rebinding the row rebuilds the nested comment adapter and makes the comment list
                // visible now that it has an entry.
                CommunityListAdapter.this.notifyItemChanged(position);

                refresh.refreshPosition(-1);
                // After a successful send, the draft is cleared, so the next dialog opens empty.
                comment = "";


            }
        });
        inputMsgDialog.setDisListener(new InputTextMsgDialog.DisListener() {
            @Override
            public void refreshUi(RecyclerView.ViewHolder viewHolder) {
                ViewHolder localViewHolder= (ViewHolder) viewHolder;
                localViewHolder.btn_pinglun.setImageResource(R.drawable.btn_10);
            }
        });
        inputMsgDialog.setTextListener(new InputTextMsgDialog.TextListener() {
            @Override
            public void getText(String text) {
                // Keeps the latest typed text, which setText below restores the next time the
                // dialog opens.
                comment = text;
            }
        });
        inputMsgDialog.setText(comment);
        inputMsgDialog.show();
    }

    /**
     * 点赞
     *
     * @param type     1点赞,2踩,3收藏
     * @param position
     */
    private void Paction(final int type, final int position) {
        // Reads the login again for each action instead of using the one from construction, so a
        // login cleared by status 5 stops later requests here.
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.PACTION) {
                @Override
                public void onError(Call call, Exception e, int id) {

                    Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("dianzan", "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        int status = jsonObject.getInt("status");
                        // Status 1 sets the state for the given type and adds one to its counter.
                        // Example: type 1 with zan "12" stores zan_state 1 and zan "13"; the
                        // counters are strings, so a non-numeric value makes parseInt throw.
                        if (status == 1) {
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();

                            if (type == 1) {
                                mDatas.get(position).setZan_state(1);

                                int zan = Integer.parseInt(mDatas.get(position).getZan());
                                zan += 1;

                                mDatas.get(position).setZan(zan + "");
                            } else if (type == 2) {
                                mDatas.get(position).setCai_state(1);
                                int cai = Integer.parseInt(mDatas.get(position).getCai());
                                cai += 1;
                                mDatas.get(position).setCai(cai + "");
                            } else if (type == 3) {
                                mDatas.get(position).setCang_state(1);
                                int cang = Integer.parseInt(mDatas.get(position).getCang());
                                cang += 1;
                                mDatas.get(position).setCang(cang + "");
                            }

                            CommunityListAdapter.this.notifyItemChanged(position);
                            if (refresh != null) {
                                refresh.refreshPosition(-1);
                            }
                        } else if (status == 2) {
                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                            if (type == 3) {
                                mDatas.get(position).setCang_state(0);
                                int cang = Integer.parseInt(mDatas.get(position).getCang());
                                cang -= 1;
                                mDatas.get(position).setCang(cang + "");
                            }

                            CommunityListAdapter.this.notifyItemChanged(position);
                            if (refresh != null) {
                                refresh.refreshPosition(-1);
                            }
                        } else if (status == 3) {
                            Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                        } else if (status == 4) {
                            Toast.makeText(context, "您不可以对自己的帖子进行操作", Toast.LENGTH_SHORT).show();
                        } else if (status == 5) {
                            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);

                        } else if (status == 7) {
                            Toast.makeText(context, "操作失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "操作失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("sp_id", mDatas.get(position).getId());
            // The action type goes to the server as a string: 1 like, 2 dislike, 3 collect.
            httpsUtils.addParam("status", "" + type);
            httpsUtils.clicent();
        } else {
            // Without a saved login, no request is sent and the same token-failure message as
            // status 5 is shown.
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }

    private void getComment(final int position) {
    }
}
