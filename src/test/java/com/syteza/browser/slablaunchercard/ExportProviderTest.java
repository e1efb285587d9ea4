/*
 * Registers exportProvider on its own under its authority and calls it through the
 * ContentResolver. The inputs are set by writing the shared preferences the provider reads.
 * readAuthStatus is checked against two flags in com_syteza_browser_sp. websitelist is checked
 * against the home_site_new JSON in hd_home_custom, which it filters, caps at five and returns in
 * siteString as a JSON array string.
 */
package com.syteza.browser.slablaunchercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher cards ask exportProvider for the consent state and the favourite sites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the provider runs without the browser's Application
public class ExportProviderTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must run before any call, so that the resolver's call reaches this provider.
        Robolectric.setupContentProvider(exportProvider.class, exportProvider.AUTHORITY);
    }

    private Bundle call(String method) {
        return context.getContentResolver().call(exportProvider.CONTENT_URI, method, null, null);
    }

    @Test
    public void authStatusFollowsConsentAndBasicMode() {
        assertTrue(call("readAuthStatus").getBoolean("AuthStatus"));
        // commit writes synchronously, so the next call already sees the value. only_use_base set
        // to true is enough by itself to make AuthStatus false, with the dialog flag untouched.
        context.getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("only_use_base", true).commit();
        assertFalse(call("readAuthStatus").getBoolean("AuthStatus"));
        // With both flags now against it, the answer stays false.
        context.getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE).edit()
                .putBoolean("is_show_authority_dialog", false).commit();
        assertFalse(call("readAuthStatus").getBoolean("AuthStatus"));
    }

    @Test
    public void websiteListSkipsTypeThreeAndEmptyLinksAndStopsAtFive() throws Exception {
        // Builds ten sites, s0 to s9, where s1 has an empty link and s2 has type 3. Both are
        // skipped, so the kept sites are s0, s3, s4, s5 and s6, and the list stops at five. That
        // puts s3 at index 1 and s6 at index 4.
        StringBuilder sites = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            if (i > 0) sites.append(',');
            String link = i == 1 ? "" : "https://site" + i + ".example/";
            sites.append("{\"name\":\"s").append(i).append("\",\"link\":\"").append(link)
                    .append("\",\"type\":").append(i == 2 ? 3 : 0).append('}');
        }
        context.getSharedPreferences("hd_home_custom", Context.MODE_PRIVATE).edit()
                .putString("home_site_new", "{\"data\":{\"version\":1,\"result\":[" + sites + "]}}").commit();
        JSONArray list = new JSONArray(call("websitelist").getString("siteString"));
        assertEquals(5, list.length());
        assertEquals("s0", list.getJSONObject(0).getString("name"));
        assertEquals("s3", list.getJSONObject(1).getString("name"));
        assertEquals("s6", list.getJSONObject(4).getString("name"));
    }

    @Test
    public void websiteListIsEmptyWithoutSites() {
        // With no home_site_new stored, siteString is the empty string, not an empty JSON array.
        assertEquals("", call("websitelist").getString("siteString"));
    }
}
