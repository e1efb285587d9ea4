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
import com.lenovo.browser.framework.ui.LeDialog;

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
        for (int id : new int[]{R.id.fl_menu, R.id.rl_setting, R.id.item_check_update}) {
            UserSteps.click(root, id);
        }
        // stubs/server/data/release.json: 9.3.0.1, above the app's 9.2.2.4
        UserSteps.until("no update dialog", 20, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_remind) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 9.3.0.1: faster page loading, a new hot-search ranking page, fixes to downloads.",
                ((TextView) dialog.findViewById(R.id.tv_update_remind)).getText().toString());
        assertEquals(activity.getString(R.string.update_txt_update), ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
        assertEquals(activity.getString(R.string.update_whats_new),
                ((TextView) dialog.findViewById(R.id.tv_update_remind_title)).getText().toString());
    }

    @Test
    public void unthemedUpdateDialogIsLaidOut() {
        LeMainActivity activity = UserSteps.start();
        LeUpgredDialogContent content = new LeUpgredDialogContent(activity, false, true, true);
        content.setMessage("Version 9.3.0.1");
        LeDialog dialog = new LeDialog(activity);
        dialog.setContentView(content);
        dialog.showWithAnim();
        UserSteps.idle();
        assertTrue(content.isShown() && content.getHeight() > 0);
    }
}
