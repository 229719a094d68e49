package com.lansavik.jyg_userside;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import cn.smssdk.SMSSDK;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the server stand-in in this JVM, a clean state per test, and waiting for the app's replies
 * (OkHttp answers on its own thread and the app's callbacks land on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void cleanState() throws Exception {
        StubServer.reset();
        MyApplication.isSuccess = false;
        MyApplication.user = null;
        MyApplication.province = MyApplication.city = MyApplication.county = null;
        ShopCarUtils.tShop.clear();
        ShopCarUtils.wShop.clear();
        ShopCarUtils.jShop.clear();
        // the SMS stand-in keeps every screen's handler (no screen unregisters): old screens must not answer
        java.lang.reflect.Field handlers = SMSSDK.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ((java.util.List<?>) handlers.get(null)).clear();
    }

    /**
     * The screens a test opened stay alive: drop their EventBus subscriptions and let the requests they sent be
     * answered now, so that no late reply (a "login expired" one, say) reaches the next test.
     */
    @After
    @SuppressWarnings("unchecked")
    public void settle() throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<Object>(((Map<Object, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(s);
        }
        awaitReplies();
    }

    /** Waits until every request the app has sent is answered and its callback has run. */
    protected static void awaitReplies() throws Exception {
        Field client = HttpsUtils.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        final Dispatcher http = ((OkHttpClient) client.get(null)).dispatcher();
        await("requests answered", new Callable<Boolean>() {
            public Boolean call() {
                return http.runningCallsCount() == 0;
            }
        });
        idle();
    }

    /** Runs what the main looper holds. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 10 s) until the condition holds, letting the main looper run the app's callbacks. */
    protected static void await(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for: " + what);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent intent, Class<T> expected) {
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return start(expected, intent);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in on the server as the app's login screen does (code, check, login) and keeps the login. */
    protected static Login login(String mobile) throws Exception {
        post(Contants.SEND_CODE, "mobile", mobile);
        post(Contants.CHECK_CODE, "mobile", mobile, "verify", StubServer.lastCode(mobile));
        JSONObject reply = post(Contants.LOGIN, "mobile", mobile);
        Login login = new Login(reply.getString("userid"), reply.getString("token"));
        login.setUsername(reply.getString("username"));
        login.setUserhead(reply.getString("userhead"));
        login.setPhone(mobile);
        MyApplication.saveLogin(login);
        return login;
    }

    protected static JSONObject post(String url, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build())
                .execute().body().string();
        return new JSONObject(body);
    }
}
