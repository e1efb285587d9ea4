/*
 * Long-presses an image on a news page and picks the shield-ad entry from the image popup menu.
 * The stored rule is read back as JSON from the shield_ad_list preference, keyed on the page's
 * host and holding a CSS selector on the image's src. The hide style must be evaluated in the page
 * at once. After the recorded script is cleared, starting the page again must apply the stored
 * rule anew.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** "block this ad" on a long-pressed image stores that image's hide rule for the site and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class ImageMenuBlockTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void blockThisAdStoresTheLongPressedImage() {
        String ad = "https://ads.example.net/banner.png";
        UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/today")));
        WebView web = UserSteps.systemWebView();
        // The web view now reports an image with the ad URL as the pressed target.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, ad));
        // The point only places the popup, and the call must report that the menu was shown.
        assertTrue(UserSteps.currentTab().getExploreView().showPicItemLongCilckContextMenu(ad, new Point(300, 500), web));
        // Idling lets the popup appear before its list is read.
        ShadowLooper.idleMainLooper();

        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_web_pic_long);
        UserSteps.clickText(menu, web.getContext().getString(R.string.shield_ad));

        ShieldAdModel rule = new Gson().fromJson(new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "").getString(),
                ShieldAdModel[].class)[0];
        // The rule is keyed on the page's host, not the ad server's host.
        assertEquals("news.example.org", rule.getUrl());
        assertEquals("img[src='" + ad + "']", rule.getFramePath());
        String hide = "img[src='" + ad + "']{display:none";
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(hide));
        // Evaluating an empty script replaces the recorded one, so the next check passes only if
        // the page start injects the rule again.
        web.evaluateJavascript("", null);
        UserSteps.pageStarts(); // the next visit to the site hides it again
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(hide));
    }
}
