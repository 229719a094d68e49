/*
 * A loading indicator: a title-less dialog whose only content is a spinning ProgressBar, shown on
 * a transparent window so just the spinner appears over the screen.
 */
package com.lansavik.jyg_userside.bases;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载等待框
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside don't close it, but the back key still can, since setCancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
    }
}
