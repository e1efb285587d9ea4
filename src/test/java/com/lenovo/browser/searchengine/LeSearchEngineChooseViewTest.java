/*
 * Finds the AI engine's row in the home chooser by its shown name and clicks it. It then searches
 * "weather" from the search view and expects the AI results URL in the current tab. engineItem
 * walks the tree depth-first for fl_engine_item_root views and returns the first one whose visible
 * name view matches, or null.
 */
package com.lenovo.browser.searchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The AI engine picked in the phone home's engine chooser; a search then opens its results page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeSearchEngineChooseViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void aiEngineChosenOnHomeSearchesOnAiResultsPage() throws Exception {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // Matched by name, not by position, so it works wherever the AI engine sits in the list.
        View ai = engineItem(root, "AI search");
        assertNotNull("no AI engine in the home chooser", ai);
        UserSteps.click(ai);

        UserSteps.click(root, R.id.ll_home_search);
        EditText input = root.findViewById(R.id.et_search);
        input.setText("weather");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's enter key
        // Runs the work the Done action posted before waiting for the page.
        ShadowLooper.idleMainLooper();
        // the tab's new web view starts on about:blank; the engine reports it and the tab goes on to the search
        UserSteps.pageStarts();

        // This is the same URL LeSearchManagerTest expects for engine index 0.
        assertEquals("https://ai-search.example/ai_search_detail?query=weather&searchModel=1&from=browser_home",
                LeHomeManager.getInstance().getCurrentExplore().getWebUrl());
    }

    /** The chooser item (fl_engine_item_root) showing the engine's name. */
    private static View engineItem(View v, String name) {
        if (v.getId() == R.id.fl_engine_item_root) {
            // A row shows one of two name views depending on whether it is selected; both are
            // tried so the row matches either way.
            for (int id : new int[]{R.id.tv_search_name_select, R.id.tv_search_name_unselect}) {
                TextView t = v.findViewById(id);
                // contentEquals compares characters with the CharSequence as shown, so styled text
                // still matches.
                if (t != null && t.getVisibility() == View.VISIBLE && name.contentEquals(t.getText())) return v;
            }
        }
        // The row is tested before its children, so a match returns the row itself and not the
        // text view inside it.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = engineItem(((ViewGroup) v).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }
}
