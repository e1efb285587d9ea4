/*
 * Starts the whole browser, then calls readAuthStatus on the card settings provider through the
 * app's ContentResolver. It calls once before and once after the consent flag is set the way
 * agreement leaves it. AuthStatus must be true while the flag still asks for the dialog and false
 * after the flag is set to false.
 */
package com.syteza.browser.slablaunchercard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.net.Uri;

import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.global.LeGlobalSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The launcher card asks the provider for the consent state and gets the user's choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class CardAuthStatusTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void readAuthStatusFollowsTheConsentChoice() {
        UserSteps.start();
        ContentResolver cards = RuntimeEnvironment.getApplication().getContentResolver();
        Uri method = Uri.parse("content://com.syteza.browser.card.settings/method");
        assertTrue(cards.call(method, "readAuthStatus", null, null).getBoolean("AuthStatus"));
        // what "agree" in BrowserActivity's consent dialog records (that dialog runs behind the signature check)
        LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.setValue(false);
        // The same call now sees the changed flag with nothing restarted, so the provider reads
        // the setting at each call rather than keeping its first answer.
        assertFalse(cards.call(method, "readAuthStatus", null, null).getBoolean("AuthStatus"));
    }
}
