package com.lenovo.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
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
        // main activities that earlier tests left running (never leaving the app) stop hearing the app's events
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                if (s instanceof LeMainActivity) EventBus.getDefault().unregister(s);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        LeHomeManager.getInstance().fistRunAppSp.setValue(false);
        sStarted = StartApp.startMain(intent);
        return sStarted.get();
    }

    private static ActivityController<LeMainActivity> sStarted;

    /**
     * A test's rule: afterwards the user leaves the app, whose activity ends and releases what its managers
     * hold (the next test's start finds them as a new process would).
     */
    public static TestRule leaveAfterwards() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    base.evaluate();
                } finally {
                    if (sStarted != null) {
                        ActivityController<LeMainActivity> started = sStarted;
                        sStarted = null;
                        started.pause().stop().destroy();
                    }
                }
            }
        };
    }

    /** The device is on Wi-Fi. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The vendor account app is on the device (sign-in itself is a logged-out stand-in: stubs/com/lenovo/lsf). */
    public static void accountAppInstalled() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.lenovo.lsf";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The app asked the user to sign in: the system's account chooser for the vendor account was started. */
    public static void assertAsksToSignIn(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing asked to sign in", next);
        assertArrayEquals(new String[]{"com.lenovo.lsf.account"}, next.getStringArrayExtra("allowableAccountTypes"));
    }

    /** The shown view with this id in the activity's window. */
    public static View shown(Activity activity, int id) {
        View v = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        assertTrue(activity.getResources().getResourceEntryName(id) + " not shown", v.isShown());
        return v;
    }

    public static <T extends View> T shown(Activity activity, Class<T> type) {
        return shown(activity.getWindow().getDecorView(), type);
    }

    /** The first shown view of this type in v's tree, null when there is none. */
    public static <T extends View> T shown(View v, Class<T> type) {
        if (!v.isShown()) return null;
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = shown(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id, then runs what the click set going. */
    public static void click(Activity activity, int id) {
        assertTrue(shown(activity, id).performClick());
        idle();
    }

    public static void click(View v) {
        assertTrue("not shown: " + v, v.isShown());
        assertTrue(v.performClick());
        idle();
    }

    /** The web engine loads what the tab's web view was given: its client hears each page start, title and finish. */
    public static void pageLoads(LeWebView webView) {
        String url = null;
        for (int i = 0; i < 3 && !webView.getCurrUrl().equals(url); i++) {
            url = webView.getCurrUrl();
            webView.getListener().onPageStarted(webView, url);
            idle();
            // a page without a <title>: the engine reports its address
            webView.getListener().onReceivedTitle(webView, url);
            webView.getListener().onPageFinish(webView, url);
            idle();
        }
    }

    /** Runs what the main looper holds, timers due within a second included. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
