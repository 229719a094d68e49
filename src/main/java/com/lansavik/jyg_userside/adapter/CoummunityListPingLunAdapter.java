/*
 * Lists comments on a community post, one styled line per comment, and lets the logged-in user
 * delete their own comments. A tap on a row whose userid equals the login's userid opens
 * DeleteCommentDialog. Confirming sends the comment id to Contants.DELETE_COMMENT through
 * HttpsUtils, and a JSON reply with status 1 removes the entry from mDatas and animates the row
 * away. The login is read once, in the constructor. The context must be a FragmentActivity,
 * because the dialog is shown through its support fragment manager.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.CommentBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.dialogfragment.DeleteCommentDialog;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CoummunityListPingLunAdapter extends RecyclerView.Adapter<CoummunityListPingLunAdapter.ViewHolder> {
    private Context context;
    private List<CommentBean.MagBean.MsgBean> mDatas;
    /**
     * Captured at construction, so a later change of login is not seen by this adapter.
     */
    private Login login;

    public CoummunityListPingLunAdapter(Context context) {
        this.context = context;
        login = MyApplication.getLogin();
    }

    /**
     * The list is assigned as given, so removals made by deleteComment also change the caller's
     * list.
     */
    public CoummunityListPingLunAdapter(Context context, List<CommentBean.MagBean.MsgBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        login = MyApplication.getLogin();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_coummunity_pinglun, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
        // This assigns the holder's own LinearLayout field, which hides
        // RecyclerView.ViewHolder.itemView inside the holder.
        holder.itemView = (LinearLayout) view.findViewById(R.id.item_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String all = mDatas.get(position).getUsername() + "：" + mDatas.get(position).getContent();
        // nameLen counts the name plus the full-width colon. For example, name "Ann" and content
        // "hi" give all = "Ann：hi" (length 6) and nameLen = 4. The name style then covers indexes
        // 0 to 3 ("Ann"), the content style covers 4 to 6 ("hi"), and the colon at index 3 gets
        // neither style.
        int nameLen = mDatas.get(position).getUsername().length() + 1;
        SpannableString spannableString = new SpannableString(all);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.ping_lun_name), 0, nameLen - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(context, R.style.ping_lun_content), nameLen, all.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvName.setText(spannableString);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the author of a comment may delete it
                if (login.getUserid().equals(mDatas.get(position).getUserid())) {
                    deleteComment(position);
                }
            }
        });
    }

    /**
     * position is the index captured at bind time. It is used both for the request id and for
     * removing the entry.
     */
    private void deleteComment(final int position) {
        DeleteCommentDialog deleteCommentDialog = new DeleteCommentDialog();
        deleteCommentDialog.setCallback(new DeleteCommentDialog.onDeleteCallback() {
            @Override
            public void onDelete() {
                HttpsUtils httpsUtils = new HttpsUtils(Contants.DELETE_COMMENT) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // Only status 1 counts as success. Any other status shows the failure
                            // toast. A reply that is not JSON only prints the stack trace and
                            // shows no toast.
                            if (status == 1) {
                                Log.i("app", "线程" + android.os.Process.myTid());
                                mDatas.remove(position);
                                notifyItemRemoved(position);
                                // The rows after the removed one are rebound so that their click
                                // listeners capture their new, shifted positions.
                                notifyItemRangeChanged(position, mDatas.size() - position);
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The comment id goes in as the "id" parameter before clicent() is called on the
                // helper.
                httpsUtils.addParam("id", mDatas.get(position).getCommentid());
                httpsUtils.clicent();
            }
        });
        // The cast fails with a ClassCastException unless the adapter was created with a
        // FragmentActivity context.
        deleteCommentDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "deleteCommentDialog");
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row. Passing null shows no rows.
     */
    public void setData(List<CommentBean.MagBean.MsgBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvContent;
        private LinearLayout itemView;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
