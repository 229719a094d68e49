/*
 * Builds a payment-PIN panel entirely in code: a title bar with a close mark, six boxes showing
 * one dot per entered digit, a forgotten-password link and a 4×3 keypad. Every keypad tap goes
 * through onClick, which edits the shared mPass buffer and redraws all six boxes. On the tap that
 * fills the sixth digit, it hands the digits to the listener. Close and forgotten-password taps go
 * straight to the listener when one is set.
 */
package com.lansavik.jyg_userside.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6位支付密码输入：密码格 + 数字键盘，输满6位回调onPassFinish
 */
public class PayPassView extends LinearLayout implements View.OnClickListener {

    /**
     * Keys are laid out three per row, so index 9 (empty) sits left of 0 and 删除 sits on the right.
     * The empty key shows nothing and changes nothing when tapped.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};

    private OnPayClickListener mPayClickListener;
    /**
     * Holds only digits and never exceeds mBoxes.length characters. It is not cleared after a
     * finish, so further digits are ignored until one is deleted.
     */
    private final StringBuilder mPass = new StringBuilder();
    private final TextView[] mBoxes = new TextView[6];

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        // 标题栏：关闭 + 标题
        LinearLayout top = new LinearLayout(context);
        TextView close = newText("×", 22, Color.GRAY);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClickListener != null) {
                    mPayClickListener.onPayClose();
                }
            }
        });
        top.addView(close, new LayoutParams(dp(48), dp(48)));
        top.addView(newText("请输入支付密码", 17, Color.BLACK), new LayoutParams(0, dp(48), 1));
        // An empty 48 dp spacer matches the close mark's width so the title stays centered.
        top.addView(new View(context), new LayoutParams(dp(48), dp(48)));
        addView(top);

        // 密码格
        LinearLayout boxes = new LinearLayout(context);
        for (int i = 0; i < mBoxes.length; i++) {
            mBoxes[i] = newText("", 20, Color.BLACK);
            mBoxes[i].setBackground(newBorder());
            boxes.addView(mBoxes[i], new LayoutParams(0, dp(44), 1));
        }
        LayoutParams boxesParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        boxesParams.setMargins(dp(16), dp(8), dp(16), 0);
        addView(boxes, boxesParams);

        // 忘记密码
        TextView forget = newText("忘记密码？", 14, Color.rgb(0x21, 0x96, 0xF3));
        forget.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        forget.setPadding(0, 0, dp(16), 0);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClickListener != null) {
                    mPayClickListener.onPayForget();
                }
            }
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));

        // 数字键盘
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and 9, so row is never null when a key is added.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView key = newText(KEYS[i], 20, Color.BLACK);
            key.setBackground(newBorder());
            // onClick reads the key's label back from this tag.
            key.setTag(KEYS[i]);
            key.setOnClickListener(this);
            row.addView(key, new LayoutParams(0, dp(52), 1));
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        boolean appended = false;
        if ("删除".equals(key)) {
            if (mPass.length() > 0) {
                mPass.deleteCharAt(mPass.length() - 1);
            }
        } else if (key.length() > 0 && mPass.length() < mBoxes.length) {
            mPass.append(key);
            appended = true;
        }
        for (int i = 0; i < mBoxes.length; i++) {
            mBoxes[i].setText(i < mPass.length() ? "●" : "");
        }
        // appended makes the callback fire only on the tap that reached six. It does not fire on a
        // delete or on an extra tap while the buffer is full.
        if (appended && mPass.length() == mBoxes.length && mPayClickListener != null) {
            mPayClickListener.onPassFinish(mPass.toString());
        }
    }

    private TextView newText(String text, int sp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private GradientDrawable newBorder() {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(1, Color.LTGRAY);
        return border;
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 44 dp at density 2.625 is 115.5, which becomes
        // 116 instead of being truncated to 115.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        mPayClickListener = listener;
    }

    public interface OnPayClickListener {
        /** 输满6位密码 */
        void onPassFinish(String passContent);

        /** 关闭 */
        void onPayClose();

        /** 忘记密码 */
        void onPayForget();
    }
}
