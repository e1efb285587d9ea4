/*
 * Sends broadcasts through the started application and checks their effect on the app's state: the
 * network status, the signed-in account and its synced bookmarks. broadcast() idles the main
 * looper after each send, because Robolectric delivers to registered receivers there. Without
 * that, the assertions would run before onReceive.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.lsf.lenovoid.LenovoIDApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The broadcasts the running browser's receiver takes from the system and the account service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class BrowserReceiverTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    /**
     * Starts the browser so its receiver is registered, then returns the application that the
     * broadcasts go through.
     */
    private static Application start() {
        UserSteps.start();
        return RuntimeEnvironment.getApplication();
    }

    private static void broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void networkChangesReachTheBrowsersNetworkState() {
        Application app = start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, so the broadcast must bring the app's
        // status down.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(LeNetStatus.isNetworkUp());

        // After UserSteps.online the active network must be a Wi-Fi one, as the isWifi check below
        // requires.
        UserSteps.online();
        broadcast(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(LeNetStatus.isNetworkUp());
        assertTrue(LeNetStatus.isWifi());
    }

    @Test
    public void signOutElsewhereSignsTheBrowserOutAndDropsSyncedBookmarks() {
        Application app = start();
        // A non-empty token makes the app count as signed in before the sign-out arrives.
        LeUserCenterManager.USER_INFO_TOKEN.setValue("token-of-an-earlier-sign-in");
        String url = "https://www.example.org/synced";
        LeBookmarkSqlOperator.getInstance().insertBookmark(0, "Synced", url, "");
        // The row must surely exist before the broadcast, so its absence afterwards is caused by
        // the sign-out.
        assertTrue(LeBookmarkSqlOperator.getInstance().containBookmark(0, url));

        broadcast(app, new Intent("com.lenovo.lsf.sdk.LENOVOUSER_STATUS").putExtra("status", LenovoIDApi.LENOVOUSER_OFFLINE));
        assertTrue(TextUtils.isEmpty(LeUserCenterManager.getInstance().getUserInfoToken()));
        assertFalse(LeBookmarkSqlOperator.getInstance().containBookmark(0, url));
        boolean told = false;
        // getBroadcastIntents holds every intent the app has sent so far, so the loop searches all
        // of them for a status of off rather than relying on a position.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.browser.lenovocenter.status".equals(sent.getAction()) && "off".equals(sent.getStringExtra("status"));
        }
        assertTrue("sign-out not passed on", told);
    }
}
