/*
 * Opens a page by a VIEW intent and waits until the start-up has stored the server's list of
 * reported sites, seen through fake-shop.example.com. Later checks therefore run against a filled
 * table. The test then reports the page through the menu and the reason dialog. It expects the
 * success toast and expects LeUrlReportManager to limit the host. Last, it refetches the list with
 * getNetLimitUrlData until the local table holds the reported host.
 */
package com.lenovo.browser.urlreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.database.LeUrlReportNetSqlOperator;
import com.lenovo.browser.menu.LeReportReasonDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On a page the user opens the menu and reports the site with a reason; the host is kept as limited, the
 * report server takes the report (with its reason) and hands the site out in its list of reported sites, as it
 * does the sites reported before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeUrlReportServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void reportedSiteIsLimitedAndComesBackInServersList() {
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page")));
        // the list the start-up fetched (stubs/server/data/reports.json)
        UserSteps.until("reported sites not fetched", 20,
                () -> LeUrlReportNetSqlOperator.getInstance().containSyncLimitUrl("fake-shop.example.com"));
        // Before the report the page's own host is not limited, so the later true comes from this
        // report.
        assertFalse(LeUrlReportManager.getInstance().isNeedLimit("www.example.org"));

        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_url_report_item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("report dialog not shown", dialog instanceof LeReportReasonDialog && dialog.isShowing());
        // ck2 picks a reason before confirm, so the report carries one.
        UserSteps.click(dialog.getWindow().getDecorView(), R.id.ck2);
        UserSteps.click(dialog.getWindow().getDecorView(), R.id.tv_confirm);
        // Confirm closes the dialog before the toast is checked.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.url_report_success), ShadowToast.getTextOfLatestToast());
        // Polled, since the host may become limited only after the click returns.
        UserSteps.until("host not limited", () -> LeUrlReportManager.getInstance().isNeedLimit("www.example.org"));

        // a later fetch of the list (as at the next start), once the report has gone out, holds the reported site
        boolean listed = false;
        // Up to 10 fetches, ending at the first that lists the host, since the report may reach
        // the server only after an early fetch.
        for (int i = 0; i < 10 && !listed; i++) {
            LeUrlReportManager.getInstance().getNetLimitUrlData(activity);
            // holdsWithin returns a boolean instead of failing, so a miss just leads to another
            // fetch.
            listed = UserSteps.holdsWithin(2000, () -> LeUrlReportNetSqlOperator.getInstance().containSyncLimitUrl("www.example.org"));
        }
        assertTrue(listed);
    }
}
