/*
 * Boots the browser under Robolectric in a phone or pad configuration, then saves a screenshot and
 * a text dump of the main screen's view tree. Its static helpers are also how UserSteps starts and
 * ends the app in the other tests. startMain first clears what an earlier start left in statics,
 * can start the stub server, and sets the state the launcher activity would have set. It then
 * builds and sets up LeMainActivity and idles the main looper. backgroundWorkEnds is the matching
 * end: it waits until the app's pools are quiet, so their posts can't reach a later test. Options
 * come from -D system properties read through prop.
 */
package com.lenovo.browser;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsanor.openssl.OpenCipher;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.splitscreen.LeSplitScreenManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric: LeApplication.onCreate, then LeMainActivity with the intent
 * BrowserActivity hands on (its signature check can't pass here, so the run begins behind it), and
 * writes the main screen to target/start/main-screen.png and its views to target/start/view-tree.txt.
 * mvn test -Dtest=StartApp [-Dstart.url=URL | -Dstart.search=TEXT] [-Dstart.pad=true] [-Dstart.returning=true]
 * [-Dstubs.server=true] (the app's servers answered by their stand-in, stubs/server)
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class StartApp {

    /** Runs the phone or (with -Dstart.pad=true) the pad start, whose configuration the Application sees too. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected List<FrameworkMethod> getChildren() {
            // Only the method named for the wanted device runs, so one run reports one test: phone
            // by default, pad when start.pad is true. The chosen method's own @Config then
            // supplies the qualifiers.
            String want = "true".equals(prop("start.pad")) ? "pad" : "phone";
            List<FrameworkMethod> out = new ArrayList<>();
            for (FrameworkMethod m : super.getChildren()) {
                if (m.getName().equals(want)) out.add(m);
            }
            return out;
        }
    }

    /** libnative-cipher isn't on the JVM host: the class loads without it and its calls answer nothing. */
    @Implements(OpenCipher.class)
    public static class NoNativeCipher {
        @Implementation
        protected static void __staticInitializer__() {
        }
    }

    @Test
    public void phone() throws Exception {
        // Runs with the class-level phone qualifiers, the same as UserSteps.PHONE.
        start();
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-mdpi")
    public void pad() throws Exception {
        start();
    }

    /** A -D property, unset when empty or an unresolved ${...} handed on by the pom. */
    static String prop(String name) {
        String v = System.getProperty(name);
        // For example, -Dstart.url=${start.url} left unresolved by Maven returns null, as does an
        // empty -Dstart.search=, so both count as not given.
        return v == null || v.isEmpty() || v.startsWith("${") ? null : v;
    }

    /** The launching intent as BrowserActivity.startMainActivity hands it on. */
    static Intent launchIntent() {
        // A launcher start is the default; when both are set, start.url wins over start.search.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (prop("start.url") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(prop("start.url")));
        } else if (prop("start.search") != null) {
            // ACTION_WEB_SEARCH carries the text in SearchManager.QUERY.
            intent = new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, prop("start.search"));
        }
        return handOn(intent);
    }

    /** An intent as BrowserActivity.startMainActivity hands it on to LeMainActivity. */
    static Intent handOn(Intent intent) {
        // setFlags replaces any flags the intent had, leaving FLAG_ACTIVITY_NO_ANIMATION alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The explicit component routes any action to LeMainActivity; applying handOn a second
        // time changes nothing.
        return intent.setClassName(LeApplicationHelper.PACKAGE, LeMainActivity.class.getName());
    }

    private void start() throws Exception {
        ActivityController<LeMainActivity> controller = startMain(launchIntent());
        View root = controller.get().getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        // Math.max(1, ...) keeps createBitmap from throwing on a decor view that was never laid
        // out and measures 0x0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main-screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter w = new PrintWriter(new File(dir, "view-tree.txt"), "UTF-8")) {
            // The dump starts at the decor view with no indent.
            dump(root, "", w);
        }
        System.out.println("StartApp: " + root.getWidth() + "x" + root.getHeight() + " -> " + dir.getAbsolutePath());
    }

    /** What BrowserActivity does behind its signature check, then LeMainActivity started with the intent, 2 s idled. */
    static ActivityController<LeMainActivity> startMain(Intent intent) {
        // Cleared before anything else, so an activity from an earlier test no longer receives
        // this start's events.
        leaveEarlierStart();
        // The stub server starts here only for -Dstubs.server=true; tests using StandIn have the
        // rule start it.
        if ("true".equals(prop("stubs.server"))) {
            try {
                server.StubServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server", e);
            }
        }
        // Preferences need their factory before LeMainActivity reads any. The launcher activity
        // that would set it is skipped here, so it is set directly.
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        LeGlobalSettings.setBrowserActivityCreate(true);
        // The start time is taken from the same clock Robolectric advances when the looper idles.
        LeGlobalSettings.setBrowserStartTime(SystemClock.elapsedRealtime());
        if ("true".equals(prop("start.returning"))) {
            // not the first start (the pad's first start shows the welcome page instead of the home)
            LeHomeManager.getInstance().fistRunAppSp.setValue(false);
        }
        // handOn runs again, so callers may pass a bare intent; an intent that was already handed
        // on is unchanged.
        ActivityController<LeMainActivity> controller = Robolectric.buildActivity(LeMainActivity.class, handOn(intent));
        // setup runs create, start, postCreate, resume and visible, in that order.
        controller.setup();
        // Advances the looper clock 2 s, running what the start posted with delays up to then. The
        // next idle runs what those runnables posted for the new time.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Robolectric keeps the app's statics from test to test, where the OS would have ended the process: main
     * activities an earlier start left are unsubscribed from the app's EventBus and event center (each would
     * handle the new activity's events too), with the views and fragments the event center still tells, the
     * managers they built are released as their destruction would (LeMainActivity.onDestroy), the pad bar and
     * phone menu managers, which keep their views, are dropped, and the split screen is off again. First the
     * loads an earlier start left on the app's net executor end: one still running would build this start's
     * managers (the settings page) with the context of that moment, before this start's activity.
     */
    static void leaveEarlierStart() {
        // Polls every 10 ms for at most 10 s of wall time, then goes on whether or not loads are
        // still running. getActiveCount counts only running tasks, not queued ones.
        try {
            java.lang.reflect.Field net = com.lenovo.browser.core.net.LeHttpNet.class.getDeclaredField("EXECUTOR");
            net.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor loads = (java.util.concurrent.ThreadPoolExecutor) net.get(null);
            long start = System.currentTimeMillis();
            while (loads.getActiveCount() > 0 && System.currentTimeMillis() - start < 10_000) Thread.sleep(10);
            // The keys are copied first because unregister removes entries from this same map
            // while the loop runs.
            java.lang.reflect.Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object s : new ArrayList<>(((java.util.Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
                if (s instanceof LeMainActivity) EventBus.getDefault().unregister(s);
            }
            // mObservers holds one list of observers per event. Only activities, views and
            // fragments are removed from each list; other observers stay registered.
            f = LeEventCenter.class.getDeclaredField("mObservers");
            f.setAccessible(true);
            android.util.SparseArray<?> observers = (android.util.SparseArray<?>) f.get(LeEventCenter.getInstance());
            for (int i = 0; i < observers.size(); i++) {
                ((List<?>) observers.valueAt(i)).removeIf(o -> o instanceof android.app.Activity || o instanceof View
                        || o instanceof androidx.fragment.app.Fragment);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // A field the reflection cannot find, or an interrupted wait, fails the test with its
            // cause.
            throw new AssertionError(e);
        }
        LeBasicManager.lazyRecycle();
        // Each singleton field is set to null, so the next use builds the object again.
        TestStatics.clear(LePadHomeViewManager.class, "sInstance");
        TestStatics.clear(LePhoneMenuManager.class, "sInstance");
        TestStatics.clear(LeSplitScreenManager.class, "mInstance");
        // The split-screen flag is a plain static field and is reset directly.
        LeSplitScreenManager.isSplitScreen = false;
        // the download list is the released manager's (a reload it had begun fills it again)
        TestStatics.clear(com.lenovo.browser.download.facade.LeDownloadManager.class, "mLocalDownloadList");
        // the page mode's default is the device's (desktop on a pad), fixed when the class loaded: it is this
        // start's device, and the web settings built with it are built again
        ReflectionHelpers.setField(LeGlobalSettings.SP_WEB_MODE, "mDefault", LeApplicationHelper.isDevicePad() ? 1 : 0);
        TestStatics.clear(com.lenovo.webkit.basic.WebSettingManager.class, "sInstance");
    }

    /**
     * The app's background work (its thread pool and its net loads) ends in the test that began it, the main
     * looper running what it posts: work still running when the test ends would post into a later test (a
     * download list reload that ended there filled that test's list with this test's rows).
     */
    static void backgroundWorkEnds() {
        // Two pools are watched: LeThreadCore's mPool and LeHttpNet's EXECUTOR.
        List<java.util.concurrent.ThreadPoolExecutor> pools = List.of(
                ReflectionHelpers.getField(com.lenovo.browser.core.LeThreadCore.getInstance(), "mPool"),
                ReflectionHelpers.getStaticField(com.lenovo.browser.core.net.LeHttpNet.class, "EXECUTOR"));
        // A 10 s wall-clock limit; when it runs out the method returns without failing, whether or
        // not the pools are quiet.
        long end = System.currentTimeMillis() + 10_000;
        // Quiet must be seen three polls in a row, each after idling the main looper, because a
        // task's post to the looper can queue new pool work. For example, the polls quiet, quiet,
        // busy, quiet, quiet, quiet end the loop after the sixth.
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            // A poll counts as quiet only when both pools have no running task and an empty queue;
            // any busy poll resets the count to 0.
            quiet = pools.stream().allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty()) ? quiet + 1 : 0;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Writes one line per view, depth-first with each parent before its children. A line holds the
     * class, id, visibility when not VISIBLE, window position, size, and text or URL, and children
     * are indented two spaces more.
     */
    private static void dump(View v, String indent, PrintWriter w) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                // getResourceEntryName throws for an id without a resource entry, such as one set
                // in code, so that id is printed in hex.
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        // A WebView's line shows its current URL, which may be null before any load.
        if (v instanceof WebView) text = " url=" + ((WebView) v).getUrl();
        w.println(indent + v.getClass().getName() + id + vis + " [" + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight() + "]" + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ", w);
            }
        }
    }
}
