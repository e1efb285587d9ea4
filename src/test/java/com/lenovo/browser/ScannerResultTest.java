/*
 * Checks that a scan result, delivered as a new intent to the already running main activity, shows
 * the web view in the current tab with the scanned URL.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.king.zxing.CameraScan;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A scanner hands its result to the running browser (com.lenovo.browser.CAPTURE); a scanned URL opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class ScannerResultTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void scannedUrlOpens() {
        String url = "https://www.example.org/menu";
        UserSteps.start();
        // deliver pauses and stops the activity, hands the CAPTURE intent to onNewIntent, then
        // restarts and resumes it, as a scanner returning to the browser would.
        UserSteps.deliver(new Intent("com.lenovo.browser.CAPTURE").putExtra(CameraScan.SCAN_RESULT, url));
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().webIsShowing());
        // pageStarts reports the URL the tab's web view was last asked to load, so this checks
        // what the tab was told to open.
        assertEquals(url, UserSteps.pageStarts().getUrl());
    }
}
