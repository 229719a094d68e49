/*
 * Robolectric tests that drive the app's shell screens against a stub server and read the server's
 * rows back through Db. They cover the tab activity's title bar, side drawer and double back
 * press, the location fix and place picker, the push red dot, shop chat, settings, the version
 * download and the change-phone flow. Each test logs in a numbered user, starts an activity,
 * clicks views and follows each started intent into the next screen. Asynchronous results are
 * waited for through await, which takes a Callable that turns true once the expected state is
 * reached.
 */
package com.lansavik.jyg_userside;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lansavik.jyg_userside.activity.AboutUs;
import com.lansavik.jyg_userside.activity.AuthenticationActivity;
import com.lansavik.jyg_userside.activity.ChangePhoneActivity;
import com.lansavik.jyg_userside.activity.ChatActivity;
import com.lansavik.jyg_userside.activity.LocationSelectActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.fragment.VpSimpleForJYGFragment;
import com.lansavik.jyg_userside.activity.MyCollectionActivity;
import com.lansavik.jyg_userside.activity.NewsActivity;
import com.lansavik.jyg_userside.activity.PersonalActivity;
import com.lansavik.jyg_userside.activity.PingFenActivity;
import com.lansavik.jyg_userside.activity.SearchActivity;
import com.lansavik.jyg_userside.activity.SetActivity;
import com.lansavik.jyg_userside.activity.SplashActivity;
import com.lansavik.jyg_userside.activity.WebViewActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.solvefen.version.lib.activity.UpdateActivity;
import com.solvefen.version.lib.service.VersionService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every unqualified helper used here (login, start, follow, awaitStarted, click, idle, toast,
 * await, layout, shownTexts, find, text, nextStarted) is inherited from AppTestCase; only
 * awaitStartedAction and fetch are defined in this class.
 */
public class ShellTest extends AppTestCase {

    @After
    public void placeBack() {
        System.clearProperty("jyg.location.city");
        System.clearProperty("jyg.location.province");
    }

    /**
     * The same tv_right2 id in the title bar opens search with isWhat set to 首页 on tab 1 and to
     * 聚易购 on tab 2. That extra is all that tells the search screen which tab asked. The test then
     * opens the community drawer and the mine tab's settings icon, and ends with the double back
     * press.
     */
    @Test
    public void titleBarShortcutsDrawerAndBackTwiceToLeave() throws Exception {
        login("13800000001");
        MainTabActivity main = start(MainTabActivity.class);
        View titleBar = main.findViewById(R.id.title_bar);
        click(titleBar.findViewById(R.id.tv_right2));
        assertEquals("首页", follow(awaitStarted(), SearchActivity.class).getIntent().getStringExtra("isWhat"));
        click(titleBar.findViewById(R.id.tv_right3));
        follow(awaitStarted(), NewsActivity.class);
        click(main.findViewById(R.id.id_tab2));
        click(titleBar.findViewById(R.id.tv_right2));
        // This intent is only read, not followed, because only its extra is checked.
        assertEquals("聚易购", awaitStarted().getStringExtra("isWhat"));

        click(main.findViewById(R.id.id_tab3));
        click(main.findViewById(R.id.title_bar_shequ).findViewById(R.id.tv_left));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_activity_main);
        // the drawer slides in over the next frames
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // computeScroll lets the drawer carry on its settling scroll after the clock has moved,
        // and idle runs whatever that posts, so that isDrawerOpen reports the finished state.
        drawer.computeScroll();
        idle();
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.ll_activity_main_left_menu)));
        click(main.findViewById(R.id.tv_left_shoucang));
        follow(awaitStarted(), MyCollectionActivity.class);
        click(main.findViewById(R.id.tv_left_tiezi));
        follow(awaitStarted(), PersonalActivity.class);

        click(main.findViewById(R.id.id_tab4));
        click(main.findViewById(R.id.title_bar_mine).findViewById(R.id.tv_right2));
        follow(awaitStarted(), SetActivity.class);

        // The first back press only shows the toast and starts no other screen. An update offer,
        // which MainTabActivity can start on its own (see the version test), is left out of that
        // check.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertNull(nextStartedSkippingUpdate());
        // Only the second press leaves the app, by starting an intent with CATEGORY_HOME.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(awaitStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * The first fix is expected to give 石家庄市, and both the home list and the JYG list then show
     * that city's items (老街家常菜, 原味薯片). Picking 保定市 must reload both lists, so that those items
     * disappear from each.
     */
    @Test
    public void locationFixFillsCityAndPickedPlaceReloadsHomeAndJyg() {
        final MainTabActivity main = start(MainTabActivity.class);
        final TextView city = (TextView) main.findViewById(R.id.title_bar).findViewById(R.id.tv_left);
        // The fix arrives asynchronously, so the title's city text is waited on rather than read
        // at once.
        await("the fix", new Callable<Boolean>() {
            public Boolean call() {
                return "石家庄市".equals(city.getText().toString());
            }
        });
        assertTrue(MyApplication.isSuccess);
        awaitText(main, "老街家常菜");
        click(main.findViewById(R.id.id_tab2));
        awaitText(main, "原味薯片");
        click(main.findViewById(R.id.id_tab1));

        // the user is now somewhere else and picks the current place
        System.setProperty("jyg.location.province", "河北省");
        System.setProperty("jyg.location.city", "保定市");
        click(city);
        // The permissions are granted on the shadow application, and then the result callback is
        // called by hand with request code 1, as the system dialog would call it. The picker is
        // expected to open only after that callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // The request intent is kept because receiveResult needs that same intent to route the
        // result back to main.
        Intent request = awaitStarted();
        LocationSelectActivity select = follow(request, LocationSelectActivity.class);
        // Confirming before any row is chosen is refused with a toast, and the picker stays open.
        click(select.findViewById(R.id.title_bar).findViewById(R.id.tv_right1));
        assertEquals("请选择位置", toast());
        RecyclerView list = (RecyclerView) select.findViewById(R.id.rv_location_poi);
        // layout gives the RecyclerView a size, so that row 0 has a view holder to click.
        layout(select);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_address));
        click(select.findViewById(R.id.title_bar).findViewById(R.id.tv_right1));
        assertTrue(select.isFinishing());
        // Result code 2 is the code MainTabActivity receives for a picked place.
        assertEquals(2, shadowOf(select).getResultCode());

        // Robolectric's receiveResult hands the picker's result intent to main as if it had come
        // back for the request, and idle then runs the reload it triggers.
        shadowOf(main).receiveResult(request, 2, shadowOf(select).getResultIntent());
        idle();
        assertEquals("保定市", MyApplication.city);
        assertEquals("保定市", city.getText().toString());
        // The screen is laid out again on each poll, so the reloaded rows are measured before the
        // old dish name is searched for.
        await("home reloaded", new Callable<Boolean>() {
            public Boolean call() {
                return !shownTexts(layout(main)).contains("老街家常菜");
            }
        });
        click(main.findViewById(R.id.id_tab2));
        await("JYG reloaded", new Callable<Boolean>() {
            public Boolean call() {
                // the featured first tab is the one asked for the city (JYG_HOME)
                layout(main);
                // Fragments are searched two levels deep, first the tabs and then their child
                // pages. The first VpSimpleForJYGFragment found decides the result, and false
                // keeps the wait going while none is attached.
                for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (page instanceof VpSimpleForJYGFragment) {
                            return !shownTexts(page.getView()).contains("原味薯片");
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * A JPush notification broadcast should show the red dot and set the login's isHaveTuiSong
     * flag. Opening the messages from the community drawer must clear both. A freshly started
     * MainTabActivity must then start with the dot hidden, so the cleared state survives a
     * restart.
     */
    @Test
    public void pushShowsRedDotUntilMessagesAreOpened() throws Exception {
        login("13800000001");
        MainTabActivity main = start(MainTabActivity.class);
        View dot = main.findViewById(R.id.iv_hongdian);
        assertEquals(View.GONE, dot.getVisibility());
        // setPackage limits the broadcast to this app's receivers, and idle lets the receiver run
        // before the dot is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        idle();
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(MyApplication.getLogin().getIsHaveTuiSong());

        click(main.findViewById(R.id.id_tab3));
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar_shequ).findViewById(R.id.iv_xiaoxi_hongdian).getVisibility());
        click(main.findViewById(R.id.title_bar_shequ).findViewById(R.id.tv_left));
        click(main.findViewById(R.id.tv_left_xiaoxi_tongzhi));
        follow(awaitStarted(), NewsActivity.class);
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(MyApplication.getLogin().getIsHaveTuiSong());
        assertEquals(View.GONE, start(MainTabActivity.class).findViewById(R.id.iv_hongdian).getVisibility());
    }

    /**
     * A ChatActivity for shop 101 should take the shop name as its title, sign the chat client in
     * as the app user and echo a sent line as "userid: text" followed by a newline. The message
     * lands in the conversation named by the shop id plus "merchant" (101merchant). It carries the
     * user id in its user attribute and has no token attribute.
     */
    @Test
    public void chatWithShopShowsWhatWasSent() throws Exception {
        Login me = login("13800000001");
        ChatActivity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("shopid", "101").putExtra("shopname", "老街家常菜").putExtra("phone", "0311-5551234"));
        assertEquals("老街家常菜", ((TextView) chat.findViewById(R.id.tb_chat).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(me.getUserid(), EMClient.getInstance().getCurrentUser());
        ViewGroup box = (ViewGroup) chat.findViewById(R.id.fl_chat_container);
        // The container's edit box and send button are located by type, not by id.
        find(box, EditText.class, null).setText("今晚还有位子吗");
        click(find(box, Button.class, null));
        assertTrue(shownTexts(layout(chat)).contains(me.getUserid() + ": 今晚还有位子吗\n"));
        List<EMMessage> sent = EMClient.getInstance().getConversation("101merchant");
        EMMessage last = sent.get(sent.size() - 1);
        assertEquals(me.getUserid(), last.getStringAttribute("user", null));
        assertNull(last.getStringAttribute("token", null));
    }

    @Test
    public void settingsClearCacheAboutRateAndLogOut() throws Exception {
        login("13800000001");
        SetActivity set = start(SetActivity.class);
        // A nested file is created so that clearing the cache has to delete inside subfolders, not
        // only top-level files.
        File cached = new File(set.getCacheDir(), "img/x.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        click(set.findViewById(R.id.tv_qingli));
        assertEquals("清理成功", toast());
        assertFalse(cached.exists());

        click(set.findViewById(R.id.tv_guanyu));
        final WebView page = (WebView) follow(awaitStarted(), AboutUs.class).findViewById(R.id.wb_help_center);
        await("about page", new Callable<Boolean>() {
            public Boolean call() {
                // The shadow WebView only records the url it was given, so the page text is
                // checked by fetching that url over HTTP.
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        });
        assertTrue(new String(fetch(shadowOf(page).getLastLoadedUrl()), "UTF-8").contains("关于我们"));
        click(set.findViewById(R.id.tv_pingfen));
        PingFenActivity rate = follow(awaitStarted(), PingFenActivity.class);
        assertEquals("评分", ((TextView) rate.findViewById(R.id.title_bar).findViewById(R.id.tv_title)).getText().toString());

        // Logging out finishes settings and clears the saved login. With first set to true in the
        // jyg_user preferences, skipping the splash is then expected to go to LoginActivity.
        click(set.findViewById(R.id.tv_login_out));
        assertTrue(set.isFinishing());
        assertNull(MyApplication.getLogin());
        RuntimeEnvironment.getApplication().getSharedPreferences("jyg_user", Context.MODE_PRIVATE).edit()
                .putBoolean("first", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        click(splash.findViewById(R.id.tv_skip));
        Intent next = awaitStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The stub config's version is expected to be newer than the app, so MainTabActivity offers
     * UpdateActivity on its own, with the config's desc as the text. The update button starts
     * VersionService, which the test builds and runs by hand. The service must end in an install
     * VIEW intent under the app's fileProvider authority, with the button showing progress as
     * 升级中(n％)... and the saved file equal byte for byte to upload/userside_v2.apk.
     */
    @Test
    public void newerVersionDownloadsApkWithProgressThenAsksToInstall() throws Exception {
        login("13800000001");
        start(MainTabActivity.class);
        final Intent[] asked = new Intent[1];
        // Other screens may start first, so started intents are drained until one for
        // UpdateActivity appears.
        await("update offered", new Callable<Boolean>() {
            public Boolean call() {
                Intent i = nextStarted();
                if (i != null && i.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
                    asked[0] = i;
                }
                return asked[0] != null;
            }
        });
        UpdateActivity update = follow(asked[0], UpdateActivity.class);
        assertEquals(Db.s(Db.object("config").getAsJsonObject("version"), "desc"), text(update, R.id.tv_uvc_content));
        // External storage is mounted and write permission granted before the click, because the
        // apk is written under the public Downloads folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update.findViewById(R.id.btn_uvc_update));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VersionService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the intent the shadow recorded
        // is used to build VersionService and start it with start id 1.
        Robolectric.buildService(VersionService.class, service).create().startCommand(0, 1);
        final Intent install = awaitStartedAction(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.lansavik.jyg_userside.fileProvider", install.getData().getAuthority());
        assertTrue(text(update, R.id.btn_uvc_update).matches("升级中\\(\\d+％\\)\\.\\.\\."));
        // The apk path is Downloads/userside/ plus the last segment of the install uri, so the
        // uri's file name must match the name of the saved file.
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/userside/" + install.getData().getLastPathSegment());
        assertTrue(java.util.Arrays.equals(fetch(Contants.URL_PRE + "upload/userside_v2.apk"),
                java.nio.file.Files.readAllBytes(apk.toPath())));
        // an address whose id key is capitalised still gives a plain file name
        Robolectric.buildService(VersionService.class, new Intent(service).putExtra("url",
                Contants.URL_PRE + "upload/userside_v2.apk?appId=2")).create().startCommand(0, 2);
        // new Intent(service) copies the first service intent, so only the url extra differs in
        // this second run (start id 2).
        assertEquals("APPID_userside22_version2_2.apk", awaitStartedAction(Intent.ACTION_VIEW).getData().getLastPathSegment());
    }

    /**
     * The first part opens an in-app web page through AppPageDispatch and checks the url the
     * WebView loaded. The change-phone part shows that a number held by another user is refused
     * and the stored mobile stays the same. A fresh number then succeeds even though the field is
     * edited again before submitting, and the stored mobile becomes the number the code was sent
     * to.
     */
    @Test
    public void inAppWebPageAndChangePhone() throws Exception {
        Login me = login("13800000001");
        ChangePhoneActivity change = start(ChangePhoneActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChangePhoneActivity.class).putExtra("phone", "13800000001"));
        String url = Contants.URL_PRE + "upload/about.html";
        AppPageDispatch.beginWebViewLocal(change, url);
        WebViewActivity web = follow(awaitStarted(), WebViewActivity.class);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wb_help_center)).getLastLoadedUrl());

        assertEquals("13800000001", text(change, R.id.tv_change_phone));
        click(change.findViewById(R.id.bt_change_phone));
        final AuthenticationActivity auth = follow(awaitStarted(), AuthenticationActivity.class);
        EditText phone = (EditText) auth.findViewById(R.id.et_newphone);
        EditText code = (EditText) auth.findViewById(R.id.et_yanzhengma);
        // a number another user holds is refused by the server
        phone.setText("13800000002");
        click(auth.findViewById(R.id.tv_login_confirm_number));
        // The code sent for that number is read from SMSSDK.CODES and typed in.
        code.setText(SMSSDK.CODES.get("13800000002"));
        click(auth.findViewById(R.id.bt_next));
        // (screens of earlier tests still listen to SMSSDK and may toast too, so the toasts shown are searched)
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("修改失败");
            }
        });
        // The stored mobile is read from the stub users table to show that the refused change left
        // it untouched.
        assertEquals("13800000001", Db.s(Db.find("users", "userid", me.getUserid()), "mobile"));

        phone.setText("13900001111");
        click(auth.findViewById(R.id.tv_login_confirm_number));
        code.setText(SMSSDK.CODES.get("13900001111"));
        // a number typed after the code was sent is not the one verified
        phone.setText("13900002222");
        click(auth.findViewById(R.id.bt_next));
        await("changed", new Callable<Boolean>() {
            public Boolean call() {
                return auth.isFinishing();
            }
        });
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals("13900001111", Db.s(Db.find("users", "userid", me.getUserid()), "mobile"));
    }

    /**
     * Each poll takes the next started intent and keeps it only if its action matches. Intents
     * with another action are passed over and not kept. The action string also serves as the
     * wait's description.
     */
    private static Intent awaitStartedAction(final String action) {
        final Intent[] next = new Intent[1];
        await(action, new Callable<Boolean>() {
            public Boolean call() {
                Intent i = nextStarted();
                if (i != null && action.equals(i.getAction())) {
                    next[0] = i;
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * A blocking GET through a new OkHttpClient that returns the whole response body. It is used
     * to read what the WebView was pointed at and what the update service should have saved.
     */
    private static byte[] fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
