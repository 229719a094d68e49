/*
 * Returns the screen width in pixels from the display metrics.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
