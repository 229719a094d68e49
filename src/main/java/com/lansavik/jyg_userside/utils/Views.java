/*
 * Generic findViewById wrappers for a View or a Dialog. The cast is unchecked, so a wrong target
 * type fails with ClassCastException where the result is assigned.
 */
package com.lansavik.jyg_userside.utils;

import android.app.Dialog;
import android.view.View;

/**
 * findViewById 的简写，返回值不用强转
 */
public class Views {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        return (T) root.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }
}
