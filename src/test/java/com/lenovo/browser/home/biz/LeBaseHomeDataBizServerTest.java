package com.lenovo.browser.home.biz;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J52: on the first start the home's site grid takes the site list the navigation server releases. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeBaseHomeDataBizServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void homeGridShowsServedSites() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/home.json's default sites, in place of the built-in list
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root).containsAll(List.of("Daily Harbour", "City Weather", "Open Video", "Map Finder"))));
        assertTrue(!StandIn.texts(root).contains("\u5c0f\u6e38\u620f"));
    }
}
