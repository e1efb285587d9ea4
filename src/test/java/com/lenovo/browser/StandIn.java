package com.lenovo.browser;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * For the tests of jobs whose result comes from the app's servers: starts the app as StartApp does with
 * -Dstubs.server=true (the servers' stand-in in stubs/server running), and stops the stand-in after the test.
 */
public class StandIn extends ExternalResource {

    /** The app started from the launcher, as the README's start command starts it with the stand-in. */
    public ActivityController<LeMainActivity> startApp() {
        return startApp(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public ActivityController<LeMainActivity> startApp(Intent intent) {
        System.setProperty("stubs.server", "true");
        // statics outlive a Robolectric test: release the managers an earlier test's activity left, as its
        // destruction would (LeMainActivity.onDestroy)
        LeBasicManager.lazyRecycle();
        return StartApp.startMain(StartApp.handOn(intent));
    }

    @Override
    protected void after() {
        System.clearProperty("stubs.server");
        try {
            server.StubServer.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper (its clock too) until the condition holds (answers arrive on background threads); false after 20 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        return waitFor(20000, condition);
    }

    public static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of the shown text views under the view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
