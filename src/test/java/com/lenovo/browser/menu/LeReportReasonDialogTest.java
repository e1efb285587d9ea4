package com.lenovo.browser.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserClicks;
import com.lenovo.browser.urlreport.LeUrlReportManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J34 on the phone: on a page the user opens the menu, reports the site with a reason; the host is kept as limited. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeReportReasonDialogTest {

    @After
    public void closeApp() {
        UserClicks.close();
    }

    @Test
    public void menuReportsTheSite() throws Exception {
        View root = UserClicks.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://spam.example.net/offer")));
        assertFalse(LeUrlReportManager.getInstance().isNeedLimit("spam.example.net"));
        UserClicks.click(root, R.id.fl_menu);
        UserClicks.click(root, R.id.menu_url_report_item);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("report dialog not shown", dialog instanceof LeReportReasonDialog && dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ck2).performClick());
        assertTrue(dialog.findViewById(R.id.tv_confirm).performClick());
        UserClicks.idle();
        assertFalse(dialog.isShowing());
        assertEquals(root.getContext().getString(R.string.url_report_success), ShadowToast.getTextOfLatestToast());
        UserClicks.waitFor("host not limited", () -> LeUrlReportManager.getInstance().isNeedLimit("spam.example.net"));
    }
}
