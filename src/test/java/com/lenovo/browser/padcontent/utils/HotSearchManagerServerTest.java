package com.lenovo.browser.padcontent.utils;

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

import java.util.Arrays;
import java.util.List;

/** J47: the hot words the start-up fetches from the hot-word server show in the search view's "hot search" rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class HotSearchManagerServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void hotWordsFromServerShowInSearchView() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        assertTrue("no hot words came", StandIn.waitFor(() -> !HotSearchManager.getInstance().getSearchRecommed(0).isEmpty()));
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.ll_home_search).performClick();
        // words of the stand-in's data (stubs/server/data/search.json)
        List<String> served = Arrays.asList("harbour bridge reopens", "solar car crosses the desert", "city marathon results",
                "new library opens downtown", "weekend weather warning");
        // the "guess" rows of the search view, refreshed by the user
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.iv_recomm_refrsh) != null));
        root.findViewById(R.id.iv_recomm_refrsh).performClick();
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.ll_recomm_root) != null
                && StandIn.texts(root.findViewById(R.id.ll_recomm_root)).stream().filter(served::contains).count() == 4));
    }
}
