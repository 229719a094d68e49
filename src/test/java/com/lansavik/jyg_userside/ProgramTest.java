/*
 * Drives the program screens under Robolectric against the stubserver Db tables. The screens are
 * the activity list, the partner and mentor income pages with their share links, the rider
 * download button, the franchise application dialog and the app-share reward. Each test starts an
 * activity, clicks views, reads the next started intent or the toast, and checks rows in tables
 * such as programs, joins, users, ecoins and shares. program opens ActionIndexActivity with a
 * KEY_TYPE extra and returns whatever its button starts. awaitShare polls ShareAction.SHARES for a
 * URL, and applyWith fills the phone dialog of a franchise kind.
 */
package com.lansavik.jyg_userside;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.ActionCoopActivity;
import com.lansavik.jyg_userside.activity.ActionCoopShareActivity;
import com.lansavik.jyg_userside.activity.ActionIndexActivity;
import com.lansavik.jyg_userside.activity.ActionRecruitActivity;
import com.lansavik.jyg_userside.activity.FranchiseCooperationActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.RedPacketActionActivity;
import com.lansavik.jyg_userside.activity.SharingCeremonyActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.utils.Contants;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProgramTest extends AppTestCase {

    @Test
    public void activityPageListsProgramsAndOpensEach() {
        RedPacketActionActivity page = start(RedPacketActionActivity.class);
        RecyclerView list = rows(page, R.id.rrv_refresh_recycleview, 4);
        assertEquals("社区合伙人", text(row(list, 0), R.id.tv_title));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_a_title).getVisibility());
        // types lines up with the four rows by index: each entry is the KEY_TYPE expected on the
        // ActionIndexActivity that row opens, and -1 marks row 2, whose tv_comment starts nothing;
        // row 2 is also the one whose tv_a_title is GONE.
        int[] types = {0, 1, -1, 2};
        for (int i = 0; i < types.length; i++) {
            click(row(list, i).findViewById(R.id.tv_comment));
            Intent next = nextStarted();
            if (types[i] < 0) {
                assertNull(next);
            } else {
                assertEquals(types[i], follow(next, ActionIndexActivity.class).getIntent().getIntExtra(Keys.ParamKey.KEY_TYPE, -1));
            }
        }
    }

    @Test
    public void partnerShowsCodeAndIncomeCopiesSavesAndShares() throws Exception {
        login("13800000001");
        ActionCoopActivity coop = follow(program(0), ActionCoopActivity.class);
        RecyclerView list = rows(coop, R.id.rrv_refresh_recycleview, 3);
        // The code is read from user 1's first programs row, so the assertions follow whatever the
        // stub data holds rather than a literal.
        final String code = Db.s(Db.rows("programs", "userid", "1").get(0), "code");
        View head = row(list, 0);
        assertEquals(code, text(head, R.id.tv_qrcode));
        assertEquals("￥20.50", text(head, R.id.tv_money));
        assertEquals("王五", text(row(list, 1), R.id.tv_name));
        assertEquals("+￥8.00", text(row(list, 1), R.id.tv_money));

        click(head.findViewById(R.id.tv_copy));
        ClipboardManager cm = (ClipboardManager) coop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getText().toString());
        // The save is exercised only after external storage is marked mounted; the check then
        // expects exactly one non-empty file under myou/cacheimage there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(head.findViewById(R.id.tv_save_qr));
        await("QR image saved", new Callable<Boolean>() {
            public Boolean call() {
                return toast() != null && toast().startsWith("图片已成功保存到");
            }
        });
        File[] saved = new File(Environment.getExternalStorageDirectory(), "myou/cacheimage").listFiles();
        assertTrue(saved.length == 1 && saved[0].length() > 0);
        // SHARES is emptied so the following wait can only be met by a share made after this
        // point.
        ShareAction.SHARES.clear();
        click(head.findViewById(R.id.tv_my_share));
        awaitShare(Contants.URL_PRE + "share/partner/" + code);

        // tv_share hands the code to ActionCoopShareActivity as KEY_CONTENT, and that page's
        // tv_content3 must share the same share/partner/ URL as tv_my_share.
        click(head.findViewById(R.id.tv_share));
        Intent next = nextStarted();
        assertEquals(code, next.getStringExtra(Keys.ParamKey.KEY_CONTENT));
        final ActionCoopShareActivity share = follow(next, ActionCoopShareActivity.class);
        await("share page", new Callable<Boolean>() {
            public Boolean call() {
                return text(share, R.id.tv_title1).equals("什么是社区合伙人");
            }
        });
        click(share.findViewById(R.id.tv_content3));
        awaitShare(Contants.URL_PRE + "share/partner/" + code);
    }

    @Test
    public void mentorShowsIncomeAndShares() throws Exception {
        login("13800000001");
        ActionRecruitActivity recruit = follow(program(1), ActionRecruitActivity.class);
        RecyclerView list = rows(recruit, R.id.rrv_refresh_recycleview, 2);
        String code = Db.s(Db.rows("programs", "userid", "1").get(0), "code");
        // The same programs row serves the partner and mentor tests; here it must hold the mentor
        // program, and its code forms the share/mentor/ URL.
        assertEquals("mentor", Db.s(Db.rows("programs", "userid", "1").get(0), "program"));
        assertEquals("￥5.00", text(row(list, 0), R.id.tv_money));
        assertEquals("赵六", text(row(list, 1), R.id.tv_name));
        ShareAction.SHARES.clear();
        click(row(list, 0).findViewById(R.id.tv_my_share));
        awaitShare(Contants.URL_PRE + "share/mentor/" + code);
        click(row(list, 0).findViewById(R.id.tv_share));
        final ActionCoopShareActivity share = follow(nextStarted(), ActionCoopShareActivity.class);
        await("mentor share page", new Callable<Boolean>() {
            public Boolean call() {
                return text(share, R.id.tv_title1).equals("什么是收徒");
            }
        });
    }

    @Test
    public void riderOpensDownloadPageInBrowser() {
        // Type 2 is the rider entry: its button starts an ACTION_VIEW intent whose data names the
        // riderside package instead of an activity of this app.
        ActionIndexActivity rider = start(ActionIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActionIndexActivity.class).putExtra(Keys.ParamKey.KEY_TYPE, 2));
        click(rider.findViewById(R.id.btn));
        Intent next = nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString().contains("pkgname=com.lansavik.riderside"));
    }

    @Test
    public void programsNeedALoginAndAFreshToken() throws Exception {
        ActionIndexActivity index = start(ActionIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActionIndexActivity.class).putExtra(Keys.ParamKey.KEY_TYPE, 0));
        // With no login yet, the type 0 button leads to LoginActivity.
        click(index.findViewById(R.id.btn));
        follow(nextStarted(), LoginActivity.class);

        login("13800000001");
        // Overwriting the stored token makes the app's token stale, so opening the partner page
        // must toast 登陆超时 and then start LoginActivity.
        Db.find("users", "userid", "1").addProperty("token", "other");
        follow(program(0), ActionCoopActivity.class);
        await("login expired", new Callable<Boolean>() {
            public Boolean call() {
                return "登陆超时".equals(toast());
            }
        });
        follow(nextStarted(), LoginActivity.class);
    }

    @Test
    public void franchiseApplicationIsKeptAndRefusedTwice() throws Exception {
        login("13800000002");
        FranchiseCooperationActivity join = start(FranchiseCooperationActivity.class);
        // 12345678901 is rejected before any request, so the toast is checked at once without
        // waiting; 13912345678 then passes and creates one joins row with status 2 and that
        // mobile.
        applyWith(join, R.id.tv_peisong, "12345678901");
        assertEquals("请输入正确手机号", toast());
        applyWith(join, R.id.tv_peisong, "13912345678");
        awaitToast("加盟成功");
        List<JsonObject> rows = Db.rows("joins", "userid", "2");
        assertEquals(1, rows.size());
        assertEquals("2", Db.s(rows.get(0), "status"));
        assertEquals("13912345678", Db.s(rows.get(0), "mobile"));

        // A second application of the same kind is refused with 您已加盟, while a different kind
        // (tv_pinpai) is accepted, leaving two rows for user 2.
        applyWith(join, R.id.tv_peisong, "13912345678");
        awaitToast("您已加盟");
        applyWith(join, R.id.tv_pinpai, "13912345678");
        awaitToast("加盟成功");
        assertEquals(2, Db.rows("joins", "userid", "2").size());

        // With a stale token the application fails with the token_yan_zheng_shi_bai message and
        // MyApplication's login is cleared.
        Db.find("users", "userid", "2").addProperty("token", "other");
        applyWith(join, R.id.tv_ruzhu, "13912345678");
        awaitToast(RuntimeEnvironment.getApplication().getString(R.string.token_yan_zheng_shi_bai));
        assertNull(MyApplication.getLogin());
    }

    @Test
    public void sharingTheAppCreditsTheRewardOncePerDay() throws Exception {
        login("13800000001");
        final SharingCeremonyActivity sharing = start(SharingCeremonyActivity.class);
        await("share picture", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) sharing.findViewById(R.id.iv_image)).getDrawable() != null;
            }
        });
        ShareAction.SHARES.clear();
        click(sharing.findViewById(R.id.bt_share));
        awaitToast("分享成功");
        // The shared link carries the user id as uid; afterwards emoney reads 30 and the newest
        // ecoins row for user 1 has flag 5.
        assertEquals(Contants.SHARE_APP + "?uid=1", ShareAction.SHARES.get(0).url);
        assertEquals("30", Db.s(Db.find("users", "userid", "1"), "emoney"));
        java.util.List<com.google.gson.JsonObject> ecoins = Db.rows("ecoins", "userid", "1");
        assertEquals("5", Db.s(ecoins.get(ecoins.size() - 1), "flag"));

        // Resetting ShadowToast keeps the first 分享成功 from satisfying the second wait; the second
        // share is recorded, giving two shares rows, but emoney stays at 30, so the reward is
        // credited once.
        ShadowToast.reset();
        click(sharing.findViewById(R.id.bt_share));
        awaitToast("分享成功");
        assertEquals("30", Db.s(Db.find("users", "userid", "1"), "emoney"));
        assertEquals(2, Db.rows("shares", "userid", "1").size());
    }

    /** 如 MineFragment / 活动页面：ActionIndexActivity 的按钮打开的下一个界面 */
    private static Intent program(int type) {
        // The returned intent may point at LoginActivity when nobody is logged in, so callers
        // check its target class through follow.
        ActionIndexActivity index = start(ActionIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ActionIndexActivity.class).putExtra(Keys.ParamKey.KEY_TYPE, type));
        click(index.findViewById(R.id.btn));
        return nextStarted();
    }

    private static void awaitShare(final String url) {
        await("shared " + url, new Callable<Boolean>() {
            public Boolean call() {
                // Only the last entry of SHARES is compared, so earlier shares neither help nor
                // hinder the match.
                return !ShareAction.SHARES.isEmpty() && ShareAction.SHARES.get(ShareAction.SHARES.size() - 1).url.equals(url);
            }
        });
    }

    /** 点击一种加盟，在弹出的输入框中填手机号并确定 */
    private static void applyWith(FragmentActivity activity, int kind, String phone) {
        click(activity.findViewById(kind));
        // The dialog is the fragment tagged phone in the support fragment manager; find picks its
        // EditText and the Button with the text 确定.
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("phone").getView();
        find(dialog, EditText.class, null).setText(phone);
        click(find(dialog, Button.class, "确定"));
    }
}
