package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** J30: when the engine finds a page is in English, the page gets the translation script. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class PageTranslateTest {

    @After
    public void end() {
        TabPage.end();
    }

    @Test
    public void englishPageGetsTranslateScript() {
        String url = "https://news.example.org/en";
        TabPage.open(url, "News");
        TabPage.tab().onPageLanguageDetected("zh");
        ShadowLooper.idleMainLooper();
        assertEquals(url, shadowOf(TabPage.web()).getLastLoadedUrl());

        TabPage.tab().onPageLanguageDetected("en");
        ShadowLooper.idleMainLooper();
        String script = shadowOf(TabPage.web()).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:")
                && script.contains("https://translate-cdn.example/frontend/browser/translate/slbtranslate.1.0.0.js")
                && script.contains("document.body.appendChild(newscript)"));
    }
}
