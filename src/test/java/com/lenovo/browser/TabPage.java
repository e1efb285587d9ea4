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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.browser.download.DownloadService;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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

    /** Starts the app on url (ACTION_VIEW, as BrowserActivity hands it on) and lets the engine load it. */
    public static LeMainActivity open(String url, String title) {
        LeMainActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        load(url, title);
        return activity;
    }

    /**
     * StartApp.startMain, after unsubscribing the main activities of earlier tests in this JVM from the
     * app's EventBus (they are never destroyed, and each would handle the new activity's events too).
     */
    public static LeMainActivity start(Intent intent) {
        try {
            Field f = EventBus.class.getDeclaredField("typesBySubscriber");
            f.setAccessible(true);
            for (Object s : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
                if (s instanceof LeMainActivity) EventBus.getDefault().unregister(s);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return StartApp.startMain(intent).get();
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

    /** The engine's callbacks of one page load: started, title, finished. */
    public static void load(String url, String title) {
        WebView web = web();
        if (!url.equals(web.getUrl())) web.loadUrl(url);
        client().onPageStarted(web, url, null);
        chrome().onReceivedTitle(web, title);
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
