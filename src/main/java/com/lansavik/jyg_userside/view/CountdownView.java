/*
 * Text view that counts down and shows the time as minutes:seconds, refreshing every second. It
 * notifies an optional listener when the count reaches zero. Calling start again cancels the
 * running timer and starts a new one. The timer is also cancelled when the view leaves the window.
 */
package com.lansavik.jyg_userside.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时控件，显示 分:秒，结束时回调OnCountdownEndListener
 */
public class CountdownView extends TextView {

    private CountDownTimer mTimer;
    private OnCountdownEndListener mOnCountdownEndListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始（或重新开始）倒计时 */
    public void start(long millis) {
        // The previous timer is cancelled first, so two timers never update the text at the same
        // time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The full time is shown at once rather than after the first tick.
        showTime(millis);
        mTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The display is set to 00:00 explicitly before the listener runs.
                showTime(0);
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    private void showTime(long millis) {
        // Milliseconds are rounded up to whole seconds. For example, 61500 ms becomes 62 seconds,
        // shown as 01:02. The minutes field is not capped, so 3600 seconds shows as 60:00.
        long seconds = (millis + 999) / 1000;
        setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops updates and the end callback once the view is off screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mOnCountdownEndListener = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
