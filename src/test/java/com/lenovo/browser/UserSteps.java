/*
 * Drives the browser in Robolectric tests the way a user and the system would. It starts
 * LeMainActivity through StartApp.startMain, keeps the controller in sStarted, and sends later
 * intents to that same activity. View lookups walk the window's views depth-first. Page loads are
 * played by calling the tab's own WebViewClient and WebChromeClient, since the Robolectric web
 * view loads nothing. Waiting idles the main looper with real sleeps in between, because the app's
 * background work runs on real threads. leave must run after every test so that the next start
 * finds no live activity and quiet pools.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.download.DownloadService;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * A user's steps for the job tests: start the app as StartApp does (phone or pad), hand the running app the
 * intents the OS or another app sends, find the shown views, click them, play the web engine's callbacks on
 * the tab's own clients, wait for the app's background work, and leave the app after the test.
 */
public final class UserSteps {
    /** The phone and pad configurations of StartApp.phone and StartApp.pad. */
    public static final String PHONE = "w411dp-h891dp-xxhdpi";
    public static final String PAD = "sw800dp-w1280dp-h800dp-mdpi";

    /**
     * The controller built by the last start, or null before any start and after leave; deliver
     * needs it set.
     */
    private static ActivityController<LeMainActivity> sStarted;

    private UserSteps() {
    }

    /** The launcher start. */
    public static LeMainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * StartApp.startMain with the intent BrowserActivity hands on, as a returning user (the pad then opens on its
     * home, not the first start's welcome page; phones don't read it). An app started earlier in the test is
     * left first.
     */
    public static LeMainActivity start(Intent intent) {
        // Leaving first means at most one main activity from these steps is alive.
        leave();
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        // Set before startMain, so every start here counts as a returning user whatever
        // -Dstart.returning says.
        LeHomeManager.getInstance().fistRunAppSp.setValue(false);
        sStarted = StartApp.startMain(intent);
        return sStarted.get();
    }

    /** Starts the app on url (ACTION_VIEW) and lets the engine load it. */
    public static LeMainActivity open(String url, String title) {
        LeMainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Robolectric's web view loads nothing, so the load and its callbacks are played here.
        pageLoads(url, title);
        return activity;
    }

    /**
     * The browser, running behind another app (the launcher, the scanner...), gets an intent as BrowserActivity
     * hands it on: LeMainActivity is singleTask, so onNewIntent, then it comes back to the front.
     */
    public static void deliver(Intent intent) {
        // As the OS does it: a singleTask activity behind another app gets onNewIntent while
        // stopped, then restarts and resumes.
        sStarted.pause().stop();
        sStarted.newIntent(StartApp.handOn(intent));
        sStarted.restart().resume();
        idle();
    }

    /**
     * The user leaves the app (tests call it from @After): its main activity ends as the OS ends it, and the app
     * releases the managers Robolectric would keep for the next test. Also ends a main activity started
     * through StartApp.startMain itself.
     */
    public static void leave() {
        // sStarted is cleared before the teardown, so a teardown that throws does not leave the
        // controller for the next call.
        ActivityController<LeMainActivity> started = sStarted;
        sStarted = null;
        if (started != null && !started.get().isDestroyed()) {
            started.pause().stop().destroy();
        }
        // sInstance also finds an activity started through StartApp.startMain directly, which
        // sStarted does not hold.
        LeMainActivity running = LeMainActivity.sInstance;
        // one of this test (an earlier test's activity belongs to its own Application: StartApp.startMain leaves it)
        if (running != null && !running.isDestroyed() && running.getApplication() == RuntimeEnvironment.getApplication()) {
            // Without a controller, Instrumentation calls the lifecycle methods in the order the
            // OS uses.
            Instrumentation os = InstrumentationRegistry.getInstrumentation();
            os.callActivityOnPause(running);
            os.callActivityOnStop(running);
            os.callActivityOnDestroy(running);
        }
        // Runs even when nothing was started, so background work begun earlier in the test ends
        // here.
        StartApp.backgroundWorkEnds();
    }

    /** The device is on Wi-Fi. */
    public static void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi with subtype 0, marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Binds of the app to its own download service get that service (Robolectric binds services to a null binder). */
    public static void downloadServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        // The real service is created once and its binder is registered for the component, so
        // later binds to it from the app connect to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
    }

    /** The vendor account app is on the device (sign-in itself is a logged-out stand-in: stubs/com/lenovo/lsf). */
    public static void accountAppInstalled() {
        PackageInfo app = new PackageInfo();
        // Only the package name is set, which is enough for a lookup by package to find the app
        // installed.
        app.packageName = "com.lenovo.lsf";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The app asked the user to sign in: the system's account chooser for the vendor account was started. */
    public static void assertAsksToSignIn(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // activity started after it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing asked to sign in", next);
        // The chooser's allowed account types must be exactly this one type.
        assertArrayEquals(new String[]{"com.lenovo.lsf.account"}, next.getStringArrayExtra("allowableAccountTypes"));
    }

    /** Places the widget on the home screen, taps one of its views and returns the intent the tap starts. */
    public static Intent tapWidget(Class<? extends AppWidgetProvider> provider, int layout, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the new widget's id, and getViewFor gives its inflated view.
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        // performClick is true only when a click listener ran, so a view without one fails here.
        assertTrue(widget.findViewById(viewId).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the widget tap started nothing", started);
        return started;
    }

    /** The first shown view with the id under root, or null. */
    public static View shown(View root, int id) {
        // Any view type matches; only the id is compared.
        return shown(root, View.class, v -> v.getId() == id);
    }

    /** The shown view with the id under root; fails when there is none. */
    public static View assertShown(View root, int id) {
        View v = shown(root, id);
        if (v == null) {
            // ids the code sets have no resource name
            fail("not shown: " + (id >>> 24 == 0 ? "#" + id : root.getResources().getResourceEntryName(id)));
        }
        return v;
    }

    public static View assertShown(Activity activity, int id) {
        // The search starts at the window's decor view.
        return assertShown(activity.getWindow().getDecorView(), id);
    }

    public static <T extends View> T shown(Activity activity, Class<T> type) {
        return shown(activity.getWindow().getDecorView(), type);
    }

    /** The first shown view of the type under root, or null. */
    public static <T extends View> T shown(View root, Class<T> type) {
        return shown(root, type, v -> true);
    }

    /** The first shown view of the type under root that is the one wanted, or null. */
    public static <T extends View> T shown(View root, Class<T> type, Predicate<T> wanted) {
        // Depth-first, parent before children, and the first match wins. isShown needs the view
        // and all its ancestors visible and attached, so a hidden subtree is still walked but
        // yields nothing.
        if (type.isInstance(root) && root.isShown() && wanted.test(type.cast(root))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = shown(((ViewGroup) root).getChildAt(i), type, wanted);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first shown text view under root whose text is text, or null. */
    public static TextView shownText(View root, String text) {
        // contentEquals compares characters only, so a styled text matches its plain string.
        return shown(root, TextView.class, t -> text.contentEquals(t.getText()));
    }

    /** The colour a text is read on: its window as drawn in the text's left padding, at mid-height (needs NATIVE graphics). */
    public static int drawnBehind(TextView text) {
        View window = text.getRootView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        int[] at = new int[2];
        text.getLocationInWindow(at);
        // Samples half the left padding in from the text's left edge, at its vertical centre. A
        // text at (40, 200) with padding 16 and height 48 reads pixel (48, 224); a text with no
        // left padding samples its own edge.
        return shot.getPixel(at[0] + text.getPaddingLeft() / 2, at[1] + text.getHeight() / 2);
    }

    /** The texts of the shown text views under root. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        // the test takes each shown text and never matches, so the search visits them all
        shown(root, TextView.class, t -> !out.add(t.getText().toString()));
        return out;
    }

    /** Clicks the shown view with the id under root, then runs what the click set going. */
    public static void click(View root, int id) {
        click(assertShown(root, id));
    }

    public static void click(Activity activity, int id) {
        click(assertShown(activity, id));
    }

    /** Clicks the shown text under root (the text view, or its nearest clickable ancestor that takes the click). */
    public static void clickText(View root, String text) {
        View v = shownText(root, text);
        assertNotNull("not shown: \"" + text + "\"", v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    public static void click(View v) {
        assertTrue("not shown: " + v, v.isShown());
        assertTrue(v.performClick());
        // Runs what the click posted, including delays of up to a second.
        idle();
    }

    /** Runs what the main looper holds, timers due within a second included. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        // The first idle runs what is due now; this one advances the clock a second to run short
        // delays and what they post.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Idles until the condition holds (background work runs on real threads); fails with what after 5 s. */
    public static void until(String what, BooleanSupplier condition) {
        until(what, 5, condition);
    }

    public static void until(String what, int seconds, BooleanSupplier condition) {
        // Multiplying by 1000L makes the product a long, so a large seconds value cannot overflow
        // int.
        assertTrue(what, holdsWithin(seconds * 1000L, condition));
    }

    /** Idles the main looper, its clock 100 ms a step, until the condition holds; false if it still fails after millis. */
    public static boolean holdsWithin(long millis, BooleanSupplier condition) {
        // The deadline is wall time, while each step moves the looper clock 100 ms. With 10 ms
        // sleeps, a 5 s wait can advance the looper by far more than 5 s.
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives background threads time to run between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** The current tab. */
    public static LeExploreFrg currentTab() {
        return LeHomeManager.getInstance().getCurrentExplore();
    }

    /** The current tab's LeWebView (a tab opened from a background step gets it once that step ends). */
    public static LeWebView tabWebView() {
        // Waits up to 20 s, since a tab opened from background work gets its web view only once
        // that work ends.
        until("no web view in the current tab", 20, () -> LeHomeManager.getInstance().getCurrentFrgWebView() != null);
        return LeHomeManager.getInstance().getCurrentFrgWebView();
    }

    /** The system web view under the current tab, whose clients the engine calls. */
    public static WebView systemWebView() {
        // The cast requires the tab to use the system WebView; another engine's view fails here
        // with ClassCastException.
        return (WebView) tabWebView().getRealWebview();
    }

    public static WebViewClient webViewClient() {
        // The shadow returns the client the app set, so callbacks go straight to the app's own
        // handlers.
        return shadowOf(systemWebView()).getWebViewClient();
    }

    public static WebChromeClient webChromeClient() {
        return shadowOf(systemWebView()).getWebChromeClient();
    }

    /**
     * The engine starts loading what the tab's web view was last asked to load (a new tab's first, blank page:
     * the tab keeps its URL until then); returns the system web view.
     */
    public static WebView pageStarts() {
        WebView web = systemWebView();
        // Robolectric's getUrl is the URL last passed to loadUrl, so the tab sees its own request
        // start.
        webViewClient().onPageStarted(web, web.getUrl(), null);
        ShadowLooper.idleMainLooper();
        return web;
    }

    /** One page load as the engine makes it: the page enters the tab's history, then its callbacks. */
    public static void pageLoads(String url, String title) {
        WebView web = systemWebView();
        // loadUrl runs only when the view is not already on url, so a tab opened on that URL is
        // not loaded twice.
        if (!url.equals(web.getUrl())) web.loadUrl(url);
        // The page enters the back-forward list before its callbacks run, as the engine orders it.
        shadowOf(web).pushEntryToHistory(url);
        pageLoaded(url, title);
    }

    /** The engine loads what the tab's web view was given, and what the tab then goes on to (three loads at most). */
    public static void pageLoads() {
        String url = null;
        // Stops when a load leaves the URL unchanged, or after three loads. A tab given A that
        // then goes on to B loads A, then B, and stops once B's load leaves B in place.
        for (int i = 0; i < 3 && !systemWebView().getUrl().equals(url); i++) {
            url = systemWebView().getUrl();
            // a page without a <title>: the engine reports its address
            pageLoaded(url, url);
        }
    }

    /** The engine's callbacks of a page load: started, then title, progress 100 and finished. */
    public static void pageLoaded(String url, String title) {
        WebView web = systemWebView();
        webViewClient().onPageStarted(web, url, null);
        // Lets the app handle the page start before the title arrives.
        ShadowLooper.idleMainLooper();
        webChromeClient().onReceivedTitle(web, title);
        webChromeClient().onProgressChanged(web, 100);
        webViewClient().onPageFinished(web, url);
        // Runs what onPageFinished posted, including delays of up to a second.
        idle();
    }
}
