/*
 * Checks that a newer release is offered through the update dialog. The phone test reaches the
 * dialog through the settings menu and reads its release notes, confirm button and title. The pad
 * and phone page tests each build an update page from one fixed release JSON and tap its download
 * button. The last test lays out the update dialog's content in a plain dialog.
 */
package com.lenovo.browser.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.padcontent.LePadCheckUpdateView;
import com.lenovo.browser.settinglite.LeCheckUpdateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings, check for updates: the update server has a newer release, whose notes the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeCheckUpdateManagerServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void manualCheckShowsServedRelease() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // Taps the menu, then the settings entry, then the check-for-update item, in the order a
        // user reaches them.
        for (int id : new int[]{R.id.fl_menu, R.id.rl_setting, R.id.item_check_update}) {
            UserSteps.click(root, id);
        }
        // stubs/server/data/release.json: 9.3.0.1, above the app's 9.2.2.4
        UserSteps.until("no update dialog", 20, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_remind) != null);
        // The wait required a dialog holding tv_update_remind, not just any dialog, so the latest
        // dialog read here is the update dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Compared as a whole string, so any change to the served release notes breaks this check.
        assertEquals("Version 9.3.0.1: faster page loading, a new hot-search ranking page, fixes to downloads.",
                ((TextView) dialog.findViewById(R.id.tv_update_remind)).getText().toString());
        assertEquals(activity.getString(R.string.update_txt_update), ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
        assertEquals(activity.getString(R.string.update_whats_new),
                ((TextView) dialog.findViewById(R.id.tv_update_remind_title)).getText().toString());
    }

    /**
     * A method-level qualifier without a leading plus replaces the class's phone qualifier, so
     * this test runs in the pad configuration and builds the pad page.
     */
    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padUpdatePageButtonOffersServedRelease() {
        LeMainActivity activity = UserSteps.start();
        tapPageButton(activity, new LePadCheckUpdateView(activity, LeCheckUpdateManager.LeUpdateInfo.parse(RELEASE)));
    }

    @Test
    public void phoneUpdatePageButtonOffersServedRelease() {
        LeMainActivity activity = UserSteps.start();
        tapPageButton(activity, new LeCheckUpdateView(activity, LeCheckUpdateManager.LeUpdateInfo.parse(RELEASE)));
    }

    /**
     * A minimal release with only an APK URI and a content line, parsed into the update info that
     * both page tests pass to their page.
     */
    private static final String RELEASE = "{\"releaseUri\":\"https://api-service.example/browser-9.3.0.1.apk\","
            + "\"releaseContent\":\"Version 9.3.0.1\"}";

    /** The update page shows a release not yet downloaded; its download button offers the server's release. */
    private static void tapPageButton(LeMainActivity activity, View page) {
        // Shows the page full screen with a default callback, then idles so the page is attached
        // before the click looks for its download button.
        LeControlCenter.getInstance().showFullScreen(page, new LeFeatureView.LeDefaultCallback());
        UserSteps.idle();
        UserSteps.click(activity, R.id.tv_download_now);
        // The wait looks for tv_ok as well as a dialog, so a dialog without a confirm button does
        // not end it.
        UserSteps.until("no update dialog", 20, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        assertEquals(activity.getString(R.string.update_txt_update),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok)).getText().toString());
    }

    @Test
    public void unthemedUpdateDialogIsLaidOut() {
        LeMainActivity activity = UserSteps.start();
        // The content is built directly and placed in a plain LeDialog, with its flags passed as
        // they stand. After idling, a positive height shows it was laid out.
        LeUpgredDialogContent content = new LeUpgredDialogContent(activity, false, true, true);
        content.setMessage("Version 9.3.0.1");
        LeDialog dialog = new LeDialog(activity);
        dialog.setContentView(content);
        dialog.showWithAnim();
        UserSteps.idle();
        assertTrue(content.isShown() && content.getHeight() > 0);
    }
}
