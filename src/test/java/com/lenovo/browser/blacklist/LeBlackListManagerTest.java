package com.lenovo.browser.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.StartedApp;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.webkit.LeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** J33: a link to an address on the server's black list opens the bundled block page instead. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeBlackListManagerTest {

    @Test
    public void linkToBlockedAddressShowsBlockPage() throws Exception {
        LeMainActivity activity = StartedApp.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")));
        // the black-list server's answer, as the network task hands it over
        LeBlackListManager.getInstance().onReceiveSuccess(("{\"err_no\":0,\"version\":3,\"result\":"
                + "[{\"url\":\"blocked.example.com\",\"operation\":0}]}").getBytes(StandardCharsets.UTF_8));

        // the user taps a link to the blocked site: the engine asks the tab before it navigates
        LeWebView web = LeControlCenter.getInstance().getCurrentShowingWebView();
        assertTrue(web.shouldOverrideUrlLoading(web.asIWebView(), "https://Blocked.example.com/"));
        ShadowLooper.idleMainLooper();

        assertEquals("file:///android_res/raw/loaderror.html", LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
        try (InputStream in = activity.getResources().openRawResource(R.raw.loaderror)) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains(activity.getString(R.string.black_list_msg)));
        }
    }
}
