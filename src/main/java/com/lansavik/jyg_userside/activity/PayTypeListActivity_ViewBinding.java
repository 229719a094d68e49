/*
 * Connects PayTypeListActivity's layout to its fields. Fourteen views are looked up by id and
 * stored on the target. Four of them, the llWechat, llAlipay and llBank rows and tvConfirm,
 * forward clicks to the one onViewClicked(View), which must tell them apart by the view it
 * receives. unbind() undoes all of this once: it nulls the target's fields and detaches those four
 * listeners.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.view.CountdownView;

public class PayTypeListActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); null means the binding is already released.
   */
  private PayTypeListActivity target;

  /**
   * The four clickable views are remembered here only so unbind() can remove their listeners after
   * the target's fields are gone.
   */
  private View llWechatView;
  private View llAlipayView;
  private View llBankView;
  private View tvConfirmView;

  @UiThread
  public PayTypeListActivity_ViewBinding(PayTypeListActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayTypeListActivity_ViewBinding(final PayTypeListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if its id is missing or the view is not of the given class, so a
    // layout change that drops or retypes one of these views breaks binding at once.
    target.tbPayType = Utils.findRequiredViewAsType(source, R.id.tb_pay_type, "field 'tbPayType'", CommTitleBar.class);
    target.ivShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'ivShopIcon'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.mTvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mTvOrderPrice'", TextView.class);
    target.cvCountdownView = Utils.findRequiredViewAsType(source, R.id.cv_countdownView, "field 'cvCountdownView'", CountdownView.class);
    target.tvOrderTishi = Utils.findRequiredViewAsType(source, R.id.tv_order_tishi, "field 'tvOrderTishi'", TextView.class);
    target.tvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'tvOrderState'", TextView.class);
    // Clickable rows are found once, cast into the target's field and kept for unbind(), and that
    // same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row's selection image is bound right after its row but gets no listener.
    target.ivWeChatSelect = Utils.findRequiredViewAsType(source, R.id.iv_we_chat_select, "field 'ivWeChatSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay' and method 'onViewClicked'");
    target.llAlipay = Utils.castView(view, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    llAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAlipaySelect = Utils.findRequiredViewAsType(source, R.id.iv_alipay_select, "field 'ivAlipaySelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onViewClicked'");
    target.llBank = Utils.castView(view, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    llBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCardSelect = Utils.findRequiredViewAsType(source, R.id.iv_card_select, "field 'ivCardSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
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
    PayTypeListActivity target = this.target;
    // Guards against a second unbind() after the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbPayType = null;
    target.ivShopIcon = null;
    target.tvShopName = null;
    target.mTvOrderPrice = null;
    target.cvCountdownView = null;
    target.tvOrderTishi = null;
    target.tvOrderState = null;
    target.llWechat = null;
    target.ivWeChatSelect = null;
    target.llAlipay = null;
    target.ivAlipaySelect = null;
    target.llBank = null;
    target.ivCardSelect = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the released
    // views no longer reach the activity.
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llAlipayView.setOnClickListener(null);
    llAlipayView = null;
    llBankView.setOnClickListener(null);
    llBankView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
