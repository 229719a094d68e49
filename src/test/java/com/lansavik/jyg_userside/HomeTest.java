/*
 * Robolectric tests that drive the home tab, the category page and the two search screens,
 * checking which shops the lists show as filters, paging, refresh and search change them. Each
 * test starts a screen, polls with await until a list reaches an expected state, then clicks rows,
 * filter bars or pop-up entries and checks the screens the app opened through next. Shop data is
 * read from and changed through Db, so a refresh shows edits made during a test. The helpers at
 * the end read list rows by binding fresh view holders, open and pick from filter pop-ups, and
 * skip permission and update screens when reading what was started.
 */
package com.lansavik.jyg_userside;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.ClassForHomeActivty;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.SearchActivity;
import com.lansavik.jyg_userside.activity.SearchHistoryActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.fragment.HomePageFragment;
import com.lansavik.jyg_userside.view.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each test begins from MyApplication static state and the Db contents; two tests assign
 * MyApplication fields directly, so these statics are shared between tests.
 */
public class HomeTest extends AppTestCase {

    /** the nearest shops of the default fix (石家庄市长安区), in the order the server sorts them */
    private static final List<String> NEAREST = Arrays.asList("街角咖啡", "沙县小吃", "粤式茶餐厅", "黄焖鸡米饭", "樱花日料",
            "甜心奶茶", "蜀香火锅", "老街家常菜", "兰州牛肉面", "川味小馆");

    @Test
    public void homeShowsBannerKindsAndNearbyShopsWithPagingAndRefresh() {
        // The tab host opens on the home page, whose fragment holds the shop list, kind grid and
        // banner looked up below.
        MainTabActivity main = start(MainTabActivity.class);
        final RecyclerView shops = (RecyclerView) main.findViewById(R.id.rv_shop_list);
        // List.equals compares order too, so this waits for the first page of 10 shops in exactly
        // the server's nearest-first order.
        await("nearby shops", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).equals(NEAREST);
            }
        });
        assertTrue(MyApplication.isSuccess);
        RecyclerView kinds = (RecyclerView) main.findViewById(R.id.rv_grid_class);
        // The kind grid shows four first-level kinds; the second one, 火锅, is clicked further down.
        assertEquals(Arrays.asList("美食", "火锅", "小吃快餐", "甜品饮品"), texts(kinds, R.id.tv_name));

        // paging: scrolling to the end asks for page 2
        scrollToEnd(shops);
        // A page holds 10 shops, so loading page 2 only counts as done when its 2 extra shops make
        // 12 rows.
        await("page 2", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).size() == 12;
            }
        });
        // The page 2 shops must be appended after the first 10, not replace them.
        assertEquals(Arrays.asList("老北京涮肉", "鲜榨果汁"), names(shops).subList(10, 12));

        // banner: a shop, a goods item, a link
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.bga_pic_ecoinmanage)).getChildAt(0);
        assertEquals(4, pager.getAdapter().getCount());
        List<String> opened = new ArrayList<String>();
        // Pages 0 and 3 are selected in turn, and each child the pager holds at that moment is
        // clicked. Pages may be clicked more than once, but containsAll only checks that the three
        // targets appear, and the list is printed on failure.
        for (int item : new int[]{0, 3}) {
            pager.setCurrentItem(item, false);
            idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                click(pager.getChildAt(i));
                opened.add(describe(next()));
            }
        }
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList("ShopDetailActivity:101", "GoodsDetailActivity:307",
                "VIEW:https://www.example.com/jyg")));

        // a kind opens its category page, a shop row opens the shop
        click(holder(kinds, 1).findViewById(R.id.ll_home_class_item));
        Intent kind = next();
        assertEquals(ClassForHomeActivty.class.getName(), kind.getComponent().getClassName());
        assertEquals("火锅", kind.getStringExtra("name"));
        // The kind id is passed as a string extra, so it is compared as "12", not as a number.
        assertEquals("12", kind.getStringExtra("shopkindid"));
        // 火锅 has no second kinds: its search button opens nothing and does not fail
        ClassForHomeActivty hotpot = follow(kind, ClassForHomeActivty.class);
        awaitNames((RecyclerView) hotpot.findViewById(R.id.rv_shop_list), "蜀香火锅", "老北京涮肉");
        // The right title button is the search entry; with no second kinds for 火锅, no screen may
        // start.
        click(hotpot.findViewById(R.id.title_bar).findViewById(R.id.tv_right1));
        assertNull(next());
        // Row 2 of NEAREST is 粤式茶餐厅, whose id is 122.
        click(holder(shops, 2).findViewById(R.id.ll_item_home_shop));
        Intent row = next();
        assertEquals("122", row.getStringExtra("shopid"));
        // The default of -1 tells a missing "type" extra apart from an explicit 0.
        assertEquals(0, row.getIntExtra("type", -1));

        // pull to refresh reloads page 1 from the server
        Db.find("shops", "shopid", "121").addProperty("shopname", "转角咖啡");
        home(main).onRefresh();
        // The refresh work is posted with a delay, so the main looper is advanced 2 seconds before
        // polling.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("refreshed", new Callable<Boolean>() {
            public Boolean call() {
                // The size check of 10 makes sure the refresh reset the list to page 1 and dropped
                // the page 2 rows.
                return names(shops).size() == 10 && names(shops).get(0).equals("转角咖啡");
            }
        });
    }

    @Test
    public void withoutALocationFixEveryPageAsksForTheSameDefaultPlace() {
        MainTabActivity main = start(MainTabActivity.class);
        final RecyclerView shops = (RecyclerView) main.findViewById(R.id.rv_shop_list);
        await("nearby shops", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).size() == 10;
            }
        });
        // the default place is 石家庄市 on the first page as on the next ones, its nearest shop 0.29km from the default point
        MyApplication.isSuccess = false;
        home(main).onRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("default place", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).size() == 10
                        && "0.29km".equals(texts(shops, R.id.tv_juli).get(0));
            }
        });
        // Page 2 must also load after the refresh without a fix, reaching 12 rows.
        scrollToEnd(shops);
        await("page 2", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).size() == 12;
            }
        });
        // The kind grid still lists four kinds after a refresh without a fix.
        assertEquals(4, texts((RecyclerView) main.findViewById(R.id.rv_grid_class), R.id.tv_name).size());
    }

    @Test
    public void homeFiltersChangeTheList() {
        MainTabActivity main = start(MainTabActivity.class);
        final RecyclerView shops = (RecyclerView) main.findViewById(R.id.rv_shop_list);
        await("nearby shops", new Callable<Boolean>() {
            public Boolean call() {
                return names(shops).size() == 10;
            }
        });
        // distance 1000m
        click(main.findViewById(R.id.ll_fujin));
        // Entry 2 of the distance menu is 1000m; the bar label must then read "1000m".
        pick(2);
        awaitNames(shops, "街角咖啡", "沙县小吃", "粤式茶餐厅");
        assertEquals("1000m", text(main, R.id.tv_fujin));
        // and kind 美食
        click(main.findViewById(R.id.ll_meishi));
        // Entry 1 of the kind menu is 美食, and it combines with the distance limit so that one shop
        // is left.
        pick(1);
        awaitNames(shops, "粤式茶餐厅");
        // distance back to any, sort by average price high to low
        click(main.findViewById(R.id.ll_fujin));
        // Entry 0 of the distance menu removes the limit while the kind filter stays.
        pick(0);
        awaitNames(shops, "粤式茶餐厅", "樱花日料", "老街家常菜", "川味小馆");
        click(main.findViewById(R.id.ll_zhineng_sort));
        // Entry 4 of the sort menu orders by average price, highest first.
        pick(4);
        awaitNames(shops, "樱花日料", "粤式茶餐厅", "川味小馆", "老街家常菜");
        // 筛选: dine-in, 100-300 yuan a head
        click(main.findViewById(R.id.ll_shaixuan));
        // The filter panel is a pop-up with buttons; the chosen options only take effect when
        // tv_queding is clicked.
        View panel = latestPopup().getContentView();
        click(panel.findViewById(R.id.bt_tangshi));
        click(panel.findViewById(R.id.bt_jiage2));
        click(panel.findViewById(R.id.tv_queding));
        awaitNames(shops, "粤式茶餐厅");
        // no 小吃快餐 shop serves dine-in
        click(main.findViewById(R.id.ll_meishi));
        pick(3);
        // When no shop matches, the app shows a toast and the list empties rather than keeping the
        // old rows.
        await("nothing matched", new Callable<Boolean>() {
            public Boolean call() {
                return "没有符合条件的数据".equals(toast());
            }
        });
        assertTrue(names(shops).isEmpty());
    }

    @Test
    public void categoryPageListsItsShopsWithFilters() {
        // Starting this page directly skips the home page, so the fix flag, city and user point it
        // reads are set by hand first.
        MyApplication.isSuccess = true;
        MyApplication.city = "石家庄市";
        MyApplication.user = new com.amap.api.maps.model.LatLng(38.0428, 114.5149);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ClassForHomeActivty.class)
                .putExtra("name", "美食").putExtra("shopkindid", "11");
        final ClassForHomeActivty page = start(ClassForHomeActivty.class, intent);
        final RecyclerView shops = (RecyclerView) page.findViewById(R.id.rv_shop_list);
        awaitNames(shops, "粤式茶餐厅", "樱花日料", "老街家常菜", "川味小馆");
        // within 2000m, then no limit again
        click(page.findViewById(R.id.ll_fujin));
        // Entry 3 of the distance menu is 2000m, which leaves two shops.
        pick(3);
        awaitNames(shops, "粤式茶餐厅", "樱花日料");
        click(page.findViewById(R.id.ll_fujin));
        pick(0);
        awaitNames(shops, "粤式茶餐厅", "樱花日料", "老街家常菜", "川味小馆");
        // second kind 川菜
        click(page.findViewById(R.id.ll_meishi));
        // On a category page the kind menu lists second kinds; entry 1 is 川菜.
        pick(1);
        awaitNames(shops, "川味小馆");
        // back to all, dine-in only, sorted by sales
        click(page.findViewById(R.id.ll_meishi));
        pick(0);
        click(page.findViewById(R.id.ll_zhineng_sort));
        // Entry 5 of the sort menu orders by sales.
        pick(5);
        awaitNames(shops, "老街家常菜", "川味小馆", "粤式茶餐厅", "樱花日料");
        click(page.findViewById(R.id.ll_shaixuan));
        View panel = latestPopup().getContentView();
        click(panel.findViewById(R.id.bt_tangshi));
        click(panel.findViewById(R.id.bt_jiage2));
        click(panel.findViewById(R.id.tv_queding));
        awaitNames(shops, "粤式茶餐厅");
        click(holder(shops, 0).findViewById(R.id.ll_item_home_shop));
        // Only 粤式茶餐厅 is left after the dine-in and price filters, so row 0 opens shop 122.
        assertEquals("122", next().getStringExtra("shopid"));

        // searching from here filters by this kind's second kinds
        click(page.findViewById(R.id.title_bar).findViewById(R.id.tv_right1));
        SearchActivity search = follow(next(), SearchActivity.class);
        SearchView box = (SearchView) search.findViewById(R.id.search_layout);
        box.etInput.setText("鸡");
        click(searchButton(box));
        SearchHistoryActivity results = follow(next(), SearchHistoryActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.rv_search_results);
        awaitNames(list, "黄焖鸡米饭", "老街家常菜");
        click(results.findViewById(R.id.ll_meishi));
        // Entry 2 of the second kind menu keeps only 老街家常菜 of the two 鸡 results.
        pick(2);
        awaitNames(list, "老街家常菜");
    }

    @Test
    public void searchFromHomeKeepsHistoryFiltersAndOpensTheShop() {
        MainTabActivity main = start(MainTabActivity.class);
        await("home loaded", new Callable<Boolean>() {
            public Boolean call() {
                // The search screen needs the home page's kind data, so the test waits until the
                // home fragment's static kind field is set.
                return HomePageFragment.homePageClass != null;
            }
        });
        // performClick is followed by idle so that the posted start of the search screen is
        // recorded before next reads it.
        main.findViewById(R.id.title_bar).findViewById(R.id.tv_right2).performClick();
        idle();
        SearchActivity search = follow(next(), SearchActivity.class);
        SearchView box = (SearchView) search.findViewById(R.id.search_layout);
        // an empty keyword is refused
        box.etInput.setText("  ");
        click(searchButton(box));
        assertEquals(null, next());

        box.etInput.setText("奶茶");
        click(searchButton(box));
        final SearchHistoryActivity results = follow(next(), SearchHistoryActivity.class);
        final RecyclerView list = (RecyclerView) results.findViewById(R.id.rv_search_results);
        awaitNames(list, "甜心奶茶");
        // A matching shop row also shows the goods that matched; row 0 must show 珍珠奶茶.
        assertEquals("珍珠奶茶", ((TextView) holder(list, 0).findViewById(R.id.item_goods_name1)).getText().toString());
        // The submitted keyword is stored in the search history right after a search.
        assertTrue(box.hasData("奶茶"));

        // search again there: shop names and goods names match
        SearchView again = (SearchView) results.findViewById(R.id.search_layout);
        again.etInput.setText("鸡");
        click(searchButton(again));
        awaitNames(list, "黄焖鸡米饭", "老街家常菜");
        // kind filter from the home kinds (美食), then a radius nothing lies within
        click(results.findViewById(R.id.ll_meishi));
        // On results opened from home, entry 0 of the kind menu is 美食, taken from the home kinds.
        pick(0);
        awaitNames(list, "老街家常菜");
        click(results.findViewById(R.id.ll_fujin));
        pick(3);
        await("no result", new Callable<Boolean>() {
            public Boolean call() {
                // When nothing matches, a no-data view replaces the list, which is hidden.
                return results.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, list.getVisibility());
        click(results.findViewById(R.id.ll_fujin));
        pick(0);
        awaitNames(list, "老街家常菜");

        // the history is kept for the next search screen
        SearchActivity next = start(SearchActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("isWhat", "首页"));
        SearchView history = (SearchView) next.findViewById(R.id.search_layout);
        assertTrue(history.hasData("奶茶") && history.hasData("鸡"));
        // The search view's second child must be visible now that the history has entries.
        assertEquals(View.VISIBLE, history.getChildAt(1).getVisibility());

        click(holder(list, 0).findViewById(R.id.ll_item_home_shop));
        Intent shop = next();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        // The one row left, 老街家常菜, opens shop 101 on the shop detail screen.
        assertEquals("101", shop.getStringExtra("shopid"));
    }

    // ---------------------------------------------------------------- helpers

    /** The next screen the app opened, passing over the tab host's permission requests and version check. */
    static Intent next() {
        // String.valueOf turns a null action or component into "null", so checking screens with no
        // action or component cannot throw. The method returns null once no started screen is
        // left.
        Intent intent = nextStarted();
        while (intent != null && (String.valueOf(intent.getAction()).endsWith("REQUEST_PERMISSIONS")
                || String.valueOf(intent.getComponent()).contains("UpdateActivity"))) {
            intent = nextStarted();
        }
        return intent;
    }

    private static HomePageFragment home(MainTabActivity main) {
        // Only the fragments currently added to the tab host are searched; if the home fragment is
        // not among them, the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                return (HomePageFragment) f;
            }
        }
        throw new AssertionError("no home fragment");
    }

    /** "Screen:id" of a shop or goods screen, "VIEW:url" of a link. */
    static String describe(Intent intent) {
        // A banner link opens as ACTION_VIEW with the link as the data, so it is reported by its
        // URL.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            return "VIEW:" + intent.getDataString();
        }
        // A shop screen carries "shopid" and a goods screen "goodsid"; when neither is present,
        // the id prints as "null".
        String id = intent.hasExtra("shopid") ? intent.getStringExtra("shopid") : intent.getStringExtra("goodsid");
        // The regex removes everything up to the last dot, so ".activity.ShopDetailActivity"
        // becomes "ShopDetailActivity".
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + id;
    }

    /** The row built by the list's adapter for position i, as the list shows it. */
    @SuppressWarnings("unchecked")
    static View holder(RecyclerView list, int i) {
        // A new holder is created and bound on each call, so rows can be read and clicked without
        // laying out the list. Clicks go to the listeners the adapter sets while binding.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(h, i);
        return h.itemView;
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<String>();
        // A list with no adapter yet gives an empty result instead of throwing, which lets await
        // keep polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView t = (TextView) holder(list, i).findViewById(id);
            // Rows without the given view are skipped, so the result can be shorter than the item
            // count.
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static List<String> names(RecyclerView list) {
        return texts(list, R.id.tv_shop_name);
    }

    static void awaitNames(final RecyclerView list, String... expected) {
        final List<String> want = Arrays.asList(expected);
        try {
            await("shops " + want, new Callable<Boolean>() {
                public Boolean call() {
                    // The list must also be visible, because a search with no results hides it
                    // while its adapter may still hold old rows.
                    return list.getVisibility() == View.VISIBLE && names(list).equals(want);
                }
            });
        } catch (AssertionError e) {
            // The assertion is thrown again with the names last seen, to show how the list
            // differs.
            throw new AssertionError(e.getMessage() + " but was " + names(list));
        }
    }

    static void scrollToEnd(RecyclerView list) {
        // The list is measured and laid out at 480 by 400 because it is not laid out in the test.
        // Without a size, scrollBy would not move it and the load-more check would never fire.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // The distance is far larger than 10 rows, so the scroll reaches the end.
        list.scrollBy(0, 100000);
        idle();
    }

    /** The filter pop-up the app shows after its short delay. */
    static PopupWindow latestPopup() {
        // Filter pop-ups appear after a short posted delay, so the looper is advanced 300 ms
        // before the latest window is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks row pos of the list pop-up. */
    static void pick(int pos) {
        ListView menu = (ListView) latestPopup().getContentView().findViewById(R.id.popwin_supplier_list_lv);
        assertTrue(latestPopup().isShowing());
        // The position is also passed as the row id, and the view is null because the list's item
        // click listener gets only these values.
        menu.performItemClick(null, pos, pos);
        idle();
        // Picking an entry must close the pop-up; a still-open pop-up would be read by the next
        // pick.
        assertFalse(latestPopup().isShowing());
    }

    static View searchButton(SearchView box) {
        // The search button is the second child of the search view's first row.
        return ((ViewGroup) box.getChildAt(0)).getChildAt(1);
    }
}
