/*
 * Activity with no layout: onCreate starts the merged camera with the external-call flag and
 * finishes at once, so it leaves no screen of its own behind.
 */
package com.lenovo.browser.scanner;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.browser.scanner.merge.CameraActivity;

/**
 * Entry of "scanner://" links from outside the app: opens the scan / photo camera as an external
 * call and closes itself.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraActivity.startMergeCameraActivity(this, CameraActivity.CALL_IN_EXTRA);
        finish();
    }
}
