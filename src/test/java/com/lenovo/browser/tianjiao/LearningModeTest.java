/*
 * Tests how the browser answers the limit page's buttons when the device's study service reports
 * the web limit on. startOn registers studyService's binder for the bind intent through
 * Robolectric's application shadow, then opens the page, so the service is in place before
 * UserSteps.open. limitPageSends feeds a gt_webpageevent prompt straight into the tab's
 * WebChromeClient and idles the main looper. Each test then reads the next started activity or the
 * WebView's reload count. end calls UserSteps.leave after every test.
 */
package com.lenovo.browser.tianjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.webkit.JsPromptResult;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.syteza.networkaclr.study.IWebLimitManageCallback;
import com.syteza.networkaclr.study.IWebLimitManageService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Pad: with the device's learning mode on, the limit page's "ask to allow" goes to the device's
 * study service for a blocked site and reloads an allowed one; "settings" opens the learning-mode settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LearningModeTest {

    @After
    public void end() {
        // Runs after each test, failing ones included.
        UserSteps.leave();
    }

    /** The device's study service as it answers over its interface: limit on, games.example.org blocked. */
    private static IBinder studyService() {
        // A local Binder with an attached interface, so a same-process queryLocalInterface for
        // this descriptor returns the anonymous object below directly.
        Binder binder = new Binder();
        binder.attachInterface(new IWebLimitManageService() {
            public boolean isWebLimitOn() { return true; }
            // State 1 for any URL containing games.example.org and 0 for the rest; e.g.
            // school.example.org/lesson gives 0.
            public int getUrlState(String url) { return url.contains("games.example.org") ? 1 : 0; }
            // All zeros, one per URL given.
            public int[] getUrlsState(String[] urls) { return new int[urls.length]; }
            public void registerCallback(IWebLimitManageCallback callback) { }
            public void unregisterCallback(IWebLimitManageCallback callback) { }
            public IBinder asBinder() { return binder; }
        }, "com.syteza.networkaclr.study.IWebLimitManageService");
        return binder;
    }

    /** The limit page's button: a prompt in the page's bridge format, as the engine hands it to the tab's client. */
    private static void limitPageSends(int type) {
        // For type 322 this gives gt_webpageevent={"type":"322","data":""}; the type goes in as a
        // quoted string.
        String message = "gt_webpageevent={\"type\":\"" + type + "\",\"data\":\"\"}";
        // The tab's WebView and its current URL are passed as the prompt's origin; confirm does
        // nothing, so answering the prompt has no further effect.
        UserSteps.webChromeClient().onJsPrompt(UserSteps.systemWebView(), UserSteps.systemWebView().getUrl(), message, "", new JsPromptResult(null) {
            @Override
            public void confirm(String result) { }
        });
        // Runs what the handler posted to the main thread before the test reads its effects.
        ShadowLooper.idleMainLooper();
    }

    private static LeMainActivity startOn(String url) {
        // Robolectric hands back the binder only for a bind intent matching this action and
        // package.
        Intent bind = new Intent("com.syteza.networkaclr.study.BindWebLimitManageService").setPackage("com.syteza.networkaclr");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.syteza.networkaclr", "com.syteza.networkaclr.study.BindWebLimitManageService"), studyService());
        // The service is registered before open, so any bind made during start-up finds it.
        return UserSteps.open(url, "Page");
    }

    @Test
    public void blockedSiteAsksTheDeviceToAllowIt() {
        LeMainActivity activity = startOn("https://games.example.org/play");
        // Checks the binding first, so a failure here points at the binder and not the button
        // event.
        assertTrue(LeWebLimitManager.getInstance().checkServiceBinderValid());
        limitPageSends(322);
        Intent ask = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The blocked page's URL goes whole after url= in the nwaclr scheme.
        assertEquals("nwaclr://inspector/learn?url=https://games.example.org/play", ask.getDataString());
    }

    @Test
    public void allowedSiteIsReloaded() {
        LeMainActivity activity = startOn("https://school.example.org/lesson");
        // Counted before the event, so only the reload it causes is added.
        int reloads = shadowOf(UserSteps.systemWebView()).getReloadInvocations();
        limitPageSends(322);
        // An allowed site starts no activity; the page is reloaded once instead.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertEquals(reloads + 1, shadowOf(UserSteps.systemWebView()).getReloadInvocations());
    }

    @Test
    public void settingsButtonOpensLearningModeSettings() {
        LeMainActivity activity = startOn("https://games.example.org/play");
        limitPageSends(321);
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Type 321 opens the system settings package, with the learning-mode activity named in the
        // settings placeholder extra.
        assertEquals("com.android.settings", settings.getPackage());
        assertEquals("com.syteza.learn.LearnModeContentLimitActivity", settings.getStringExtra(":settings:place_holder_class_name"));
    }
}
