/*
 * Fills OrderCompleteActivity's tbActivityComplete field from a view tree and clears it again on
 * unbind.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class OrderCompleteActivity_ViewBinding implements Unbinder {
  private OrderCompleteActivity target;

  @UiThread
  public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCompleteActivity_ViewBinding(OrderCompleteActivity target, View source) {
    this.target = target;

    // Throws instead of leaving the field null when the id is missing or the view is not a
    // CommTitleBar.
    target.tbActivityComplete = Utils.findRequiredViewAsType(source, R.id.tb_activity_complete, "field 'tbActivityComplete'", CommTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCompleteActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbActivityComplete = null;
  }
}
