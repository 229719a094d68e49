/*
 * Runs the ordering flows end to end against the server data in Db: dine-in and takeaway checkout,
 * the payment page with its countdown, auto-cancel and free orders, order lists with paging and
 * refresh, order actions, seat reservations and the server's refusals. Tests move between screens
 * by taking the intent a click started and building the next activity from it with follow. They
 * hand results back down the stack with receiveResult, as the system would on return. Server rows
 * are read and changed directly through Db. The helpers place an order over HTTP, build the pay
 * intent, find the newest order, fill the static ShopCarUtils cart and look up pager fragments.
 */
package com.lansavik.jyg_userside;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.activity.AddressActivity;
import com.lansavik.jyg_userside.activity.MyOrderActivity;
import com.lansavik.jyg_userside.activity.NavigationActivity;
import com.lansavik.jyg_userside.activity.OnlineReservationActivity;
import com.lansavik.jyg_userside.activity.OrderCompleteActivity;
import com.lansavik.jyg_userside.activity.OrderDetailsActivity;
import com.lansavik.jyg_userside.activity.PayTypeListActivity;
import com.lansavik.jyg_userside.activity.RemarkActivity;
import com.lansavik.jyg_userside.activity.ReservationInformationActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.activity.TsOrderDetailAcvitity;
import com.lansavik.jyg_userside.activity.WmOrderDetailActivity;
import com.lansavik.jyg_userside.adapter.ShopCarAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.ShopDetailBean;
import com.lansavik.jyg_userside.bean.ShopDiscountBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.wxapi.WXPayEntryActivity;
import com.umeng.socialize.ShareAction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestCase {

    @Test
    public void dineInCheckoutBooksSeatReviewsAndSubmits() throws Exception {
        login("13800000001");
        // 老街家常菜：4 份宫保鸡丁 104 元，满100减20，再用已领的满80减10券 → 74
        final ShopDetailActivity shop = openShop("101", 0);
        RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
        // Row 1 is the 26-yuan dish; each tap adds one, so four taps make the 104 yuan in the
        // comment above.
        for (int i = 0; i < 4; i++) {
            click(row(right, 1).findViewById(R.id.iv_shop_detail_dish_add));
        }
        // State 1 on the first coupon means claimed but not yet used; after payment the server
        // marks it 2.
        assertEquals(1, ShopCarUtils.coupons.get(0).getState());
        // 店铺开启了 e 币：先查 e 币（20 个，抵 2 元）再去订座
        click(shop.findViewById(R.id.tv_shop_cart_checkout));
        // Checkout first asks the server for the e-coin balance, so awaitStarted waits for the
        // booking intent; the balance arrives as the emoney extra.
        Intent toBooking = awaitStarted();
        OnlineReservationActivity booking = follow(toBooking, OnlineReservationActivity.class);
        assertEquals(20, toBooking.getIntExtra("emoney", 0));
        ((EditText) booking.findViewById(R.id.et_reservation_name)).setText("张三");
        ((EditText) booking.findViewById(R.id.et_reservation_num)).setText("3");
        ((EditText) booking.findViewById(R.id.et_reservation_seat)).setText("靠窗");
        // Date and time are set through the two picker dialogs, because the booking form refuses
        // to submit without a time.
        pickDateAndTime(booking);
        click(booking.findViewById(R.id.tv_reservation_submit));
        Intent toReview = nextStarted();
        final TsOrderDetailAcvitity review = follow(toReview, TsOrderDetailAcvitity.class);
        assertEquals("3人", text(review, R.id.tv_ts_order_detail_num));
        // The cart's 74 less the 2 yuan of e-coins gives the 72.0 shown.
        assertEquals("¥72.0", text(review, R.id.tv_ts_order_detail_endprice));

        click(review.findViewById(R.id.tv_ts_order_detail_pay));
        Intent toPay = awaitStarted();
        // Paying from the review page creates the server order, which lastOrder returns: state 2
        // is unpaid, and the e-coins and coupon 521 are already spent (balance 0, coupon state 2).
        JsonObject order = lastOrder("1");
        assertEquals("2", Db.s(order, "state"));
        assertEquals("72.00", Db.s(order, "allprice"));
        assertEquals("3", Db.s(order, "usernum"));
        assertEquals("0", Db.s(Db.find("users", "userid", "1"), "emoney"));
        assertEquals(2, Db.i(Db.find("usercoupons", "yid", "521"), "state"));
        assertEquals(PayTypeListActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(Db.s(order, "orderid"), toPay.getStringExtra("orderid"));
        assertEquals(72.0, toPay.getDoubleExtra("price", 0), 0.001);

        // 没付款，时间到自动取消（1202）：再点付款是重新下单，不是打开已取消的订单
        order.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 5 * 60 * 1000)));
        // Backdating addtime before opening the page makes the countdown come from the server; the
        // wait only checks it has moved off the full 15:00.
        final PayTypeListActivity pay = follow(toPay, PayTypeListActivity.class);
        await("server countdown", new Callable<Boolean>() {
            public Boolean call() {
                return !text(pay, R.id.cv_countdownView).equals("15:00");
            }
        });
        // Eleven minutes of main-looper time run past the remaining ten, so the page cancels the
        // order and finishes.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        await("cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        // Hands the pay page's result code back to the review page, as the system would, before
        // paying again.
        shadowOf(review).receiveResult(toPay, shadowOf(pay).getResultCode(), null);
        // The old order is now state 6; this second tap places a new unpaid order and opens
        // payment for the new id.
        click(review.findViewById(R.id.tv_ts_order_detail_pay));
        toPay = awaitStarted();
        assertEquals("6", Db.s(order, "state"));
        assertEquals(Db.s(lastOrder("1"), "orderid"), toPay.getStringExtra("orderid"));
        assertEquals("2", Db.s(lastOrder("1"), "state"));

        // 付款成功 1201 → 订单页 1201 → 订座页给店铺页 1301：清空购物车，重新取优惠券（已用掉）
        shadowOf(review).receiveResult(toPay, 1201, null);
        // Result 1201 from payment closes the review page; its result then goes to the booking
        // page and from there to the shop page, three hops in this order.
        assertTrue(review.isFinishing());
        shadowOf(booking).receiveResult(toReview, shadowOf(review).getResultCode(), null);
        assertTrue(booking.isFinishing());
        // On this last result the shop page empties the dine-in cart, hides the item count, zeroes
        // the total and reloads coupons from the server.
        shadowOf(shop).receiveResult(toBooking, shadowOf(booking).getResultCode(), null);
        assertEquals("", ShopCarUtils.getAllGoods(ShopCarUtils.TS));
        assertEquals(View.GONE, shop.findViewById(R.id.tv_count).getVisibility());
        assertEquals("¥0.0", text(shop, R.id.tv_shop_cart_all_count));
        // The reload is asynchronous; state 2 on the first coupon shows the used coupon came back
        // from the server.
        await("coupons reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return ShopCarUtils.coupons.get(0).getState() == 2;
            }
        });
    }

    @Test
    public void takeawayCheckoutPicksAddressTimeAndSubmits() throws Exception {
        login("13800000001");
        // 甜心奶茶外送 2 杯 26 元，配送费 3 元
        ShopDetailActivity shop = openShop("104", 0);
        click(shop.findViewById(R.id.ll_shop_detail_wai_mai));
        final RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
        // The takeaway tab reloads the menu; the wait ends once ShopCarUtils.mWm is set and row 0
        // shows the takeaway drink.
        await("takeaway menu", new Callable<Boolean>() {
            public Boolean call() {
                return ShopCarUtils.mWm != null && "珍珠奶茶(外送)".equals(
                        ((TextView) row(right, 0).findViewById(R.id.tv_shop_detail_dish_name)).getText().toString());
            }
        });
        click(row(right, 0).findViewById(R.id.iv_shop_detail_dish_add));
        click(row(right, 0).findViewById(R.id.iv_shop_detail_dish_add));
        click(shop.findViewById(R.id.tv_shop_cart_checkout));
        final WmOrderDetailActivity form = follow(awaitStarted(), WmOrderDetailActivity.class);
        // Two drinks at 13 yuan plus 3 yuan delivery: 26 + 3 = 29.0.
        assertEquals("¥29.0", text(form, R.id.tv_wm_order_detail_endprice));
        click(form.findViewById(R.id.tv_wm_order_detail_pay));
        assertEquals("请选择收货地址", toast());

        // 地址列表（选择模式）列出服务器上的地址，点第二条
        click(form.findViewById(R.id.ll_select));
        // Opened from this form, AddressActivity is in select mode: tapping a row sets the result
        // and finishes.
        Intent pick = nextStarted();
        AddressActivity addresses = follow(pick, AddressActivity.class);
        RecyclerView list = (RecyclerView) addresses.findViewById(R.id.rv_address);
        awaitRows(list, 2);
        click(row(list, 1).findViewById(R.id.ll_item_address_select));
        assertTrue(addresses.isFinishing());
        // The chosen address reaches the form only through this result intent, copied from the
        // finished address page.
        shadowOf(form).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("河北省石家庄市长安区中山东路100号公司前台", text(form, R.id.tv_wm_order_detail_address));
        click(form.findViewById(R.id.rl_wm_order_detail_time));
        // Item 0 of the time list is the as-soon-as-possible choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("尽快送达", text(form, R.id.tv_wm_order_detail_time));
        click(form.findViewById(R.id.tv_fapiao_kaitou));
        assertEquals("暂不支持发票功能", toast());
        ((EditText) form.findViewById(R.id.tv_caipin_yaoqiu)).setText("少冰");

        click(form.findViewById(R.id.tv_wm_order_detail_pay));
        Intent toPay = awaitStarted();
        JsonObject order = lastOrder("1");
        // This order keeps its status under stat, not state as dine-in orders do; 1102 is the
        // address at row 1 picked above.
        assertEquals("2", Db.s(order, "stat"));
        assertEquals("1102", Db.s(order, "adid"));
        assertEquals("少冰", Db.s(order, "goodsrequest"));
        assertEquals("29.00", Db.s(order, "allprice"));
        assertEquals(PayTypeListActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(29.0, toPay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void payingWithStandInsLeavesOrderUnpaidAndTimeoutCancelsIt() throws Exception {
        Login login = login("13800000001");
        // Places the usual dine-in order with 20 e-coins spent, so the refund can be checked
        // later.
        JsonObject order = placeDineIn(login, "20");
        // 下单 5 分钟后打开付款页：倒计时按服务器剩下的时间
        order.addProperty("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - 5 * 60 * 1000)));
        // Starts the pay page directly with the intent the review page would build.
        final PayTypeListActivity pay = start(PayTypeListActivity.class, payIntent(order));
        await("server countdown", new Callable<Boolean>() {
            public Boolean call() {
                // Fifteen minutes less the five already passed leaves ten, so the display reads
                // 10:00 or, once a second has ticked, 09:xx.
                return text(pay, R.id.cv_countdownView).startsWith("09:") || text(pay, R.id.cv_countdownView).equals("10:00");
            }
        });

        // Confirming with the default method opens the first payment entry activity; the wait uses
        // peekNextStartedActivity so the intent stays queued for nextStarted.
        click(pay.findViewById(R.id.tv_confirm));
        await("wechat opened", new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName());
            }
        });
        // Following that activity reports a cancelled payment, and the order stays at state 2.
        follow(nextStarted(), WXPayEntryActivity.class);
        assertEquals("支付已取消", toast());
        assertEquals("2", Db.s(order, "state"));

        // The second method also fails, and again the order state does not change.
        click(pay.findViewById(R.id.ll_alipay));
        click(pay.findViewById(R.id.tv_confirm));
        await("alipay answered", new Callable<Boolean>() {
            public Boolean call() {
                return "支付失败".equals(toast());
            }
        });
        assertEquals("2", Db.s(order, "state"));

        // 时间到：自动取消，e 币和优惠券退回
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        // After eleven minutes the page gives up: result 1202, order state 6, the 20 e-coins and
        // coupon 521 returned, and a new e-coin record with flag 4 at the end of the list.
        await("cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals("订单已自动取消", toast());
        assertEquals(1202, shadowOf(pay).getResultCode());
        assertEquals("6", Db.s(order, "state"));
        assertEquals("20", Db.s(Db.find("users", "userid", "1"), "emoney"));
        assertEquals(1, Db.i(Db.find("usercoupons", "yid", "521"), "state"));
        java.util.List<com.google.gson.JsonObject> ecoins = Db.rows("ecoins", "userid", "1");
        assertEquals("4", Db.s(ecoins.get(ecoins.size() - 1), "flag"));
    }

    @Test
    public void freeOrderIsConfirmedDirectly() throws Exception {
        Login login = login("13800000001");
        // At 10 coins a yuan (20 coins were worth 2 above), the 720 spent below cover the whole 72
        // yuan, so allprice is 0.00; 800 leaves enough balance.
        Db.find("users", "userid", "1").addProperty("emoney", "800");
        JsonObject order = placeDineIn(login, "720");
        assertEquals("0.00", Db.s(order, "allprice"));
        final PayTypeListActivity pay = start(PayTypeListActivity.class, payIntent(order));
        // With nothing to pay, confirm goes straight to the server: result 1201, order state 3 and
        // the completion page started.
        click(pay.findViewById(R.id.tv_confirm));
        await("confirmed", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(1201, shadowOf(pay).getResultCode());
        assertEquals("3", Db.s(order, "state"));
        follow(nextStarted(), OrderCompleteActivity.class);
    }

    @Test
    public void myOrdersByStatusWithPagingAndRefresh() throws Exception {
        login("13800000002");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("dingdan", "1"));
        // dingdan 1 opens the all-orders tab; user 2's seeded orders fill the first page with 11
        // rows.
        final RecyclerView all = list(orders, 0);
        await("first page", new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getItemCount() == 11;
            }
        });
        // A fixed 480×300 size and a layout let scrollBy reach the bottom and load the next page,
        // taking the count to 13.
        all.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        all.layout(0, 0, 480, 300);
        all.scrollBy(0, 100000);
        await("second page", new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getItemCount() == 13;
            }
        });
        assertEquals("蜀香火锅", ((TextView) row(all, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("订单待消费", ((TextView) row(all, 0).findViewById(R.id.tv_order_zhuangtai)).getText().toString());

        // 待收货：待取货和配送中的两单
        ((ViewPager) orders.findViewById(R.id.id_vp)).setCurrentItem(3);
        // Idling lets the pager create the tab's fragment; fragment() finds it by tag only after
        // that.
        idle();
        final RecyclerView receive = list(orders, 3);
        await("to receive", new Callable<Boolean>() {
            public Boolean call() {
                return receive.getAdapter().getItemCount() == 3;
            }
        });
        assertEquals("订单配送中", ((TextView) row(receive, 0).findViewById(R.id.tv_order_zhuangtai)).getText().toString());

        // 新下的单，下拉刷新后出现在全部订单最前面
        Login login = MyApplication.getLogin();
        // Status 8 is the server's success code for a placed order, as placeDineIn also asserts.
        assertEquals(8, post(Contants.URL_POST_TANGSHI, "shopid", "102", "userid", login.getUserid(), "token", login.getToken(),
                "user", "李四", "usernum", "2", "seattime", "2030-01-01 12:00", "goods", "306,肥牛卷,36.00,1", "emoney", "0",
                "conponsid", "", "allmoney", "36.00", "stat", "1").getInt("status"));
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) orders.getSupportFragmentManager()
                .getFragments().get(0)).onRefresh();
        // Refresh is started through the fragment's listener, then two seconds of main-looper time
        // run so delayed work posted by the refresh can fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("refreshed", new Callable<Boolean>() {
            public Boolean call() {
                // After refresh the list is back to the first page's 11 rows with the new unpaid
                // order on top, so paging starts over.
                return all.getAdapter().getItemCount() == 11
                        && "订单待支付".equals(((TextView) row(all, 0).findViewById(R.id.tv_order_zhuangtai)).getText().toString());
            }
        });

        // 待付款、待使用、待评价：下拉刷新后各只有该状态的一单
        String[] states = {"", "订单待支付", "订单待消费", "", "订单已完成"};
        // states is indexed by tab number, and entries 0 and 3 are never read; each of tabs 1, 2
        // and 4 is shown, refreshed and expected to hold 2 rows with its status first.
        for (final int tab : new int[]{1, 2, 4}) {
            ((ViewPager) orders.findViewById(R.id.id_vp)).setCurrentItem(tab);
            idle();
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) fragment(orders, tab)).onRefresh();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            final RecyclerView shown = list(orders, tab);
            final String state = states[tab];
            await(state, new Callable<Boolean>() {
                public Boolean call() {
                    return shown.getAdapter().getItemCount() == 2
                            && state.equals(((TextView) row(shown, 0).findViewById(R.id.tv_order_zhuangtai)).getText().toString());
                }
            });
        }
    }

    @Test
    public void actOnOrdersCancelPayCallDetailReorderReview() throws Exception {
        Login login = login("13800000002");
        // Eight e-coins are worth 0.8 yuan, so the 48-yuan order placed below is priced 47.2 for
        // payment.
        Db.find("users", "userid", "2").addProperty("emoney", "8");
        // The permission is granted so the rider call at the end starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        JSONObject placed = post(Contants.URL_POST_TANGSHI, "shopid", "102", "userid", login.getUserid(), "token",
                login.getToken(), "user", "李四", "usernum", "2", "seattime", "2030-01-01 12:00",
                "goods", "305,鸳鸯锅底,48.00,1", "emoney", "8", "conponsid", "", "allmoney", "48.00", "stat", "1");
        String orderid = placed.getString("orderid");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyOrderActivity.class).putExtra("dingdan", "1"));
        final RecyclerView all = list(orders, 0);
        await("orders", new Callable<Boolean>() {
            public Boolean call() {
                return all.getAdapter().getItemCount() == 11;
            }
        });
        // The order just placed is first in the list: unpaid, with bt1 paying and bt2 cancelling.
        View unpaid = row(all, 0);
        assertEquals("订单待支付", ((TextView) unpaid.findViewById(R.id.tv_order_zhuangtai)).getText().toString());
        click(unpaid.findViewById(R.id.bt1));
        Intent pay = nextStarted();
        assertEquals(PayTypeListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderid, pay.getStringExtra("orderid"));
        assertEquals(47.2, pay.getDoubleExtra("price", 0), 0.001);

        click(row(all, 0).findViewById(R.id.bt2));
        await("cancelled", new Callable<Boolean>() {
            public Boolean call() {
                return "取消订单成功".equals(toast());
            }
        });
        // Cancelling sets state 6, and the user's e-coin balance reads 8 again.
        assertEquals("6", Db.s(Db.find("orders", "orderid", orderid), "state"));
        assertEquals("8", Db.s(Db.find("users", "userid", "2"), "emoney"));
        await("list reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return "订单已关闭".equals(((TextView) row(all, 0).findViewById(R.id.tv_order_zhuangtai)).getText().toString());
            }
        });

        // 912 待消费：查看验证码；点整条也看详情
        click(row(all, 1).findViewById(R.id.bt2));
        // Row 1 is order 912; bt2 opens its details with a code image, and a tap on the row body
        // passes the id under orderId, not orderid.
        OrderDetailsActivity detail = follow(nextStarted(), OrderDetailsActivity.class);
        assertEquals("订单号：912", text(detail, R.id.tv_order_details_id));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_order_details_code)).getDrawable());
        click(row(all, 1).findViewById(R.id.ll_item));
        assertEquals("912", nextStarted().getStringExtra("orderId"));
        // 911 待评价：评价得e币、再来一单
        click(row(all, 2).findViewById(R.id.bt1));
        // For order 911, bt1 opens RemarkActivity with category 1 and bt2 reorders by opening shop
        // 104.
        Intent remark = nextStarted();
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("911", remark.getStringExtra("orderid"));
        assertEquals(1, remark.getIntExtra("category", 0));
        click(row(all, 2).findViewById(R.id.bt2));
        Intent again = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("104", again.getStringExtra("shopid"));
        // 910 配送中：联系骑手
        click(row(all, 3).findViewById(R.id.bt1));
        // Row 3 is order 910; bt1 calls the rider directly.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000009", call.getDataString());
    }

    @Test
    public void seatReservationsShowCodeNavigateCallShare() throws Exception {
        login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        final ReservationInformationActivity info = start(ReservationInformationActivity.class);
        // Tab 0 lists reservations not yet used; the wait ends once an item with a code is shown.
        final View waiting = fragment(info, 0).getView();
        await("not consumed", new Callable<Boolean>() {
            public Boolean call() {
                return waiting.findViewById(R.id.tv_yanzhengma) != null;
            }
        });
        assertEquals("验证码：912", text(waiting, R.id.tv_yanzhengma));
        assertEquals("蜀香火锅", text(waiting, R.id.tv_shopname));
        assertNotNull(((ImageView) waiting.findViewById(R.id.iv_two_code)).getDrawable());
        click(waiting.findViewById(R.id.iv_daohang));
        Intent nav = nextStarted();
        assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
        // The navigation intent carries the shop's coordinates; only endLat is checked.
        assertEquals(38.03, nav.getDoubleExtra("endLat", 0), 0.0001);
        click(waiting.findViewById(R.id.iv_phone));
        assertEquals("tel:0311-85550102", nextStarted().getDataString());
        // ShareAction.SHARES records each share opened, so one click must add one entry.
        int shares = ShareAction.SHARES.size();
        click(waiting.findViewById(R.id.iv_fenxiang));
        assertEquals(shares + 1, ShareAction.SHARES.size());

        // 已消费：只有用过的那次订座
        ((ViewPager) info.findViewById(R.id.id_vp)).setCurrentItem(1);
        // Idling lets the pager create tab 1 before fragment() looks it up.
        idle();
        final View used = fragment(info, 1).getView();
        await("consumed", new Callable<Boolean>() {
            public Boolean call() {
                return used.findViewById(R.id.tv_yanzhengma) != null;
            }
        });
        assertEquals("验证码：911", text(used, R.id.tv_yanzhengma));
        assertEquals("此订单已消费", text(used, R.id.tv_queren));
        assertEquals("甜心奶茶", text(used, R.id.tv_shopname));
    }

    @Test
    public void orderRefusalsBookingFormPriceChangeAndUsedCoupon() throws Exception {
        // The count is taken before anything runs, so the refused payment can be shown to add no
        // order.
        int orders = Db.rows("orders", "userid", "1").size();
        Login login = login("13800000001");
        OnlineReservationActivity booking = start(OnlineReservationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), OnlineReservationActivity.class).putExtra("shopid", "101"));
        // Checks run in order, one toast per submit: name, then phone format, then time; each fix
        // moves on to the next check.
        click(booking.findViewById(R.id.tv_reservation_submit));
        assertEquals("请输入联系人", toast());
        ((EditText) booking.findViewById(R.id.et_reservation_name)).setText("张三");
        ((EditText) booking.findViewById(R.id.et_reservation_phone)).setText("12345");
        click(booking.findViewById(R.id.tv_reservation_submit));
        assertEquals("请输入正确的手机号", toast());
        ((EditText) booking.findViewById(R.id.et_reservation_phone)).setText("13800000001");
        ((EditText) booking.findViewById(R.id.et_reservation_num)).setText("2");
        click(booking.findViewById(R.id.tv_reservation_submit));
        assertEquals("请选择到店时间", toast());

        // 购物车里的价格和店里对不上
        fillCart(ShopCarUtils.TS, "101", "303::1");
        // Forcing endprice to 10 after fillCart makes the client's total disagree with the
        // server's prices, so the server refuses the order.
        ShopCarUtils.endprice = 10;
        final TsOrderDetailAcvitity review = start(TsOrderDetailAcvitity.class, new Intent(RuntimeEnvironment.getApplication(),
                TsOrderDetailAcvitity.class).putExtra("shopid", "101").putExtra("type", 1).putExtra("user", "张三")
                .putExtra("usernum", "2").putExtra("seattime", "2030-01-01 12:00").putExtra("shophead", "upload/red.png"));
        click(review.findViewById(R.id.tv_ts_order_detail_pay));
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return "商品价格变动，请重新下单".equals(toast());
            }
        });
        assertEquals(orders, Db.rows("orders", "userid", "1").size());

        // 优惠券用过一次就不能再用；e 币不够也不行
        placeDineIn(login, "0");
        // Coupon 521 was spent by the order just placed, so using it again gets status 3.
        assertEquals(3, post(Contants.URL_POST_TANGSHI, "shopid", "101", "userid", "1", "token", login.getToken(), "user", "张三",
                "usernum", "2", "seattime", "2030-01-01 12:00", "goods", "301,红烧肉,38.00,1|302,宫保鸡丁,26.00,2",
                "manjianid", "511", "emoney", "0", "conponsid", "521", "allmoney", "72.0", "stat", "1").getInt("status"));
        // Without the coupon, asking to spend 30 e-coins gets status 6.
        assertEquals(6, post(Contants.URL_POST_TANGSHI, "shopid", "101", "userid", "1", "token", login.getToken(), "user", "张三",
                "usernum", "2", "seattime", "2030-01-01 12:00", "goods", "302,宫保鸡丁,26.00,2",
                "manjianid", "511", "emoney", "30", "conponsid", "", "allmoney", "44.0", "stat", "1").getInt("status"));
    }

    /** 下一个堂食单：90 元的菜，满减和优惠券后 72 元，用 emoney 个 e 币 */
    private static JsonObject placeDineIn(Login login, String emoney) throws Exception {
        // Sends the order as the review page does: goods as id,name,price,count joined by bars, 38
        // + 2 × 26 = 90 yuan, with discount 511 and coupon 521 bringing allmoney to 72.0. Needs a
        // prior login for the user id and token.
        JSONObject r = post(Contants.URL_POST_TANGSHI, "shopid", "101", "userid", login.getUserid(), "token", login.getToken(),
                "user", "张三", "usernum", "2", "seattime", "2030-01-01 12:00", "goods", "301,红烧肉,38.00,1|302,宫保鸡丁,26.00,2",
                "paymethod", "1", "manjianid", "511", "emoney", emoney, "conponsid", "521", "allmoney", "72.0", "stat", "1");
        // 8 means accepted; the returned orderid fetches the stored server row, which tests read
        // and change directly.
        assertEquals(8, r.getInt("status"));
        return Db.find("orders", "orderid", r.getString("orderid"));
    }

    /** 订单确认页打开付款页时的 intent */
    private static Intent payIntent(JsonObject order) {
        // Price is parsed from the row's allprice, so e-coins spent on the order show in the
        // amount given to the page.
        return new Intent(RuntimeEnvironment.getApplication(), PayTypeListActivity.class).putExtra("shopid", "101")
                .putExtra("shopname", "老街家常菜").putExtra("shophead", "upload/red.png")
                .putExtra("orderid", Db.s(order, "orderid")).putExtra("price", Db.d(Db.s(order, "allprice")));
    }

    /**
     * 像店铺页那样把商品放进购物车并算出满减、优惠券和应付：picks 为 "goodsid:gid:num"。
     */
    private static JsonObject lastOrder(String userid) {
        // Takes the last row Db.rows returns for the user, which the tests use as the most
        // recently placed order.
        List<JsonObject> list = Db.rows("orders", "userid", userid);
        return list.get(list.size() - 1);
    }

    private static void fillCart(int type, String shopid, String... picks) {
        // Starts from an empty cart; the index list chosen for the type records each picked goods
        // position, plus the spec position when a spec is named.
        ShopCarUtils.clearAll();
        Gson gson = new Gson();
        JsonObject shop = Db.find("shops", "shopid", shopid);
        List<ShopDetailBean.GoodsdetailsBean> menu = new ArrayList<ShopDetailBean.GoodsdetailsBean>();
        List<ShopCarAdapter.ShopCarIndex> index = type == 1 ? ShopCarUtils.tShop : type == 2 ? ShopCarUtils.wShop : ShopCarUtils.jShop;
        for (String pick : picks) {
            // For "303::1", split gives 303, an empty spec id and 1, so goods 303 itself gets num
            // 1 and index position 0.
            String[] p = pick.split(":");
            ShopDetailBean.GoodsdetailsBean g = gson.fromJson(Db.find("goods", "goodsid", p[0]), ShopDetailBean.GoodsdetailsBean.class);
            int num = Integer.parseInt(p[2]);
            if (p[1].isEmpty()) {
                g.num = num;
                index.add(new ShopCarAdapter.ShopCarIndex(0, menu.size()));
            } else {
                // With a spec id, only specs whose gid matches get the count and an index entry
                // with spec position k; if none match, the goods is still added to the menu with
                // nothing counted.
                for (int k = 0; k < g.getGoodsguige().size(); k++) {
                    ShopDetailBean.GoodsdetailsBean.GoodsguigeBean s = (ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) g.getGoodsguige().get(k);
                    if (s.getGid().equals(p[1])) {
                        s.num = num;
                        index.add(new ShopCarAdapter.ShopCarIndex(0, menu.size(), k));
                    }
                }
            }
            menu.add(g);
        }
        (type == 1 ? ShopCarUtils.ts : type == 2 ? ShopCarUtils.wm : ShopCarUtils.jyg).add(menu);
        ShopCarUtils.mj = gson.fromJson(shop.get("manjian"), new TypeToken<List<ShopDetailBean.ManJianBean>>() {
        }.getType());
        List<ShopDiscountBean.CouponsBean> coupons = new ArrayList<ShopDiscountBean.CouponsBean>();
        for (JsonElement c : shop.getAsJsonArray("coupons")) {
            // Each shop coupon is copied before state is set, so the shop row stays as it was;
            // state is the claimed row's state only when the logged-in user owns it, else 0, and a
            // login is required.
            JsonObject own = c.getAsJsonObject().deepCopy();
            JsonObject claimed = Db.find("usercoupons", "yid", Db.s(own, "yid"));
            own.addProperty("state", claimed != null && MyApplication.getLogin().getUserid().equals(Db.s(claimed, "userid")) ? Db.i(claimed, "state") : 0);
            coupons.add(gson.fromJson(own, ShopDiscountBean.CouponsBean.class));
        }
        ShopCarUtils.coupons = coupons;
        ShopCarUtils.psmoney = Db.d(Db.s(shop, "psmoney"));
        // 与 ShopDetailActivity.setAll 相同的算法
        double all = ShopCarUtils.getAllPrice(type);
        ShopCarUtils.manjian = ShopCarUtils.getManJian(ShopCarUtils.mj, all);
        // With sat "1" the coupon stacks after the threshold discount; otherwise the coupon
        // applies to the full total only when manjianId is empty, and if it is not, only the
        // threshold discount counts.
        if ("1".equals(Db.s(shop, "sat"))) {
            ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, all - ShopCarUtils.manjian);
            ShopCarUtils.endprice = all - ShopCarUtils.manjian - ShopCarUtils.youhuijuan;
        } else if ("".equals(ShopCarUtils.manjianId)) {
            ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, all);
            ShopCarUtils.endprice = all - ShopCarUtils.youhuijuan;
        } else {
            ShopCarUtils.endprice = all - ShopCarUtils.manjian;
        }
    }

    /** 先在日期对话框、再在时间对话框点确定 */
    private static void pickDateAndTime(Activity activity) {
        // The time field opens a date dialog; after its positive button and an idle, the time
        // dialog is the latest one and is confirmed the same way.
        click(activity.findViewById(R.id.tv_reservation_time));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Dialog time = ShadowDialog.getLatestDialog();
        ((AlertDialog) time).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static RecyclerView list(MyOrderActivity orders, int tab) {
        // Works only once the tab's fragment has a view; callers switch tabs and idle first.
        return (RecyclerView) fragment(orders, tab).getView().findViewById(R.id.rv_my_order);
    }

    /** the tab's page, by the tag the pager adapter gives it */
    private static android.support.v4.app.Fragment fragment(android.support.v4.app.FragmentActivity activity, int tab) {
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the page the pager created, or null if that tab has not been built.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_vp + ":" + tab);
    }
}
