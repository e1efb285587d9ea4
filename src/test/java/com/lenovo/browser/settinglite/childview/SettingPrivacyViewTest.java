package com.lenovo.browser.settinglite.childview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.StartedApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** J67: menu, Settings, Privacy, open-source licences: the page opens the licence list bundled in the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class SettingPrivacyViewTest {

    @Test
    public void licencesPageLoadsBundledList() throws Exception {
        LeMainActivity activity = StartedApp.launch();
        View root = activity.getWindow().getDecorView();
        for (int id : new int[]{R.id.fl_menu, R.id.rl_setting, R.id.item_privacy, R.id.item_oss}) {
            View item = root.findViewById(id);
            assertNotNull(root.getResources().getResourceEntryName(id) + " not shown", item);
            assertTrue(item.performClick());
            ShadowLooper.idleMainLooper();
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("licences page not opened", next);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        String url = find(page.getWindow().getDecorView()).getUrl();
        assertEquals("file:android_asset/about_credits.html", url);
        try (InputStream in = page.getAssets().open(url.substring(url.indexOf("android_asset/") + "android_asset/".length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<li>OkHttp: Apache License 2.0</li>"));
        }
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
