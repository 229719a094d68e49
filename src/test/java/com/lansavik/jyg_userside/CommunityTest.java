/*
 * Tests the community feed on the main screen together with the post editor, payment, pool and
 * personal pages, checking visible rows, toasts and the Db tables for posts, actions, comments,
 * messages, red packets, post orders and users. Each test first logs in by phone number, and most
 * reach the feed through feed(), which opens the community tab and waits for tab 0's list. list()
 * and fragment() find each category's list through the pager's fragment tags inside the community
 * fragment. The paid flows share postCost(), which opens the cost page with a prepared draft, and
 * payWithWallet(), which types a password on the dialog's keypad. Wallet asserts follow from the
 * starting balances, such as 56.50 for user 1, minus the prices picked.
 */
package com.lansavik.jyg_userside;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.PayTypeActivity;
import com.lansavik.jyg_userside.activity.PersonalActivity;
import com.lansavik.jyg_userside.activity.PostActivity;
import com.lansavik.jyg_userside.activity.PostCostActivity;
import com.lansavik.jyg_userside.activity.PostShareSet1Activity;
import com.lansavik.jyg_userside.activity.PostShareSet2Activity;
import com.lansavik.jyg_userside.activity.PostTopSetActivity;
import com.lansavik.jyg_userside.activity.WalletPwdActivity;
import com.lansavik.jyg_userside.bean.PostBean;
import com.lansavik.jyg_userside.fragment.CommunityFragment;
import com.lansavik.jyg_userside.fragment.CommunityItemFragment;
import com.lansavik.jyg_userside.wxapi.WXPayEntryActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTestCase {

    // ---------------------------------------------------------------- jobs

    @Test
    public void feedShowsFiveTabsWithRefreshAndLoadMore() throws Exception {
        login("13800000001");
        // Ten older posts, ids 900 to 909, none pinned or shared; their day cycles as i % 9 + 1,
        // so i = 9 gets day 1 again.
        for (int i = 0; i < 10; i++) {
            Db.table("posts").add(Db.obj("id", "90" + i, "userid", "3", "category", "社区动态", "content", "旧帖" + i,
                    "images", new ArrayList<String>(), "addtime", "2023-01-0" + (i % 9 + 1) + " 08:00:00", "top_until", "", "is_share", 0));
        }
        MainTabActivity main = feed();
        final RecyclerView rv = list(main, 0);
        // 置顶的在前，其余从新到旧，一页10条
        assertEquals("小区门口新开了一家奶茶店，第二杯半价", content(rv, 0));
        assertEquals("转发本帖领红包，新店开业大酬宾", content(rv, 1));
        // The adapter counts one item beyond the posts, so a page of 10 posts shows 11 items.
        assertEquals(10, rv.getAdapter().getItemCount() - 1);
        // Gives the list an exact size first; an unlaid-out list has nothing to scroll, and
        // scrollBy would never reach the end that loads more.
        layout(rv);
        rv.scrollBy(0, 100000);
        await("page 2", new Callable<Boolean>() {
            public Boolean call() {
                // Page two brings the posts shown to 14, so tab 0 held 4 posts before the ten were
                // added.
                return rv.getAdapter().getItemCount() - 1 == 14;
            }
        });

        // A post stamped with the current time must lead the unpinned posts after a refresh.
        Db.table("posts").add(Db.obj("id", "999", "userid", "2", "category", "社区动态", "content", "刚发的帖子",
                "images", new ArrayList<String>(), "addtime", Db.now(), "top_until", "", "is_share", 0));
        // onRefresh is called directly, as a pull to refresh would, and the looper is then
        // advanced 2 s so any delayed refresh work can run.
        fragment(main, 0).onRefresh();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await("refreshed", new Callable<Boolean>() {
            public Boolean call() {
                // A refresh reloads page one only, so the count drops from 14 back to 10, and the
                // new post sits at row 1 behind the pinned post at row 0.
                return rv.getAdapter().getItemCount() - 1 == 10 && "刚发的帖子".equals(content(rv, 1));
            }
        });

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_community);
        assertEquals(5, tabs.getTabCount());
        // The expected first post of each tab; index 0 is unused because tab 0 was checked above.
        String[] first = {"", "九成新自行车出售，价格面议", "奶茶店招聘店员两名，有意者私信", "裕华区两室一厅出租，拎包入住", "上门维修家电，价格公道"};
        for (int t = 1; t < 5; t++) {
            tabs.getTabAt(t).select();
            idle();
            final RecyclerView tab = list(main, t);
            await("tab " + t, new Callable<Boolean>() {
                public Boolean call() {
                    return tab.getAdapter().getItemCount() > 1;
                }
            });
            // Each tab's title must equal the category stored on its first post, which ties the
            // tab order to the category names.
            assertEquals(tabs.getTabAt(t).getText(), Db.find("posts", "content", first[t]).get("category").getAsString());
            assertEquals(first[t], content(tab, 0));
        }
    }

    @Test
    public void likeDislikeAndCollectPostsButNotMyOwn() throws Exception {
        login("13800000001");
        final RecyclerView rv = list(feed(), 0);
        // 708: 李四的帖子
        click(row(rv, 1).findViewById(R.id.tv_dianzan));
        awaitToast("操作成功");
        // The row's like count updates in place.
        assertEquals("1", ((TextView) row(rv, 1).findViewById(R.id.tv_dianzan)).getText().toString());
        // Actions hold one row per user, post (sp_id) and status; status 1 is a like.
        assertTrue(has("actions", "1", "708", "1"));
        click(row(rv, 1).findViewById(R.id.tv_cai));
        // A dislike after a like is refused at once, and no status 2 row is stored.
        assertEquals("您已顶过", toast());
        assertFalse(has("actions", "1", "708", "2"));

        // 702 我已收藏：再点取消，再点又收藏
        click(row(rv, 2).findViewById(R.id.tv_shoucang));
        awaitToast("取消成功");
        assertEquals("0", ((TextView) row(rv, 2).findViewById(R.id.tv_shoucang)).getText().toString());
        assertFalse(has("actions", "1", "702", "3"));
        // This post has no like from the user, so the dislike is accepted and its count shows 1.
        click(row(rv, 2).findViewById(R.id.tv_cai));
        awaitToast("操作成功");
        assertEquals("1", ((TextView) row(rv, 2).findViewById(R.id.tv_cai)).getText().toString());
        // Collecting again brings back the status 3 row.
        click(row(rv, 2).findViewById(R.id.tv_shoucang));
        awaitToast("操作成功");
        assertTrue(has("actions", "1", "702", "3"));

        // 701 是我的帖子
        click(row(rv, 3).findViewById(R.id.tv_dianzan));
        awaitToast("您不可以对自己的帖子进行操作");
        assertFalse(has("actions", "1", "701", "1"));
    }

    @Test
    public void commentOnPostThenDeleteMyComment() throws Exception {
        login("13800000001");
        final RecyclerView rv = list(feed(), 0);
        // The comment button opens a dialog whose Button and EditText are found by type.
        click(row(rv, 1).findViewById(R.id.btn_pinglun));
        Dialog input = ShadowDialog.getLatestDialog();
        click(find(input.getWindow().getDecorView(), Button.class, null));
        assertEquals("请输入评论内容", toast());
        find(input.getWindow().getDecorView(), EditText.class, null).setText("我来领红包");
        click(find(input.getWindow().getDecorView(), Button.class, null));
        await("comment shown", new Callable<Boolean>() {
            public Boolean call() {
                // The comment list inside row 1 may have no adapter until the first comment
                // arrives, hence the null check.
                return comments(rv, 1).getAdapter() != null && comments(rv, 1).getAdapter().getItemCount() == 1;
            }
        });
        // A successful send closes the dialog.
        assertFalse(input.isShowing());
        JsonObject c = Db.find("comments", "content", "我来领红包");
        assertEquals("708", c.get("postid").getAsString());
        assertEquals("1", c.get("userid").getAsString());
        // The post's author, user 2, gets a message that carries the comment text.
        assertTrue(Db.find("messages", "content", "我来领红包").get("userid").getAsString().equals("2"));

        // 点自己的评论 → 删除
        click(row(comments(rv, 1), 0).findViewById(R.id.item_view));
        // Tapping one's own comment opens a dialog whose delete option removes the comment from
        // the list and from the comments table.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_comment));
        await("comment deleted", new Callable<Boolean>() {
            public Boolean call() {
                return comments(rv, 1).getAdapter().getItemCount() == 0;
            }
        });
        assertNull(Db.find("comments", "content", "我来领红包"));
    }

    @Test
    public void deleteMyOwnPost() throws Exception {
        login("13800000001");
        final RecyclerView rv = list(feed(), 0);
        // Other users' posts hide the delete control.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_delete_item).getVisibility());
        click(row(rv, 3).findViewById(R.id.tv_delete_item));
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // In this dialog the negative button confirms the delete.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        await("post deleted", new Callable<Boolean>() {
            public Boolean call() {
                // Tab 0 held 4 posts, so 3 remain.
                return rv.getAdapter().getItemCount() - 1 == 3;
            }
        });
        // Deleting a post also removes its comments and actions.
        assertNull(Db.find("posts", "id", "701"));
        assertTrue(Db.rows("comments", "postid", "701").isEmpty());
        assertTrue(Db.rows("actions", "sp_id", "701").isEmpty());
    }

    @Test
    public void shareAPostAndClaimARedPacketOnAPaidSharePost() throws Exception {
        login("13800000001");
        final MainTabActivity main = feed();
        RecyclerView rv = list(main, 0);
        // SHARES is static, so it is cleared so that the counts below cover only this test's
        // shares.
        ShareAction.SHARES.clear();
        click(row(rv, 2).findViewById(R.id.tv_share));
        await("plain share", new Callable<Boolean>() {
            public Boolean call() {
                return ShareAction.SHARES.size() == 1;
            }
        });
        // A plain share links post 702 and the sharing user, and it creates no red packet.
        assertEquals(Db.abs("share/post?tid=702&uid=1"), ShareAction.SHARES.get(0).url);
        assertTrue(Db.rows("redpackets", "userid", "1").isEmpty());

        TextView share = (TextView) row(rv, 1).findViewById(R.id.tv_share);
        // Row 1, post 708, is a paid-share post, which its share label marks.
        assertEquals("有偿分享", share.getText().toString());
        click(share);
        await("red packet offer", new Callable<Boolean>() {
            public Boolean call() {
                // The red packet offer dialog is recognised by its share button.
                return shown(R.id.btn_share) != null;
            }
        });
        assertEquals("王五  获得1.50元", ((TextView) shown(R.id.tv_name)).getText().toString());
        click(shown(R.id.btn_share));
        await("red packet claimed", new Callable<Boolean>() {
            public Boolean call() {
                // Advances the looper one second on every poll so that any delayed step before the
                // result dialog can run.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return shown(R.id.tv_money) != null;
            }
        });
        // The test does not fix the claimed amount, so it is read back from the redpackets row for
        // both the dialog text and the wallet check.
        String money = Db.rows("redpackets", "userid", "1").get(0).get("money").getAsString();
        assertEquals("￥" + money, ((TextView) shown(R.id.tv_money)).getText().toString());
        // The wallet grows from 56.50 by the claim, written with two decimals; a 1.20 claim would
        // give 57.70.
        assertEquals(String.format("%.2f", 56.50 + Double.parseDouble(money)), Db.find("users", "userid", "1").get("wallet").getAsString());
        // Claiming shares the post too, so there are now 2 shares.
        assertEquals(2, ShareAction.SHARES.size());

        // A second claim on the same post is refused.
        click(share);
        awaitToast("您已领取本帖的红包");
    }

    @Test
    public void publishAFreePostWithAPhotoAndAScope() throws Exception {
        login("13800000001");
        MainTabActivity main = feed();
        final RecyclerView rv = list(main, 0);
        // The right button on the community title bar opens the post editor.
        click(main.findViewById(R.id.title_bar_shequ).findViewById(R.id.tv_right2));
        PostActivity post = follow(nextStarted(), PostActivity.class);
        // 发布范围的选择器一进来就弹出
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("河北省", text(post, R.id.tv_fanwei));

        RecyclerView images = (RecyclerView) post.findViewById(R.id.rv_activity_postimage);
        // Row 0 of the image grid adds a picture; after one is picked the grid has 2 items, the
        // picture and the add slot.
        click(row(images, 0).findViewById(R.id.iv_item_activity_feedback));
        pickImage(post, "a.png");
        assertEquals(2, images.getAdapter().getItemCount());

        ((EditText) post.findViewById(R.id.et_activity_post_content)).setText("楼下花坛开花了");
        // Next opens the cost page with the draft.
        click(post.findViewById(R.id.title_bar).findViewById(R.id.tv_right2));
        final PostCostActivity cost = follow(nextStarted(), PostCostActivity.class);
        // Free publishing needs no payment; the await waits for the cost page to close and for the
        // post to appear at row 1, below the pinned post.
        click(cost.findViewById(R.id.btn_free_post));
        await("published", new Callable<Boolean>() {
            public Boolean call() {
                return cost.isFinishing() && "楼下花坛开花了".equals(content(rv, 1));
            }
        });
        // The editor closes as well.
        assertTrue(post.isFinishing());
        JsonObject p = Db.find("posts", "content", "楼下花坛开花了");
        // The chosen scope is stored as the post's address, and the category is that of the first
        // tab.
        assertEquals("河北省", p.get("address").getAsString());
        assertEquals("社区动态", p.get("category").getAsString());
        assertEquals(1, p.getAsJsonArray("images").size());
    }

    @Test
    public void publishAPinnedPaidSharePostPaysFirst() throws Exception {
        login("13800000001");
        PostCostActivity cost = postCost("置顶加红包");
        click(cost.findViewById(R.id.btn_cost_post));
        // Paid publishing needs pinning, paid sharing or both.
        assertEquals("请选择置顶发布和有偿分享功能", toast());
        click(cost.findViewById(R.id.ckb_top));
        click(cost.findViewById(R.id.ckb_share));
        RecyclerView prices = (RecyclerView) cost.findViewById(R.id.recyclerView);
        // Price row 1 sets the pin option and its price.
        click(row(prices, 1).findViewById(R.id.iv_image));
        ((EditText) cost.findViewById(R.id.et_money)).setText("0.5");
        ((EditText) cost.findViewById(R.id.et_num)).setText("2");
        click(cost.findViewById(R.id.btn_cost_post));
        // A red packet total under 1 is refused, so 0.5 fails.
        assertEquals("金额不能小于1元", toast());
        ((EditText) cost.findViewById(R.id.et_money)).setText("3");
        // The button total is the red packet money plus the pin price: 3 + 5 for row 1 gives 8.0.
        assertEquals("支付并发布 ￥8.0", text(cost, R.id.btn_cost_post));
        click(cost.findViewById(R.id.btn_cost_post));
        // Submitting stores the post and its order before payment, then opens the payment page.
        PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        assertEquals("去支付 ￥8.0", text(pay, R.id.tv_submit));
        JsonObject p = Db.find("posts", "content", "置顶加红包");
        JsonObject order = Db.find("postorders", "tid", p.get("id").getAsString());
        // The order amount is stored with two decimals.
        assertEquals("8.00", order.get("amount").getAsString());
        // 付款前不在列表里
        assertEquals(1, p.get("hidden").getAsInt());
    }

    @Test
    public void myPageAndAnotherUsersPage() throws Exception {
        login("13800000001");
        MainTabActivity main = feed();
        final RecyclerView feed = list(main, 0);
        // Tapping row 1's avatar opens that author's personal page.
        click(row(feed, 1).findViewById(R.id.iv_head));
        Intent open = awaitStarted();
        PersonalActivity other = follow(open, PersonalActivity.class);
        assertEquals("李四主页", ((TextView) other.findViewById(R.id.title_bar).findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView rv = (RecyclerView) other.findViewById(R.id.recycler_personal);
        await("his posts", new Callable<Boolean>() {
            public Boolean call() {
                // The author has 3 posts, shown as 4 adapter items.
                return rv.getAdapter().getItemCount() - 1 == 3;
            }
        });
        // On another user's page neither delete nor pin is offered.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_delete_item).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_top).getVisibility());
        click(row(rv, 0).findViewById(R.id.tv_dianzan));
        awaitToast("操作成功");
        assertTrue(has("actions", "1", "708", "1"));
        click(other.findViewById(R.id.title_bar).findViewById(R.id.tv_left));
        // The left title button finishes with result code 1010, which is passed to the feed below
        // to make it reload.
        assertEquals(1010, shadowOf(other).getResultCode());
        // back on the feed, the like made on his page shows
        shadowOf(main).receiveResult(open, 1010, null);
        await("feed reloaded", new Callable<Boolean>() {
            public Boolean call() {
                // The reloaded feed shows the like made on the other page.
                return "1".equals(((TextView) row(feed, 1).findViewById(R.id.tv_dianzan)).getText().toString());
            }
        });

        // With no extras in the intent, the page shows the logged-in user's own posts, 2 of them.
        Intent intent = new Intent(other, PersonalActivity.class);
        PersonalActivity mine = start(PersonalActivity.class, intent);
        final RecyclerView my = (RecyclerView) mine.findViewById(R.id.recycler_personal);
        await("my posts", new Callable<Boolean>() {
            public Boolean call() {
                return my.getAdapter().getItemCount() - 1 == 2;
            }
        });
        assertEquals("张三主页", ((TextView) mine.findViewById(R.id.title_bar).findViewById(R.id.tv_title)).getText().toString());
        // Deleting from one's own page asks for confirmation too, and the negative button confirms
        // it.
        click(row(my, 0).findViewById(R.id.tv_delete_item));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        await("deleted", new Callable<Boolean>() {
            public Boolean call() {
                return my.getAdapter().getItemCount() - 1 == 1;
            }
        });
        // Row 0 here was post 704.
        assertNull(Db.find("posts", "id", "704"));
    }

    @Test
    public void pinMyPostPaidFromTheWallet() throws Exception {
        login("13800000001");
        // A pay password is set directly in the table so the wallet dialog accepts it below.
        Db.find("users", "userid", "1").addProperty("paypwd", "123456");
        PersonalActivity mine = start(PersonalActivity.class);
        final RecyclerView my = (RecyclerView) mine.findViewById(R.id.recycler_personal);
        await("my posts", new Callable<Boolean>() {
            public Boolean call() {
                return my.getAdapter().getItemCount() > 1;
            }
        });
        // Row 1 of the own posts is post 701; its pin button opens the pin settings.
        click(row(my, 1).findViewById(R.id.tv_top));
        final PostTopSetActivity top = follow(nextStarted(), PostTopSetActivity.class);
        await("prices", new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) top.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3;
            }
        });
        // A post that is not pinned shows zero remaining time.
        assertEquals("0 : 00 : 00 : 00", text(top, R.id.tv_time));
        click(top.findViewById(R.id.btn_cost_post));
        // Paying needs a pin duration to be chosen first.
        assertEquals("请选择置顶时间", toast());
        click(row((RecyclerView) top.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_image));
        click(top.findViewById(R.id.btn_cost_post));
        PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        payWithWallet(pay, "123456");
        await("paid", new Callable<Boolean>() {
            public Boolean call() {
                return top.isFinishing();
            }
        });
        // Price row 0 costs 2, so 56.50 - 2 = 54.50.
        assertEquals("54.50", Db.find("users", "userid", "1").get("wallet").getAsString());
        // top_until is compared with now as text, which orders correctly only when both use the
        // same fixed-width timestamp format.
        assertTrue(Db.find("posts", "id", "701").get("top_until").getAsString().compareTo(Db.now()) > 0);
    }

    @Test
    public void topUpPaidSharingAndSeeWhoReceivedRedPackets() throws Exception {
        login("13800000002");
        // User 2 owns post 708, the paid-share post.
        Db.find("users", "userid", "2").addProperty("paypwd", "654321");
        PersonalActivity mine = start(PersonalActivity.class);
        final RecyclerView my = (RecyclerView) mine.findViewById(R.id.recycler_personal);
        await("my posts", new Callable<Boolean>() {
            public Boolean call() {
                return my.getAdapter().getItemCount() > 1;
            }
        });
        // On one's own post the share button opens the red packet pool page instead of sharing.
        click(row(my, 0).findViewById(R.id.tv_share));
        final PostShareSet1Activity set1 = follow(nextStarted(), PostShareSet1Activity.class);
        await("pool", new Callable<Boolean>() {
            public Boolean call() {
                return text(set1, R.id.tv_info).length() > 0;
            }
        });
        // The pool has 5 in total, with 1 of its 3 packets claimed.
        assertEquals("共5元 已领取1/3个", text(set1, R.id.tv_info));
        assertEquals("王五", ((TextView) row((RecyclerView) set1.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_name)).getText().toString());
        // Topping up opens the second page, which states the minimum total and how packets are
        // handed out.
        click(set1.findViewById(R.id.btn_share));
        PostShareSet2Activity set2 = follow(nextStarted(), PostShareSet2Activity.class);
        assertEquals("红包总金额不低于1元，好友分享帖子后随机领取一个红包", text(set2, R.id.tv_share_rule));
        ((EditText) set2.findViewById(R.id.et_money)).setText("3");
        ((EditText) set2.findViewById(R.id.et_num)).setText("2");
        // Money 3 and count 2 are added to the pool.
        click(set2.findViewById(R.id.btn_cost_post));
        PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        payWithWallet(pay, "654321");
        await("paid", new Callable<Boolean>() {
            public Boolean call() {
                return set1.isFinishing();
            }
        });
        JsonObject p = Db.find("posts", "id", "708");
        // The totals grow by the top-up: 5 + 3 = 8 in money and 3 + 2 = 5 packets.
        assertEquals(8, p.get("total_money").getAsInt());
        assertEquals(5, p.get("total_num").getAsInt());
        // The unclaimed pool also grows by 3, to 6.50, and the wallet pays the 3, ending at 9.00.
        assertEquals("6.50", p.get("pool_money").getAsString());
        assertEquals("9.00", Db.find("users", "userid", "2").get("wallet").getAsString());
    }

    @Test
    public void payAPostOrderWithTheWalletAndPasswordWrongPasswordRefused() throws Exception {
        login("13800000001");
        Db.find("users", "userid", "1").addProperty("paypwd", "123456");
        PostCostActivity cost = postCost("只置顶");
        click(cost.findViewById(R.id.ckb_top));
        click(row((RecyclerView) cost.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_image));
        click(cost.findViewById(R.id.btn_cost_post));
        final PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        // The pay page shows the wallet balance with its trailing zero dropped.
        assertEquals("￥56.5", text(pay, R.id.tv_asset));
        // A wrong password is refused and the balance stays unchanged.
        payWithWallet(pay, "111111");
        awaitToast("支付密码不正确");
        assertEquals("56.50", Db.find("users", "userid", "1").get("wallet").getAsString());
        // The same page accepts a second try with the right password.
        payWithWallet(pay, "123456");
        await("paid", new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals("支付成功", toast());
        JsonObject p = Db.find("posts", "content", "只置顶");
        // Paying unhides the post and pins it, and the wallet drops by 2, the price of row 0.
        assertEquals(0, p.get("hidden").getAsInt());
        assertTrue(p.get("top_until").getAsString().compareTo(Db.now()) > 0);
        assertEquals("54.50", Db.find("users", "userid", "1").get("wallet").getAsString());
    }

    @Test
    public void payWithAlipayOrWechatIsNotPaid() throws Exception {
        login("13800000001");
        PostCostActivity cost = postCost("第三方支付");
        click(cost.findViewById(R.id.ckb_top));
        click(row((RecyclerView) cost.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_image));
        click(cost.findViewById(R.id.btn_cost_post));
        PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        // Choosing Alipay and submitting ends in a failure toast.
        click(pay.findViewById(R.id.rl_alipay));
        click(pay.findViewById(R.id.fl_submit));
        awaitToast("支付失败");
        // WeChat Pay hands over to WXPayEntryActivity, which reports a cancel; the pay page stays
        // open and the order stays unpaid.
        click(pay.findViewById(R.id.rl_wxpay));
        click(pay.findViewById(R.id.fl_submit));
        follow(awaitStarted(), WXPayEntryActivity.class);
        assertEquals("支付已取消", toast());
        assertFalse(pay.isFinishing());
        assertEquals(0, Db.find("postorders", "tid", Db.find("posts", "content", "第三方支付").get("id").getAsString()).get("paid").getAsInt());
    }

    // ---------------------------------------------------------------- refusals

    @Test
    public void postNeedsContentAndScope() throws Exception {
        login("13800000001");
        PostActivity post = start(PostActivity.class);
        // Dismissing the scope picker leaves the scope unset.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        View next = post.findViewById(R.id.title_bar).findViewById(R.id.tv_right2);
        click(next);
        // Content is checked first and scope second; neither failure opens the next page.
        assertEquals("发布内容不能为空", toast());
        ((EditText) post.findViewById(R.id.et_activity_post_content)).setText("内容");
        click(next);
        assertEquals("请选择您的发布范围", toast());
        assertNull(nextStarted());
    }

    @Test
    public void walletPayRefusedWithoutBalanceOrPassword() throws Exception {
        login("13800000004");
        PostCostActivity cost = postCost("余额不足");
        click(cost.findViewById(R.id.ckb_top));
        // User 4 has 3.20, less than the price of row 2, so paying from the wallet is refused.
        click(row((RecyclerView) cost.findViewById(R.id.recyclerView), 2).findViewById(R.id.iv_image));
        click(cost.findViewById(R.id.btn_cost_post));
        PayTypeActivity pay = awaitStarted(PayTypeActivity.class);
        click(pay.findViewById(R.id.rl_asset));
        click(pay.findViewById(R.id.fl_submit));
        assertEquals("钱包余额不足，请更换其他支付方式", toast());

        // 2元的置顶余额够了，但还没设支付密码
        cost = postCost("没设密码");
        click(cost.findViewById(R.id.ckb_top));
        // Row 0 costs 2, which fits the balance, but with no pay password the app opens the
        // password setup and charges nothing.
        click(row((RecyclerView) cost.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_image));
        click(cost.findViewById(R.id.btn_cost_post));
        PayTypeActivity again = awaitStarted(PayTypeActivity.class);
        click(again.findViewById(R.id.rl_asset));
        click(again.findViewById(R.id.fl_submit));
        follow(awaitStarted(), WalletPwdActivity.class);
        assertEquals("请您先设置支付密码", toast());
        assertEquals("3.20", Db.find("users", "userid", "4").get("wallet").getAsString());
    }

    @Test
    public void redPacketsAllClaimedShowsEmptyResult() throws Exception {
        login("13800000001");
        // Post 708's pool has no packets left.
        Db.find("posts", "id", "708").addProperty("pool_num", 0);
        final MainTabActivity main = feed();
        click(row(list(main, 0), 1).findViewById(R.id.tv_share));
        await("offer", new Callable<Boolean>() {
            public Boolean call() {
                return shown(R.id.btn_share) != null;
            }
        });
        click(shown(R.id.btn_share));
        await("result", new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return shown(R.id.tv_money) != null;
            }
        });
        // The result dialog reports that every packet has been claimed, and the wallet stays
        // unchanged.
        assertEquals("红包已领完", ((TextView) shown(R.id.tv_title)).getText().toString());
        assertEquals("56.50", Db.find("users", "userid", "1").get("wallet").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** 主界面切到社区标签，等第一个分类加载完 */
    private static MainTabActivity feed() {
        // Tab 3 of the main screen is the community.
        MainTabActivity main = start(MainTabActivity.class);
        click(main.findViewById(R.id.id_tab3));
        final RecyclerView rv = list(main, 0);
        await("feed", new Callable<Boolean>() {
            public Boolean call() {
                // More than one item means at least one post beyond the extra adapter item; the
                // adapter may still be null at first.
                return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1;
            }
        });
        return main;
    }

    private static CommunityItemFragment fragment(FragmentActivity main, int tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityFragment) {
                // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and
                // position, so this finds the category page at that position in the community
                // fragment's child manager.
                return (CommunityItemFragment) f.getChildFragmentManager()
                        .findFragmentByTag("android:switcher:" + R.id.viewpager_community + ":" + tab);
            }
        }
        // Null when no community fragment is attached.
        return null;
    }

    private static RecyclerView list(FragmentActivity main, int tab) {
        // The page's view must exist, so the pager must already have created that tab.
        return (RecyclerView) fragment(main, tab).getView().findViewById(R.id.rv_list_shequ);
    }

    private static void layout(View v) {
        // Measures and lays out at an exact 1080x1920, whatever the configured screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static String content(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_content)).getText().toString();
    }

    private static RecyclerView comments(RecyclerView rv, int i) {
        return (RecyclerView) row(rv, i).findViewById(R.id.rv_shequ_item_pinglun);
    }

    /** 当前显示的对话框里 id 的控件，没有时为 null */
    private static View shown(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing, so a dismissed dialog reads
        // as null.
        return d != null && d.isShowing() ? d.findViewById(id) : null;
    }

    private static boolean has(String table, String userid, String spId, String status) {
        // Status is compared as text; these tests use "1" for like, "2" for dislike and "3" for
        // collect.
        for (JsonObject a : Db.rows(table, "sp_id", spId)) {
            if (a.get("userid").getAsString().equals(userid) && a.get("status").getAsString().equals(status)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Activity> T awaitStarted(Class<T> type) {
        // Follows the next started intent as an activity of the given class.
        return follow(awaitStarted(), type);
    }

    /** 发帖第二步（付费方式），PostActivity 的"下一步"这样打开它 */
    private static PostCostActivity postCost(String content) {
        // Builds the draft the editor would pass, with content, scope and an empty picture list,
        // stored under the bean's simple class name.
        PostBean bean = new PostBean();
        bean.content = content;
        bean.address = "河北省";
        bean.picList = new ArrayList<String>();
        final PostCostActivity cost = start(PostCostActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostCostActivity.class)
                        .putExtra(PostBean.class.getSimpleName(), bean));
        await("prices", new Callable<Boolean>() {
            public Boolean call() {
                // The cost page is ready once its 3 pin prices have loaded.
                return ((RecyclerView) cost.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3;
            }
        });
        return cost;
    }

    /** 选钱包支付，在密码框里输入 pwd */
    private static void payWithWallet(PayTypeActivity pay, String pwd) {
        // Chooses the wallet and submits, which opens the password dialog.
        click(pay.findViewById(R.id.rl_asset));
        click(pay.findViewById(R.id.fl_submit));
        await("password dialog", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.pay_View) != null;
            }
        });
        View pass = ShadowDialog.getLatestDialog().findViewById(R.id.pay_View);
        // Presses each digit on the dialog's keypad, whose keys carry their digit as a tag, so a
        // six-digit password taps six keys.
        for (char c : pwd.toCharArray()) {
            click(pass.findViewWithTag(String.valueOf(c)));
        }
    }
}
