/*
 * Starts the browser twice from the launcher, because the first start shows another guide, and
 * expects the second start to show the location dialog. Tapping the dialog's positive button must
 * make the activity request both location permissions. The test then answers that request as the
 * system would, with both permissions denied, and checks the toast that reports the refusal.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A later start of the browser asks for the location (after the start-up guides); the user allows, the system is asked, and a refusal is told. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LocationPermissionTest {

    private static LeMainActivity startFromLauncher() {
        LeMainActivity activity = StartApp.startMain(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        // One second of looper time lets guides or prompts the start delayed appear before the
        // latest dialog is fetched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void secondStartAsksForLocationAndTellsARefusal() {
        startFromLauncher(); // the first start shows its guide (notifications)
        LeMainActivity activity = startFromLauncher();
        // The cast fails if the latest dialog is not an AlertDialog, before the null check can
        // report it.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no location prompt", prompt != null && prompt.isShowing());
        assertEquals(activity.getString(R.string.permission_location_des),
                shadowOf(prompt).getMessage().toString());
        assertTrue(prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        ShadowLooper.idleMainLooper();

        // The request made by the positive button; its code and permissions are reused for the
        // answer below.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                asked.requestedPermissions);
        // the system's dialog: the user refuses (the system may ask again later)
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Answered with the activity's own request code, so its handler takes this as the reply to
        // its own request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The toast's text is compared word for word with the refusal message.
        assertEquals("获取地理位置的权限未授权,无法获取地理位信息", ShadowToast.getTextOfLatestToast());
    }
}
