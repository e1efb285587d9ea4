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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** J70: Settings, check for updates: the update server has a newer release, whose notes the update dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeCheckUpdateManagerServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void manualCheckShowsServedRelease() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        for (int id : new int[]{R.id.fl_menu, R.id.rl_setting, R.id.item_check_update}) {
            root.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        // stubs/server/data/release.json: 9.3.0.1, above the app's 9.2.2.4
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_remind) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 9.3.0.1: faster page loading, a new hot-search ranking page, fixes to downloads.",
                ((TextView) dialog.findViewById(R.id.tv_update_remind)).getText().toString());
        assertEquals(activity.getString(R.string.update_txt_update), ((TextView) dialog.findViewById(R.id.tv_ok)).getText().toString());
    }
}
