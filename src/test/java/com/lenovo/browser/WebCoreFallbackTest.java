/*
 * Checks that a view intent started while the bundled web core reports itself not enabled ends
 * with the intent's URL loaded in a platform WebView inside the activity's window. UserSteps
 * starts the activity and finds the view, and the After hook closes the app.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Without the bundled web core the browser starts on the system web view, and pages load there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WebCoreFallbackTest {

    /**
     * Runs after every test, so each test here begins from its own UserSteps.start.
     */
    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void pagesOpenInTheSystemWebView() {
        String url = "https://www.example.org/fallback";
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        assertFalse(LenovoEnvironment.getInstance().isEnabled());
        WebView web = UserSteps.shown(activity.getWindow().getDecorView(), WebView.class);
        assertNotNull("no system web view shown", web);
        // The URL must equal the intent's data exactly, so any rewritten form of it, such as an
        // added trailing slash, fails this check.
        assertEquals(url, web.getUrl());
    }
}
