/*
 * Robolectric tests that drive the address list, add and edit screens and the Mine tab against the
 * stub server, then check both the screens and the stored rows. Each test logs in with a mobile
 * number through AppTestCase.login, starts a screen and clicks views. It waits through await-based
 * helpers because replies arrive on OkHttp's thread and callbacks land on the main looper. Screens
 * opened by a click are started by hand with follow(nextStarted(), …). A screen the test does not
 * resume is reloaded by calling initData directly.
 */
package com.lansavik.jyg_userside;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansavik.jyg_userside.activity.AddNewAddressActivity;
import com.lansavik.jyg_userside.activity.AddressActivity;
import com.lansavik.jyg_userside.activity.EditAddressActivity;
import com.lansavik.jyg_userside.activity.EvaluateListActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.MyDiscountsActivity;
import com.lansavik.jyg_userside.activity.MyECoinActivity;
import com.lansavik.jyg_userside.activity.MyOrderActivity;
import com.lansavik.jyg_userside.activity.PersonAcitivity;
import com.lansavik.jyg_userside.activity.ReservationInformationActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.utils.Contants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestCase {

    @Test
    public void listSetDefaultAndDeleteAfterConfirming() throws Exception {
        // The account lists two addresses; the flag checks below show that row 1 is 1102 and row 0
        // is 1101.
        login("13800000001");
        AddressActivity list = start(AddressActivity.class);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_address);
        awaitRows(rv, 2);
        assertEquals("河北省石家庄市长安区中山东路100号公司前台", text(row(rv, 1), R.id.tv_xiangxidizhi));

        click(row(rv, 1).findViewById(R.id.tv_moren));
        // The default change goes over HTTP, so the test polls until address 1102 carries flag 1.
        await("default moved", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(Db.s(Db.find("addresses", "adid", "1102"), "flag"));
            }
        });
        assertEquals("0", Db.s(Db.find("addresses", "adid", "1101"), "flag"));

        // Letting every outstanding reply and callback finish first means row 0 is read after the
        // list has settled, not mid-update.
        awaitReplies();
        awaitRows(rv, 2);
        click(row(rv, 0).findViewById(R.id.tv_shanchu));
        // Deleting needs the confirmation dialog's 确定 button; only after that does the row count
        // drop to one.
        click(button(ShadowDialog.getLatestDialog(), "确定"));
        awaitRows(rv, 1);
        assertEquals(null, Db.find("addresses", "adid", "1101"));
        // 1102 is then the only address left for user 1.
        assertEquals("1102", Db.s(Db.rows("addresses", "userid", "1").get(0), "adid"));
    }

    @Test
    public void deleteConfirmationIsClosedWhenTheScreenIsRecreated() throws Exception {
        login("13800000001");
        ActivityController<AddressActivity> screen = Robolectric.buildActivity(AddressActivity.class).setup();
        RecyclerView rv = (RecyclerView) screen.get().findViewById(R.id.rv_address);
        awaitRows(rv, 2);
        click(row(rv, 0).findViewById(R.id.tv_shanchu));
        screen.recreate();
        awaitReplies();
        for (android.support.v4.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            assertTrue(!(f instanceof com.lansavik.jyg_userside.bases.MyDialog));
        }
        assertNotNull(Db.find("addresses", "adid", "1101"));
    }

    @Test
    public void addAddressFilledFromLocationAndGeocoded() throws Exception {
        login("13800000009");
        AddressActivity list = start(AddressActivity.class);
        click(list.findViewById(R.id.bt_add));
        // The permission is granted after the click but before the add screen is created, so the
        // form can fill province and area from the location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final AddNewAddressActivity add = follow(nextStarted(), AddNewAddressActivity.class);
        assertEquals("河北省", text(add, R.id.et_province));
        assertEquals("长安区", text(add, R.id.et_area));
        ((EditText) add.findViewById(R.id.et_name)).setText("小王");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_address_xiangxi)).setText("中山东路1号");
        click(add.findViewById(R.id.bt_save));
        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("保存成功", toast());
        JsonObject a = Db.rows("addresses", "userid", MyApplication.getLogin().getUserid()).get(0);
        // The map address is the three parts joined, and the part address is the same parts
        // comma-separated. The first address of an account with none is saved with flag 1.
        assertEquals("河北省石家庄市长安区", Db.s(a, "mapaddress"));
        assertEquals("河北省,石家庄市,长安区", Db.s(a, "partaddress"));
        assertEquals("114.5149,38.0428", Db.s(a, "coordinator"));
        assertEquals("1", Db.s(a, "flag"));

        // The test does not resume the list screen, so its data is reloaded directly before
        // checking for the new row.
        list.initData();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_address);
        awaitRows(rv, 1);
        assertEquals("小王", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void addressFormRefusesEmptyFieldAndBadPhone() throws Exception {
        login("13800000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        AddNewAddressActivity add = start(AddNewAddressActivity.class);
        ((EditText) add.findViewById(R.id.et_address_xiangxi)).setText("中山东路1号");
        click(add.findViewById(R.id.bt_save));
        assertEquals("联系人不能为空", toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("小王");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345678901");
        click(add.findViewById(R.id.bt_save));
        assertEquals("请输入正确的手机号", toast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_area)).setText("");
        click(add.findViewById(R.id.bt_save));
        assertEquals("请完善收货地址信息", toast());
        // Runs queued main-looper work before checking that the user still has no address row.
        idle();
        assertTrue(Db.rows("addresses", "userid", MyApplication.getLogin().getUserid()).isEmpty());
    }

    @Test
    public void editAddressFromList() throws Exception {
        login("13800000002");
        AddressActivity list = start(AddressActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_address);
        awaitRows(rv, 1);
        click(row(rv, 0).findViewById(R.id.tv_bianji));
        final EditAddressActivity edit = follow(nextStarted(), EditAddressActivity.class);
        // The form opens prefilled with the stored area of address 1103.
        assertEquals("桥西区", text(edit, R.id.et_area));
        ((EditText) edit.findViewById(R.id.et_address_xiangxi)).setText("自强路7号");
        ((EditText) edit.findViewById(R.id.et_area)).setText("新华区");
        click(edit.findViewById(R.id.bt_save));
        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        JsonObject a = Db.find("addresses", "adid", "1103");
        assertEquals("河北省石家庄市新华区", Db.s(a, "mapaddress"));
        assertEquals("河北省,石家庄市,新华区", Db.s(a, "partaddress"));
        // Changing the area also changes the stored coordinates, so the save writes newly
        // looked-up ones.
        assertEquals("114.480,38.040", Db.s(a, "coordinator"));

        list.initData();
        // awaitReplies lets the reload's reply land before the row count and text are read.
        awaitReplies();
        awaitRows(rv, 1);
        assertEquals("河北省石家庄市新华区自强路7号", text(row(rv, 0), R.id.tv_xiangxidizhi));
    }

    @Test
    public void mineTabShowsSummaryAndRowsOpenTheirScreens() throws Exception {
        login("13800000001");
        final MainTabActivity main = start(MainTabActivity.class);
        click(main.findViewById(R.id.id_tab4));
        // awaitText is needed because the summary fills in only after the server answers.
        awaitText(main, R.id.tv_username, "张三");
        assertEquals("13800000001", text(main, R.id.tv_userphone));
        assertEquals("20", text(main, R.id.tv_ecoin_num));
        assertEquals("56.50", text(main, R.id.tv_wallet_count));
        assertEquals("1", text(main, R.id.tv_youhui_num));
        // the avatar: the server's userhead, kept with the login and loaded into the head
        assertEquals(Contants.URL_PRE + "upload/orange.png", keptHead());
        // headUrl waits for the head image and reads the url Glide loaded; it must match the kept
        // login's userhead.
        assertEquals(keptHead(), headUrl(main));

        // rows and screens are parallel arrays of seven entries: clicking rows[i] must start
        // screens[i].
        int[] rows = {R.id.tv_address, R.id.tv_pingjia, R.id.ll_discounts, R.id.ll_ecoin, R.id.tv_my_order_pingjia,
                R.id.ll_yanzhengma, R.id.ll_user_xinxi};
        Class<?>[] screens = {AddressActivity.class, EvaluateListActivity.class, MyDiscountsActivity.class,
                MyECoinActivity.class, MyOrderActivity.class, ReservationInformationActivity.class, PersonAcitivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            // nextStarted takes intents in start order, so each click is checked before the next
            // one.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        // Second clicks on the order and coin rows check the extras they pass: 5 and the coin
        // balance 20.
        click(main.findViewById(R.id.tv_my_order_pingjia));
        assertEquals("5", nextStarted().getStringExtra("dingdan"));
        click(main.findViewById(R.id.ll_ecoin));
        assertEquals("20", nextStarted().getStringExtra("emoney"));
    }

    @Test
    public void editAvatarAndNicknameShowOnMineTab() throws Exception {
        login("13800000001");
        // The controller is kept so the tab activity can be paused and resumed later.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();
        idle();
        click(main.findViewById(R.id.id_tab4));
        awaitText(main, R.id.tv_username, "张三");
        assertEquals(Contants.URL_PRE + "upload/orange.png", headUrl(main));
        click(main.findViewById(R.id.ll_user_xinxi));
        final PersonAcitivity person = follow(nextStarted(), PersonAcitivity.class);
        assertEquals("张三", text(person, R.id.tv_username));

        click(person.findViewById(R.id.rl_my_activity_change_name));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText("张小三");
        click(button(dialog, "确定"));
        awaitText(person, R.id.tv_username, "张小三");
        assertEquals("张小三", Db.s(Db.find("users", "userid", "1"), "username"));

        // 头像：从图片选择器里选一张图片
        click(person.findViewById(R.id.rl_my_activity_change_head));
        // pickImage copies a small PNG under the given name and returns the picker's result to the
        // person screen, which uploads it.
        pickImage(person, "head.png");
        await("avatar uploaded", new Callable<Boolean>() {
            public Boolean call() {
                return Db.s(Db.find("users", "userid", "1"), "userhead").endsWith("head.png");
            }
        });

        // Pausing and resuming the tabs makes the Mine tab show the new name and head. The login
        // kept by the app is checked for the same update.
        tabs.pause().resume();
        awaitText(main, R.id.tv_username, "张小三");
        assertEquals("张小三", MyApplication.getLogin().getUsername());
        assertTrue(keptHead().endsWith("head.png"));
        assertEquals(keptHead(), headUrl(main));
    }

    /** the userhead kept with the login */
    private static String keptHead() throws Exception {
        // Reads the JSON stored under LoginMessage in the Login preferences; it throws if no login
        // is kept.
        return new org.json.JSONObject(RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0)
                .getString("LoginMessage", null)).getString("userhead");
    }

    /** Waits until the Mine tab's head shows a loaded picture and returns the address Glide loaded it from. */
    private static String headUrl(MainTabActivity main) throws Exception {
        // The loop keeps the last MineFragment among the fragments; if none is found, mine stays
        // null and findViewById throws.
        View mine = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof com.lansavik.jyg_userside.fragment.MineFragment ? f.getView() : mine;
        }
        final android.widget.ImageView head = (android.widget.ImageView) mine.findViewById(R.id.iv_head);
        await("head loaded", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the head holds a RoundedBitmapDrawable rather than whatever it
                // showed before.
                return head.getDrawable() instanceof android.support.v4.graphics.drawable.RoundedBitmapDrawable;
            }
        });
        // Glide keeps its request in the view's tag
        java.lang.reflect.Field model = head.getTag().getClass().getDeclaredField("model");
        // model is a private field of the request object, so reflection is needed to read the
        // address.
        model.setAccessible(true);
        return (String) model.get(head.getTag());
    }

    private static View button(Dialog dialog, String label) {
        // Finds the first Button in the dialog whose text equals label; the label doubles as the
        // failure message when none is found.
        View b = find(dialog.getWindow().getDecorView(), Button.class, label);
        assertNotNull(label, b);
        return b;
    }
}
