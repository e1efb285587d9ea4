/*
 * Covers both kinds of site permission request that arrive through the tab's WebChromeClient. In
 * the location test, the prompt dialog is titled with the host, and its positive button answers
 * the callback with true. A second request from the same origin is answered from the stored
 * decision without a new dialog, and the site then appears under Settings, Privacy, Site
 * permissions, Location. In the camera-and-microphone test, after the app's dialog is accepted,
 * the system permissions are requested one at a time. The page's request is granted only after
 * both system answers have been delivered.
 */
package com.lenovo.browser.settinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A site asking for the location gets the user's answer, which is kept for the site and listed in Settings. */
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
        // The app already holds coarse location, so only the site dialog stands between the page's
        // request and the callback.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<Boolean> answers = new ArrayList<>();
        // The callback records each allow flag in order. Comparing this list is how the test sees
        // both the first answer and the remembered one.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);

        UserSteps.webChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        // The prompt is posted to the main looper. Idling runs it so the dialog exists before it
        // is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no permission prompt", ask.isShowing());
        // The origin is passed with its scheme, but the dialog title shows the bare host.
        assertEquals("maps.example.org", shadowOf(ask).getTitle().toString());
        UserSteps.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(List.of(true), answers);

        // the site's next request is answered from its stored decision, without asking again
        UserSteps.webChromeClient().onGeolocationPermissionsShowPrompt("https://maps.example.org", callback);
        ShadowLooper.idleMainLooper();
        // The latest dialog is still the very first one, which shows the second request created no
        // new prompt.
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(List.of(true, true), answers);

        // Settings > Privacy > Site permissions > Location lists the site
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.item_privacy);
        UserSteps.click(UserSteps.shown(root, SettingPrivacyView.class), R.id.item_web_permission);
        UserSteps.click(UserSteps.shown(root, SettingWebPermissionView.class), R.id.item_location);
        // shownText finds a view showing the given text within the detail page, and gives null
        // when no view shows it.
        assertNotNull("site not listed", UserSteps.shownText(UserSteps.shown(root, LeWebPermissionDetailView.class), "maps.example.org"));
    }

    @Test
    public void cameraAndMicAskTheSystemBeforeThePageGetsThem() {
        LeMainActivity activity = UserSteps.open("https://meet.example.org/", "Meet");
        String[] both = {PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE};
        List<String> answers = new ArrayList<>();
        // The request records a grant as its resource array, and records a denial as "deny". A
        // single expected entry at the end therefore proves grant ran once, with both resources,
        // and deny never ran.
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://meet.example.org/"); }
            public String[] getResources() { return both; }
            public void grant(String[] resources) { answers.add("grant " + Arrays.toString(resources)); }
            public void deny() { answers.add("deny"); }
        };

        UserSteps.webChromeClient().onPermissionRequest(request);
        ShadowLooper.idleMainLooper();
        // Accepting the app's own dialog is what starts the system permission requests checked
        // below.
        UserSteps.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // the system asks for the camera, then the microphone; the user allows each
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            // The answer list must still be empty at each step, so the page gets nothing until the
            // system has been asked for every permission.
            assertEquals("answered before the system asked for " + permission, List.of(), answers);
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Each system request carries a single permission: the camera on the first pass and
            // the microphone on the second.
            assertEquals(List.of(permission), Arrays.asList(asked.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(permission);
            // the answer comes back as the system sends it (its request ends before the next may start)
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode,
                    Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            // Idling after the result lets the app post its next system request, or the final
            // grant, before the loop checks again.
            ShadowLooper.idleMainLooper();
        }
        // The page is granted once, with the resources in the order it asked for them.
        assertEquals(List.of("grant " + Arrays.toString(both)), answers);
    }
}
