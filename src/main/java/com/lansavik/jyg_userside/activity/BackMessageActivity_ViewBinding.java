/*
 * Binds BackMessageActivity's two annotated view fields by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, so it must run after setContentView.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class BackMessageActivity_ViewBinding implements Unbinder {
  private BackMessageActivity target;

  @UiThread
  public BackMessageActivity_ViewBinding(BackMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackMessageActivity_ViewBinding(BackMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error.
    target.tbBackMessage = Utils.findRequiredViewAsType(source, R.id.tb_back_message, "field 'tbBackMessage'", CommTitleBar.class);
    target.wbBackMessage = Utils.findRequiredViewAsType(source, R.id.wb_back_message, "field 'wbBackMessage'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackMessageActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBackMessage = null;
    target.wbBackMessage = null;
  }
}
