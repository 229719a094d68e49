/*
 * ButterKnife binding for EvaluatePicAdapter.ViewHolder: the constructor finds the required
 * iv_comm ImageView in the source view and stores it in ivComm, and unbind clears both that field
 * and the stored target.
 */
package com.lansavik.jyg_userside.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;

public class EvaluatePicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private EvaluatePicAdapter.ViewHolder target;

    @UiThread
    public EvaluatePicAdapter$ViewHolder_ViewBinding(EvaluatePicAdapter.ViewHolder target, View source) {
        this.target = target;

        target.ivComm = Utils.findRequiredViewAsType(source, R.id.iv_comm, "field 'ivComm'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluatePicAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the target reference was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivComm = null;
    }
}
