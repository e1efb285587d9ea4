package com.lenovo.browser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.push.LeUrlPublicPath;
import com.lenovo.browser.push.LeUrlPublishSqlModel;
import com.lenovo.browser.push.LeUrlPublishSqlOperator;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Starts the app as StartApp does on the pad as a returning user (the pad home), on Wi-Fi; waits and finds views. */
public final class PadStart {
    /** The pad configuration of StartApp.pad. */
    public static final String PAD = "sw800dp-w1280dp-h800dp-mdpi";

    private PadStart() {
    }

    public static LeMainActivity home() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        LeHomeManager.getInstance().fistRunAppSp.setValue(false);
        return StartApp.startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
    }

    /**
     * Points an endpoint of the app's table (LeUrlPublicPath: module and detail key) at a server of
     * this machine, as a link the server publishes in the url_issue table does.
     */
    public static void pointEndpoint(String module, String detail, String url) {
        LeUrlPublishSqlModel link = new LeUrlPublishSqlModel();
        link.setModuleKey(module);
        link.setDetailKey(detail);
        link.setLink(url);
        LeUrlPublishSqlOperator.getInstance().insertOrUpdateUrls(Collections.singletonList(link));
        // the table's units read their link once: a new table reads the published one
        TestStatics.clear(LeUrlPublicPath.class, "sInstance");
    }

    /** Idles the main looper (background work runs on real threads) until cond holds, 10 s at most. */
    public static void until(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no clickable view " + root.getResources().getResourceEntryName(id), v != null && v.isShown() && v.performClick());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
