package com.syteza.browser.gt.infoflow.newslist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabDriver;
import com.syteza.browser.slablaunchercard.LauncherHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J77: the launcher's left screen lists the news content service's stories; a tap opens the story in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeLeftScreenNewsContainerViewTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void close() {
        TabDriver.close();
    }

    @Test
    public void feedListsTheServedStoriesAndATapOpensOne() throws Exception {
        server.StubServer.start();
        LauncherHost launcher = new LauncherHost();
        launcher.showLeftScreen();
        View left = launcher.launcher.getWindow().getDecorView();
        // the first stories of stubs/server/data/news.json
        assertTrue(StandIn.waitFor(() -> StandIn.texts(left).containsAll(List.of(
                "Harbour bridge reopens after a year of repairs", "Solar car crosses the desert on sunlight alone"))));
        Intent tap = launcher.tap("Solar car crosses the desert on sunlight alone");
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        standIn.startApp(tap);
        assertTrue(StandIn.waitFor(() -> "https://news.example.org/solar-car-desert".equals(TabDriver.tab().getWebUrl())));
    }
}
