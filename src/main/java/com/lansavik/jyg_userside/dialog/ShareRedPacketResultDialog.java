/*
 * Builds the share red packet result popup as an AlertDialog from its own layout with the
 * BaseDialog style. The close and share button ids go to BaseDialog after the dialog appears.
 */
package com.lansavik.jyg_userside.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseDialog;

/**
 * 分享红包结果
 */
public class ShareRedPacketResultDialog extends BaseDialog {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.BaseDialog)
                .setView(R.layout.dialog_show_red_packet_result)
                .create();
        dialog.setOnShowListener(this);
        return dialog;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        super.onShow(dialogInterface);
        // This runs in onShow, when the AlertDialog's layout has been set up, so the close and
        // share ids can be found in it.
        registerClickEvent(R.id.close, R.id.btn_share);
    }
}
