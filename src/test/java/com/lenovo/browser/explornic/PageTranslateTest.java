/*
 * Reports a page language to the tab's web view and checks what it loads next. For zh, the last
 * load stays the page URL. For en, a javascript: URL is loaded that appends a script element for
 * the translate script.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** When the engine finds a page is in English, the page gets the translation script. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PageTranslateTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void englishPageGetsTranslateScript() {
        String url = "https://news.example.org/en";
        UserSteps.open(url, "News");
        UserSteps.tabWebView().onPageLanguageDetected("zh");
        // Idling lets any work posted by the detection run before the check.
        ShadowLooper.idleMainLooper();
        // An unchanged last load means nothing was injected for a Chinese page.
        assertEquals(url, shadowOf(UserSteps.systemWebView()).getLastLoadedUrl());

        UserSteps.tabWebView().onPageLanguageDetected("en");
        ShadowLooper.idleMainLooper();
        String script = shadowOf(UserSteps.systemWebView()).getLastLoadedUrl();
        // Only the script address and the appendChild step are checked, not the whole script text.
        assertTrue(script, script.startsWith("javascript:")
                && script.contains("https://translate-cdn.example/frontend/browser/translate/slbtranslate.1.0.0.js")
                && script.contains("document.body.appendChild(newscript)"));
    }
}
