/*
 * Binds the view fields of PingJiaAdapter.ViewHolder to the children of one row view by resource
 * id, and clears them again in unbind. The constructor looks up all fifteen views through
 * Utils.findRequiredViewAsType, which throws if an id is not found under source or the view is not
 * of the requested class. unbind then sets the same fields to null, so the holder no longer refers
 * to the row's views. The two are meant to be paired: one construction, then at most one unbind.
 */
package com.lansavik.jyg_userside.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.view.StarBar;

public class PingJiaAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled by the constructor. unbind sets it to null, and that null is
   * how a second unbind is detected.
   */
  private PingJiaAdapter.ViewHolder target;

  @UiThread
  public PingJiaAdapter$ViewHolder_ViewBinding(PingJiaAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can later clear exactly the fields set below.
    this.target = target;

    // The quoted field name is used only in the exception message when the id is missing or the
    // view has the wrong type.
    target.rvPingjia = Utils.findRequiredViewAsType(source, R.id.rv_pingjia, "field 'rvPingjia'", RecyclerView.class);
    target.rlItemCommentManageList = Utils.findRequiredViewAsType(source, R.id.rl_item_comment_manage_list, "field 'rlItemCommentManageList'", RelativeLayout.class);
    target.cimgItemCommentManageShopIcon = Utils.findRequiredViewAsType(source, R.id.cimg_item_comment_manage_shop_icon, "field 'cimgItemCommentManageShopIcon'", ImageView.class);
    target.tvItemCommentManageUserName = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_user_name, "field 'tvItemCommentManageUserName'", TextView.class);
    target.tvItemCommentManageTime = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_time, "field 'tvItemCommentManageTime'", TextView.class);
    target.rlItemCommentManageUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_item_comment_manage_user_info, "field 'rlItemCommentManageUserInfo'", RelativeLayout.class);
    target.tvItemCommentManagePrice = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_price, "field 'tvItemCommentManagePrice'", TextView.class);
    target.llItemCommentManageSystemInfo = Utils.findRequiredViewAsType(source, R.id.ll_item_comment_manage_system_info, "field 'llItemCommentManageSystemInfo'", LinearLayout.class);
    target.tvItemCommentManageContent = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_content, "field 'tvItemCommentManageContent'", TextView.class);
    target.tvItemCommentManageVisitNum = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_visit_num, "field 'tvItemCommentManageVisitNum'", TextView.class);
    target.tvItemCommentManagePraise = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_praise, "field 'tvItemCommentManagePraise'", TextView.class);
    target.ivItemCommentManagePraise = Utils.findRequiredViewAsType(source, R.id.iv_item_comment_manage_praise, "field 'ivItemCommentManagePraise'", ImageView.class);
    target.tvItemCommentManagePraiseText = Utils.findRequiredViewAsType(source, R.id.tv_item_comment_manage_praise_text, "field 'tvItemCommentManagePraiseText'", TextView.class);
    // The star rating view is looked up as the custom StarBar class, so the layout must hold a
    // StarBar under this id.
    target.sbItemCommentManage = Utils.findRequiredViewAsType(source, R.id.sb_item_comment_manage, "field 'sbItemCommentManage'", StarBar.class);
    target.rlCommentManagePraise = Utils.findRequiredViewAsType(source, R.id.rl_comment_manage_praise, "field 'rlCommentManagePraise'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PingJiaAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so even this first call leaves the
    // binding in the cleared state.
    this.target = null;

    target.rvPingjia = null;
    target.rlItemCommentManageList = null;
    target.cimgItemCommentManageShopIcon = null;
    target.tvItemCommentManageUserName = null;
    target.tvItemCommentManageTime = null;
    target.rlItemCommentManageUserInfo = null;
    target.tvItemCommentManagePrice = null;
    target.llItemCommentManageSystemInfo = null;
    target.tvItemCommentManageContent = null;
    target.tvItemCommentManageVisitNum = null;
    target.tvItemCommentManagePraise = null;
    target.ivItemCommentManagePraise = null;
    target.tvItemCommentManagePraiseText = null;
    target.sbItemCommentManage = null;
    target.rlCommentManagePraise = null;
  }
}
