/*
 * Connects MessageListActivity's three annotated view fields to views in the layout. The
 * constructor finds each id under the root view and assigns it with the expected type, failing if
 * a view is missing or has the wrong type. unbind() clears those fields and drops the target.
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

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // With no root view given, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target, View source) {
    this.target = target;

    target.tbMessageList = Utils.findRequiredViewAsType(source, R.id.tb_message_list, "field 'tbMessageList'", CommTitleBar.class);
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    target.srBackMessageList = Utils.findRequiredViewAsType(source, R.id.sr_back_message_list, "field 'srBackMessageList'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMessageList = null;
    target.rvMessage = null;
    target.srBackMessageList = null;
  }
}
