/*
 * Runs under the StandIn rule. It opens the home search view, types "tom" and waits for the served
 * word, first in the suggestion row and then in the list. Each wait is a UserSteps.until poll with
 * a limit of 20, since the answers arrive after the text change.
 */
package com.lenovo.browser.search.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * Typing in the search view asks the suggestion services (the app's v2 search and the outside
 * suggestion service); their words for the typed text show in the suggestion row and the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LePhoneSearchViewServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void typedTextGetsServedSuggestions() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.ll_home_search);
        // The search view exists only after the click, so setText on the next line relies on this
        // wait.
        UserSteps.until("no search view", 20, () -> root.findViewById(R.id.et_search) != null);
        ((EditText) root.findViewById(R.id.et_search)).setText("tom");
        // the stand-in's words holding "tom" (stubs/server/data/search.json): one, from both services
        UserSteps.until("no suggestion row", 20, () -> root.findViewById(R.id.ll_sug_root).isShown());
        // The row's single word is read as soon as the row shows.
        assertEquals("weather tomorrow", ((TextView) root.findViewById(R.id.tv_sug_name)).getText().toString());
        // The list fills on its own schedule, so it gets a separate wait.
        UserSteps.until("suggestion not listed", 20, () -> UserSteps.shownTexts(root.findViewById(R.id.lv_search)).contains("weather tomorrow"));
    }
}
