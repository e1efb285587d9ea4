/*
 * Robolectric tests that start the main activity with the bundled web engine reported off and
 * check that pages then run in the platform WebView. One test opens a URL through a VIEW intent
 * and expects the shown WebView to hold that URL. The other opens a page, reports a host-lookup
 * failure through the app's WebViewClient, and checks that a touch landing while the error page
 * appears does not take it away.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webkit.implementation.android.AndroidView;
import com.lenovo.webkit.implementation.android.PopLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Without the bundled web core the browser starts on the system web view, and pages load there; a page that fails
 * shows the error page over it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WebCoreFallbackTest {

    @After
    public void leave() {
        // Runs after every test, pass or fail.
        UserSteps.leave();
    }

    @Test
    public void pagesOpenInTheSystemWebView() {
        String url = "https://www.example.org/fallback";
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // Checked before the view lookup, so a failure here points at the engine switch rather
        // than at the view tree.
        assertFalse(LenovoEnvironment.getInstance().isEnabled());
        WebView web = UserSteps.shown(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull("no system web view shown", web);
        assertEquals(url, web.getUrl());
    }

    @Test
    public void errorPageStaysWhenTappedAsItComesUp() {
        String url = "https://gone.example.org/";
        LeMainActivity activity = UserSteps.open(url, "Gone");
        WebView web = UserSteps.systemWebView();
        // The WebView sits in an AndroidView whose PopLayout holds the error page; its child count
        // is what both assertions measure.
        PopLayout pages = ((AndroidView) web.getParent()).getPopLayout();
        // Calls the four-argument onReceivedError directly, as the WebView would when the host
        // name cannot be resolved.
        UserSteps.webViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals("no error page", 1, pages.getChildCount());

        // the user taps the page as the error page comes up, before it is laid out
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN at the window's centre is sent, with no idle since the error was
        // reported, so the touch arrives before the error page is laid out.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        assertEquals("error page removed by the tap", 1, pages.getChildCount());
    }
}
