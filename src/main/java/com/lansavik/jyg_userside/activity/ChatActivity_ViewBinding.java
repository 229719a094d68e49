/*
 * Connects ChatActivity's layout to its fields and its click handler. The constructor looks up
 * each view by id, casts it into the target's field, and routes clicks on tvCall, rlGone and
 * tvCancel to the one onViewClicked(View), which must tell them apart by the view it receives.
 * unbind() reverses this once: it clears the target's fields and detaches the three listeners so
 * the views stop referencing the activity.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind(); null afterwards means the binding is already cleared.
   */
  private ChatActivity target;

  /**
   * These three are kept only so unbind() can remove the click listener from the same view
   * instances.
   */
  private View tvCallView;
  private View rlGoneView;
  private View tvCancelView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gone, "field 'rlGone' and method 'onViewClicked'");
    target.rlGone = Utils.castView(view, R.id.rl_gone, "field 'rlGone'", RelativeLayout.class);
    rlGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llCall and tbChat are only looked up; they get no click handling.
    target.llCall = Utils.findRequiredViewAsType(source, R.id.ll_call, "field 'llCall'", LinearLayout.class);
    target.tbChat = Utils.findRequiredViewAsType(source, R.id.tb_chat, "field 'tbChat'", CommTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second call fails here instead of touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCall = null;
    target.rlGone = null;
    target.llCall = null;
    target.tbChat = null;
    target.tvCancel = null;

    tvCallView.setOnClickListener(null);
    tvCallView = null;
    rlGoneView.setOnClickListener(null);
    rlGoneView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
