/*
 * Walks through the app as a user would, from the activity the launcher resolves, through splash,
 * guide and login, to the four main tabs and the update screen. At each screen it prints the
 * screen's visible texts and saves a PNG picture of it. The app's own started intents drive
 * navigation: next() waits for the next intent that is not a permission request and starts that
 * activity, and show() lets the screen settle before capturing. StubServer supplies the SMS code
 * that login needs. The shared shot counter numbers the files so that they sort in visiting order.
 */
package com.lansavik.jyg_userside;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansavik.jyg_userside.utils.Contants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * A tour of the app (not part of the normal test run): the server stand-in and the app from its launcher
 * activity, following the app's own routing splash → guide → login → main tabs → each tab. Each screen's
 * name and visible texts are printed and a picture of it is saved under target/tour/.
 * Run: mvn -B test -Dtest=AppTour
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour extends AppTestCase {
    /**
     * The one number used both to fill the login form and to ask StubServer for the code sent to
     * it, so the two lookups always agree.
     */
    private static final String PHONE = "13800000001";
    /**
     * Pictures go to target/tour relative to the working directory; show creates the folder on
     * first use.
     */
    private final File dir = new File("target/tour");
    /**
     * Counts saved pictures; show increments it before formatting, so the first file is numbered
     * 01.
     */
    private int shot;

    @Test
    public void tour() throws Exception {
        System.out.println("[tour] server stand-in at " + Contants.URL_PRE);
        // Resolves the entry screen the way the home screen would, through the MAIN/LAUNCHER
        // filter limited to this package, instead of naming a class; get(0) needs at least one
        // match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Making the intent explicit lets the started activity receive the same intent a real
        // launch would give it.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        final Activity splash = start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        // The skip label turning visible is taken as the sign that the splash has finished setting
        // up.
        await("the splash picture", new Callable<Boolean>() {
            public Boolean call() {
                return splash.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE;
            }
        });
        show(splash, "");

        // the countdown ends and the app routes on by itself
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // next() starts whatever screen the splash asked for, passing over any permission request
        // raised first.
        Activity guide = next();
        show(guide, "");
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumps straight to the last page, counted through the adapter, because the start button
        // is pressed there; with 3 pages the index would be 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        show(guide, "last page");
        click(guide.findViewById(R.id.bt_guide_start));

        Activity login = next();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        // The code request is answered asynchronously, so the code field is filled only after
        // StubServer has recorded a code for this number.
        click(login.findViewById(R.id.tv_login_confirm_number));
        await("the SMS code", new Callable<Boolean>() {
            public Boolean call() {
                return StubServer.lastCode(PHONE) != null;
            }
        });
        ((EditText) login.findViewById(R.id.et_login_yanzhengma)).setText(StubServer.lastCode(PHONE));
        show(login, "");
        click(login.findViewById(R.id.bt_login));

        Activity main = next();
        // tabs[i] and labels[i] pair each tab's click target with its caption, so both arrays must
        // list the four tabs in the same order.
        int[] tabs = {R.id.id_tab1, R.id.id_tab2, R.id.id_tab3, R.id.id_tab4};
        int[] labels = {R.id.tv_tab1, R.id.tv_tab2, R.id.tv_tab3, R.id.tv_tab4};
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            // The caption becomes part of the screen name and hence the file name; for i = 1 the
            // part is "tab 2 " followed by the second caption.
            show(main, "tab " + (i + 1) + " " + text(main, labels[i]));
        }
        // the version check at start offers the newer version
        Activity update = next();
        show(update, "");
    }

    /** Starts the screen the app asked for next, as the system would (permission requests are left out). */
    private static Activity next() throws Exception {
        // A one-element array, because the anonymous Callable can only write through a final
        // reference; once set it stays set, so a later poll that finds nothing still returns true.
        final Intent[] next = new Intent[1];
        await("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                Intent i = nextStarted();
                // Permission requests are also started as activities; they are passed over so only
                // the app's own screens are followed.
                if (i != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
                    next[0] = i;
                }
                return next[0] != null;
            }
        });
        // Loads the class named by the intent's component, so the intent must be explicit; the
        // same intent is handed on so its extras reach the screen.
        return start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    /** Lets the server's replies and pictures arrive, then prints the screen's texts and saves its picture. */
    private void show(Activity activity, String part) throws Exception {
        // Runs the main looper in 50 ms steps for 1.5 s of wall time rather than idling once, so
        // background work such as server replies and image loads can post back to the UI.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        // LinkedHashSet drops repeated texts but keeps the tree order in which they were found.
        Set<String> texts = new LinkedHashSet<String>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName() + (part.isEmpty() ? "" : " (" + part + ")");
        System.out.println("[tour] screen: " + name);
        System.out.println("[tour]   texts: " + texts);

        // The bitmap matches the decor view's laid-out size; at 360x640 dp and xhdpi (2x), a
        // full-screen view gives 720x1280 pixels, and native graphics mode makes draw write real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        dir.mkdirs();
        // Each run of characters outside A-Z, a-z and 0-9 becomes one dash, and a trailing dash is
        // dropped; shot 3 of "MainTabActivity (tab 2 " plus a non-Latin caption gives
        // 03-MainTabActivity-tab-2.png.
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name.replaceAll("[^A-Za-z0-9]+", "-")
                .replaceAll("-$", "")));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("[tour]   picture: " + png.getPath());
    }

    /**
     * Visits the view tree depth-first, each parent before its children.
     */
    private static void collect(View view, Set<String> texts) {
        // isShown needs the view and all its ancestors to be visible, so texts on hidden pages are
        // left out; blank texts are skipped too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().trim().length() > 0) {
            // Line breaks become spaces so that each text prints on one line.
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
