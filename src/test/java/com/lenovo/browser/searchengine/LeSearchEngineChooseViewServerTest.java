package com.lenovo.browser.searchengine;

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

/** J44: the search-engine list the server releases replaces the built-in one in the home's engine chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeSearchEngineChooseViewServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void releasedEnginesShowInChooser() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        // the stand-in's engines (stubs/server/data/search.json), Bing its default
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root.findViewById(R.id.rv_search_engine))
                .equals(Arrays.asList("Bing", "Baidu", "Toutiao Search"))));
        assertTrue(LeSearchEngineManager.getInstance().getAddressSearchEngineModel().getDefaultSearchEngine().getName().equals("Bing"));
    }
}
