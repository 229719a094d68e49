/*
 * Robolectric tests of the shop side against the stub server. They cover ShopDetailActivity opened
 * with type 0 or type 1 (the JYG mode) and its menus, cart totals and photo viewer, the top-right
 * menu's collect, share, report and call items, navigation and coupon claims. They also cover
 * GoodsDetailActivity with specs and the cart, and a saved login that the server no longer
 * accepts. Tests open shops through openShop(shopid, type), act through click and row, and check
 * both the screen and the static state in ShopCarUtils and the stub Db. ShopCarUtils is static and
 * outlives activities: openGoods clears it first, and one test relies on an earlier shop's menus
 * still being held there.
 */
package com.lansavik.jyg_userside;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.NavigationActivity;
import com.lansavik.jyg_userside.activity.PicWatcherActivity;
import com.lansavik.jyg_userside.activity.Report2Activity;
import com.lansavik.jyg_userside.activity.ReportActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.activity.ShopDiscountsActivity;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.view.MyMenuDialog;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.bgabanner.BGABanner;
import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Like ShellTest, this class takes login, start, follow, click, await, openShop, row, text and
 * toast from AppTestCase, and adds the private helpers at the end.
 */
public class ShopTest extends AppTestCase {

    /**
     * Shop 101 opens on a dine-in menu with two categories, and the second category's dishes are
     * loaded only when that category is tapped. Takeaway swaps in its own menu, held in
     * ShopCarUtils.mWm, with one category, and shows tv_shop_cart_fee. Shop 106 opened with type 1
     * hides the dine-in tab and keeps its categories in ShopCarUtils.jyg, whose first category
     * holds two dishes.
     */
    @Test
    public void opensShopInDineInTakeawayAndJygModeAndBrowsesMenu() throws Exception {
        login("13800000002");
        ShopDetailActivity shop = openShop("101", 0);
        assertEquals("老街家常菜", text(shop, R.id.tv_activity_shop_detail_shop_name));
        RecyclerView left = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_left);
        final RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
        assertEquals(2, left.getAdapter().getItemCount());
        assertEquals("红烧肉", dishName(right, 0));
        // 凉菜 is fetched when tapped
        click(row(left, 1).findViewById(R.id.tv_item_shop_detail_menu));
        await("cold dishes", new Callable<Boolean>() {
            public Boolean call() {
                return right.getAdapter().getItemCount() == 1 && "拍黄瓜".equals(dishName(right, 0));
            }
        });
        assertEquals("凉菜", text(shop, R.id.tv_shop_detail_right_menu));
        // takeaway has its own menu
        click(shop.findViewById(R.id.ll_shop_detail_wai_mai));
        await("takeaway menu", new Callable<Boolean>() {
            public Boolean call() {
                // Both the static takeaway menu and the first rendered row are checked before the
                // category count is read.
                return ShopCarUtils.mWm != null && "红烧肉套餐".equals(dishName(right, 0));
            }
        });
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_shop_cart_fee).getVisibility());

        // a JYG shop opens in JYG mode with its own categories
        ShopDetailActivity jyg = openShop("106", 1);
        RecyclerView jygLeft = (RecyclerView) jyg.findViewById(R.id.rv_shop_detail_list_left);
        assertEquals(2, jygLeft.getAdapter().getItemCount());
        assertEquals(View.GONE, jyg.findViewById(R.id.ll_shop_detail_tang_shi).getVisibility());
        assertEquals("原味薯片", dishName((RecyclerView) jyg.findViewById(R.id.rv_shop_detail_list_right), 0));
        assertEquals(2, ShopCarUtils.jyg.get(0).size());
    }

    /**
     * Row 1 is 宫保鸡丁 at 26.00. The cart total, the full reduction, the coupon and the final price
     * are all checked against the numbers worked out below, first for 4 portions and then for 3.
     */
    @Test
    public void cartAddsRemovesAndTotalsWithFullReductionAndCoupon() throws Exception {
        login("13800000001"); // holds the shop's coupon 满80减10
        ShopDetailActivity shop = openShop("101", 0);
        RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
        // Five taps on add and one on subtract leave 4 in the cart, so the total is 4 × 26 =
        // 104.0.
        for (int i = 0; i < 5; i++) {
            click(row(right, 1).findViewById(R.id.iv_shop_detail_dish_add));
        }
        click(row(right, 1).findViewById(R.id.iv_shop_detail_dish_sub));
        endAnimation();
        assertEquals("4", text(shop, R.id.tv_count));
        assertEquals("4", ((TextView) row(right, 1).findViewById(R.id.tv_shop_detail_dish_num)).getText().toString());
        assertEquals("¥104.0", text(shop, R.id.tv_shop_cart_all_count));
        // 满100减20 stacks with the coupon 满80减10 (sat 1)
        assertEquals(20.0, ShopCarUtils.manjian, 0.001);
        assertEquals(10.0, ShopCarUtils.youhuijuan, 0.001);
        // 74 = 104 − 20 − 10. The reduction is taken first, the 84 left still meets the coupon's
        // 80, and then 10 more comes off.
        assertEquals(74.0, ShopCarUtils.endprice, 0.001);
        // getAllGoods(TS) gives each cart line as id, name, unit price and count. A spec id
        // follows the count when one was chosen, as the goods detail test shows with 401.
        assertEquals("302,宫保鸡丁,26.00,4", ShopCarUtils.getAllGoods(ShopCarUtils.TS));

        // the cart list: one line, its +/- change the count
        click(shop.findViewById(R.id.rl_shop_car_icon));
        RecyclerView cart = (RecyclerView) shop.findViewById(R.id.rv_shop_car_window_list);
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_shop_car_list).getVisibility());
        assertEquals(1, cart.getAdapter().getItemCount());
        click(row(cart, 0).findViewById(R.id.iv_item_shop_car_window_sub));
        // A subtract from the cart list changes the same count as the menu row does: 3 × 26 =
        // 78.0. At 78 the 100 tier no longer applies, and the reduction drops to 8.
        assertEquals("3", text(shop, R.id.tv_count));
        assertEquals("¥78.0", text(shop, R.id.tv_shop_cart_all_count));
        assertEquals(8.0, ShopCarUtils.manjian, 0.001);
        assertEquals(0.0, ShopCarUtils.youhuijuan, 0.001); // 70 left after the reduction: below 80
        assertEquals("", ShopCarUtils.youhuiId); // so the order claims no coupon
        // Clearing empties the list, hides the count badge and sets the total back to ¥0.0.
        click(shop.findViewById(R.id.tv_shop_car_window_clear));
        assertEquals(View.GONE, shop.findViewById(R.id.tv_count).getVisibility());
        assertEquals(0, cart.getAdapter().getItemCount());
        assertEquals("¥0.0", text(shop, R.id.tv_shop_cart_all_count));

        // JYG cart: a dish taken back to 0 leaves the cart
        ShopDetailActivity jyg = openShop("106", 1);
        RecyclerView jygRight = (RecyclerView) jyg.findViewById(R.id.rv_shop_detail_list_right);
        // After add then subtract on the first JYG dish, both the JYG goods string and the cart
        // list must be empty, with no line left at count 0.
        click(row(jygRight, 0).findViewById(R.id.iv_shop_detail_dish_add));
        click(row(jygRight, 0).findViewById(R.id.iv_shop_detail_dish_sub));
        endAnimation();
        assertEquals("", ShopCarUtils.getAllGoods(ShopCarUtils.JYG));
        assertEquals(0, ((RecyclerView) jyg.findViewById(R.id.rv_shop_car_window_list)).getAdapter().getItemCount());
    }

    /**
     * Shop 101 has three photos: the counter shows 3, and the full-screen viewer's pager holds
     * three pages.
     */
    @Test
    public void showsShopPhotosFullScreen() throws Exception {
        login("13800000002");
        ShopDetailActivity shop = openShop("101", 0);
        assertEquals("3", text(shop, R.id.tv_pic_num));
        click(shop.findViewById(R.id.iv_activity_shop_detail_banner));
        final Intent[] started = new Intent[1];
        await("photo viewer", new Callable<Boolean>() {
            public Boolean call() {
                // The assignment and the test happen in one step, so whichever intent is started
                // first is kept for follow.
                return (started[0] = nextStarted()) != null;
            }
        });
        PicWatcherActivity pics = follow(started[0], PicWatcherActivity.class);
        ViewPager pager = (ViewPager) pics.findViewById(R.id.imgs_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    /**
     * Menu items are taken by position in MyMenuDialog's view: 1 collects, 2 shares, 3 reports
     * (see the report test) and 4 calls. Each collect tap is checked against the collections rows
     * in the stub Db.
     */
    @Test
    public void menuCollectsSharesAndCallsShop() throws Exception {
        final Login user = login("13800000002");
        final ShopDetailActivity shop = openShop("102", 0);
        click(menuItem(shop, 1));
        await("collected", new Callable<Boolean>() {
            public Boolean call() {
                // Both the toast and exactly one shop row in collections are required before the
                // collect counts as done.
                return "操作成功".equals(toast()) && collections(user, "shop").size() == 1;
            }
        });
        assertEquals("102", Db.s(collections(user, "shop").get(0), "id"));
        // the server toggles it: a tap on a new visit removes it
        ShopDetailActivity again = openShop("102", 0);
        click(menuItem(again, 1));
        await("uncollected", new Callable<Boolean>() {
            public Boolean call() {
                return collections(user, "shop").isEmpty();
            }
        });

        click(menuItem(shop, 2));
        // The last recorded share must carry SHARE_URL_SHOP, then the shop id, then /uid/, then
        // the user id.
        assertEquals(Contants.SHARE_URL_SHOP + "102/uid/" + user.getUserid(),
                ShareAction.SHARES.get(ShareAction.SHARES.size() - 1).url);

        // CALL_PHONE is granted first, so the call item is expected to start ACTION_CALL directly
        // with shop 102's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(menuItem(shop, 4));
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0311-85550102", call.getData().toString());
    }

    /**
     * Reason row 2 opens Report2Activity with two sub-reasons. Submitting with none chosen is
     * refused with 请选择投诉原因. After sub-reason 1 and a text, the report row must hold shop 101,
     * reportid 9 and the text, and the screen finishes.
     */
    @Test
    public void reportsShopWithReasonAndText() throws Exception {
        Login user = login("13800000002");
        ShopDetailActivity shop = openShop("101", 0);
        click(menuItem(shop, 3));
        final ReportActivity report = follow(nextStarted(), ReportActivity.class);
        final RecyclerView reasons = (RecyclerView) report.findViewById(R.id.rv_report1);
        await("reasons", new Callable<Boolean>() {
            public Boolean call() {
                return reasons.getAdapter().getItemCount() == 3;
            }
        });
        click(row(reasons, 2).findViewById(R.id.tv_item_report)); // 服务态度差
        final Report2Activity report2 = follow(nextStarted(), Report2Activity.class);
        final ListView list = (ListView) report2.findViewById(R.id.report_list);
        await("sub-reasons", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        click(report2.findViewById(R.id.bt_tijiao));
        assertEquals("请选择投诉原因", toast());
        // A ListView creates its child rows only in a layout pass, so the list is laid out before
        // getChildAt.
        layout(list);
        click(list.getChildAt(1)); // 拒绝服务
        ((EditText) report2.findViewById(R.id.et_content)).setText("不让进门");
        click(report2.findViewById(R.id.bt_tijiao));
        await("reported", new Callable<Boolean>() {
            public Boolean call() {
                return "举报成功".equals(toast());
            }
        });
        assertTrue(report2.isFinishing());
        // The first of the user's report rows is the one just filed, since no other report is made
        // in this test.
        JsonObject row = Db.rows("reports", "userid", user.getUserid()).get(0);
        assertEquals("101", Db.s(row, "shopid"));
        assertEquals("9", Db.s(row, "reportid"));
        assertEquals("不让进门", Db.s(row, "content"));
    }

    /**
     * Tapping the address of shop 103 opens NavigationActivity with the shop's coordinates as
     * endLat and endLon, and shows its name and address.
     */
    @Test
    public void addressOpensNavigationToShop() throws Exception {
        login("13800000002");
        ShopDetailActivity shop = openShop("103", 0);
        click(shop.findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_address));
        NavigationActivity nav = follow(nextStarted(), NavigationActivity.class);
        assertEquals(38.015, nav.getIntent().getDoubleExtra("endLat", 0), 1e-9);
        assertEquals(114.51, nav.getIntent().getDoubleExtra("endLon", 0), 1e-9);
        assertEquals("兰州牛肉面", text(nav, R.id.tv_nav_name));
        assertEquals("石家庄市裕华区体育南大街35号", text(nav, R.id.tv_nav_address));
    }

    /**
     * Shop 101's discount line opens the coupon page. Claiming there marks the row as claimed and
     * adds one usercoupons row. A second claim from a page that still offers the coupon must be
     * refused by the server, leaving the count at one.
     */
    @Test
    public void claimsShopCouponOnceAndSecondClaimIsRefused() throws Exception {
        final Login user = login("13800000002");
        ShopDetailActivity shop = openShop("101", 0);
        assertEquals("进店领价值10元的优惠券", text(shop, R.id.tv_activity_shop_detail_shop_detail_shop_discount));
        click(shop.findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_discount));
        Intent open = nextStarted();
        final ShopDiscountsActivity page = follow(open, ShopDiscountsActivity.class);
        // A second screen started from the same intent keeps the list as it was before the claim.
        // It is used to send the second claim.
        final ShopDiscountsActivity stale = follow(open, ShopDiscountsActivity.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_my_discounsts);
        final RecyclerView staleList = (RecyclerView) stale.findViewById(R.id.rv_my_discounsts);
        await("coupons", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1 && staleList.getAdapter().getItemCount() == 1;
            }
        });
        click(row(list, 0).findViewById(R.id.tv_item_shop_detail_discount));
        await("claimed", new Callable<Boolean>() {
            public Boolean call() {
                return "已领取".equals(((TextView) row(list, 0).findViewById(R.id.tv_over_date)).getText().toString());
            }
        });
        // After the claim, the row shows 已领取 and hides its claim button.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_item_shop_detail_discount).getVisibility());
        assertEquals(1, Db.rows("usercoupons", "userid", user.getUserid()).size());
        // the page opened before still offers it: the server refuses the second claim
        click(row(staleList, 0).findViewById(R.id.tv_item_shop_detail_discount));
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return "您已经领取过这个优惠券了".equals(toast());
            }
        });
        assertEquals(1, Db.rows("usercoupons", "userid", user.getUserid()).size());
    }

    /**
     * Row 0 (红烧肉, 38.00) opens GoodsDetailActivity. Adding with no spec chosen opens the spec
     * panel. Picking spec 1 and then spec 0 leaves spec 0 (小份, 28.00) selected, so the last tap
     * wins. The cart line then carries spec id 401 after the count, and tv_skip_shop leads back to
     * shop 101 with type 0.
     */
    @Test
    public void goodsDetailPicksSpecAddsToCartAndJumpsToShop() throws Exception {
        login("13800000002");
        ShopDetailActivity shop = openShop("101", 0);
        // recommended dishes, most recommended first
        assertEquals("宫保鸡丁 红烧肉", text(shop, R.id.tv_activity_shop_detail_shop_detail_shop_recommend));
        RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
        click(row(right, 0).findViewById(R.id.rl_right));
        final GoodsDetailActivity goods = follow(nextStarted(), GoodsDetailActivity.class);
        await("goods", new Callable<Boolean>() {
            public Boolean call() {
                return "红烧肉".equals(text(goods, R.id.tv_goods_name));
            }
        });
        assertEquals("¥38.00", text(goods, R.id.tv_goods_price));
        assertEquals("共有1人推荐了这个商品", text(goods, R.id.tv_goods_tuijian));
        assertEquals(2, ((BGABanner) goods.findViewById(R.id.bga_pic_ecoinmanage)).getItemCount());
        // no spec chosen yet: adding opens the spec panel
        click(goods.findViewById(R.id.tv_jiaru_gouwuche));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.rl_layout_good_detail_guige).getVisibility());
        RecyclerView specs = (RecyclerView) goods.findViewById(R.id.rv_good_detail_guige);
        // Two taps in a row check that the selection moves to the tapped spec and does not add a
        // second one.
        click(row(specs, 1).findViewById(R.id.tv_guige_name));
        click(row(specs, 0).findViewById(R.id.tv_guige_name));
        assertEquals("¥28.00", text(goods, R.id.tv_good_detail_guige_price));
        click(goods.findViewById(R.id.tv_good_detail_guige_ok));
        assertEquals("小份", text(goods, R.id.tv_guige));
        // Now that a spec is set, the same button adds to the cart instead of opening the panel.
        click(goods.findViewById(R.id.tv_jiaru_gouwuche));
        endAnimation();
        assertEquals("1", text(goods, R.id.tv_count));
        assertEquals("1", text(goods, R.id.tv_item_shop_car_window_num));
        assertEquals("301,红烧肉,28.00,1,401", ShopCarUtils.getAllGoods(ShopCarUtils.TS));

        click(goods.findViewById(R.id.tv_skip_shop));
        Intent toShop = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), toShop.getComponent().getClassName());
        assertEquals("101", toShop.getStringExtra("shopid"));
        assertEquals(0, toShop.getIntExtra("type", -1));
    }

    /**
     * Goods 306 opened with normal set to false goes into the dine-in cart as its own line.
     * Meanwhile ts still holds shop 101's menu from openShop, whose first dish stays 红烧肉.
     */
    @Test
    public void goodsOpenedOutsideAShopGoesIntoItsOwnCartEntry() throws Exception {
        login("13800000002");
        openShop("101", 0);
        // as the home banner opens it: the menus of the shop seen before are still held
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("goodsid", "306").putExtra("normal", false);
        final GoodsDetailActivity goods = start(GoodsDetailActivity.class, i);
        await("goods", new Callable<Boolean>() {
            public Boolean call() {
                return hasMenu(goods);
            }
        });
        click(goods.findViewById(R.id.tv_jiaru_gouwuche));
        endAnimation();
        assertEquals("306,肥牛卷,36.00,1", ShopCarUtils.getAllGoods(ShopCarUtils.TS));
        assertEquals("红烧肉", ShopCarUtils.ts.get(0).get(0).getGoodsname());
    }

    /**
     * Goods collection toggles the same way shop collection does: 收藏成功 on the first visit and
     * 取消收藏成功 on the next. Sharing records SHARE_GOODS, then the goods id, then /uid/, then the
     * user id, with the title 好物推荐：鲜果园.
     */
    @Test
    public void collectsAndSharesGoods() throws Exception {
        final Login user = login("13800000002");
        final GoodsDetailActivity goods = openGoods("314");
        click(menuItem(goods, 1));
        await("collected", new Callable<Boolean>() {
            public Boolean call() {
                return "收藏成功".equals(toast());
            }
        });
        assertEquals("314", Db.s(collections(user, "goods").get(0), "id"));
        final GoodsDetailActivity again = openGoods("314");
        click(menuItem(again, 1));
        await("uncollected", new Callable<Boolean>() {
            public Boolean call() {
                return "取消收藏成功".equals(toast());
            }
        });
        assertTrue(collections(user, "goods").isEmpty());

        click(menuItem(goods, 2));
        ShareAction.Share share = ShareAction.SHARES.get(ShareAction.SHARES.size() - 1);
        assertEquals(Contants.SHARE_GOODS + "314/uid/" + user.getUserid(), share.url);
        assertEquals("好物推荐：鲜果园", share.title);
    }

    /**
     * The saved login is replaced with one the server no longer accepts. The shop screen must then
     * finish and lead to LoginActivity. A report submit must be refused with 登陆超时，请重新登陆, and the
     * reports table must stay empty.
     */
    @Test
    public void expiredLoginIsSentToLoginFromShopAndReport() throws Exception {
        Login user = login("13800000002");
        staleLogin(user);
        final ShopDetailActivity shop = start(ShopDetailActivity.class, shopIntent("101", 0));
        await("sent to login", new Callable<Boolean>() {
            public Boolean call() {
                return shop.isFinishing();
            }
        });
        follow(nextStarted(), LoginActivity.class);

        // Report2Activity is started directly with its belong and shopid extras, so no shop screen
        // is needed to reach it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Report2Activity.class)
                .putExtra("belong", "1").putExtra("shopid", "101");
        final Report2Activity report2 = start(Report2Activity.class, i);
        final ListView list = (ListView) report2.findViewById(R.id.report_list);
        await("sub-reasons", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        layout(list);
        click(list.getChildAt(0));
        click(report2.findViewById(R.id.bt_tijiao));
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return "登陆超时，请重新登陆".equals(toast());
            }
        });
        assertTrue(Db.rows("reports", null, null).isEmpty());
    }

    // ---- helpers ----

    private static void staleLogin(Login user) {
        // Saves over the current login, using the same user id and the string stale as the second
        // constructor value.
        com.lansavik.jyg_userside.app.MyApplication.saveLogin(new Login(user.getUserid(), "stale"));
    }

    private static GoodsDetailActivity openGoods(String goodsid) {
        // The whole static cart is cleared first, so goods and menus from earlier screens do not
        // carry in. The method then waits until hasMenu reports the goods screen ready.
        ShopCarUtils.clearAll();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsid", goodsid);
        final GoodsDetailActivity goods = start(GoodsDetailActivity.class, i);
        await("goods " + goodsid, new Callable<Boolean>() {
            public Boolean call() {
                return hasMenu(goods);
            }
        });
        return goods;
    }

    /** opens the top-right menu and returns its item */
    private static View menuItem(Activity activity, int position) {
        // After the click, the dialog is found by MyMenuDialog.TAG. Items are direct children of
        // its root view, so positions count from the dialog's first child.
        click(activity.findViewById(R.id.tv_right1));
        MyMenuDialog dialog = (MyMenuDialog) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(MyMenuDialog.TAG);
        return ((ViewGroup) dialog.getView()).getChildAt(position);
    }

    private static List<JsonObject> collections(Login user, String type) {
        // Loads the user's collection rows and drops any of another type. The loop walks
        // backwards, so a removal does not shift indexes not yet visited.
        List<JsonObject> list = Db.rows("collections", "userid", user.getUserid());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!type.equals(Db.s(list.get(i), "type"))) {
                list.remove(i);
            }
        }
        return list;
    }

    private static void layout(View v) {
        // Measures at exactly 1080 wide and at most 1920 high, then lays out at the measured
        // height, so that list rows are created and getChildAt returns them.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    private static String dishName(RecyclerView right, int position) {
        // Reads the dish name shown in the given row of the right-hand menu list.
        return ((TextView) row(right, position).findViewById(R.id.tv_shop_detail_dish_name)).getText().toString();
    }

    /** lets the fly-to-cart animation end */
    private static void endAnimation() {
        // Advancing the main looper by one second is taken as enough for the animation to finish
        // before counts are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
