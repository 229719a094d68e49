/*
 * Binds views for PingJiaDetailActivity with ButterKnife. The constructor finds each annotated
 * view under a root view, which by default is the window's decor view, and assigns it to the
 * activity's field. It also puts a debounced click listener on the shop row that calls
 * onViewClicked. unbind reverses this by nulling every bound field and removing that listener, and
 * it may run only once.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;

public class PingJiaDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private PingJiaDetailActivity target;

  /**
   * The shop row is kept so unbind can detach its click listener after the field itself is
   * cleared.
   */
  private View view2131755295;

  @UiThread
  public PingJiaDetailActivity_ViewBinding(PingJiaDetailActivity target) {
    // Uses the activity's decor view as the root, so every id is searched in the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PingJiaDetailActivity_ViewBinding(final PingJiaDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type, so a layout change surfaces here at bind time.
    target.ivCommentPic1 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic1, "field 'ivCommentPic1'", ImageView.class);
    target.ivCommentPic2 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic2, "field 'ivCommentPic2'", ImageView.class);
    target.ivCommentPic3 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic3, "field 'ivCommentPic3'", ImageView.class);
    target.llItemCommentManageImgs = Utils.findRequiredViewAsType(source, R.id.ll_item_comment_manage_imgs, "field 'llItemCommentManageImgs'", LinearLayout.class);
    target.ivCommentPic4 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic4, "field 'ivCommentPic4'", ImageView.class);
    target.ivCommentPic5 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic5, "field 'ivCommentPic5'", ImageView.class);
    target.ivCommentPic6 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic6, "field 'ivCommentPic6'", ImageView.class);
    target.llItemCommentManageImgs2 = Utils.findRequiredViewAsType(source, R.id.ll_item_comment_manage_imgs2, "field 'llItemCommentManageImgs2'", LinearLayout.class);
    target.ivCommentPic7 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic7, "field 'ivCommentPic7'", ImageView.class);
    target.ivCommentPic8 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic8, "field 'ivCommentPic8'", ImageView.class);
    target.ivCommentPic9 = Utils.findRequiredViewAsType(source, R.id.iv_comment_pic9, "field 'ivCommentPic9'", ImageView.class);
    target.llItemCommentManageImgs3 = Utils.findRequiredViewAsType(source, R.id.ll_item_comment_manage_imgs3, "field 'llItemCommentManageImgs3'", LinearLayout.class);
    target.ivShopHead = Utils.findRequiredViewAsType(source, R.id.iv_shop_head, "field 'ivShopHead'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvShopLeixingRenjun = Utils.findRequiredViewAsType(source, R.id.tv_shop_leixing_renjun, "field 'tvShopLeixingRenjun'", TextView.class);
    // The row is fetched as a plain View first, so the same object can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onViewClicked'");
    target.llShop = Utils.castView(view, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
    view2131755295 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap cannot open
    // ShopDetailActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zan_num, "field 'tvZanNum'", TextView.class);
    target.tvLiulan = Utils.findRequiredViewAsType(source, R.id.tv_liulan, "field 'tvLiulan'", TextView.class);
    target.tvDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_detail_time, "field 'tvDetailTime'", TextView.class);
    target.rvPingjiaDetail = Utils.findRequiredViewAsType(source, R.id.rv_pingjia_detail, "field 'rvPingjiaDetail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingJiaDetailActivity target = this.target;
    // Fails fast on a repeated unbind instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentPic1 = null;
    target.ivCommentPic2 = null;
    target.ivCommentPic3 = null;
    target.llItemCommentManageImgs = null;
    target.ivCommentPic4 = null;
    target.ivCommentPic5 = null;
    target.ivCommentPic6 = null;
    target.llItemCommentManageImgs2 = null;
    target.ivCommentPic7 = null;
    target.ivCommentPic8 = null;
    target.ivCommentPic9 = null;
    target.llItemCommentManageImgs3 = null;
    target.ivShopHead = null;
    target.tvShopName = null;
    target.tvShopLeixingRenjun = null;
    target.llShop = null;
    target.tvZanNum = null;
    target.tvLiulan = null;
    target.tvDetailTime = null;
    target.rvPingjiaDetail = null;

    // Removing the listener stops the row from holding a reference back to the activity through
    // the anonymous listener.
    view2131755295.setOnClickListener(null);
    view2131755295 = null;
  }
}
