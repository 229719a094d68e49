/*
 * Lazily created singleton used only to log out of the Hyphenate chat client, handing the unbind
 * flag and callback straight to EMClient.
 */
package com.lansavik.jyg_userside.model;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 环信帮助类
 */
public class DemoHelper {
    private static DemoHelper instance = null;

    private DemoHelper() {
    }

    /**
     * Synchronized, so two threads calling this first at the same time still end up with one
     * instance.
     */
    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 退出环信
     *
     * @param unbindDeviceToken 是否解绑设备 token
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
