/*
 * Keeps at most one shared wait dialog in a static field: showing first cancels any existing one,
 * and cancelling dismisses the dialog if it is visible, then forgets it.
 */
package com.lansavik.jyg_userside.dialog;

import android.app.Activity;

import com.lansavik.jyg_userside.bases.WaitDialog;

/**
 * 全局加载框：同一时间只显示一个
 */
public class CProgressDialogUtils {

    private static WaitDialog mProgressDialog;

    public static void showProgressDialog(Activity activity) {
        cancelProgressDialog();
        mProgressDialog = new WaitDialog(activity);
        mProgressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field does not keep an old
        // activity's dialog.
        mProgressDialog = null;
    }
}
