package com.lenovo.browser.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.blacklist.LeBlackListManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.view.LePhoneTitleBarView;
import com.lenovo.browser.webvideolist.LeWebvideoListFilter;
import com.lenovo.webkit.LeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The lists the configuration servers hand out at start-up take effect: a link to a site on the
 * served black list (its host in any case) opens the bundled block page instead, and a served video site is on
 * the video-site list; the title bar shows the safe-address icon (a colour of its own, beside the AI icon) on a
 * host of the served safe-address list only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeUnifyVersionServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void servedListsReachBlackListAndVideoSites() throws Exception {
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")));
        // stubs/server/data/config.json: black list entry of version 2, video site list
        UserSteps.until("black list not served", 20,
                () -> LeBlackListManager.getInstance().getBlackListChecker().contains("phishing.example.net"));
        UserSteps.until("video sites not served", 20, () -> LeWebvideoListFilter.acceptNocustom("https://live.example.com/room"));

        // data/config.json's safe-address list holds www.example.org, not news.example.org
        UserSteps.pageLoads("https://www.example.org/page", "Page");
        LePhoneTitleBarView bar = UserSteps.shown(activity.getWindow().getDecorView(), LePhoneTitleBarView.class);
        ImageView icon = bar.findViewById(R.id.iv_icon);
        UserSteps.until("no safe-address icon", 20, () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.web_safe);
        int safe = centre(icon);
        UserSteps.pageLoads("https://news.example.org/", "News");
        UserSteps.until("safe-address icon on an unlisted host", 20,
                () -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.suggest_web_icon);
        assertNotEquals("safe and plain site icons look alike", safe, centre(icon));
        View ai = UserSteps.assertShown(bar, R.id.iv_ai_icon);
        assertTrue("site icon drawn over the AI icon", icon.isShown() && icon.getLeft() >= ai.getRight());

        // the user taps a link to the listed site: the engine asks the tab before it navigates
        LeWebView web = LeControlCenter.getInstance().getCurrentShowingWebView();
        assertTrue(web.shouldOverrideUrlLoading(web.asIWebView(), "https://Phishing.example.net/"));
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_res/raw/loaderror.html", LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
        try (InputStream in = activity.getResources().openRawResource(R.raw.loaderror)) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains(activity.getString(R.string.black_list_msg)));
        }
    }

    @Test
    public void safeAddressReplyKeptUnderItsOwnHost() {
        UserSteps.start();
        // a page that moves on to another host before the first check is answered
        LeCheckUrlHostHttpNet checker = new LeCheckUrlHostHttpNet(LeUrlPublicPath.getInstance().getSafeAddressUrl());
        checker.checkUrlHostStatus("www.example.org");
        checker.checkUrlHostStatus("news.example.org");
        UserSteps.until("www.example.org's reply not kept under it", 20, () -> checker.isSafeAddress("www.example.org"));
    }

    private static int centre(ImageView icon) {
        Bitmap b = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
