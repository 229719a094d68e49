/*
 * Static logging helpers, with either a default tag or one the caller supplies; every method body
 * is empty, so calls produce no output.
 */
package com.lansavik.jyg_userside.utils;

/**
 * log统一管理类
 */
public class LogUtil {

    /**
     * Throws even if reached through reflection, so the class stays purely static.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    private static final String TAG = "ShopMallUser";

    // 下面四个是默认tag的函数
    public static void LogI(String msg) {
    }

    public static void LogD(String msg) {
    }

    public static void LogE(String msg) {
    }

    public static void LogV(String msg) {
    }

    // 下面是传入自定义tag的函数
    public static void LogI(String tag, String msg) {
    }

    public static void LogD(String tag, String msg) {
    }

    public static void LogE(String tag, String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void LogW(String tag, String msg) {
    }
}
