package com.lenovo.browser.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J45: typing in the search view asks the suggestion services (the app's v2 search and the outside
 * suggestion service); their words for the typed text show in the suggestion row and the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LePhoneSearchViewServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void typedTextGetsServedSuggestions() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.ll_home_search).performClick();
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.et_search) != null));
        ((EditText) root.findViewById(R.id.et_search)).setText("tom");
        // the stand-in's words holding "tom" (stubs/server/data/search.json): one, from both services
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.ll_sug_root).isShown()));
        assertEquals("weather tomorrow", ((TextView) root.findViewById(R.id.tv_sug_name)).getText().toString());
        assertTrue(StandIn.waitFor(() -> StandIn.texts(root.findViewById(R.id.lv_search)).contains("weather tomorrow")));
    }
}
