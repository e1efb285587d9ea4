package com.lenovo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.browser.download.DownloadService;
import com.lenovo.browser.download.IDownloadService;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** What the entry-job tests share: waiting on the app, the intents the OS hands a running app, views found by type or text. */
final class JobDriver {
    private JobDriver() {
    }

    private static ActivityController<LeMainActivity> sRunning;

    /** StartApp's start with the launcher's intent, kept for finish(). */
    static ActivityController<LeMainActivity> start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** StartApp's start with the intent BrowserActivity hands on, kept for finish(). */
    static ActivityController<LeMainActivity> start(Intent intent) {
        sRunning = StartApp.startMain(intent);
        return sRunning;
    }

    /** The user leaves the browser (@After): its activity is destroyed, so the next start begins from the app's own release. */
    static void finish() {
        if (sRunning != null) {
            sRunning.pause().stop().destroy();
            sRunning = null;
            ShadowLooper.idleMainLooper();
        }
    }

    /** Idles the main looper until the condition holds (background work runs on real threads), at most 10 s. */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The browser, running behind another app (the launcher, the scanner...), gets an intent as BrowserActivity
     * hands it on: LeMainActivity is singleTask, so onNewIntent, then it comes back to the front.
     */
    static void deliver(ActivityController<LeMainActivity> controller, Intent intent) {
        controller.pause().stop();
        controller.newIntent(StartApp.handOn(intent));
        controller.restart().resume();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** The app's download service answers its bind (Robolectric binds services with a null binder). */
    static void downloadServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        IBinder binder = Robolectric.setupService(DownloadService.class).onBind(new Intent(IDownloadService.class.getName()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);
    }

    /**
     * A tab's first page: the tab makes its web view, loads the blank page and keeps the URL until
     * the engine reports that page started. The engine's callback, as a real one makes it; returns
     * the tab's system web view.
     */
    static WebView blankPageStarts() {
        WebView web = (WebView) LeHomeManager.getInstance().getCurrentExplore().getExploreView().getRealWebview();
        shadowOf(web).getWebViewClient().onPageStarted(web, LeExploreFrg.HOME_URL, null);
        ShadowLooper.idleMainLooper();
        return web;
    }

    /** Places the widget on the home screen, taps one of its views and returns the intent the tap starts. */
    static Intent tapWidget(Class<? extends AppWidgetProvider> provider, int layout, int viewId) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(provider, layout));
        assertTrue(widget.findViewById(viewId).performClick());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the widget tap started nothing", started);
        return started;
    }

    /** The phone menu (fl_menu on the toolbar), then its bookmarks entry. */
    static void openBookmarks(View root) {
        click(root, R.id.fl_menu);
        click(root, R.id.menu_bookmark_item);
    }

    static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id) + " not found", v);
        assertTrue(root.getResources().getResourceEntryName(id) + " not shown", v.isShown());
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
