package com.syteza.browser.gt.infoflow.newslist.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.syteza.browser.slablaunchercard.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J77: the launcher's left screen lists the news content service's stories; a tap opens the story in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeLeftScreenNewsContainerViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void feedListsTheServedStoriesAndATapOpensOne() {
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        View left = launcher.launcher.getWindow().getDecorView();
        // the first stories of stubs/server/data/news.json
        UserSteps.until("stories not listed", 20, () -> UserSteps.shownTexts(left).containsAll(List.of(
                "Harbour bridge reopens after a year of repairs", "Solar car crosses the desert on sunlight alone")));
        Intent tap = launcher.tap("Solar car crosses the desert on sunlight alone");
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        UserSteps.start(tap);
        UserSteps.until("story not opened", 20, () -> "https://news.example.org/solar-car-desert".equals(UserSteps.currentTab().getWebUrl()));
    }
}
