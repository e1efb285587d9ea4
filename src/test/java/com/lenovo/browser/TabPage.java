package com.lenovo.browser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.browser.download.DownloadService;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The current tab's page as a real engine drives it: the app started (StartApp.startMain) on a URL, and the
 * WebViewClient / WebChromeClient the tab installed on its system web view, called as the engine calls them.
 */
public final class TabPage {
    private TabPage() {
    }

    /**
     * What the engine does that the JVM host's WebView provider doesn't: steps through the tab's history
     * (the pages load() entered) and writes web archives. Tests that need it add it to their shadows.
     */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        @Implementation
        protected boolean canGoBackOrForward(int steps) {
            return steps == -1 ? canGoBack() : steps == 1 && canGoForward();
        }

        @Implementation
        protected void goBackOrForward(int steps) {
            if (steps == -1) goBack();
            if (steps == 1) goForward();
        }

        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            try (FileWriter out = new FileWriter(basename)) {
                out.write("MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"\r\n\r\n<html></html>\r\n");
            } catch (IOException e) {
                callback.onReceiveValue(null);
                return;
            }
            callback.onReceiveValue(basename);
        }
    }

    /** Starts the app on url (ACTION_VIEW, as BrowserActivity hands it on) and lets the engine load it. */
    public static LeMainActivity open(String url, String title) {
        LeMainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        load(url, title);
        return activity;
    }

    private static ActivityController<LeMainActivity> sStarted;

    /**
     * StartApp.startMain. Main activities that other tests in this JVM left running are first unsubscribed
     * from the app's EventBus (each would handle the new activity's events too), and the pad bar and phone
     * menu managers, which would still hold their views and menu state, are dropped.
     */
    public static LeMainActivity start(Intent intent) {
        TestStatics.clear(LePadHomeViewManager.class, "sInstance");
        TestStatics.clear(LePhoneMenuManager.class, "sInstance");
        try {
            Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
                if (s instanceof LeMainActivity) EventBus.getDefault().unregister(s);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        sStarted = StartApp.startMain(intent);
        return sStarted.get();
    }

    /** Ends the started activity as the OS does when the user leaves it (tests call it from @After). */
    public static void end() {
        if (sStarted != null && !sStarted.get().isDestroyed()) {
            sStarted.pause().stop().destroy();
        }
        sStarted = null;
    }

    /** Binds of the app to its own download service get that service (Robolectric binds services to a null binder). */
    public static void serveDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(DownloadService.class, bind).create().get().onBind(bind));
    }

    /** The tab's LeWebView. */
    public static LeWebView tab() {
        LeWebView view = LeHomeManager.getInstance().getCurrentFrgWebView();
        assertNotNull("no web view in the current tab", view);
        return view;
    }

    /** The system web view under the current tab. */
    public static WebView web() {
        return (WebView) tab().getRealWebview();
    }

    public static WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    public static WebChromeClient chrome() {
        return shadowOf(web()).getWebChromeClient();
    }

    /** One page load as the engine makes it: the page enters the tab's history, then its callbacks. */
    public static void load(String url, String title) {
        WebView web = web();
        if (!url.equals(web.getUrl())) web.loadUrl(url);
        shadowOf(web).pushEntryToHistory(url);
        loaded(url, title);
    }

    /** The engine's callbacks of a page load: started, title, progress 100, finished. */
    public static void loaded(String url, String title) {
        WebView web = web();
        client().onPageStarted(web, url, null);
        chrome().onReceivedTitle(web, title);
        chrome().onProgressChanged(web, 100);
        client().onPageFinished(web, url);
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks a view of the window (found by id, visible) and idles. */
    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        assertTrue(root.getResources().getResourceEntryName(id) + " not shown", v.isShown());
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A shown TextView of the window with exactly this text, or null. */
    public static TextView text(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
