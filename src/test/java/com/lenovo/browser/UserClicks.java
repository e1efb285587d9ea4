package com.lenovo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/** What the screen tests do as the user: find a shown view in the window, click it, let the app run. */
public final class UserClicks {
    private static ActivityController<LeMainActivity> sStarted;

    private UserClicks() {
    }

    /** Starts the app as StartApp does, with the intent BrowserActivity hands on; the main activity's window. */
    public static View start(Intent intent) {
        return root(startMain(intent));
    }

    public static LeMainActivity startMain(Intent intent) {
        close();
        if (LeMainActivity.sInstance != null) {
            // an earlier test left its app open: release its managers as its activity's onDestroy does
            LeBasicManager.lazyRecycle();
        }
        sStarted = StartApp.startMain(intent);
        return sStarted.get();
    }

    /** Closes the started app as the OS does (pause, stop, destroy): the app releases its managers. */
    public static void close() {
        if (sStarted != null) sStarted.pause().stop().destroy();
        sStarted = null;
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first shown view with the id under root, or null. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        return shown(root, type, v -> true);
    }

    /** The first shown view of the type under root that is the one wanted, or null. */
    public static <T extends View> T shown(View root, Class<T> type, Predicate<T> wanted) {
        if (type.isInstance(root) && root.isShown() && wanted.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = shown(((ViewGroup) root).getChildAt(i), type, wanted);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The shown text view under root whose text is text, or its nearest clickable ancestor; null if none. */
    public static View shownText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View t = shownText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Clicks the shown view with the id, then runs what the click posted. */
    public static void click(View root, int id) {
        View v = shown(root, id);
        assertNotNull("not shown: " + root.getResources().getResourceEntryName(id), v);
        assertTrue(v.performClick());
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until cond holds (background work runs on real threads), 5 s at most. */
    public static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
