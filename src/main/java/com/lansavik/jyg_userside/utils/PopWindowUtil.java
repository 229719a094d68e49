/*
 * Shows a popup window as a drop-down below an anchor view, limiting its height on API 24 and
 * later.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 筛选弹窗
 */
public class PopWindowUtil {

    /**
     * 在 anchor 下方显示；7.0 以上 MATCH_PARENT 的弹窗会盖住整个屏幕，所以把高度设为 anchor 以下的剩余高度
     */
    public static void showFilterWindow(Context context, PopupWindow pop, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height becomes screen height minus the bottom of the anchor's visible area. For
            // example, 1920 − 400 = 1520 px. Below API 24 the popup keeps the height it already
            // has.
            pop.setHeight(context.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        pop.showAsDropDown(anchor, xoff, yoff);
    }
}
