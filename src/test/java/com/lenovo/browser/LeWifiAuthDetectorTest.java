/*
 * Puts a MockWebServer in the place of an HTTPS proxy, so the app's HTTPS requests reach a fake
 * sign-in portal. It then reports a connected Wi-Fi by broadcast and waits for the app's
 * walled-garden dialog. Confirming that dialog opens a page in the current tab, whose start is
 * signalled by hand through the WebViewClient. leave clears the proxy properties and stops the
 * server, so later tests in the JVM connect directly.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The browser joins a Wi-Fi whose sign-in portal answers in the servers' place; the user is offered a page to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeWifiAuthDetectorTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server.
     */
    private final MockWebServer portal = new MockWebServer();

    @After
    public void leave() throws Exception {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        portal.shutdown();
    }

    @Test
    public void wifiBehindASignInPortalOffersAPageToSignIn() throws Exception {
        LeMainActivity activity = StartApp.startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // the Wi-Fi's portal takes every request of the device and answers with its sign-in page
        portal.useHttps(server.StubServer.sslContext().getSocketFactory(), true);
        portal.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A CONNECT gets the peek response, which opens the tunnel; every request inside
                // it gets the sign-in form instead of what was asked for.
                return "CONNECT".equals(request.getMethod()) ? peek()
                        : new MockResponse().setBody("<form action=\"/login\">Sign in to use this Wi-Fi</form>");
            }

            @Override
            public MockResponse peek() {
                // After this reply the connection switches to TLS, so the requests that follow
                // arrive decrypted at dispatch.
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        portal.start();
        // Set only after start, because the port is known only then; JVM-wide, which is why leave
        // clears them.
        System.setProperty("https.proxyHost", portal.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(portal.getPort()));

        // Moves the main looper's clock ahead 31 seconds first, so tasks the start delayed by up
        // to that long have run before the Wi-Fi appears.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected network of type TYPE_WIFI, which the broadcast below announces to the app.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        View root = activity.getWindow().getDecorView();
        // Polls within UserSteps.holdsWithin's limit of 20000 until the message view exists and is
        // shown.
        assertTrue("no sign-in prompt", UserSteps.holdsWithin(20000, () -> root.findViewWithTag("dialog_message") != null
                && root.findViewWithTag("dialog_message").isShown()));
        TextView message = (TextView) root.findViewWithTag("dialog_message");
        assertEquals(activity.getString(R.string.walledgarden_message), message.getText().toString());
        // The OK button is searched for in the message's parent, so the one found belongs to the
        // same dialog.
        assertTrue(((View) message.getParent()).findViewWithTag("dialog_ok").performClick());
        ShadowLooper.idleMainLooper();
        // the engine starts the page the tab asked for (it renders nothing here)
        LeExploreFrg tab = LeHomeManager.getInstance().getCurrentExplore();
        WebView view = (WebView) tab.getExploreView().getRealWebview();
        // No engine runs here, so onPageStarted is called with the URL the WebView was asked to
        // load, letting the tab record it.
        shadowOf(view).getWebViewClient().onPageStarted(view, view.getUrl(), null);
        ShadowLooper.idleMainLooper();
        assertEquals("https://m.baidu.com/?from=1017183u", tab.getWebUrl());
    }
}
