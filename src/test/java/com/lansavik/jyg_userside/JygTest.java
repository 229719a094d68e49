/*
 * Drives the home screen's second bottom tab through its browsing pages and checks lists, banners,
 * dialogs, filters and search against the server data seeded in Db. Each test but the last starts
 * with openJyg, which waits for location and for the tab's pager adapter before any page is read.
 * page then pulls a tab page's view straight from that adapter. After each click, next() from
 * HomeTest yields the intent the click started, and describe turns it into a short target string
 * for comparison. The last test invalidates the login on the server and checks that the tab is
 * left unbuilt.
 */
package com.lansavik.jyg_userside;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.SearchActivity;
import com.lansavik.jyg_userside.activity.SearchHistoryActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.view.SearchView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Db;

import static com.lansavik.jyg_userside.HomeTest.awaitNames;
import static com.lansavik.jyg_userside.HomeTest.describe;
import static com.lansavik.jyg_userside.HomeTest.holder;
import static com.lansavik.jyg_userside.HomeTest.latestPopup;
import static com.lansavik.jyg_userside.HomeTest.next;
import static com.lansavik.jyg_userside.HomeTest.pick;
import static com.lansavik.jyg_userside.HomeTest.scrollToEnd;
import static com.lansavik.jyg_userside.HomeTest.searchButton;
import static com.lansavik.jyg_userside.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JygTest extends AppTestCase {

    @Test
    public void browseTheJygTabsAndOpenItems() {
        final MainTabActivity main = openJyg();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_jyg);
        // Four tabs: the featured page at index 0 and three kind pages; index 1 is the kind page
        // used below.
        assertEquals(4, tabs.getTabCount());
        assertEquals("超市百货", tabs.getTabAt(1).getText().toString());

        // featured tab: banner, sale grid, ads, sales and recommendations
        final View simple = page(main, 0);
        // Waits only on the ad list's adapter, then reads the other lists, which the test expects
        // to be filled by then.
        await("bottom lists", new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) simple.findViewById(R.id.rv_three_pic)).getAdapter() != null;
            }
        });
        assertEquals(Arrays.asList("原味薯片", "红富士苹果", "洗衣液"), texts((RecyclerView) simple.findViewById(R.id.rv_grid_temai), R.id.tv_name));
        assertEquals("原味薯片", texts((RecyclerView) simple.findViewById(R.id.rv_list_xiaoliang), R.id.tv_name).get(0));
        assertEquals(Arrays.asList("坚果礼盒", "香蕉", "精酿啤酒"), texts((RecyclerView) simple.findViewById(R.id.rv_list_tuijian), R.id.tv_name));
        List<String> opened = new ArrayList<String>();
        // The banner widget wraps a ViewPager as its first child; the pager's children are the
        // pages built so far, two here, as the expected list below shows.
        ViewPager banner = (ViewPager) ((ViewGroup) simple.findViewById(R.id.bga_pic_manage)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            click(banner.getChildAt(i));
            opened.add(describe(next()));
        }
        // the third banner links out: the browser opens it
        banner.setCurrentItem(2, false);
        // Jumping to item 2 without animation and laying out again makes the pager build the third
        // page as its last child.
        layout(main);
        click(banner.getChildAt(banner.getChildCount() - 1));
        opened.add(describe(next()));
        // Index 1 is the second sale item, expected to open goods 314.
        click(holder((RecyclerView) simple.findViewById(R.id.rv_grid_temai), 1).findViewById(R.id.ll_temai_item));
        opened.add(describe(next()));
        click(holder((RecyclerView) simple.findViewById(R.id.rv_three_pic), 0).findViewById(R.id.iv_image));
        Intent ad = next();
        // The ad intent carries type 3 and, per the expected list, targets shop 106.
        assertEquals(3, ad.getIntExtra("type", -1));
        opened.add(describe(ad));
        // Order matters: the two looped banner pages, the third banner, the grid item, then the
        // ad.
        assertEquals(Arrays.asList("ShopDetailActivity:106", "GoodsDetailActivity:312", "VIEW:https://www.example.com/jyg",
                "GoodsDetailActivity:314",
                "ShopDetailActivity:106"), opened);

        // the "more" dialog switches tabs
        click(main.findViewById(R.id.iv_item_more));
        // The more icon shows a DialogFragment under the tag ItemClassDialog; its rows match the
        // tab titles, so tapping row 1 moves the pager to index 1.
        DialogFragment more = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ItemClassDialog");
        RecyclerView items = (RecyclerView) more.getDialog().findViewById(R.id.recycler_item_display);
        assertEquals(Arrays.asList("推荐", "超市百货", "生鲜果蔬", "家居日用"), texts(items, R.id.tv_item));
        click(holder(items, 1).findViewById(R.id.tv_item));
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_vp);
        assertEquals(1, pager.getCurrentItem());

        // a kind's tab: its banner and shops by distance, with paging
        View complex = page(main, 1);
        final RecyclerView shops = (RecyclerView) complex.findViewById(R.id.rv_shop_list_complex);
        // The first page holds ten shops; the one named store sits between numbers 6 and 7.
        awaitNames(shops, "邻里便利店1号", "邻里便利店2号", "邻里便利店3号", "邻里便利店4号", "邻里便利店5号", "邻里便利店6号",
                "易购超市", "邻里便利店7号", "邻里便利店8号", "邻里便利店9号");
        // the kind's sale grid: its shops' goods by sales
        assertEquals(Arrays.asList("原味薯片", "精酿啤酒", "坚果礼盒"),
                texts((RecyclerView) complex.findViewById(R.id.rv_grid_temai_complex), R.id.tv_name));
        // Scrolling to the end requests the next page, which adds one shop (10 to 11 names); that
        // eleventh row, index 10, opens shop 140 below.
        scrollToEnd(shops);
        await("page 2", new Callable<Boolean>() {
            public Boolean call() {
                return HomeTest.names(shops).size() == 11;
            }
        });
        ViewPager kindBanner = (ViewPager) ((ViewGroup) complex.findViewById(R.id.bga_pic_manage_complex)).getChildAt(0);
        click(kindBanner.getChildAt(0));
        Intent shop = next();
        // Kind-banner pages open shop 106 with type 1.
        assertEquals("106", shop.getStringExtra("shopid"));
        assertEquals(1, shop.getIntExtra("type", -1));
        click(holder(shops, 10).findViewById(R.id.ll_item_home_shop));
        assertEquals("ShopDetailActivity:140", describe(next()));
    }

    @Test
    public void filterAndSortAKindsShops() {
        MainTabActivity main = openJyg();
        View complex = page(main, 1);
        RecyclerView shops = (RecyclerView) complex.findViewById(R.id.rv_shop_list_complex);
        awaitNames(shops, "邻里便利店1号", "邻里便利店2号", "邻里便利店3号", "邻里便利店4号", "邻里便利店5号", "邻里便利店6号",
                "易购超市", "邻里便利店7号", "邻里便利店8号", "邻里便利店9号");
        // second kind 零食
        click(complex.findViewById(R.id.ll_meishi_complex));
        // pick(n) chooses option n of the popup the previous click opened; this kind leaves six
        // shops, the odd-numbered ones plus the named store.
        pick(1);
        awaitNames(shops, "邻里便利店1号", "邻里便利店3号", "邻里便利店5号", "易购超市", "邻里便利店7号", "邻里便利店9号");
        // within 2000m, dearest first
        click(complex.findViewById(R.id.ll_fujin_complex));
        // Filters stack: the distance choice keeps the kind filter and cuts the six to three.
        pick(3);
        awaitNames(shops, "邻里便利店1号", "邻里便利店3号", "邻里便利店5号");
        click(complex.findViewById(R.id.ll_zhineng_sort_complex));
        // Sort option 4 reverses the same three to 5, 3, 1 without changing the set.
        pick(4);
        awaitNames(shops, "邻里便利店5号", "邻里便利店3号", "邻里便利店1号");
        // at most 100 yuan a head
        click(complex.findViewById(R.id.ll_shaixuan_complex));
        View panel = latestPopup().getContentView();
        // The price choice takes effect only after the panel's confirm button; it drops shop 5 and
        // keeps the sorted order of the rest.
        click(panel.findViewById(R.id.bt_jiage1));
        click(panel.findViewById(R.id.tv_queding));
        awaitNames(shops, "邻里便利店3号", "邻里便利店1号");
    }

    @Test
    public void searchInJygContext() {
        MainTabActivity main = openJyg();
        // The search entry is the second right-hand view of the tab's title bar; follow builds
        // SearchActivity from the started intent.
        click(main.findViewById(R.id.title_bar).findViewById(R.id.tv_right2));
        SearchActivity search = follow(next(), SearchActivity.class);
        SearchView box = (SearchView) search.findViewById(R.id.search_layout);
        box.etInput.setText("邻里");
        click(searchButton(box));
        SearchHistoryActivity results = follow(next(), SearchHistoryActivity.class);
        RecyclerView list = (RecyclerView) results.findViewById(R.id.rv_search_results);
        awaitNames(list, "邻里便利店1号", "邻里便利店2号", "邻里便利店3号", "邻里便利店4号", "邻里便利店5号", "邻里便利店6号",
                "邻里便利店7号", "邻里便利店8号", "邻里便利店9号", "邻里便利店10号");
        // Distance text changes unit with size: 350 metres prints as 350.0m, while the next search
        // shows 2.29km; both end with a bar.
        assertEquals("350.0m|", text(holder(list, 0), R.id.tv_juli));
        // a second keyword after a full first page starts again at page 1
        SearchView again = (SearchView) results.findViewById(R.id.search_layout);
        again.etInput.setText("果");
        click(searchButton(again));
        // The second keyword replaces the ten results with two instead of appending to them.
        awaitNames(list, "易购超市", "鲜果园");
        assertEquals("2.29km|", text(holder(list, 0), R.id.tv_juli));
        // kinds come from SEARCH_FENLEI: 生鲜果蔬
        click(results.findViewById(R.id.ll_meishi));
        pick(1);
        // Option 1 of the search kinds leaves one shop, which opens as shop 107.
        awaitNames(list, "鲜果园");
        click(holder(list, 0).findViewById(R.id.ll_item_home_shop));
        assertEquals("ShopDetailActivity:107", describe(next()));
    }

    @Test
    public void staleLoginIsDroppedByTheJygTab() throws Exception {
        login("13800000001");
        // Changing the token stored on the server makes the app's saved token no longer match.
        Db.find("users", "userid", "1").addProperty("token", "other-device");
        final MainTabActivity main = start(MainTabActivity.class);
        click(main.findViewById(R.id.id_tab2));
        // Loading the tab must clear the saved login, show the token-failure toast and stop before
        // adding tabs or setting the pager adapter.
        await("login dropped", new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.getLogin() == null;
            }
        });
        assertEquals(main.getString(R.string.token_yan_zheng_shi_bai), toast());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_jyg)).getTabCount());
        assertNull(((ViewPager) main.findViewById(R.id.id_vp)).getAdapter());
    }

    // ---------------------------------------------------------------- helpers

    private static MainTabActivity openJyg() {
        // Location must succeed first, so the helper waits on MyApplication.isSuccess before
        // switching tabs.
        final MainTabActivity main = start(MainTabActivity.class);
        await("located", new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.isSuccess;
            }
        });
        // id_tab2 is the bottom tab that owns the tab_jyg strip and the id_vp pager.
        click(main.findViewById(R.id.id_tab2));
        await("JYG tabs", new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) main.findViewById(R.id.id_vp)).getAdapter() != null;
            }
        });
        // A final idle runs queued main-looper work, such as fragment creation, before callers
        // read page views.
        idle();
        return main;
    }

    /** The view of the JYG tab page i. */
    private static View page(MainTabActivity main, int i) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_vp);
        // getView returns null for a fragment whose view is not created yet, so call this only
        // after openJyg has waited and idled.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

}
