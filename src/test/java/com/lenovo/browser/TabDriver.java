package com.lenovo.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Plays the web engine for the current tab: the callbacks the engine makes, on the tab's own WebView clients. */
public final class TabDriver {
    private TabDriver() {
    }

    /** The app started as StartApp starts it, with the launcher's intent. */
    public static LeMainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static LeMainActivity start(Intent intent) {
        return StartApp.startMain(intent).get();
    }

    /**
     * Call after each test that starts the app: the OS would close the activity and the app release its
     * managers, which Robolectric keeps between tests (a later start would share them with this activity).
     */
    public static void close() {
        LeMainActivity running = LeMainActivity.sInstance;
        if (running != null && !running.isDestroyed()) {
            Instrumentation os = InstrumentationRegistry.getInstrumentation();
            os.callActivityOnPause(running);
            os.callActivityOnStop(running);
            os.callActivityOnDestroy(running);
            ShadowLooper.idleMainLooper();
        }
    }

    public static LeExploreFrg tab() {
        return LeHomeManager.getInstance().getCurrentExplore();
    }

    /** The system WebView under the current tab's LeWebView. */
    public static WebView webView() {
        return (WebView) tab().getExploreView().getRealWebview();
    }

    /** The engine starts loading what it was last asked to load. */
    public static void pageStarted() {
        WebView view = webView();
        shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
        ShadowLooper.idleMainLooper();
    }

    public static View click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("not clickable: " + v, v != null && v.performClick());
        ShadowLooper.idleMainLooper();
        return v;
    }

    /** The TextView under v showing text, or null. */
    public static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The first view of the given type under v, or null. */
    public static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = findView(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
