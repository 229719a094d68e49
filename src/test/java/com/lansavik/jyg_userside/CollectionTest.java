/*
 * Tests the collection page, the interaction and system message pages, the feedback form and the
 * handling of a stale login token. Each test drives the screens and then checks both what the list
 * shows and the rows in Db, because a list and the table behind it can disagree. tab() switches
 * the collection pager to one tab, finds the fragment whose title argument matches, and waits for
 * the expected count plus one extra adapter item. Row positions, ids and counts in the asserts
 * follow the data present after login, plus the rows each test adds through Db.
 */
package com.lansavik.jyg_userside;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lansavik.jyg_userside.activity.BackMessageActivity;
import com.lansavik.jyg_userside.activity.FeedbackActivity;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.MessageListActivity;
import com.lansavik.jyg_userside.activity.MyCollectionActivity;
import com.lansavik.jyg_userside.activity.NewsActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.fragment.MyCollectionFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectionTest extends AppTestCase {

    @Test
    public void collectionsShowInTabsOpenAndSwipeToDelete() throws Exception {
        login("13800000001");
        MyCollectionActivity page = start(MyCollectionActivity.class);
        // Tab 0 lists every kind together; its 4 entries make the adapter report 5 items.
        RecyclerView all = tab(page, 0, 4);
        assertEquals("易购超市", text(row(all, 0), R.id.tv_name));
        assertEquals("商品", text(row(all, 1), R.id.tv_leixing));
        assertEquals("李四", text(row(all, 3), R.id.tv_name));
        assertEquals("石家庄市", text(row(all, 3), R.id.tv_loction));

        // Tab 1's row opens the shop page with type 0, and tab 2's row starts an intent with type
        // 1.
        click(row(tab(page, 1, 1), 0).findViewById(R.id.ll_item_collection));
        Intent shop = nextStarted();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("101", shop.getStringExtra("shopid"));
        assertEquals(0, shop.getIntExtra("type", -1));
        click(row(tab(page, 2, 1), 0).findViewById(R.id.ll_item_collection));
        assertEquals(1, nextStarted().getIntExtra("type", -1));
        // Tab 4 lists goods, which open the goods page with a goods id instead of a shop id.
        click(row(tab(page, 4, 1), 0).findViewById(R.id.ll_item_collection));
        Intent goods = nextStarted();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("301", goods.getStringExtra("goodsid"));

        // 左滑露出删除按钮后点击
        all = tab(page, 0, 4);
        // Scrolls the row sideways by the delete button's left offset so the button comes into
        // view before it is tapped.
        row(all, 1).scrollTo(row(all, 1).findViewById(R.id.tv_delete).getLeft(), 0);
        click(row(all, 1).findViewById(R.id.tv_delete));
        awaitToast("删除成功");
        // One entry fewer: 3 entries plus the extra adapter item.
        assertEquals(3, all.getAdapter().getItemCount() - 1);
        // Only 2 collections rows remain although 3 entries still show, because one shown entry is
        // a collected post held in the actions table; it is deleted from tab 3 below.
        assertEquals(2, Db.rows("collections", "userid", "1").size());
        assertEquals("老街家常菜", text(row(all, 1), R.id.tv_name));
        click(row(tab(page, 3, 1), 0).findViewById(R.id.tv_delete));
        awaitToast("删除成功");
        // Collected posts are actions with status 3, so after tab 3's entry is deleted none with
        // that status may remain for user 1.
        for (com.google.gson.JsonObject a : Db.rows("actions", "userid", "1")) {
            assertTrue(!Db.s(a, "status").equals("3"));
        }

        // 在店铺页右上角菜单里收藏，收藏页的店铺标签里就有它
        com.lansavik.jyg_userside.activity.ShopDetailActivity hotpot = openShop("102", 0);
        click(hotpot.findViewById(R.id.tv_right1));
        // Child 1 of the menu dialog's root view is the collect option; it is reached by position,
        // so reordering the menu changes what this click does.
        click(((ViewGroup) hotpot.getSupportFragmentManager().findFragmentByTag(
                com.lansavik.jyg_userside.view.MyMenuDialog.TAG).getView()).getChildAt(1));
        awaitToast("操作成功");
        // The shops tab now has the existing shop and the new one; only membership is checked, not
        // order.
        RecyclerView shops = tab(start(MyCollectionActivity.class), 1, 2);
        assertTrue(Arrays.asList(text(row(shops, 0), R.id.tv_name), text(row(shops, 1), R.id.tv_name)).contains("蜀香火锅"));
    }

    @Test
    public void deletingAfterTheSecondPageRemovesTheRowTapped() throws Exception {
        login("13800000001");
        // Adds shops 131 to 139, so the collections table holds 3 + 9 = 12 rows for user 1 and the
        // all tab shows 13 entries, more than one page of 10.
        for (int id = 131; id <= 139; id++) {
            Db.table("collections").add(Db.obj("userid", "1", "type", "shop", "id", "" + id));
        }
        // First page: 10 entries plus the extra item.
        RecyclerView all = tab(start(MyCollectionActivity.class), 0, 10);
        HomeTest.scrollToEnd(all);
        // After the second page: 13 entries plus the extra item.
        awaitRows(all, 14);
        // Row 1 is the shop added with id 138, as the Db check after the delete confirms.
        assertEquals("邻里便利店8号", text(row(all, 1), R.id.tv_name));
        click(row(all, 1).findViewById(R.id.tv_delete));
        awaitToast("删除成功");
        // The row removed must be the one tapped even after paging: 12 collections minus 1 leaves
        // 11.
        assertNull(Db.find("collections", "id", "138"));
        assertEquals(11, Db.rows("collections", "userid", "1").size());
    }

    @Test
    public void interactionMessagesShowAndClear() throws Exception {
        login("13800000001");
        NewsActivity news = start(NewsActivity.class);
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.recycler_news);
        await("messages", new Callable<Boolean>() {
            public Boolean call() {
                // Three adapter items, with the newest message first.
                return list.getAdapter().getItemCount() == 3 && text(row(list, 0), R.id.tv_news_content).equals("新用户首单立减5元");
            }
        });
        assertEquals("王五", text(row(list, 1), R.id.tv_name));
        assertEquals("同问", text(row(list, 1), R.id.tv_news_content));
        // A reply row shows the reply, the sender and the text of the post it answers.
        assertEquals("周末裕华区有什么好玩的地方推荐吗？", text(row(list, 1), R.id.tv_news_iv_content));

        // The right title button clears the interaction messages.
        click(news.findViewById(R.id.tv_right2));
        await("cleared", new Callable<Boolean>() {
            public Boolean call() {
                // After clearing, only the extra adapter item remains.
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(Db.rows("messages", "userid", "1").isEmpty());
        // Clearing affects only the logged-in user's messages; user 2 keeps its one row.
        assertEquals(1, Db.rows("messages", "userid", "2").size());
        // Clearing again with nothing left ends in the no-data toast.
        click(news.findViewById(R.id.tv_right2));
        awaitToast("您当前没有数据");
    }

    @Test
    public void systemMessagesOpenOneMessagesPage() throws Exception {
        login("13800000001");
        NewsActivity news = start(NewsActivity.class);
        final RecyclerView first = (RecyclerView) news.findViewById(R.id.recycler_news);
        await("news", new Callable<Boolean>() {
            public Boolean call() {
                return first.getAdapter().getItemCount() > 0;
            }
        });
        // Row 0 of the news list opens the system message list.
        click(row(first, 0).findViewById(R.id.ll_home_class_item));
        MessageListActivity messages = follow(nextStarted(), MessageListActivity.class);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_message);
        await("system messages", new Callable<Boolean>() {
            public Boolean call() {
                // Four items: 3 system messages plus the extra item.
                return list.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals("五一期间部分商家营业时间调整", text(row(list, 1), R.id.tv_news_content));
        click(row(list, 1).findViewById(R.id.ll_home_class_item));
        Intent next = nextStarted();
        // The tapped message's tid is passed on to the detail page.
        assertEquals("902", next.getStringExtra("tid"));
        BackMessageActivity detail = follow(next, BackMessageActivity.class);
        final WebView web = (WebView) detail.findViewById(R.id.wb_back_message);
        await("page loaded", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(web).getLastLoadedUrl() != null;
            }
        });
        // The shadow WebView does not render pages, so the recorded URL is fetched with OkHttp to
        // check that the page contains the message title.
        String html = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build())
                .execute().body().string();
        assertTrue(html.contains("五一期间部分商家营业时间调整"));
    }

    @Test
    public void systemMessagesLoadTheNextPageWhenTheFirstIsFull() throws Exception {
        login("13800000001");
        // Nine more messages, tid 911 to 919, give 12 in all: the first page of 10 shows 11 items,
        // and the second page adds the last 2 for 13.
        for (int i = 1; i <= 9; i++) {
            Db.table("sysmessages").add(Db.obj("tid", "91" + i, "content", "通知" + i, "addtime", "2024-03-0" + i + " 08:00:00"));
        }
        MessageListActivity messages = start(MessageListActivity.class);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_message);
        await("first page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 11;
            }
        });
        // Scrolling to the end is what requests the next page.
        HomeTest.scrollToEnd(list);
        await("second page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 13;
            }
        });
    }

    @Test
    public void feedbackIsSentAndBadInputRefused() throws Exception {
        login("13800000003");
        FeedbackActivity feedback = start(FeedbackActivity.class);
        // An empty form is refused at once; the toast is read without waiting.
        click(feedback.findViewById(R.id.tv_tijiao));
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_fankui)).setText("希望增加夜宵商家");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("1234");
        // With content but a 4-digit phone number, the phone check refuses it, and nothing reaches
        // the feedback table.
        click(feedback.findViewById(R.id.tv_tijiao));
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(Db.rows("feedback", null, null).isEmpty());

        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13912345678");
        click(feedback.findViewById(R.id.tv_tijiao));
        awaitToast("感谢您的真诚意见，我们将谨慎处理");
        // A successful send closes the form.
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜宵商家", Db.s(Db.find("feedback", "userid", "3"), "content"));
        assertEquals("13912345678", Db.s(Db.find("feedback", "userid", "3"), "mobile"));
    }

    @Test
    public void collectionsWithAnExpiredTokenClearTheLogin() throws Exception {
        login("13800000001");
        // Replacing the stored token makes the app's saved token stale, so the server rejects the
        // collections request.
        Db.find("users", "userid", "1").addProperty("token", "other");
        start(MyCollectionActivity.class);
        awaitToast(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.token_yan_zheng_shi_bai));
        // The rejection also clears the saved login.
        assertNull(com.lansavik.jyg_userside.app.MyApplication.getLogin());
    }

    /** 切到第 index 个标签，等它的列表有 count 项 */
    private static RecyclerView tab(MyCollectionActivity page, int index, final int count) {
        ((ViewPager) page.findViewById(R.id.id_vp)).setCurrentItem(index);
        // Runs pending work so the pager attaches the fragment for the new page before it is
        // searched for.
        idle();
        MyCollectionFragment shown = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Fragments carry their tab as a one-based string title, so index 0 matches "1"; the
            // tab's fragment must already be attached or shown stays null.
            if (f instanceof MyCollectionFragment && f.getArguments().getString("title").equals(index + 1 + "")) {
                shown = (MyCollectionFragment) f;
            }
        }
        final RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.rv_my_collection);
        await("tab " + index, new Callable<Boolean>() {
            public Boolean call() {
                // The adapter holds one more item than there are entries; count 4 waits for 5.
                return list.getAdapter().getItemCount() == count + 1;
            }
        });
        return list;
    }
}
