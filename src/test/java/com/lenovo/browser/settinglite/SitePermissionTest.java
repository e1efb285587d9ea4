package com.lenovo.browser.settinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.settinglite.childview.LeWebPermissionDetailView;
import com.lenovo.browser.settinglite.childview.SettingPrivacyView;
import com.lenovo.browser.settinglite.childview.SettingWebPermissionView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** J22: a site asking for the location gets the user's answer, which is kept for the site and listed in Settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class SitePermissionTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void allowedSiteIsRememberedAndListed() {
        LeMainActivity activity = UserSteps.open("https://maps.example.org/", "Maps");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Boolean> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);

        UserSteps.webChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no permission prompt", ask.isShowing());
        assertEquals("maps.example.org", shadowOf(ask).getTitle().toString());
        UserSteps.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(true), answers);

        // the site's next request is answered from its stored decision, without asking again
        UserSteps.webChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        ShadowLooper.idleMainLooper();
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(List.of(true, true), answers);

        // Settings > Privacy > Site permissions > Location lists the site
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.item_privacy);
        UserSteps.click(UserSteps.shown(root, SettingPrivacyView.class), R.id.item_web_permission);
        UserSteps.click(UserSteps.shown(root, SettingWebPermissionView.class), R.id.item_location);
        assertNotNull("site not listed", UserSteps.shownText(UserSteps.shown(root, LeWebPermissionDetailView.class), "maps.example.org"));
    }
}
