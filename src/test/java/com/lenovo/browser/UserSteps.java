package com.lenovo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** A user's steps for the job tests: start as StartApp does, find shown views, click them, wait. */
public final class UserSteps {
    public static final String PHONE = "w411dp-h891dp-xxhdpi";
    public static final String PAD = "sw800dp-w1280dp-h800dp-mdpi";

    private UserSteps() {
    }

    /** The launcher start (a returning user: the pad opens on its home, not the welcome page). */
    public static LeMainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static LeMainActivity start(Intent intent) {
        LeHomeManager.getInstance().fistRunAppSp.setValue(false);
        return StartApp.startMain(intent).get();
    }

    /** The device is on Wi-Fi. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The shown view with this id in the activity's window. */
    public static View shown(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        assertTrue(activity.getResources().getResourceEntryName(id) + " not shown", v.isShown());
        return v;
    }

    /** Clicks the shown view with this id (in the window, or below the given view). */
    public static void click(Activity activity, int id) {
        assertTrue(shown(activity, id).performClick());
        idle();
    }

    public static void click(View v) {
        assertTrue("not shown: " + v, v.isShown());
        assertTrue(v.performClick());
        idle();
    }

    /** The web engine loads what the tab's web view was given: its client hears each page start and finish. */
    public static void pageLoads(LeWebView webView) {
        String url = null;
        for (int i = 0; i < 3 && !webView.getCurrUrl().equals(url); i++) {
            url = webView.getCurrUrl();
            webView.getListener().onPageStarted(webView, url);
            idle();
            webView.getListener().onPageFinish(webView, url);
            idle();
        }
    }

    /** Runs what the main looper holds, timers due within a second included. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Idles until the condition holds (background work runs on real threads), 5 s at most. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
