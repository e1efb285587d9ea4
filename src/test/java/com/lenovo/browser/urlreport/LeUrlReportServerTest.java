package com.lenovo.browser.urlreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.database.LeUrlReportNetSqlOperator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J34: the user reports the page's site with a reason; the report server takes it (with its reason) and
 * hands the site out in its list of reported sites, as it does the sites reported before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeUrlReportServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void reportedSiteComesBackInServersList() throws Exception {
        LeMainActivity activity = standIn.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/page"))).get();
        // the list the start-up fetched (stubs/server/data/reports.json)
        assertTrue(StandIn.waitFor(() -> LeUrlReportNetSqlOperator.getInstance().containSyncLimitUrl("fake-shop.example.com")));

        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.fl_menu).performClick();
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.menu_url_report_item).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no report dialog", dialog);
        dialog.findViewById(R.id.ck2).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.url_report_success), ShadowToast.getTextOfLatestToast());

        // a later fetch of the list (as at the next start), once the report has gone out, holds the reported site
        boolean listed = false;
        for (int i = 0; i < 10 && !listed; i++) {
            LeUrlReportManager.getInstance().getNetLimitUrlData(activity);
            listed = StandIn.waitFor(2000, () -> LeUrlReportNetSqlOperator.getInstance().containSyncLimitUrl("www.example.org"));
        }
        assertTrue(listed);
    }
}
