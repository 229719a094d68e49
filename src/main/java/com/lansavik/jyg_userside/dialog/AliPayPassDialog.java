/*
 * Builds the payment password dialog as an AlertDialog with the BaseDialog style and the pay-pass
 * layout, then registers the fragment itself to hear when the dialog is shown.
 */
package com.lansavik.jyg_userside.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseDialog;

/**
 * 钱包支付密码输入框（布局中的PayPassView id为pay_View）
 */
public class AliPayPassDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.widget_pay_pass_dialog)
                .create();
        // Passing this compiles only because BaseDialog implements DialogInterface.OnShowListener.
        // Its onShow runs after the dialog appears, when views from the layout can be looked up.
        dialog.setOnShowListener(this);
        return dialog;
    }
}
