/*
 * Binds the order-detail activity's views to its fields by id using ButterKnife. Five of them
 * route clicks to target.onViewClicked through debouncing listeners. The binding keeps the
 * activity and those five views in fields so that unbind can null every bound field and detach the
 * listeners. unbind may run only once per binding.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.CommTitleBar;

/**
 * Construct it only after the target's content view is set, because every lookup searches the
 * given view tree.
 */
public class WmOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private WmOrderDetailActivity target;

  /**
   * These five fields hold the clickable views only so that unbind can remove their listeners; the
   * target's own fields are nulled first.
   */
  private View tvWmOrderDetailPayView;
  private View rlWmOrderDetailTimeView;
  private View rlWmOrderDetailTypeView;
  private View tvFapiaoKaitouView;
  private View llSelectView;

  @UiThread
  public WmOrderDetailActivity_ViewBinding(WmOrderDetailActivity target) {
    // Searches the activity's whole window decor view, so any id in its layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WmOrderDetailActivity_ViewBinding(final WmOrderDetailActivity target, View source) {
    this.target = target;

    target.tbWmOrderDetail = Utils.findRequiredViewAsType(source, R.id.tb_wm_order_detail, "field 'tbWmOrderDetail'", CommTitleBar.class);
    target.tvWmOrderDetailEndprice = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_endprice, "field 'tvWmOrderDetailEndprice'", TextView.class);
    View view;
    // The description names both the field and the click method, so a lookup failure reports both
    // uses of the view.
    view = Utils.findRequiredView(source, R.id.tv_wm_order_detail_pay, "field 'tvWmOrderDetailPay' and method 'onViewClicked'");
    // castView checks the found view against the declared type and fails with the field name if it
    // does not match.
    target.tvWmOrderDetailPay = Utils.castView(view, R.id.tv_wm_order_detail_pay, "field 'tvWmOrderDetailPay'", TextView.class);
    tvWmOrderDetailPayView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click has been
    // handled. All five listeners forward the view itself, so onViewClicked tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llWmOrderPost = Utils.findRequiredViewAsType(source, R.id.ll_wm_order_post, "field 'llWmOrderPost'", LinearLayout.class);
    target.tvWmOrderDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_time, "field 'tvWmOrderDetailTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wm_order_detail_time, "field 'rlWmOrderDetailTime' and method 'onViewClicked'");
    target.rlWmOrderDetailTime = Utils.castView(view, R.id.rl_wm_order_detail_time, "field 'rlWmOrderDetailTime'", RelativeLayout.class);
    rlWmOrderDetailTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWmOrderDetailName = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_name, "field 'tvWmOrderDetailName'", TextView.class);
    target.tvWmOrderDetailPhone = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_phone, "field 'tvWmOrderDetailPhone'", TextView.class);
    target.llWmOrderDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_wm_order_detail_info, "field 'llWmOrderDetailInfo'", LinearLayout.class);
    target.tvWmOrderDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_address, "field 'tvWmOrderDetailAddress'", TextView.class);
    target.tvWmOrderDetailSelectAddress = Utils.findRequiredViewAsType(source, R.id.tv_wm_order_detail_select_address, "field 'tvWmOrderDetailSelectAddress'", TextView.class);
    target.ivTshopIcon = Utils.findRequiredViewAsType(source, R.id.iv_tshop_icon, "field 'ivTshopIcon'", ImageView.class);
    target.tvTshopName = Utils.findRequiredViewAsType(source, R.id.tv_tshop_name, "field 'tvTshopName'", TextView.class);
    target.rvTshopDishList = Utils.findRequiredViewAsType(source, R.id.rv_tshop_dish_list, "field 'rvTshopDishList'", RecyclerView.class);
    target.tvZhifuFangshi = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_fangshi, "field 'tvZhifuFangshi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wm_order_detail_type, "field 'rlWmOrderDetailType' and method 'onViewClicked'");
    target.rlWmOrderDetailType = Utils.castView(view, R.id.rl_wm_order_detail_type, "field 'rlWmOrderDetailType'", RelativeLayout.class);
    rlWmOrderDetailTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhifuEcoin = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_ecoin, "field 'tvZhifuEcoin'", TextView.class);
    target.tvZhifuYouhuiquan = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_youhuiquan, "field 'tvZhifuYouhuiquan'", TextView.class);
    target.tvDingdanjiageYouhuijiage = Utils.findRequiredViewAsType(source, R.id.tv_dingdanjiage_youhuijiage, "field 'tvDingdanjiageYouhuijiage'", TextView.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    // This id is bound as an EditText even though the field name reads like a TextView.
    target.tvCaipinYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_caipin_yaoqiu, "field 'tvCaipinYaoqiu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_fapiao_kaitou, "field 'tvFapiaoKaitou' and method 'onViewClicked'");
    target.tvFapiaoKaitou = Utils.castView(view, R.id.tv_fapiao_kaitou, "field 'tvFapiaoKaitou'", TextView.class);
    tvFapiaoKaitouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhifuLijian = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_lijian, "field 'tvZhifuLijian'", TextView.class);
    // The last of the five click-routed views; its listener follows the same pattern as the four
    // before it.
    view = Utils.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'onViewClicked'");
    target.llSelect = Utils.castView(view, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    llSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvListFee = Utils.findRequiredViewAsType(source, R.id.tv_list_fee, "field 'tvListFee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WmOrderDetailActivity target = this.target;
    // A second call fails instead of silently re-clearing fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first leaves the binding marked cleared even if a later step fails.
    this.target = null;

    // Nulling every bound field stops the activity from holding views after unbind.
    target.tbWmOrderDetail = null;
    target.tvWmOrderDetailEndprice = null;
    target.tvWmOrderDetailPay = null;
    target.llWmOrderPost = null;
    target.tvWmOrderDetailTime = null;
    target.rlWmOrderDetailTime = null;
    target.tvWmOrderDetailName = null;
    target.tvWmOrderDetailPhone = null;
    target.llWmOrderDetailInfo = null;
    target.tvWmOrderDetailAddress = null;
    target.tvWmOrderDetailSelectAddress = null;
    target.ivTshopIcon = null;
    target.tvTshopName = null;
    target.rvTshopDishList = null;
    target.tvZhifuFangshi = null;
    target.rlWmOrderDetailType = null;
    target.tvZhifuEcoin = null;
    target.tvZhifuYouhuiquan = null;
    target.tvDingdanjiageYouhuijiage = null;
    target.tvAllprice = null;
    target.tvCaipinYaoqiu = null;
    target.tvFapiaoKaitou = null;
    target.tvZhifuLijian = null;
    target.llSelect = null;
    target.tvListFee = null;

    // Detaching the listeners drops each anonymous listener's reference to the activity. Nulling
    // the stored views completes the release.
    tvWmOrderDetailPayView.setOnClickListener(null);
    tvWmOrderDetailPayView = null;
    rlWmOrderDetailTimeView.setOnClickListener(null);
    rlWmOrderDetailTimeView = null;
    rlWmOrderDetailTypeView.setOnClickListener(null);
    rlWmOrderDetailTypeView = null;
    tvFapiaoKaitouView.setOnClickListener(null);
    tvFapiaoKaitouView = null;
    llSelectView.setOnClickListener(null);
    llSelectView = null;
  }
}
