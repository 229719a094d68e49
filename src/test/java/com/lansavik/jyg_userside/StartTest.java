/*
 * Drives the app's start-up and sign-in screens under Robolectric against the stub server,
 * checking which activity each step opens. Each test starts an activity, acts on its views, then
 * takes the next started intent with nextStarted or awaitStarted and passes it to follow with the
 * expected class, so the steps must run in order. State carried between steps lives in the
 * "jyg_user" shared preferences (the "first" flag), in the login kept by MyApplication, and in the
 * stub server's Db tables and sent codes.
 */
package com.lansavik.jyg_userside;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lansavik.jyg_userside.activity.GuideActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.LoginAuthenticationActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.SplashActivity;
import com.lansavik.jyg_userside.app.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.Db;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void splashCountsDownThenShowsGuideOnceThenLogin() {
        // The skip label must be visible before anything else is checked, because the test first
        // lets the countdown run out on its own.
        final SplashActivity splash = start(SplashActivity.class);
        await("skip label", new Callable<Boolean>() {
            public Boolean call() {
                return splash.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE;
            }
        });
        // the server's splash picture is shown
        await("splash picture", new Callable<Boolean>() {
            public Boolean call() {
                return ((android.widget.ImageView) splash.findViewById(R.id.iv_netimage)).getDrawable() != null;
            }
        });
        // Four seconds of main-looper time lets this countdown finish, so the splash opens the
        // guide by itself rather than through a skip click.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        GuideActivity guide = follow(nextStarted(), GuideActivity.class);
        // the guide's last page goes on to login and is not shown again
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guide);
        // The start button is pressed only after moving to the last page and idling, so the page
        // change has been handled first.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        click(guide.findViewById(R.id.bt_guide_start));
        follow(nextStarted(), LoginActivity.class);
        // Finishing the guide stores "first" as true, and the second splash below relies on that
        // flag to skip the guide.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("jyg_user", Context.MODE_PRIVATE)
                .getBoolean("first", false));

        SplashActivity again = start(SplashActivity.class);
        click(again.findViewById(R.id.tv_skip));
        follow(nextStarted(), LoginActivity.class);
    }

    @Test
    public void loginWithSmsCodeOpensTabsAndIsKept() {
        final LoginActivity login = start(LoginActivity.class);
        EditText phone = (EditText) login.findViewById(R.id.et_login_phone);
        // Three digits fail the length check. The toast is read straight after the click with no
        // await, so this check runs before any request.
        phone.setText("123");
        click(login.findViewById(R.id.tv_login_confirm_number));
        assertEquals("请输入11位手机号", toast());
        // Eleven digits pass the length check but fail the second check, again without awaiting a
        // reply.
        phone.setText("12912340004");
        click(login.findViewById(R.id.tv_login_confirm_number));
        assertEquals("请输入正确的手机号码", toast());
        // a number that had its ten codes today is refused, and the button can be used again
        for (int i = 0; i < 10; i++) {
            // Ten codes through the stub server use up this number's daily quota, so the app's
            // request below is the one refused.
            StubServer.newCode("13800001235", 4);
        }
        phone.setText("13800001235");
        click(login.findViewById(R.id.tv_login_confirm_number));
        await("refused", new Callable<Boolean>() {
            public Boolean call() {
                return "单日验证码发送次数已达上限".equals(toast());
            }
        });
        // After the refusal, the code button is enabled again instead of staying locked in a
        // countdown.
        assertTrue(login.findViewById(R.id.tv_login_confirm_number).isEnabled());

        phone.setText("13800001234");
        click(login.findViewById(R.id.tv_login_confirm_number));
        await("code sent", new Callable<Boolean>() {
            public Boolean call() {
                return "验证码已发送".equals(toast());
            }
        });
        ((EditText) login.findViewById(R.id.et_login_yanzhengma)).setText(StubServer.lastCode("13800001234"));
        click(login.findViewById(R.id.bt_login));
        await("logged in", new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.getLogin() != null;
            }
        });
        assertEquals("13800001234", MyApplication.getLogin().getPhone());
        follow(nextStarted(), MainTabActivity.class);

        // With "first" set and the login kept from above, skipping the splash goes straight to the
        // tabs.
        RuntimeEnvironment.getApplication().getSharedPreferences("jyg_user", Context.MODE_PRIVATE).edit()
                .putBoolean("first", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        click(splash.findViewById(R.id.tv_skip));
        assertNotNull(follow(nextStarted(), MainTabActivity.class));
    }

    @Test
    public void weChatLoginOfNewAccountBindsPhoneThenOpensTabs() {
        LoginActivity login = start(LoginActivity.class);
        // The start comes after a server reply here, so awaitStarted is used rather than
        // nextStarted.
        click(login.findViewById(R.id.iv_wx_login));
        final LoginAuthenticationActivity bind = follow(awaitStarted(), LoginAuthenticationActivity.class);
        EditText phone = (EditText) bind.findViewById(R.id.et_newphone);
        // Seven digits are refused locally, with the toast read straight after the click.
        phone.setText("1380000");
        click(bind.findViewById(R.id.tv_login_confirm_number));
        assertEquals("请输入正确手机号", toast());

        phone.setText("13800005678");
        click(bind.findViewById(R.id.tv_login_confirm_number));
        await("code sent", new Callable<Boolean>() {
            public Boolean call() {
                return "验证码已发送".equals(toast());
            }
        });
        ((EditText) bind.findViewById(R.id.et_yanzhengma)).setText(StubServer.lastCode("13800005678"));
        click(bind.findViewById(R.id.bt_next));
        follow(awaitStarted(), MainTabActivity.class);
        assertEquals("13800005678", MyApplication.getLogin().getPhone());
        // Binding writes the mobile into the stub user row whose wechatid is "weixin-uid".
        assertEquals("13800005678", Db.s(Db.find("users", "wechatid", "weixin-uid"), "mobile"));

        // the bound account now signs in through WeChat directly
        MyApplication.saveLogin(null);
        // Once the kept login is cleared, the same WeChat id signs in to that row directly and
        // skips the binding screen.
        click(start(LoginActivity.class).findViewById(R.id.iv_wx_login));
        follow(awaitStarted(), MainTabActivity.class);
        assertEquals(Db.s(Db.find("users", "wechatid", "weixin-uid"), "userid"), MyApplication.getLogin().getUserid());
    }

    @Test
    public void fourTabsShowTheServersData() throws Exception {
        login("13800000001");
        final MainTabActivity main = start(MainTabActivity.class);
        // Each tab is checked by waiting for a text that only the stub server's data supplies.
        awaitText(main, "老街家常菜");
        click(main.findViewById(R.id.id_tab2));
        awaitText(main, "超市百货");
        click(main.findViewById(R.id.id_tab3));
        awaitText(main, "周末裕华区有什么好玩的地方推荐吗？");
        click(main.findViewById(R.id.id_tab4));
        awaitText(main, "张三");
        // The Mine tab shows its own title bar and hides the shared one.
        assertTrue(main.findViewById(R.id.title_bar_mine).isShown());
        assertFalse(main.findViewById(R.id.title_bar).isShown());
        click(main.findViewById(R.id.id_tab1));
        awaitText(main, "老街家常菜");
    }
}
