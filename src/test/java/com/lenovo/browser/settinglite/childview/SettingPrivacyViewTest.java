/*
 * Walks from the home screen through menu, Settings, Privacy and the open-source item, then
 * catches the activity that this path starts. It builds that activity from the captured intent and
 * checks that its WebView points at the licence page in the app's assets. The test then reads that
 * asset itself to confirm it holds an expected licence line.
 */
package com.lenovo.browser.settinglite.childview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Menu, Settings, Privacy, open-source licences: the page opens the licence list bundled in the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class SettingPrivacyViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void licencesPageLoadsBundledList() throws Exception {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // The ids are clicked in this order, each looked up from the window's root view. Every
        // click opens the page that holds the next id.
        for (int id : new int[]{R.id.fl_menu, R.id.rl_setting, R.id.item_privacy, R.id.item_oss}) {
            UserSteps.click(root, id);
        }
        // The last item starts a separate activity instead of a view inside the main one. The
        // intent is taken from the application's shadow and must not be null.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("licences page not opened", next);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the very intent the app sent, so it gets whatever extras the app
        // put there.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        // Idling lets the page's posted work run before the WebView's URL is read.
        ShadowLooper.idleMainLooper();
        String url = UserSteps.shown(page.getWindow().getDecorView(), WebView.class).getUrl();
        assertEquals("file:android_asset/about_credits.html", url);
        // Everything up to and including "android_asset/" is cut off. For
        // "file:android_asset/about_credits.html" that leaves "about_credits.html", which is
        // opened from the assets.
        try (InputStream in = page.getAssets().open(url.substring(url.indexOf("android_asset/") + "android_asset/".length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The whole page is the failure message, so a miss shows what the file really
            // contains.
            assertTrue(html, html.contains("<li>OkHttp: Apache License 2.0</li>"));
        }
    }
}
