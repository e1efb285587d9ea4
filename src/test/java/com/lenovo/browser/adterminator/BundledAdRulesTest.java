/*
 * Opens a page that uses the app's bundled rules and asks the tab's WebViewClient about
 * sub-resource requests, as the engine would. A blocked request is answered with a
 * WebResourceResponse that has no data. An allowed one gets null, so the engine loads it normally.
 */
package com.lenovo.browser.adterminator;

import static org.junit.Assert.assertNull;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/** With the rules bundled in the app, a page's third-party ad requests are blocked and its own are not. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class BundledAdRulesTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    /** A sub-resource request of the page, as the engine asks the tab's client about it. */
    private static WebResourceResponse request(String url) {
        // Every request is a non-main-frame GET with no headers, gesture or redirect, so only the
        // URL varies between calls.
        return UserSteps.webViewClient().shouldInterceptRequest(UserSteps.systemWebView(), new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void thirdPartyAdRequestIsBlocked() {
        UserSteps.open("https://news.example.org/", "News");
        // the rules load on a worker thread after start
        UserSteps.until("ad request not blocked", () -> {
            WebResourceResponse blocked = request("https://securepubads.doubleclick.net/tag/js/gpt.js");
            // A non-null response is not enough on its own; its data must also be null for the
            // request to count as blocked.
            return blocked != null && blocked.getData() == null;
        });
        // A same-site script and an unlisted third-party script both pass with null.
        assertNull(request("https://news.example.org/static/app.js"));
        assertNull(request("https://cdn.example.net/lib/jquery.js"));
    }
}
