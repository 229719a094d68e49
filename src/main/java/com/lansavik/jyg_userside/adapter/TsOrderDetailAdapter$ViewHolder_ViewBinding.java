/*
 * Connects a TsOrderDetailAdapter.ViewHolder to its row layout. The constructor finds four
 * TextViews by id in the source view and stores them in the holder's fields. unbind clears those
 * fields and the stored target. After that, the holder no longer refers to the views.
 */
package com.lansavik.jyg_userside.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;

public class TsOrderDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TsOrderDetailAdapter.ViewHolder target;

  @UiThread
  public TsOrderDetailAdapter$ViewHolder_ViewBinding(TsOrderDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // a TextView.
    target.tvListGoodsname = Utils.findRequiredViewAsType(source, R.id.tv_list_goodsname, "field 'tvListGoodsname'", TextView.class);
    target.tvListGoodsguige = Utils.findRequiredViewAsType(source, R.id.tv_list_goodsguige, "field 'tvListGoodsguige'", TextView.class);
    target.tvListGoodsnum = Utils.findRequiredViewAsType(source, R.id.tv_list_goodsnum, "field 'tvListGoodsnum'", TextView.class);
    target.tvListGoodsjiage = Utils.findRequiredViewAsType(source, R.id.tv_list_goodsjiage, "field 'tvListGoodsjiage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TsOrderDetailAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListGoodsname = null;
    target.tvListGoodsguige = null;
    target.tvListGoodsnum = null;
    target.tvListGoodsjiage = null;
  }
}
