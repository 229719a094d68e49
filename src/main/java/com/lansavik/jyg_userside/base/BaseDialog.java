/*
 * DialogFragment that relays show, view-click and dismiss events to optional listeners held in
 * three fields. onShow fires only if a subclass registers this object as the dialog's show
 * listener. registerClickEvent wires chosen views so that each tap reports the view and its index,
 * then dismisses the dialog.
 */
package com.lansavik.jyg_userside.base;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 对话框基类：子类在onCreateDialog中dialog.setOnShowListener(this)，
 * 显示、点击、关闭通过下面三个监听回调（监听可在show之后设置）
 */
public class BaseDialog extends DialogFragment implements DialogInterface.OnShowListener {

    private OnShowListener mOnShowListener;
    private OnClickListener mOnClickListener;
    private OnDismissListener mOnDismissListener;

    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow(dialogInterface);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the fragment's own dismiss handling is done before the listener is
        // told.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 为对话框中的这些控件注册点击：回调OnClickListener（which为id的序号）后关闭对话框
     */
    protected void registerClickEvent(int... ids) {
        // Reads views from getDialog, so call this once the dialog exists, for example from
        // onShow. The index is the argument position: registerClickEvent(okId, cancelId) reports 0
        // for ok and 1 for cancel.
        for (int i = 0; i < ids.length; i++) {
            final int which = i;
            getDialog().findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(getDialog(), v, which);
                    }
                    // The dialog closes after every registered tap, whether or not a listener is
                    // set.
                    dismiss();
                }
            });
        }
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, View v, int which);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
