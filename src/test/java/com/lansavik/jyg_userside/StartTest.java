package com.lansavik.jyg_userside;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lansavik.jyg_userside.activity.GuideActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.MainTabActivity;
import com.lansavik.jyg_userside.activity.SplashActivity;
import com.lansavik.jyg_userside.app.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void splashCountsDownThenShowsGuideOnceThenLogin() {
        final SplashActivity splash = start(SplashActivity.class);
        await("skip label", new Callable<Boolean>() {
            public Boolean call() {
                return splash.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE;
            }
        });
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        GuideActivity guide = follow(nextStarted(), GuideActivity.class);
        // the guide's last page goes on to login and is not shown again
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        click(guide.findViewById(R.id.bt_guide_start));
        follow(nextStarted(), LoginActivity.class);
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
        phone.setText("123");
        click(login.findViewById(R.id.tv_login_confirm_number));
        assertEquals("请输入11位手机号", toast());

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

        RuntimeEnvironment.getApplication().getSharedPreferences("jyg_user", Context.MODE_PRIVATE).edit()
                .putBoolean("first", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        click(splash.findViewById(R.id.tv_skip));
        assertNotNull(follow(nextStarted(), MainTabActivity.class));
    }
}
