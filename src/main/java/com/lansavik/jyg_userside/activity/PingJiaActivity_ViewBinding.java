/*
 * Binds PingJiaActivity's title bar, list and swipe layout fields to views looked up by id, and
 * sets them back to null on unbind.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class PingJiaActivity_ViewBinding implements Unbinder {
  private PingJiaActivity target;

  @UiThread
  public PingJiaActivity_ViewBinding(PingJiaActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingJiaActivity_ViewBinding(PingJiaActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
    // text names the field in that error.
    target.tbPingjia = Utils.findRequiredViewAsType(source, R.id.tb_pingjia, "field 'tbPingjia'", CommTitleBar.class);
    target.rvPingjia = Utils.findRequiredViewAsType(source, R.id.rv_pingjia, "field 'rvPingjia'", RecyclerView.class);
    target.id_swipe_ly = Utils.findRequiredViewAsType(source, R.id.id_swipe_ly, "field 'id_swipe_ly'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingJiaActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbPingjia = null;
    target.rvPingjia = null;
    target.id_swipe_ly = null;
  }
}
