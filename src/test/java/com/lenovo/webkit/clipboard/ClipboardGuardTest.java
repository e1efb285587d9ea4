/*
 * Drives the clipboard prompt the way a user would. The tab's web view reports a clipboard read,
 * and each dialog that follows is checked by its text and confirmed in turn. A second read of the
 * same URL then has to bring up the report dialog, whose "Open" text leads into the privacy
 * settings. shown() and the UserSteps helpers carry every step, and leave() runs after the test.
 */
package com.lenovo.webkit.clipboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.settinglite.childview.SettingPrivacyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A page reading the clipboard makes the browser ask; once refused, later reads are only reported. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class ClipboardGuardTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void end() {
        UserSteps.leave();
    }

    /**
     * Idles the main looper first, so that a dialog posted by the previous step is actually
     * showing. It then asserts that the most recent dialog is showing and holds the text, and
     * returns that dialog so the caller can click inside its window. Only the latest dialog is
     * checked, so the steps must open their dialogs one at a time.
     */
    private static Dialog shown(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog.isShowing());
        assertNotNull("\"" + text + "\" not shown", UserSteps.shownText(dialog.getWindow().getDecorView(), text));
        return dialog;
    }

    @Test
    public void refusedClipboardStaysRefused() {
        String url = "https://shop.example.org/";
        LeMainActivity activity = UserSteps.open(url, "Shop");

        UserSteps.tabWebView().onClipboardAccessed(url);
        // Confirming the set_clip_board_or_not dialog brings up forbid_clip_board_or_not.
        // Confirming that one records the refusal that the second read below depends on.
        UserSteps.click(shown(activity.getString(R.string.set_clip_board_or_not)).getWindow().getDecorView(), R.id.tv_confirm);
        UserSteps.click(shown(activity.getString(R.string.forbid_clip_board_or_not)).getWindow().getDecorView(), R.id.tv_confirm);

        // The same URL reads the clipboard again, and now the latest dialog must carry
        // forbid_web_visit_clip.
        UserSteps.tabWebView().onClipboardAccessed(url);
        Dialog report = shown(activity.getString(R.string.forbid_web_visit_clip));
        // "Open" leads to the privacy settings, where clipboard reading is switched back on
        UserSteps.clickText(report.getWindow().getDecorView(), activity.getString(R.string.to_open));
        assertNotNull("privacy settings not shown", UserSteps.shown(activity.getWindow().getDecorView(), SettingPrivacyView.class));
    }
}
