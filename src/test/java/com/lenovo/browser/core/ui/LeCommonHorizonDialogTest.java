/*
 * Shows a LeCommonHorizonDialog with autoDiss(1) and a cancel listener that records the thread it
 * runs on, waits until the timeout has called that listener, and checks it ran on the main
 * looper's thread.
 */
package com.lenovo.browser.core.ui;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A bottom dialog that closes itself after its timeout, as the deep-link prompt does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeCommonHorizonDialogTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void timeoutRunsCancelListenerOnMainThread() {
        LeMainActivity activity = UserSteps.start();
        // A one-element array lets the lambda store the thread.
        Thread[] ranOn = new Thread[1];
        new LeCommonHorizonDialog(activity, new LeCommonHorizonDialog.Bulider()
                .content("Open the app?")
                .autoDiss(1)
                .cancle("Cancel", extra -> ranOn[0] = Thread.currentThread())).show();
        UserSteps.until("cancel listener not run on timeout", () -> ranOn[0] != null);
        // assertSame compares thread identity, not equality.
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
