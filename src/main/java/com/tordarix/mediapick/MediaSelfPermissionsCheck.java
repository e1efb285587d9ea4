/*
 * Gates MediaPickActivity.loadLocalMedia behind runtime read permissions: before Android 13
 * (TIRAMISU) it needs READ_EXTERNAL_STORAGE, from 13 on all three READ_MEDIA permissions. If they
 * are already held it loads at once; otherwise it requests them, and the activity must pass its
 * permission result to onRequestPermissionsResult, which loads only when the results verify as
 * granted.
 */
package com.tordarix.mediapick;

import android.Manifest;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Checks and requests the storage/media permissions needed to load local media.
 */
final class MediaSelfPermissionsCheck {

    /**
     * One request code serves both permission sets, so the single case below handles either
     * request.
     */
    private static final int REQUEST_LOADLOCALMEDIA = 0;

    private static final String[] PERMISSION_LOADLOCALMEDIA = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PERMISSION_LOADLOCALMEDIA_OVER33 = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO,
    };

    private MediaSelfPermissionsCheck() {
    }

    static void loadLocalMediaWithPermissionCheck(@NonNull MediaPickActivity target) {
        // The version picks which permission set is checked and requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADLOCALMEDIA)) {
                target.loadLocalMedia();
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOADLOCALMEDIA,
                        REQUEST_LOADLOCALMEDIA);
            }
        } else {
            if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADLOCALMEDIA_OVER33)) {
                target.loadLocalMedia();
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_LOADLOCALMEDIA_OVER33,
                        REQUEST_LOADLOCALMEDIA);
            }
        }
    }

    /**
     * Other request codes and denied results do nothing, and no new request is made after a
     * denial.
     */
    static void onRequestPermissionsResult(@NonNull MediaPickActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOADLOCALMEDIA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.loadLocalMedia();
                }
                break;
            default:
                break;
        }
    }
}
