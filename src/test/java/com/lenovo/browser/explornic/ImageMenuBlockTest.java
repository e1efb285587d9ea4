package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabDriver;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** J18: "block this ad" on a long-pressed image stores that image's hide rule for the site and hides it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class ImageMenuBlockTest {

    @After
    public void close() {
        TabDriver.close();
    }

    @Test
    public void blockThisAdStoresTheLongPressedImage() {
        String ad = "https://ads.example.net/banner.png";
        TabDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/today")));
        WebView web = TabDriver.webView();
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, ad));
        assertTrue(TabDriver.tab().getExploreView().showPicItemLongCilckContextMenu(ad, new Point(300, 500), web));
        ShadowLooper.idleMainLooper();

        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_web_pic_long);
        ListAdapter items = menu.getAdapter();
        View block = null;
        for (int i = 0; i < items.getCount(); i++) {
            View row = items.getView(i, null, menu);
            if (TabDriver.findText(row, web.getContext().getString(R.string.shield_ad)) != null) {
                block = row;
            }
        }
        assertNotNull("no block item", block);
        block.performClick();

        ShieldAdModel rule = new Gson().fromJson(new LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "").getString(),
                ShieldAdModel[].class)[0];
        assertEquals("news.example.org", rule.getUrl());
        assertEquals("img[src='" + ad + "']", rule.getFramePath());
        String hide = "img[src='" + ad + "']{display:none";
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(hide));
        web.evaluateJavascript("", null);
        TabDriver.pageStarted(); // the next visit to the site hides it again
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(hide));
    }
}
