package com.lenovo.browser.home.biz;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J52: on the first start the home's site grid takes the site list the navigation server releases. */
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
        assertTrue(!UserSteps.shownTexts(root).contains("\u5c0f\u6e38\u620f"));
    }
}
