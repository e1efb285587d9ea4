/*
 * Seeds an older history row, opens a page with a VIEW intent and turns clear-on-exit on. It then
 * waits for the visit to be recorded and exits through the menu. After the exit, the new row must
 * be gone and the seeded row must remain.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.browser.database.LeHistorySqlOperator;
import com.lenovo.browser.global.LeGlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Exit with "clear browsing history on exit" removes this session's history and keeps the older rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class ExitClearHistoryTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void exitClearsOnlyThisSessionsHistory() throws Exception {
        LeHistorySqlOperator db = LeHistorySqlOperator.getInstance();
        db.insertSyncHistory("Yesterday", "https://old.example.org/", null);
        // Leaves a few milliseconds between the seeded row and the start, so the seeded row is
        // clearly older than anything this session writes.
        Thread.sleep(5);
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/today"))).getWindow().getDecorView();
        LeGlobalSettings.EXIT_CLEAR_RECORD.setValue(true); // "clear browsing history on exit" chosen earlier
        WebView web = UserSteps.systemWebView();
        // The title callback is fired directly through the shadow WebView, as the engine would do
        // once a page loads.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Today");
        // Polls, within UserSteps.until's limit of 10, until the visit row exists; the exit would
        // otherwise have nothing of this session to clear.
        UserSteps.until("visit not recorded", 10, () -> db.containSyncHistory("https://news.example.org/today"));

        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_exit_item);
        assertFalse(db.containSyncHistory("https://news.example.org/today"));
        assertTrue(db.containSyncHistory("https://old.example.org/"));
    }
}
