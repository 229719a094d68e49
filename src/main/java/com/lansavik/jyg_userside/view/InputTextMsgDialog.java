/*
 * Bottom dialog with a text field and a send button that posts a comment on one post. The dialog
 * checks the input and the saved login, and sends userid, token, sp_id and content through
 * HttpsUtils. On success it parses the reply, clears the field, calls the send listener and
 * dismisses itself. Each dismissal calls the dismiss listener with the view holder given at
 * construction. Each text change is reported to the text listener.
 */
package com.lansavik.jyg_userside.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 帖子评论输入框：发表评论成功后回调SendListener并关闭
 */
public class InputTextMsgDialog extends Dialog {

    private String mPostId;
    /**
     * The view holder is not used by the dialog itself. It is only handed back through the dismiss
     * listener.
     */
    private RecyclerView.ViewHolder mViewHolder;
    private EditText mEtInput;
    private SendListener mSendListener;
    private DisListener mDisListener;
    private TextListener mTextListener;

    public InputTextMsgDialog(Context context, int theme, String postId, RecyclerView.ViewHolder viewHolder) {
        super(context, theme);
        mPostId = postId;
        mViewHolder = viewHolder;

        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The padding values are in raw pixels, not dp.
        layout.setPadding(20, 10, 20, 10);
        mEtInput = new EditText(context);
        mEtInput.setHint("说点什么吧...");
        mEtInput.setMaxLines(4);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener fires on every edit, including the clear done after a successful
                // send, so it then receives an empty string.
                if (mTextListener != null) {
                    mTextListener.getText(s.toString());
                }
            }
        });
        // The input takes all the width left after the button, through its zero width and weight
        // of 1.
        layout.addView(mEtInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button btnSend = new Button(context);
        btnSend.setText("发送");
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        layout.addView(btnSend);
        setContentView(layout);

        // The dialog sits at the bottom of the screen and asks for the soft keyboard to be shown
        // when it opens.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /** 发表评论 */
    private void sendComment() {
        // Input is trimmed, so text made only of spaces counts as empty and is not sent.
        String content = mEtInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Login login = MyApplication.getLogin();
        // Without a saved login, nothing is sent and the token message is shown.
        if (login == null) {
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            return;
        }
        // HttpsUtils delivers both callbacks on the main thread, so they can show toasts and touch
        // the views directly.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.ADD_COMMENT) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(InputTextMsgDialog.this.getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Any JSONException lands in the catch below and shows the failure message.
                    // That includes a reply that is not JSON or has no "status" field.
                    int status = new JSONObject(response).getInt("status");
                    if (status == 1) {
                        // Only the "msg" object is mapped into the bean. The status field is read
                        // separately above.
                        RequestBean bean = new Gson().fromJson(response, RequestBean.class);
                        // The field is cleared before the listener and dismiss run. The text
                        // listener therefore sees an empty string before the dialog closes.
                        mEtInput.setText("");
                        if (mSendListener != null) {
                            mSendListener.sendInfo(bean);
                        }
                        InputTextMsgDialog.this.dismiss();
                    } else if (status == 5) {
                        Toast.makeText(InputTextMsgDialog.this.getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        MyApplication.saveLogin(null);
                    } else {
                        Toast.makeText(InputTextMsgDialog.this.getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InputTextMsgDialog.this.getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The parameters are sent in this order, and the request goes out only when clicent is
        // called.
        httpsUtils.addParam("userid", login.getUserid());
        httpsUtils.addParam("token", login.getToken());
        httpsUtils.addParam("sp_id", mPostId);
        httpsUtils.addParam("content", content);
        httpsUtils.clicent();
    }

    /** 填入之前未发送的草稿 */
    public void setText(String text) {
        mEtInput.setText(text);
        // The cursor is placed at the end of the restored text.
        mEtInput.setSelection(text.length());
    }

    @Override
    public void dismiss() {
        // The dismiss listener runs on every dismiss call, whether or not a comment was sent.
        super.dismiss();
        if (mDisListener != null) {
            mDisListener.refreshUi(mViewHolder);
        }
    }

    public void setListener(SendListener listener) {
        mSendListener = listener;
    }

    public void setDisListener(DisListener listener) {
        mDisListener = listener;
    }

    public void setTextListener(TextListener listener) {
        mTextListener = listener;
    }

    public interface SendListener {
        void sendInfo(RequestBean bean);
    }

    public interface DisListener {
        void refreshUi(RecyclerView.ViewHolder viewHolder);
    }

    public interface TextListener {
        void getText(String text);
    }

    /**
     * 发表评论的返回 {"status":1,"msg":{"name":"","content":"","uid":"","commentid":""}}
     */
    public static class RequestBean {

        private MsgBean msg;

        public MsgBean getMsg() {
            return msg;
        }

        public static class MsgBean {
            private String name;
            private String content;
            private String uid;
            private String commentid;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getUid() {
                return uid;
            }

            public String getCommentid() {
                return commentid;
            }
        }
    }
}
