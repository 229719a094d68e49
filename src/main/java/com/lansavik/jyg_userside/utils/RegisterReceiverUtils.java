/*
 * Registers broadcast receivers on the application context, building a single-action IntentFilter;
 * CTL_ACTION offers a package-scoped action name.
 */
package com.lansavik.jyg_userside.utils;

import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.IntentFilter;

import com.lansavik.jyg_userside.app.MyApplication;

/**
 * 注册广播的工具类
 */

public class RegisterReceiverUtils {
    /**
     * Evaluated when the class initializes, so MyApplication.applicationContext must already be
     * set or this throws NullPointerException.
     */
    public static final String CTL_ACTION = MyApplication.applicationContext.getPackageName() + ".locationservice";

    /**
     * 注册广播，Receiver传入BroadcastReceiver对象，BroadcastReceiver单独写个一个类
     * Action 直接传入当前CTL_ACTION
     * @param receiver
     */
    public static void RegisterReceiverHelper(BroadcastReceiver receiver,String action) {
        IntentFilter intentFilter = new IntentFilter(action);
        ContextWrapper contextWrapper = new ContextWrapper(MyApplication.applicationContext);
        // Registration goes through the application context, not an activity.
        contextWrapper.registerReceiver(receiver,intentFilter);
    }
}
