package com.lansavik.jyg_userside;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.widget.RefreshRecyclerView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.solvefen.version.lib.activity.UpdateActivity;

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

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of that type under root (whose text is label, unless label is null). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, String label) {
        if (type.isInstance(root) && (label == null || label.equals(((TextView) root).getText().toString()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the text view id of the activity shows value. */
    protected static void awaitText(final Activity activity, final int id, final String value) {
        await(value + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(activity, id));
            }
        });
    }

    /** Waits until one of the text views shown on the activity's screen reads text. */
    protected static void awaitText(final Activity activity, final String text) {
        await(text + " shown", new Callable<Boolean>() {
            public Boolean call() {
                return shownTexts(layout(activity)).contains(text);
            }
        });
    }

    /** Lays the activity's window out on a 720x1280 screen and returns its root view. */
    protected static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The texts of the text views that are shown under root. */
    protected static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<String>();
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits until the list holds count rows. */
    protected static void awaitRows(final RecyclerView list, final int count) {
        await(count + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The list of the activity's RefreshRecyclerView refreshId, once it holds count rows. */
    protected static RecyclerView rows(Activity activity, int refreshId, int count) {
        RecyclerView list = ((RefreshRecyclerView) activity.findViewById(refreshId)).getRecyclerView();
        awaitRows(list, count);
        return list;
    }

    /** Row i of the list, laid out (tall enough for every row) with the list's latest data. */
    protected static View row(RecyclerView list, int i) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) {
            throw new AssertionError("no row " + i + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with that text, then forgets the toasts shown so far. */
    protected static void awaitToast(final String text) {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
        ShadowToast.reset();
    }

    /** Waits for the screen the app starts next. */
    protected static Intent awaitStarted() {
        final Intent[] next = new Intent[1];
        await("an activity started", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = nextStartedSkippingUpdate();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The next screen the app started, leaving out the system's permission requests and the version check's UpdateActivity. */
    protected static Intent nextStartedSkippingUpdate() {
        Intent i = nextStarted();
        while (i != null && (i.getComponent() == null ? PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())
                : i.getComponent().getClassName().equals(UpdateActivity.class.getName()))) {
            i = nextStarted();
        }
        return i;
    }

    /**
     * Picks an image in the picker the app has just opened: a small PNG named name in a new folder, which the
     * picker stand-in lists (system property jyg.picker.dir). The result goes back to caller.
     */
    protected static void pickImage(Activity caller, String name) throws Exception {
        File dir = Files.createTempDirectory("picker").toFile();
        Files.copy(StubServer.class.getResourceAsStream("/stubserver/upload/red.png"), new File(dir, name).toPath());
        System.setProperty("jyg.picker.dir", dir.getPath());
        Intent pick = nextStarted();
        ImageGridActivity grid = follow(pick, ImageGridActivity.class);
        find(grid.getWindow().getDecorView(), GridView.class, null).performItemClick(null, 0, 0);
        click(find(grid.getWindow().getDecorView(), Button.class, null));
        shadowOf(caller).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        idle();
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

    protected static Intent shopIntent(String shopid, int type) {
        // as the shop lists do: a new shop starts with an empty cart
        ShopCarUtils.clearAll();
        return new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("shopid", shopid).putExtra("type", type);
    }

    /** Opens the shop as the home list does (type 0) and waits for its dishes and top-right menu. */
    protected static ShopDetailActivity openShop(String shopid, int type) {
        final ShopDetailActivity shop = start(ShopDetailActivity.class, shopIntent(shopid, type));
        await("shop " + shopid, new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView right = (RecyclerView) shop.findViewById(R.id.rv_shop_detail_list_right);
                return right.getAdapter() != null && right.getAdapter().getItemCount() > 0 && hasMenu(shop);
            }
        });
        return shop;
    }

    /** the top-right menu is built once the server answered */
    protected static boolean hasMenu(Activity activity) {
        try {
            java.lang.reflect.Field f = activity.getClass().getDeclaredField("mMenuDialogFragment");
            f.setAccessible(true);
            return f.get(activity) != null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
