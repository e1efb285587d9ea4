package com.lenovo.browser.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.blacklist.LeBlackListManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.webvideolist.LeWebvideoListFilter;
import com.lenovo.webkit.LeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * J83: the lists the configuration servers hand out at start-up take effect: a site on the served black
 * list opens the block page, and a served video site is on the video-site list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeUnifyVersionServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void servedListsReachBlackListAndVideoSites() throws Exception {
        standIn.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")));
        // stubs/server/data/config.json: black list entry of version 2, video site list
        assertTrue(StandIn.waitFor(() -> LeBlackListManager.getInstance().getBlackListChecker().contains("phishing.example.net")));
        assertTrue(StandIn.waitFor(() -> LeWebvideoListFilter.acceptNocustom("https://live.example.com/room")));

        // the user taps a link to the listed site: the engine asks the tab before it navigates
        LeWebView web = LeControlCenter.getInstance().getCurrentShowingWebView();
        assertTrue(web.shouldOverrideUrlLoading(web.asIWebView(), "https://phishing.example.net/"));
        ShadowLooper.idleMainLooper();
        assertEquals("file:///android_res/raw/loaderror.html", LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
    }
}
