/*
 * Calls handleBuildInUrl directly with a bare activity and reads the intents it starts. tel
 * becomes a dial intent, the wtai form becomes tel, sms moves its body query into sms_body, mailto
 * keeps its scheme, and a leapp URL with an intent-style fragment starts an intent with no
 * component. https, about:blank and cid return false, and the empty queue at the end shows they
 * started nothing.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.browser.TestStatics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Non-web schemes in a page are handed to the phone's apps; web URLs stay in the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeExploreUrlOverrideRulesTest {

    @Test
    public void schemesAreHandedOffAndWebUrlsAreNot() {
        TestStatics.freshContext();
        // A set-up activity is needed so its shadow records the activities it starts.
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(app);

        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "tel:10086"));
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "wtai://wp/mc;10010"));
        // The wtai prefix is rewritten to a tel URI with the same number.
        assertEquals("tel:10010", shadow.getNextStartedActivity().getDataString());

        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "sms:12345?body=hello"));
        Intent sms = shadow.getNextStartedActivity();
        // The query is stripped from the data URI, and its body value is carried in the sms_body
        // extra.
        assertEquals("sms:12345", sms.getDataString());
        assertEquals("hello", sms.getStringExtra("sms_body"));

        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "mailto:someone@mail.example"));
        assertEquals("mailto", shadow.getNextStartedActivity().getScheme());

        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null,
                "leapp://ptn/page?x=1#Intent;component=evil.app/.Steal;end"));
        Intent leapp = shadow.getNextStartedActivity();
        assertEquals("leapp", leapp.getScheme());
        // The component named in the fragment is not set, so the intent resolves by scheme alone.
        assertNull(leapp.getComponent());

        // This scheme is handled (returns true) yet leaves no started activity, as the null check
        // at the end shows.
        assertTrue(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "baiduboxapp://open"));
        assertFalse(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "https://news.example/a"));
        assertFalse(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "about:blank"));
        assertFalse(LeExploreUrlOverrideRules.handleBuildInUrl(app, null, "cid:frame-1@mhtml.blink"));
        // Nothing is queued after the leapp intent, so neither the handled scheme above nor the
        // three false cases started an activity.
        assertNull(shadow.getNextStartedActivity());
    }
}
