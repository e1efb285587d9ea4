/*
 * Picks an engine in the home's engine list, types a query into the search view, sends it with
 * Done and reads the current tab's URL. searchWith finds the engine's position by descID in
 * LeSearchEngineManager's list and scrolls the RecyclerView there so the row exists. It clicks the
 * row before opening the search view and checks the typed text's contrast against what is drawn
 * behind the field. Between the two searches the home button returns to the home so the second
 * engine can be picked.
 */
package com.lenovo.browser.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.searchengine.LeSearchEngine;
import com.lenovo.browser.searchengine.LeSearchEngineManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The engine picked on the phone home searches what is typed into the address bar's search view
 * (sent with the keyboard's Done); the typed text reads on the field. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LePhoneSearchViewEngineTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void typedQueryGoesToThePickedEngine() {
        LeMainActivity activity = UserSteps.start();
        searchWith(activity, "search_bing", "c++");
        // tabUrl is passed as the message so a failure shows the URL that actually loaded.
        assertTrue(tabUrl(), Uri.parse(tabUrl()).getHost().endsWith("bing.com"));
        // getQueryParameter decodes + as a space, so "c++" matches only if the pluses were sent as
        // %2B.
        assertEquals("c++", Uri.parse(tabUrl()).getQueryParameter("q"));

        UserSteps.click(activity, R.id.fl_home);
        searchWith(activity, "search_baidu", "a b");
        assertEquals(tabUrl(), "m.baidu.com", Uri.parse(tabUrl()).getHost());
        // The query key here is word, and its decoded value keeps the space.
        assertEquals("a b", Uri.parse(tabUrl()).getQueryParameter("word"));
    }

    private static void searchWith(Activity activity, String engine, String query) {
        List<LeSearchEngine> engines = LeSearchEngineManager.getInstance().getAddressSearchEngineModel().getSearchEngineList();
        // Walks until the descID matches; an engine missing from the list runs off the end and
        // throws IndexOutOfBoundsException.
        int i = 0;
        while (!engines.get(i).getDescID().equals(engine)) i++;
        RecyclerView picker = (RecyclerView) UserSteps.assertShown(activity, R.id.rv_search_engine);
        // Rows off screen have no view holder, so the list is scrolled to the engine and idled to
        // lay it out.
        picker.scrollToPosition(i);
        UserSteps.idle();
        // findViewHolderForAdapterPosition gives null if the row is still not laid out, and the
        // test then fails here.
        UserSteps.click(picker.findViewHolderForAdapterPosition(i).itemView);

        UserSteps.click(activity, R.id.ll_home_search);
        EditText box = (EditText) UserSteps.assertShown(activity, R.id.et_search);
        box.setText(query);
        int behind = UserSteps.drawnBehind(box);
        // The ratio between the text colour and the colour behind the field must be at least 4.5.
        assertTrue("typed text unreadable on " + Integer.toHexString(behind), ColorUtils.calculateContrast(box.getCurrentTextColor(), behind) >= 4.5);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UserSteps.idle();
        UserSteps.pageLoads();
        // After the load the tab must show the web page, not the home.
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().webIsShowing());
    }

    private static String tabUrl() {
        return LeHomeManager.getInstance().getCurrentExplore().getWebUrl();
    }
}
