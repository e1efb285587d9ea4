/*
 * Seeds the history database, opens history from the phone menu, then deletes one entry through
 * edit mode and a confirm dialog. titles walks the whole view tree from the decor view and
 * collects shown row titles in tree order; row finds a shown row by its title; the final check
 * reads the database again to prove the deletion was stored.
 */
package com.lenovo.browser.padcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.database.LeHistorySqlOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The phone menu's history lists the pages visited earlier; the user selects one in edit mode and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeHistoryViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void historyListsVisitsAndDeletesOne() throws Exception {
        LeHistorySqlOperator db = LeHistorySqlOperator.getInstance();
        // the visits of this user only (the app's database outlives a Robolectric test)
        db.clearSync();
        // Two rows go in before start, so the list should show exactly these two.
        db.insertSyncHistory("River news", "https://news.example/river", null);
        db.insertSyncHistory("Cat video", "https://video.example/cat", null);
        View root = UserSteps.start().getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_history_item);

        // The list fills after the page opens, so the test polls for both rows.
        UserSteps.until("history not listed", () -> titles(root).size() == 2);
        assertTrue(titles(root).toString(), titles(root).contains("River news") && titles(root).contains("Cat video"));
        assertNotNull("no back button", UserSteps.shown(root, R.id.iv_back));

        // In edit mode a tap on a row marks it for the delete action below.
        UserSteps.click(root, R.id.tv_edit);
        View river = row(root, "River news");
        UserSteps.click(river);
        // The function button asks before deleting, with a dialog that ShadowDialog then holds as
        // the latest.
        UserSteps.click(root, R.id.tv_function);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        UserSteps.click(confirm.getWindow().getDecorView(), R.id.bt_ok);
        // Only the other row remains listed once the deletion is done.
        UserSteps.until("row not deleted", () -> titles(root).size() == 1);
        assertEquals("Cat video", titles(root).get(0));
        // The database keeps one row, so the deletion reached storage, not only the list.
        assertEquals(1, db.querySyncLastHistory(LeHistorySqlOperator.QUERY_ALL_HISTORY).length);
    }

    /** The titles of the shown history rows. */
    private static List<String> titles(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A title counts only if isShown, so hidden or detached copies are skipped; children are
        // visited in index order.
        if (v.getId() == R.id.tv_child_title && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The shown row (ll_child_root) whose title is title. */
    private static View row(View root, String title) {
        // shown returns the first matching row, which relies on titles in the list being unique.
        return UserSteps.shown(root, View.class, v -> v.getId() == R.id.ll_child_root
                && title.equals(((TextView) v.findViewById(R.id.tv_child_title)).getText().toString()));
    }
}
