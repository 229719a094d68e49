/*
 * Reacts to push broadcasts. A received notification or custom message flags the stored login as
 * having an unread push, saves it, and tells the registered listener to refresh. An opened
 * notification starts NewsActivity, and other actions are ignored.
 */
package com.lansavik.jyg_userside.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansavik.jyg_userside.activity.NewsActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收器：收到推送时记下有新消息（小红点），并通知当前界面刷新；点开通知进入消息通知
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * A single static slot, so only the last listener passed to setListener is called, and it
     * stays referenced until it is replaced.
     */
    private static RefreshListener listener;

    public static void setListener(RefreshListener l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)
                || JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            Login login = MyApplication.getLogin();
            // Without a logged-in user nothing is saved, but the listener is still told to
            // refresh.
            if (login != null) {
                login.setIsHaveTuiSong(true);
                MyApplication.saveLogin(login);
            }
            if (listener != null) {
                listener.refreshUi();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            Intent i = new Intent(context, NewsActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP brings
            // back an existing NewsActivity by closing the screens above it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }

    public interface RefreshListener {
        void refreshUi();
    }
}
