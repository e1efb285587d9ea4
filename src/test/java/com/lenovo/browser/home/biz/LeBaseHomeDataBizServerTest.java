/*
 * Two home-screen checks against the StandIn server. On the first start the site grid must show
 * the four served sites in place of the built-in list. A doodle set for the day must become
 * tappable once its picture loads, and the tap must open its link in the current tab.
 */
package com.lenovo.browser.home.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** On the first start the home's site grid takes the site list the navigation server releases. The home shows the server's doodle of the day, whose tap opens its link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeBaseHomeDataBizServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void homeGridShowsServedSites() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/home.json's default sites, in place of the built-in list
        UserSteps.until("served sites not shown", 20, () -> UserSteps.shownTexts(root).containsAll(List.of("Daily Harbour", "City Weather", "Open Video", "Map Finder")));
        // This built-in entry must be absent, which shows the served list replaced the built-in
        // one rather than being added to it.
        assertTrue(!UserSteps.shownTexts(root).contains("\u5c0f\u6e38\u620f"));
    }

    @Test
    public void doodleOfTheDayShowsAndOpensItsLink() throws Exception {
        // The doodle JSON the server returns for today. Its color is checked again as a parameter
        // of the picture request.
        standIn.doodleToday("{strategyName: 'test-day', jumpType: 0, jumpLink: 'https://news.example.org/today', color: '1E88E5', dark_color: '0D47A1'}");
        LeMainActivity activity = UserSteps.start();
        View logo = UserSteps.assertShown(activity, R.id.iv_home_top_logo);
        // the doodle takes taps once its picture, served by the stand-in, shows
        UserSteps.until("doodle not shown", 20, logo::hasOnClickListeners);
        // The picture request carries the doodle's color as its color parameter.
        assertEquals("1E88E5", server.StubServer.lastCall("cdn-service.example", "/images/solid.png").param("color"));
        UserSteps.click(logo);
        // Waits for the tab to finish loading before its URL is read.
        UserSteps.pageLoads();
        assertEquals("https://news.example.org/today", UserSteps.currentTab().getWebUrl());
    }
}
