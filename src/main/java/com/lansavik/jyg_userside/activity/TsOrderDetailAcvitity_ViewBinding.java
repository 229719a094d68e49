/*
 * Binds the order detail screen's views to fields of TsOrderDetailAcvitity and wires three of them
 * to its onViewClicked handlers. The constructor looks up each view by id in the source view,
 * casts it to the field's type and stores it on the target. The three clickable views are also
 * kept in fields of this binder so that unbind can detach their listeners. unbind then clears
 * every field it set and drops the target, so each binder supports one bind and one unbind.
 */
package com.lansavik.jyg_userside.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * 数据初始化,通过注解得到控件
 */
public class TsOrderDetailAcvitity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private TsOrderDetailAcvitity target;

  /**
   * Holds the pay text view so its click listener can be removed in unbind; the next two fields do
   * the same for the order type row and the invoice row.
   */
  private View view2131755481;

  private View view2131755491;

  private View view2131755495;

  @UiThread
  public TsOrderDetailAcvitity_ViewBinding(TsOrderDetailAcvitity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's view tree; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TsOrderDetailAcvitity_ViewBinding(final TsOrderDetailAcvitity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception quoting the field description when the id is absent
    // or the view is not of the requested class. A layout change that drops or retypes one of
    // these ids therefore fails at bind time rather than later.
    target.tbTsOrderDetail = Utils.findRequiredViewAsType(source, R.id.tb_ts_order_detail, "field 'tbTsOrderDetail'", CommTitleBar.class);
    target.tvTsOrderDetailName = Utils.findRequiredViewAsType(source, R.id.tv_ts_order_detail_name, "field 'tvTsOrderDetailName'", TextView.class);
    target.tvTsOrderDetailPhone = Utils.findRequiredViewAsType(source, R.id.tv_ts_order_detail_phone, "field 'tvTsOrderDetailPhone'", TextView.class);
    target.tvTsOrderDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_ts_order_detail_num, "field 'tvTsOrderDetailNum'", TextView.class);
    target.tvTsOrderDetailDate = Utils.findRequiredViewAsType(source, R.id.tv_ts_order_detail_date, "field 'tvTsOrderDetailDate'", TextView.class);
    target.llTsOrderSeatHave = Utils.findRequiredViewAsType(source, R.id.ll_ts_order_seat_have, "field 'llTsOrderSeatHave'", LinearLayout.class);
    target.llTsOrderSeatInfo = Utils.findRequiredViewAsType(source, R.id.ll_ts_order_seat_info, "field 'llTsOrderSeatInfo'", LinearLayout.class);
    target.ivTshopIcon = Utils.findRequiredViewAsType(source, R.id.iv_tshop_icon, "field 'ivTshopIcon'", ImageView.class);
    target.tvTshopName = Utils.findRequiredViewAsType(source, R.id.tv_tshop_name, "field 'tvTshopName'", TextView.class);
    target.rvTshopDishList = Utils.findRequiredViewAsType(source, R.id.rv_tshop_dish_list, "field 'rvTshopDishList'", RecyclerView.class);
    target.tvTsOrderDetailEndprice = Utils.findRequiredViewAsType(source, R.id.tv_ts_order_detail_endprice, "field 'tvTsOrderDetailEndprice'", TextView.class);
    // The view is found once and reused for both the typed field and the listener, which is why
    // the description names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.tv_ts_order_detail_pay, "field 'tvTsOrderDetailPay' and method 'onViewClicked'");
    target.tvTsOrderDetailPay = Utils.castView(view, R.id.tv_ts_order_detail_pay, "field 'tvTsOrderDetailPay'", TextView.class);
    view2131755481 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on pay reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTsOrderPost = Utils.findRequiredViewAsType(source, R.id.ll_ts_order_post, "field 'llTsOrderPost'", LinearLayout.class);
    target.tvZhifuFangshi = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_fangshi, "field 'tvZhifuFangshi'", TextView.class);
    target.tvZhifuEcoin = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_ecoin, "field 'tvZhifuEcoin'", TextView.class);
    target.tvZhifuYouhuiquan = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_youhuiquan, "field 'tvZhifuYouhuiquan'", TextView.class);
    target.tvDingdanjiageYouhuijiage = Utils.findRequiredViewAsType(source, R.id.tv_dingdanjiage_youhuijiage, "field 'tvDingdanjiageYouhuijiage'", TextView.class);
    target.tvAllprice = Utils.findRequiredViewAsType(source, R.id.tv_allprice, "field 'tvAllprice'", TextView.class);
    target.tvCaipinYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_caipin_yaoqiu, "field 'tvCaipinYaoqiu'", TextView.class);
    target.tvFapiaoKaitou = Utils.findRequiredViewAsType(source, R.id.tv_fapiao_kaitou, "field 'tvFapiaoKaitou'", TextView.class);
    // The order type row shares the onViewClicked(View) handler with the pay button, so the
    // handler must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.rl_ts_order_detail_type, "field 'rlTsOrderDetailType' and method 'onViewClicked'");
    target.rlTsOrderDetailType = Utils.castView(view, R.id.rl_ts_order_detail_type, "field 'rlTsOrderDetailType'", RelativeLayout.class);
    view2131755491 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvZhifuLijian = Utils.findRequiredViewAsType(source, R.id.tv_zhifu_lijian, "field 'tvZhifuLijian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_fapiao, "field 'rlFapiao' and method 'onViewClicked'");
    target.rlFapiao = Utils.castView(view, R.id.rl_fapiao, "field 'rlFapiao'", RelativeLayout.class);
    view2131755495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other two listeners, this one calls the no-argument onViewClicked, so the
        // invoice row never passes its view.
        target.onViewClicked();
      }
    });
    target.ll_caipin_yaoqiu = Utils.findRequiredViewAsType(source, R.id.ll_caipin_yaoqiu, "field 'll_caipin_yaoqiu'", LinearLayout.class);
    target.tvZuoweiYaoqiu = Utils.findRequiredViewAsType(source, R.id.tv_zuowei_yaoqiu, "field 'tvZuoweiYaoqiu'", TextView.class);
    target.llZuoweiYaoqiu = Utils.findRequiredViewAsType(source, R.id.ll_zuowei_yaoqiu, "field 'llZuoweiYaoqiu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TsOrderDetailAcvitity target = this.target;
    // A second call throws here because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first; the rest of the method works through the local copy.
    this.target = null;

    target.tbTsOrderDetail = null;
    target.tvTsOrderDetailName = null;
    target.tvTsOrderDetailPhone = null;
    target.tvTsOrderDetailNum = null;
    target.tvTsOrderDetailDate = null;
    target.llTsOrderSeatHave = null;
    target.llTsOrderSeatInfo = null;
    target.ivTshopIcon = null;
    target.tvTshopName = null;
    target.rvTshopDishList = null;
    target.tvTsOrderDetailEndprice = null;
    target.tvTsOrderDetailPay = null;
    target.llTsOrderPost = null;
    target.tvZhifuFangshi = null;
    target.tvZhifuEcoin = null;
    target.tvZhifuYouhuiquan = null;
    target.tvDingdanjiageYouhuijiage = null;
    target.tvAllprice = null;
    target.tvCaipinYaoqiu = null;
    target.tvFapiaoKaitou = null;
    target.rlTsOrderDetailType = null;
    target.tvZhifuLijian = null;
    target.rlFapiao = null;
    target.ll_caipin_yaoqiu = null;
    target.tvZuoweiYaoqiu = null;
    target.llZuoweiYaoqiu = null;

    // Each anonymous listener captures the activity, so removing them keeps the views from holding
    // a reference to it after unbind.
    view2131755481.setOnClickListener(null);
    view2131755481 = null;
    view2131755491.setOnClickListener(null);
    view2131755491 = null;
    view2131755495.setOnClickListener(null);
    view2131755495 = null;
  }
}
