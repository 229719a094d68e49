/*
 * Binds a list of community posts into RecyclerView rows, each showing author, time, text, an
 * image grid, a nested comment list and like, dislike and collect counters. onBindViewHolder fills
 * a row from the CommentBean.MagBean at that index and wires its click handlers. Those handlers
 * call Paction or deleteItem, which post to the server through HttpsUtils and, on success, edit
 * the same mDatas entry and rebind the row. Comments go through inputMsgDialog, which appends the
 * new message locally instead of refetching the post. Shared state is mDatas, the isMe flag for
 * owner-only controls, the draft comment text and the optional Refresh callback that lets the host
 * reload.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.DialogInterface;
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

import com.lansavik.jyg_userside.AppPageDispatch;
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
 * Rows are of a single type: every row uses item_community_list and the ViewHolder below.
 */
public class PersonalListAdapter extends RecyclerView.Adapter<PersonalListAdapter.ViewHolder> {

    /**
     * Used for inflation, resources, toasts and dialogs; Paction also casts it to
     * PersonalActivity.
     */
    private Context context;
    /**
     * Backing list, changed in place by votes, comments and deletions, so any caller sharing the
     * list sees those changes.
     */
    private List<CommentBean.MagBean> mDatas;
    /**
     * Unsent comment draft, kept between dialog openings so that reopening the dialog restores
     * typed text; it is reset to empty after a send.
     */
    private String comment = "";
    /**
     * Login snapshot taken at construction; it supplies the userid and token for the delete
     * request.
     */
    private Login loginModle;
    /**
     * Scratch drawable reused for each counter icon during binding; it carries nothing between
     * rows.
     */
    private Drawable drawable;
    private ImageView[] images;
    /**
     * Points at the comment adapter of whichever row was bound last.
     */
    private CoummunityListPingLunAdapter adapter;
    /**
     * Host callback, fired with -1 after a successful vote, collect or comment.
     */
    private Refresh refresh;

    /**
     * Lets the host reload when a row's data changes; the argument is a page value.
     */
    public static interface Refresh {
        public void refreshPosition(int page);
    }


    /**
     * This is the constructor that sets recyclerView, which deleteItem notifies through; mDatas
     * stays null until setData, so getItemCount reports zero until then.
     */
    public PersonalListAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        loginModle = MyApplication.getLogin();
    }

    /**
     * Takes the list directly and does not set recyclerView.
     */
    public PersonalListAdapter(Context context, List<CommentBean.MagBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        loginModle = MyApplication.getLogin();
    }

    public Refresh getRefresh() {
        return refresh;
    }

    public void setRefresh(Refresh refresh) {
        this.refresh = refresh;
    }

    /**
     * When true, the delete, pin and share controls are shown on every row; the flag is read at
     * bind time, so changing it only takes effect after a rebind.
     */
    private boolean isMe = false;

    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    @Override
    public PersonalListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_community_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is the adapter index at bind time, and every listener below captures it.
        holder.tv_content.setText(mDatas.get(position).getSp_content());

        Log.i("recyclerview_my", "onBindViewHolder: " + holder.tv_content.getLineCount());
        //展示图片网格布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        // A new three-column grid and CommunityPicAdapter are made on each bind, so a recycled row
        // never keeps the previous post's images.
        holder.rv_item_imgs.setLayoutManager(gridLayoutManager);
        CommunityPicAdapter adapter = new CommunityPicAdapter(context);
        holder.rv_item_imgs.setAdapter(adapter);
        adapter.setData(mDatas.get(position).getImage());

        // The delete listener is set only in the owner branch; the other branch hides the view, so
        // a listener left from an earlier bind cannot be clicked.
        if (isMe) {
            holder.mDeleteTv.setVisibility(View.VISIBLE);
            holder.mDeleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button labelled confirm sits in the negative slot and is the one that
                    // deletes; the cancel button only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("提示")
                            .setIcon(R.mipmap.logo)
                            .setMessage("确定删除帖子？")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    deleteItem(position);
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                    builder.create().show();

                }
            });
        } else {
            holder.mDeleteTv.setVisibility(View.GONE);
        }

        // Avatar paths from the server are joined to Contants.URL_PRE; the launcher icon serves as
        // both the placeholder and the error image.
        GlideImgManager.glideLoader(context, Contants.URL_PRE + mDatas.get(position).getUser_image(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, holder.iv_head,
                0);
        holder.tvName.setText(mDatas.get(position).getUser_name());

        // The raw time string is parsed as a double, so a non-numeric value throws
        // NumberFormatException during binding.
        holder.tv_time.setText(DateUtils.getTime(Double.valueOf(mDatas.get(position).getTime()), "前", mDatas.get(position).getDate()));

        // Counts arrive as strings and are shown as-is; Paction parses them back to integers when
        // it changes them.
        holder.tvZan.setText(mDatas.get(position).getZan());
        holder.tvCai.setText(mDatas.get(position).getCai());

        holder.tvShouCang.setText(mDatas.get(position).getCang());
        // State 0 means the current user has not acted yet; any other value selects the
        // highlighted icon.
        if (mDatas.get(position).getZan_state() == 0) {//点赞
            drawable = context.getResources().getDrawable(R.drawable.icon_4);
            // setCompoundDrawables draws nothing unless bounds are set, so each icon first gets
            // its intrinsic width and minimum height.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvZan.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvZan.setCompoundDrawables(drawable, null, null, null);
        }
        if (mDatas.get(position).getCai_state() == 0) {
            drawable = context.getResources().getDrawable(R.drawable.icon_5);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvCai.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.icon_51);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvCai.setCompoundDrawables(drawable, null, null, null);
        }

        if (mDatas.get(position).getCang_state() == 0) {
            drawable = context.getResources().getDrawable(R.drawable.home_icon_1_gray);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvShouCang.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.home_icon_1);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            holder.tvShouCang.setCompoundDrawables(drawable, null, null, null);
        }

        // Like and dislike share one guard: if either state is already 1, no request is sent, so a
        // user holds at most one of the two and cannot undo it from this row.
        holder.tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            public void onClick(View view) {
                if (mDatas.get(position).getCai_state() == 1) {
                    Toast.makeText(context, "您已踩过", Toast.LENGTH_SHORT).show();
                } else if (mDatas.get(position).getZan_state() == 1) {
                    Toast.makeText(context, "您已顶过", Toast.LENGTH_SHORT).show();
                } else {
                    Paction(2, position);
                }
            }
        });
        // Collect has no local guard; the server decides whether to add or remove it and answers
        // with status 1 or 2, which Paction applies.
        holder.tvShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Paction(3, position);
            }
        });

        // The selected state marks posts already pinned or shared, so their selector drawables can
        // show it.
        holder.tv_top.setSelected(mDatas.get(position).getIs_top() == 1);

        holder.tv_share.setSelected(mDatas.get(position).getIs_share() == 1);

        // The comment list is hidden when it is null or empty; otherwise a new vertical adapter is
        // built over the post's own message list, the same list inputMsgDialog appends to.
        if (mDatas.get(position).getMsg() != null && mDatas.get(position).getMsg().size() > 0) {
            holder.rv_shequ_item_pinglun.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.rv_shequ_item_pinglun.setLayoutManager(layoutManager);
            this.adapter = new CoummunityListPingLunAdapter(context, mDatas.get(position).getMsg());
            holder.rv_shequ_item_pinglun.setAdapter(this.adapter);
        } else {
            holder.rv_shequ_item_pinglun.setVisibility(View.GONE);
        }
        holder.btn_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon switches to its active image while the dialog is open; the dismiss
                // listener in inputMsgDialog switches it back.
                holder.btn_pinglun.setImageResource(R.drawable.btn_12);
                inputMsgDialog(mDatas.get(position).getId(), position, holder);
            }
        });

        // The pin and share entries open other screens with the post id and are shown only to the
        // owner.
        holder.tv_top.setVisibility(isMe ? View.VISIBLE : View.GONE);
        holder.tv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginPostTopSetActivity(context, mDatas.get(position).getId());
            }
        });

        holder.tv_share.setVisibility(isMe ? View.VISIBLE : View.GONE);
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginPostShareSet1Activity(context, mDatas.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero while mDatas is null, as it is after the first constructor until setData
        // runs.
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Looks up the row's child views once, so binding avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;
        private RecyclerView rv_item_imgs;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tvName, tvZan, tvCai, tvShouCang;
        private TextView expand_collapse;
        private LinearLayout llHomeClassItem;
        private LinearLayout llImages;
        private ImageView btn_pinglun;
        private RecyclerView rv_shequ_item_pinglun;
        private TextView mDeleteTv, tv_top, tv_share;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            rv_item_imgs = (RecyclerView) itemView.findViewById(R.id.rv_item_imgs);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tvZan = (TextView) itemView.findViewById(R.id.tv_dianzan);
            tvCai = (TextView) itemView.findViewById(R.id.tv_cai);
            tvShouCang = (TextView) itemView.findViewById(R.id.tv_shoucang);
            expand_collapse = (TextView) itemView.findViewById(R.id.expand_collapse);
            llHomeClassItem = (LinearLayout) itemView.findViewById(R.id.ll_home_class_item);
            btn_pinglun = (ImageView) itemView.findViewById(R.id.btn_pinglun);
            rv_shequ_item_pinglun = (RecyclerView) itemView.findViewById(R.id.rv_shequ_item_pinglun);
            mDeleteTv = (TextView) itemView.findViewById(R.id.tv_delete_item);
            tv_top = (TextView) itemView.findViewById(R.id.tv_top);
            tv_share = (TextView) itemView.findViewById(R.id.tv_share);
        }
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<CommentBean.MagBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which must already be set, and sends no notify, so the caller
     * has to notify for new rows to appear; null or empty input is ignored.
     */
    public void addData(List<CommentBean.MagBean> datas) {
        if (datas != null && datas.size() > 0)
            this.mDatas.addAll(datas);
    }

    // 文字聊天
    private void inputMsgDialog(final String id, final int position, final RecyclerView.ViewHolder viewHolder) {
        // The dialog gets the post id and this row's holder, which it later passes back to the
        // dismiss listener.
        InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(context, R.style.inputdialog, id, viewHolder);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        // Stretches the dialog to the full screen width in pixels; a 1080-pixel-wide display gives
        // lp.width 1080.
        lp.width = (int) (width); // 设置宽度
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.setListener(new InputTextMsgDialog.SendListener() {
            @Override
            public void sendInfo(InputTextMsgDialog.RequestBean s) {

                // Builds the new comment from the request the dialog returns, so the row shows it
                // without refetching the post.
                CommentBean.MagBean.MsgBean msg = new CommentBean.MagBean.MsgBean();
                msg.setUsername(s.getMsg().getName());
                msg.setContent(s.getMsg().getContent());
                msg.setUserid(s.getMsg().getUid());
                msg.setCommentid(s.getMsg().getCommentid());
                // A post with no comments may have a null list; creating it here lets the add
                // succeed and makes the list show on rebind.
                if (mDatas.get(position).getMsg() == null) {
                    mDatas.get(position).setMsg(new ArrayList<CommentBean.MagBean.MsgBean>());
                }
                mDatas.get(position).getMsg().add(msg);
                // Rebinding this row rebuilds its comment adapter from the now longer list.
                notifyItemChanged(position);
                // There is no null check here, so setRefresh must be called before any comment is
                // sent.
                refresh.refreshPosition(-1);
                // Clearing the draft after a send makes the next dialog open empty.
                comment = "";
            }
        });
        inputMsgDialog.setDisListener(new InputTextMsgDialog.DisListener() {
            @Override
            public void refreshUi(RecyclerView.ViewHolder itemView) {
                ViewHolder holder = (ViewHolder) itemView;
                holder.btn_pinglun.setImageResource(R.drawable.btn_10);
            }
        });
        // Each text change in the dialog is stored in comment, so closing the dialog without
        // sending keeps the draft.
        inputMsgDialog.setTextListener(new InputTextMsgDialog.TextListener() {
            @Override
            public void getText(String s) {
                comment = s;
            }
        });

        // Restores any saved draft before the dialog shows.
        inputMsgDialog.setText(comment);
        inputMsgDialog.show();
    }

    /**
     * The list this adapter is attached to; deleteItem sends its notify calls through this list's
     * adapter.
     */
    RecyclerView recyclerView;

    /**
     * Runs only after the owner confirms in the dialog built in onBindViewHolder.
     */
    private void deleteItem(final int position) {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.DELETE_POST) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);

                    // Status 1 means the server removed the post; any other status leaves the list
                    // as it is.
                    int status = object.getInt("status");
                    if (status == 1) {
                        // The local entry is removed only after the server confirms, so a failed
                        // request leaves the row in place.
                        mDatas.remove(position);
                        Log.i("app", "主线程" + android.os.Process.myTid());
                        recyclerView.getAdapter().notifyItemRemoved(position);
                        // Rows after the removed one are rebound so their listeners capture their
                        // new, shifted positions; removing index 2 from 6 items leaves 5, so 5 - 2
                        // = 3 rows, indices 2 to 4, are rebound.
                        recyclerView.getAdapter().notifyItemRangeChanged(position, mDatas.size() - position);
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        // The request carries the post id plus the userid and token from the login taken at
        // construction.
        httpsUtils.addParam("id", mDatas.get(position).getId()).addParams("userid", loginModle.getUserid()).addParams("token", loginModle.getToken());
        httpsUtils.clicent();
    }


    /**
     * type is sent as status and picks the action: 1 likes, 2 dislikes, 3 toggles collect.
     * position indexes mDatas for both the request and the local update.
     */
    private void Paction(final int type, final int position) {
        // Reads the login at call time rather than using the snapshot in loginModle, so a login
        // cleared elsewhere is seen here.
        Login login = MyApplication.getLogin();

        // Without a login, no request is sent and a token-failure message is shown instead.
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
                        // Status 1 applies the action locally: the state flag becomes 1 and the
                        // matching count rises by one, so a like count of "12" becomes "13".
                        if (status == 1) {
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                            ((PersonalActivity) (context)).isChange = true;
                            // The cast just above requires the adapter to sit inside
                            // PersonalActivity, whose isChange flag it sets; any other context
                            // throws ClassCastException.
                            if (type == 1) {
                                mDatas.get(position).setZan_state(1);
                                // A non-numeric count throws NumberFormatException, which the
                                // JSONException handler below does not catch.
                                int zan = Integer.parseInt(mDatas.get(position).getZan()) + 1;
                                mDatas.get(position).setZan(zan + "");
                            } else if (type == 2) {
                                ((PersonalActivity) (context)).isChange = true;
                                mDatas.get(position).setCai_state(1);
                                int cai = Integer.parseInt(mDatas.get(position).getCai()) + 1;
                                mDatas.get(position).setCai(cai + "");
                            } else if (type == 3) {
                                mDatas.get(position).setCang_state(1);
                                int cang = Integer.parseInt(mDatas.get(position).getCang()) + 1;
                                mDatas.get(position).setCang(cang + "");
                            }
                            notifyItemChanged(position);

                            if (refresh != null)
                                refresh.refreshPosition(-1);

                        } else if (status == 2) {
                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                            // Status 2 means the collect was removed; only type 3 changes local
                            // data, lowering the count, so "5" becomes "4".
                            if (type == 3) {
                                mDatas.get(position).setCang_state(0);
                                int cang = Integer.parseInt(mDatas.get(position).getCang()) - 1;
                                mDatas.get(position).setCang(cang + "");
                            }
                            notifyItemChanged(position);
                            if (refresh != null)
                                refresh.refreshPosition(-1);
                        } else if (status == 3) {
                            Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                        } else if (status == 4) {
                            Toast.makeText(context, "您不可以对自己的帖子进行操作", Toast.LENGTH_SHORT).show();
                        } else if (status == 5) {
                            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            // Status 5 means the token was rejected; the saved login is cleared,
                            // so later Paction calls stop at the null check.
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
            httpsUtils.addParam("status", type + "");
            // Sends the request; the result arrives in onResponse or onError above.
            httpsUtils.clicent();
        } else {
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
