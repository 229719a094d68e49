/*
 * Holds process-wide state in static fields: the application context and screen width captured at
 * startup, the last location with its region names, and a login object stored as JSON in private
 * preferences. getLogin and saveLogin read and write that JSON through Gson, so both need onCreate
 * to have run first.
 */
package com.lansavik.jyg_userside.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lansavik.jyg_userside.bean.Login;

/**
 * 全局状态：登录信息（保存在 SharedPreferences "Login" 的 "LoginMessage" 中）和最近一次定位
 */
public class MyApplication extends Application {

    public static Context applicationContext;
    /**
     * 屏幕宽度（px）
     */
    public static int width;

    /**
     * 定位信息
     */
    public static LatLng user;
    public static String province;
    public static String city;
    public static String county;
    /**
     * 是否已获取到位置
     */
    public static boolean isSuccess = false;
    public static boolean isMyself;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the static login helpers reach preferences through this context.
        applicationContext = this;
        width = getResources().getDisplayMetrics().widthPixels;
        // 极光推送
        JPushInterface.init(this);
    }

    /**
     * 当前登录信息，未登录返回 null
     */
    public static Login getLogin() {
        String json = applicationContext.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("LoginMessage", null);
        return json == null ? null : new Gson().fromJson(json, Login.class);
    }

    /**
     * 保存登录信息，传 null 即退出登录
     */
    public static void saveLogin(Login login) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        if (login == null) {
            editor.remove("LoginMessage");
        } else {
            editor.putString("LoginMessage", new Gson().toJson(login));
        }
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * "经度,纬度"
     */
    public static String getLaLo() {
        // Longitude comes first, so longitude 120.5 and latitude 30.2 give "120.5,30.2". user must
        // be set before this is called.
        return user.longitude + "," + user.latitude;
    }
}
