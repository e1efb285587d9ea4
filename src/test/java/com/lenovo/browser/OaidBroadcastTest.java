/*
 * Checks that an OAID broadcast sent after a launcher start reaches the browser's receiver, and
 * that both LeDeviceBiz.INIT and LeMachineHelper then return the same value. The @After step ends
 * the activity and its background work so the next test starts clean.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.lenovo.browser.core.utils.LeMachineHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's OAID service broadcasts the OAID (only to apps holding its permission); the
 * browser keeps it and sends it where its requests ask for the OAID.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class OaidBroadcastTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void broadcastOaidIsKeptAndUsed() {
        UserSteps.start();
        // sendBroadcast with a receiver permission delivers only to receivers that hold that
        // permission, so this also covers the receiver's permission setup.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LeBrowserReceiver.RECEIVER_OAID)
                .putExtra("sp_device_oaid", "0f1e2d3c-oaid"), LeBrowserReceiver.PERMISSION_RECEIVER_OAID);
        // Broadcast delivery is posted to the main looper, so without this idle the receiver would
        // not have run before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("0f1e2d3c-oaid", LeDeviceBiz.INIT.readThridOAID());
        assertEquals("0f1e2d3c-oaid", LeMachineHelper.getThridOaid());
    }
}
