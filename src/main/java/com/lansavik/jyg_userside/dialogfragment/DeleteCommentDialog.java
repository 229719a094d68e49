/*
 * Bottom sheet dialog with a single delete-comment action. onCreateDialog builds an untitled,
 * transparent, full-width fullscreen window anchored to the bottom, which slides in with the
 * popwin animation. A tap on the text calls the host's callback and then dismisses the sheet. The
 * callback must be set through setCallback before the tap; without one the tap neither calls back
 * nor closes the dialog.
 */
package com.lansavik.jyg_userside.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;

/**
 * 删除评论的Dialog
 */
public class DeleteCommentDialog extends DialogFragment implements View.OnClickListener{

    private TextView mDeleteCommentTv;
    /**
     * Null until the host calls setCallback; onClick checks it before use.
     */
    private onDeleteCallback callback;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog with the title feature removed must have that feature requested before
        // setContentView, hence this order.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_delete_comment);
        mDeleteCommentTv = (TextView) dialog.findViewById(R.id.tv_delete_comment);
        mDeleteCommentTv.setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Color 0 is fully transparent, so only the layout's own background is visible around the
        // sheet.
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display d = m.getDefaultDisplay(); // 获取屏幕尺寸

        // Takes the default display's width in pixels, so the sheet spans the screen edge to edge.
        wl.width = d.getWidth();
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete_comment:
                if(callback!=null){
                    callback.onDelete();
                    dismiss();
                }
                break;
        }
    }


    public interface onDeleteCallback{
        public void onDelete();
    }

    public void setCallback(onDeleteCallback callback){
        this.callback = callback;
    }

}
