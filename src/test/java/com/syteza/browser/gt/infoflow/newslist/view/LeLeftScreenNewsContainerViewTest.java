package com.syteza.browser.gt.infoflow.newslist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.syteza.browser.gt.infoflow.newslist.model.LeTabModel;
import com.syteza.browser.slablaunchercard.LauncherHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The launcher's left screen lists the news content service's stories; a tap opens the story in the browser. */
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

    @Test
    public void savedTabOrderComesBack() {
        // the user put the video tab first and the order was saved
        LeTabModel tabs = new LeTabModel();
        tabs.moveTab(1, 0);
        tabs.updateSharedPreference();
        List<String> shown = UserSteps.shownTexts(new LauncherHost().launcher.getWindow().getDecorView());
        assertTrue("tabs shown: " + shown, shown.contains("视频") && shown.indexOf("视频") < shown.indexOf("推荐"));
    }

    @Test
    @Config(qualifiers = "+land")
    public void loadingMoreWhenNoStoriesAreLeftEnds() {
        // a touch phone in landscape: the first five stories fill the list, more are asked for only at its end
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        UserSteps.online();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        View left = launcher.launcher.getWindow().getDecorView();
        UserSteps.until("stories not listed", 20, () -> UserSteps.shownTexts(left).contains("Harbour bridge reopens after a year of repairs"));
        UserSteps.until("first refresh not over", () -> !UserSteps.shownTexts(left).contains("已更新了5条新信息"));
        // the refresh button brings the last three stories of stubs/server/data/news.json
        UserSteps.click(UserSteps.shown(left, ImageView.class, v -> v.getParent() instanceof LeLeftScreenNewsContainerView && v.hasOnClickListeners()));
        UserSteps.until("refresh not listed", 20, () -> UserSteps.shownTexts(left).contains("Folding tablet review: a week with the new hinge"));
        // the user scrolls to the end: more are asked for and none are left
        LeLeftScreenNewsListView list = UserSteps.shown(left, LeLeftScreenNewsListView.class);
        UserSteps.until("the list's end still shows loading", 20, () -> {
            list.scrollListBy(list.getHeight());
            LeLeftScreenNewsListViewFooter footer = UserSteps.shown(left, LeLeftScreenNewsListViewFooter.class);
            return footer != null && UserSteps.shownTexts(footer).contains("没有更多数据了");
        });
    }
}
