/*
 * Checks the wallet, cash-out, bank card, pay password, e-coin and coupon screens against the stub
 * server. Each test asserts both what the screens show and what the server's Db tables hold
 * afterwards. The tests log in seeded users by mobile (the rows with userid 1, 2 and 981 in Db),
 * open a screen, and wait for rows or texts before reading them. Several tests also call an
 * endpoint directly with post and the user's stored token, to prove that the server enforces a
 * rule and not only the screen. The helpers at the end open the Mine tab with pending starts
 * drained, detect the success dialog, and fill the e-coin withdrawal form.
 */
package com.lansavik.jyg_userside;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.BankcardAddActivity;
import com.lansavik.jyg_userside.activity.ConsumeRecordActivity;
import com.lansavik.jyg_userside.activity.ECoinDetailedActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.MineRedPacketActivity;
import com.lansavik.jyg_userside.activity.MyDiscountsActivity;
import com.lansavik.jyg_userside.activity.MyECoinActivity;
import com.lansavik.jyg_userside.activity.SetActivity;
import com.lansavik.jyg_userside.activity.TakeCashActivity;
import com.lansavik.jyg_userside.activity.WalletPwdActivity;
import com.lansavik.jyg_userside.activity.WithdrawalsActivity;
import com.lansavik.jyg_userside.activity.WithdrawalsSuccessActivity;
import com.lansavik.jyg_userside.utils.Contants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;
import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestCase {

    @Test
    public void walletShowsBalanceAndBillsNewestFirst() throws Exception {
        // mineTab returns only once the Mine tab shows this user's wallet balance, 56.50.
        MainTabActivity main = mineTab("13800000001", R.id.tv_wallet_count, "56.50");
        click(main.findViewById(R.id.ll_wallet));
        MineRedPacketActivity wallet = follow(nextStarted(), MineRedPacketActivity.class);
        // Row 0 is the balance header, which repeats 56.50 in tv_money. The bills follow newest
        // first, with credits prefixed "+" (row 1) and debits "-" (row 3).
        RecyclerView list = rows(wallet, R.id.rrv_refresh_recycleview, 5);
        assertEquals("56.50", text(row(list, 0), R.id.tv_money));
        assertEquals("王五", text(row(list, 1), R.id.tv_name));
        assertEquals("分享红包", text(row(list, 1), R.id.tv_note));
        assertEquals("+￥6.50", text(row(list, 1), R.id.tv_money));
        assertEquals("-￥80.00", text(row(list, 3), R.id.tv_money));
    }

    @Test
    public void takeCashDebitsWalletAndShowsSuccess() throws Exception {
        login("13800000001");
        MineRedPacketActivity wallet = start(MineRedPacketActivity.class);
        RecyclerView list = rows(wallet, R.id.rrv_refresh_recycleview, 5);
        // The take-cash button sits in the header row, row 0.
        click(row(list, 0).findViewById(R.id.tv_take_cash));
        final TakeCashActivity cash = follow(nextStarted(), TakeCashActivity.class);
        awaitText(cash, R.id.tv_money, "56.50");
        assertEquals("中国工商银行", text(cash, R.id.tv_card_name));
        // User 1 already has a bank card in Db, so the card is filled in without being chosen.
        assertEquals("6222020200112233445", text(cash, R.id.tv_card_no));

        ((EditText) cash.findViewById(R.id.et_money)).setText("30");
        click(cash.findViewById(R.id.fl_submit));
        await("success dialog", new Callable<Boolean>() {
            public Boolean call() {
                return successShown();
            }
        });
        // 56.50 minus 30 leaves 26.50 stored. The new withdrawal is the last row of the table,
        // with status 0.
        JsonObject user = Db.find("users", "userid", "1");
        assertEquals("26.50", Db.s(user, "wallet"));
        List<JsonObject> out = Db.rows("withdrawals", "userid", "1");
        assertEquals("30.00", Db.s(out.get(out.size() - 1), "amount"));
        assertEquals(0, Db.i(out.get(out.size() - 1), "status"));
        // Dismissing the success dialog and idling lets the activity finish itself.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(cash.isFinishing());

        // the wallet shows the new balance and the withdrawal as its newest bill
        wallet = start(MineRedPacketActivity.class);
        // One row more than before: the 30.00 withdrawal now sits directly under the header as the
        // newest bill.
        list = rows(wallet, R.id.rrv_refresh_recycleview, 6);
        assertEquals("26.50", text(row(list, 0), R.id.tv_money));
        assertEquals("-￥30.00", text(row(list, 1), R.id.tv_money));
    }

    @Test
    public void takeCashRefusesUnderMinimumAndAboveBalance() throws Exception {
        login("13800000001");
        TakeCashActivity cash = start(TakeCashActivity.class);
        awaitText(cash, R.id.tv_money, "56.50");
        EditText money = (EditText) cash.findViewById(R.id.et_money);
        // 10 is under the minimum of 20 and is refused locally, so the toast is read without
        // awaiting.
        money.setText("10");
        click(cash.findViewById(R.id.fl_submit));
        assertEquals("提现金额不能小于20", toast());

        // 60 passes the local minimum but exceeds the 56.50 balance, so the refusal comes back
        // from the server and the balance stays unchanged.
        money.setText("60");
        click(cash.findViewById(R.id.fl_submit));
        awaitToast("失败");
        assertFalse(successShown());
        assertEquals("56.50", Db.s(Db.find("users", "userid", "1"), "wallet"));
        // the server keeps the minimum too
        String token = Db.s(Db.find("users", "userid", "1"), "token");
        // Posting 10 straight to the endpoint gets status 0, and the table still holds only its
        // single seeded withdrawal.
        assertEquals(0, post(Contants.WITHDRAW, "userid", "1", "token", token, "amount", "10").getInt("status"));
        assertEquals(1, Db.rows("withdrawals", "userid", "1").size());
    }

    @Test
    public void bindBankCardThenTakeCashShowsIt() throws Exception {
        login("13800000002");
        final TakeCashActivity cash = start(TakeCashActivity.class);
        awaitText(cash, R.id.tv_money, "12.00");
        // User 2 has no card, so the label prompts for one and submitting is refused locally.
        assertEquals("请选择银行卡", text(cash, R.id.tv_card_name));
        click(cash.findViewById(R.id.fl_submit));
        assertEquals("请选择银行卡", toast());

        click(cash.findViewById(R.id.ll_select_address));
        BankcardAddActivity add = follow(nextStarted(), BankcardAddActivity.class);
        // An empty form is refused on the bank name before any other field is checked.
        click(add.findViewById(R.id.fl_submit));
        assertEquals("银行名称不能为空", toast());
        ((EditText) add.findViewById(R.id.et_user_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_card_name)).setText("中国建设银行");
        ((EditText) add.findViewById(R.id.et_card_number)).setText("6217000011112222");
        click(add.findViewById(R.id.fl_submit));
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        // After the add screen finishes, the cash screen shows the new card and makes the card
        // number visible.
        awaitText(cash, R.id.tv_card_name, "中国建设银行");
        assertEquals(View.VISIBLE, cash.findViewById(R.id.tv_card_no).getVisibility());
        assertEquals("6217000011112222", text(cash, R.id.tv_card_no));
        assertEquals("李四", Db.s(Db.find("cards", "userid", "2"), "real_name"));

        // opened again, the card is shown for viewing
        final BankcardAddActivity view = start(BankcardAddActivity.class);
        awaitText(view, R.id.et_card_number, "6217000011112222");
        assertEquals("中国建设银行", text(view, R.id.et_card_name));
    }

    @Test
    public void withdrawalRecordsFromWalletMenu() throws Exception {
        login("13800000001");
        String token = Db.s(Db.find("users", "userid", "1"), "token");
        // 25.5 lies between the minimum and the balance, so the server accepts it (status 1). The
        // records screen then shows it as -25.50, above the older seeded -80.00.
        assertEquals(1, post(Contants.WITHDRAW, "userid", "1", "token", token, "amount", "25.5").getInt("status"));
        MineRedPacketActivity wallet = start(MineRedPacketActivity.class);
        shadowOf(wallet).clickMenuItem(R.id.action_cash);
        ConsumeRecordActivity records = follow(nextStarted(), ConsumeRecordActivity.class);
        RecyclerView list = rows(records, R.id.rrv_refresh_recycleview, 2);
        assertEquals("-25.50", text(row(list, 0), R.id.sysContent));
        assertEquals("-80.00", text(row(list, 1), R.id.sysContent));
        // Only the first ten characters, the date, are compared.
        assertEquals("2024-03-03", text(row(list, 1), R.id.sysDate).substring(0, 10));
    }

    @Test
    public void setPayPasswordWithServerSmsCode() throws Exception {
        login("13800000001");
        SetActivity set = start(SetActivity.class);
        click(set.findViewById(R.id.tv_wallet_pwd));
        WalletPwdActivity pwd = follow(nextStarted(), WalletPwdActivity.class);
        click(pwd.findViewById(R.id.send_verification));
        awaitToast("验证码发送成功，请注意查收~");
        String code = StubServer.lastCode("13800000001");
        // The pay-password code is produced by the stub server and is six digits long.
        assertEquals(6, code.length());
        ((EditText) pwd.findViewById(R.id.verification)).setText(code);
        ((EditText) pwd.findViewById(R.id.register_pwd)).setText("135790");
        ((EditText) pwd.findViewById(R.id.register_pwd_confirm)).setText("135790");
        click(pwd.findViewById(R.id.sureBtn));
        awaitToast("密码设置成功");
        assertTrue(pwd.isFinishing());
        assertEquals("135790", Db.s(Db.find("users", "userid", "1"), "paypwd"));
    }

    @Test
    public void payPasswordRefusesMismatchAndWrongOrUsedCode() throws Exception {
        login("13800000001");
        WalletPwdActivity pwd = start(WalletPwdActivity.class);
        click(pwd.findViewById(R.id.send_verification));
        awaitToast("验证码发送成功，请注意查收~");
        String code = StubServer.lastCode("13800000001");
        EditText verify = (EditText) pwd.findViewById(R.id.verification);
        ((EditText) pwd.findViewById(R.id.register_pwd)).setText("135790");
        ((EditText) pwd.findViewById(R.id.register_pwd_confirm)).setText("135791");
        verify.setText(code);
        click(pwd.findViewById(R.id.sureBtn));
        assertEquals("确认密码不同", toast());

        ((EditText) pwd.findViewById(R.id.register_pwd_confirm)).setText("135790");
        // Picks a six-digit code that is guaranteed to differ from the real one, so the server
        // must refuse it.
        verify.setText(code.equals("000000") ? "111111" : "000000");
        click(pwd.findViewById(R.id.sureBtn));
        awaitToast("验证码输入错误");
        // The wrong code leaves no paypwd field on the user row.
        assertFalse(Db.find("users", "userid", "1").has("paypwd"));

        // a code works once
        verify.setText(code);
        click(pwd.findViewById(R.id.sureBtn));
        awaitToast("密码设置成功");
        String token = Db.s(Db.find("users", "userid", "1"), "token");
        // Reusing the already consumed code directly gets status 4, and the stored password stays
        // 135790.
        assertEquals(4, post(Contants.SETWALLETPWD, "userid", "1", "token", token, "pwd", "222222", "code", code).getInt("status"));
        assertEquals("135790", Db.s(Db.find("users", "userid", "1"), "paypwd"));
    }

    @Test
    public void ecoinBalanceAndUseDetails() throws Exception {
        MainTabActivity main = mineTab("13800000981", R.id.tv_ecoin_num, "6000");
        click(main.findViewById(R.id.ll_ecoin));
        MyECoinActivity ecoin = follow(nextStarted(), MyECoinActivity.class);
        assertEquals("6000", text(ecoin, R.id.tv_yue));
        for (int day = 11; day <= 20; day++) {
            // Ten rows dated 11 to 20 February are added to the seeded ones, so the list runs past
            // one page. They are older than the seeded 5 March row, which stays first.
            Db.table("ecoins").add(Db.obj("userid", "981", "flag", "5", "shopname", "", "emoney", "10", "addtime", "2024-02-" + day + " 09:00:00"));
        }
        click(ecoin.findViewById(R.id.tv_mingxi));
        ECoinDetailedActivity details = follow(nextStarted(), ECoinDetailedActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_ecoin_details);
        awaitRows(list, 11); // a full page and the load-more footer
        assertEquals("甜心奶茶打赏", text(row(list, 0), R.id.tv_item_name));
        assertEquals("+1000", text(row(list, 0), R.id.tv_money));
        assertEquals("2024-03-05 18:20:00", text(row(list, 0), R.id.tv_time));
        assertEquals("+5000", text(row(list, 1), R.id.tv_money));
        // a pull-to-refresh that comes due while the next page is loading leaves both pages shown
        details.onRefresh();
        // Moving the clock just past two seconds makes the pending refresh come due while the
        // scroll below asks for the next page.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        HomeTest.scrollToEnd(list);
        awaitReplies();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawEcoinsAfterSmsCheck() throws Exception {
        MainTabActivity main = mineTab("13800000981", R.id.tv_ecoin_num, "6000");
        click(main.findViewById(R.id.ll_ecoin));
        MyECoinActivity ecoin = follow(nextStarted(), MyECoinActivity.class);
        click(ecoin.findViewById(R.id.tv_tixian));
        WithdrawalsActivity w = follow(nextStarted(), WithdrawalsActivity.class);
        assertEquals("¥6000", text(w, R.id.tv_yue));
        fillWithdrawal(w, "1000");
        click(w.findViewById(R.id.bt_queding));
        // Peeking does not consume the queued intent, so follow can still take it afterwards.
        await("success page", new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null;
            }
        });
        follow(nextStarted(), WithdrawalsSuccessActivity.class);
        assertTrue(w.isFinishing());
        // 6000 minus 1000 leaves 5000. The withdrawal row keeps the amount and the card number
        // typed into the form.
        assertEquals("5000", Db.s(Db.find("users", "userid", "981"), "emoney"));
        JsonObject paid = Db.find("ecoinwithdrawals", "userid", "981");
        assertEquals("1000", Db.s(paid, "emoney"));
        assertEquals("6217000011112222", Db.s(paid, "ucard"));

        // the details list shows the withdrawal first
        ECoinDetailedActivity details = start(ECoinDetailedActivity.class);
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_ecoin_details);
        // The new withdrawal heads the details list as a 1000 debit.
        awaitRows(list, 4);
        assertEquals("提现支出", text(row(list, 0), R.id.tv_item_name));
        assertEquals("-1000", text(row(list, 0), R.id.tv_money));
    }

    @Test
    public void ecoinWithdrawalUnderMinimumIsRefused() throws Exception {
        // User 1 holds only 20 e-coins, under the 5000 minimum, so the withdrawal screen is
        // refused without starting anything.
        MainTabActivity main = mineTab("13800000001", R.id.tv_ecoin_num, "20");
        click(main.findViewById(R.id.ll_ecoin));
        MyECoinActivity ecoin = follow(nextStarted(), MyECoinActivity.class);
        click(ecoin.findViewById(R.id.tv_tixian));
        assertEquals("e币余额不足5000", toast());
        assertNull(nextStarted());

        // the page showed 6000, but meanwhile the balance fell under the minimum: the server refuses
        main = mineTab("13800000981", R.id.tv_ecoin_num, "6000");
        click(main.findViewById(R.id.ll_ecoin));
        ecoin = follow(nextStarted(), MyECoinActivity.class);
        click(ecoin.findViewById(R.id.tv_tixian));
        WithdrawalsActivity w = follow(nextStarted(), WithdrawalsActivity.class);
        // 15 is refused locally before any request.
        fillWithdrawal(w, "15");
        click(w.findViewById(R.id.bt_queding));
        assertEquals("您输入的金额不正确，请重新输入", toast());
        // The stored balance is lowered only in Db, so the screen still believes 6000 and only the
        // server can refuse.
        Db.find("users", "userid", "981").addProperty("emoney", "4990");
        ((EditText) w.findViewById(R.id.et_withdrawals_money)).setText("1000");
        ((EditText) w.findViewById(R.id.et_yanzhengma)).setText(SMSSDK.CODES.get("13800000981"));
        click(w.findViewById(R.id.bt_queding));
        // The refusal starts nothing and leaves both the balance and the withdrawal table
        // untouched.
        awaitToast("申请提现失败，请稍候重试");
        assertNull(nextStarted());
        assertEquals("4990", Db.s(Db.find("users", "userid", "981"), "emoney"));
        assertEquals(0, Db.rows("ecoinwithdrawals", "userid", "981").size());
    }

    @Test
    public void myCouponsListsClaimedUsableOnes() throws Exception {
        MainTabActivity main = mineTab("13800000001", R.id.tv_youhui_num, "1");
        click(main.findViewById(R.id.ll_discounts));
        MyDiscountsActivity coupons = follow(nextStarted(), MyDiscountsActivity.class);
        RecyclerView list = (RecyclerView) coupons.findViewById(R.id.rv_my_discounsts);
        // Only one coupon is claimed and usable, so the list holds that coupon plus its footer.
        awaitRows(list, 2); // one coupon and the load-more footer
        assertEquals("满80元可用", text(row(list, 0), R.id.title));
        assertEquals("10", text(row(list, 0), R.id.tv_money));
        assertEquals("有效期：2030-12-31", text(row(list, 0), R.id.tv_time_stop));

        // a used coupon is no longer listed
        Db.find("usercoupons", "userid", "1").addProperty("state", 2);
        coupons = start(MyDiscountsActivity.class);
        final RecyclerView empty = (RecyclerView) coupons.findViewById(R.id.rv_my_discounsts);
        awaitRows(empty, 1);
    }

    /** Logs in, opens the Mine tab as the app does and waits until the profile shows value at id. */
    private static MainTabActivity mineTab(String mobile, int id, String value) throws Exception {
        login(mobile);
        MainTabActivity main = start(MainTabActivity.class);
        // The empty loop discards every queued start until nextStarted returns null, so callers'
        // nextStarted sees only what they trigger.
        while (nextStarted() != null) {
            // what the home tab started is not part of these jobs
        }
        click(main.findViewById(R.id.id_tab4));
        awaitText(main, id, value);
        // Drained again so that anything the tab switch started is also discarded.
        while (nextStarted() != null) {
        }
        return main;
    }

    private static boolean successShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown, since instanceof fails on null, and false once the
        // dialog is dismissed.
        return d instanceof android.support.v7.app.AlertDialog && d.isShowing();
    }

    private static void fillWithdrawal(WithdrawalsActivity w, String money) {
        // The form is filled only after the code toast appears. The code is always read for
        // 13800000981's number, whatever user is logged in.
        click(w.findViewById(R.id.tv_login_confirm_number));
        awaitToast("获取验证码成功");
        ((EditText) w.findViewById(R.id.et_account_name)).setText("钱多多");
        ((EditText) w.findViewById(R.id.et_withdrawals_account)).setText("6217000011112222");
        ((EditText) w.findViewById(R.id.et_withdrawals_money)).setText(money);
        ((EditText) w.findViewById(R.id.et_yanzhengma)).setText(SMSSDK.CODES.get("13800000981"));
    }
}
