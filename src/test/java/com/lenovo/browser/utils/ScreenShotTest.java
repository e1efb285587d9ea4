/*
 * Checks the screenshot preview. shoot opens a page, taps the given menu button and item, and
 * idles the main looper. It then expects a showing LeScreenShotDialog whose image is fully visible
 * and whose five controls show uncut. The no-argument shoot uses the phone menu, while the pad
 * test passes the pad's buttons under the PAD qualifier. The action tests tap search, share or
 * cancel, then read the started intent or the dialog state through the activity field that shoot
 * sets.
 */
package com.lenovo.browser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.padcontent.widget.LeScreenShotDialog;
import com.lenovo.browser.scanner.CropSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Phone menu > Screenshot captures the page and shows a preview whose actions act on the shot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class ScreenShotTest {

    @After
    public void end() {
        // Runs after every test.
        UserSteps.leave();
    }

    /**
     * Set by shoot; the action tests read their started activities from it, so it is null until
     * shoot has run.
     */
    private LeMainActivity activity;

    /** Opens a page and takes a screenshot through the phone menu; the preview dialog it shows. */
    private Dialog shoot() {
        return shoot(R.id.fl_menu, R.id.menu_screen_shot_item);
    }

    /** The preview after a screenshot through the menu and item given: it shows whole, with its five controls. */
    private Dialog shoot(int menu, int item) {
        activity = UserSteps.open("https://www.example.org/", "Example");
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, menu);
        UserSteps.click(root, item);
        // Runs the capture's posted work before the preview is looked up.
        ShadowLooper.idleMainLooper();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue("no screenshot preview", preview instanceof LeScreenShotDialog && preview.isShowing());
        View shot = preview.findViewById(R.id.iv_screen_shot);
        Rect seen = new Rect();
        // False when none of the image is on screen.
        assertTrue("preview not shown", shot.getGlobalVisibleRect(seen));
        // The visible size must equal the layout's set width and height, so a clipped preview
        // fails; e.g. a 600x900 layout seen as 600x700 gives "preview cut off".
        assertEquals("preview cut off", shot.getLayoutParams().width + "x" + shot.getLayoutParams().height, seen.width() + "x" + seen.height());
        // Search, cancel, edit, save and share, each found on the dialog's decor view.
        for (int id : new int[]{R.id.iv_search, R.id.iv_cancel, R.id.iv_edit, R.id.iv_save, R.id.iv_share}) {
            View control = UserSteps.assertShown(preview.getWindow().getDecorView(), id);
            assertTrue("control not shown", control.getGlobalVisibleRect(seen));
            // A control's measured size is compared with its visible rect, so a partly hidden
            // control fails.
            assertEquals("control cut off", control.getWidth() + "x" + control.getHeight(), seen.width() + "x" + seen.height());
        }
        return preview;
    }

    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padPreviewShowsWhole() {
        // The pad reaches the screenshot through rl_setting and ll_screen_shot, in place of
        // fl_menu and menu_screen_shot_item.
        shoot(R.id.rl_setting, R.id.ll_screen_shot);
    }

    @Test
    public void searchSendsTheShotToImageSearch() {
        UserSteps.click(shoot().getWindow().getDecorView(), R.id.iv_search);
        // Read from the activity that shoot stored.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropSearchActivity.class.getName(), search.getComponent().getClassName());
        // The "pic" extra holds a path; the file must exist and be non-empty, so the shot was
        // written before search started.
        File shot = new File(search.getStringExtra("pic"));
        assertTrue("no screenshot file", shot.isFile() && shot.length() > 0);
    }

    @Test
    public void shareSendsTheShot() {
        UserSteps.click(shoot().getWindow().getDecorView(), R.id.iv_share);
        // Share goes through a chooser; the send intent itself is its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the image/ prefix is checked, so any image type passes.
        assertTrue(send.getType(), send.getType().startsWith("image/"));
    }

    @Test
    public void deleteClosesThePreview() {
        Dialog preview = shoot();
        UserSteps.click(preview.getWindow().getDecorView(), R.id.iv_cancel);
        // iv_cancel closes the preview; no activity is checked here.
        assertFalse(preview.isShowing());
    }
}
