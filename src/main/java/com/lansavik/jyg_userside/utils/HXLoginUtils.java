/*
 * Logs the chat client in and out with the app's user id, which is used as both the account name
 * and the password. Every call is asynchronous and reports its outcome only to the log under the
 * "hxlog" tag.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信登录：环信账号就是 app 的用户 id（密码同账号）
 */
public class HXLoginUtils {

    /**
     * app 登录成功后登录环信（先退出之前的账号）
     */
    public void loginHX(Context context, String userid) {
        // This delegates to reset, so any current session is logged out before the new login.
        reset(userid);
    }

    /**
     * 还没登录环信时登录
     */
    public static void loginIn(String userid) {
        // A login is attempted only when the client reports no earlier logged-in session.
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(userid, userid, callBack("登录"));
        }
    }

    public static void loginOut() {
        EMClient.getInstance().logout(true, callBack("退出"));
    }

    /**
     * 重新登录
     */
    public static void reset(final String userid) {
        // The login runs inside the logout success callback, so it starts only after the logout
        // completes. If the logout fails, no login is tried and only the error is logged.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().login(userid, userid, callBack("登录"));
            }

            @Override
            public void onError(int code, String error) {
                Log.e("hxlog", "退出失败" + code + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Builds a callback that only writes success or failure logs, labelled with the given action
     * text.
     */
    private static EMCallBack callBack(final String what) {
        return new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("hxlog", "环信" + what + "成功");
            }

            @Override
            public void onError(int code, String error) {
                Log.e("hxlog", "环信" + what + "失败" + code + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }
}
