/*
 * Checks the phone web toolbar and the Back key: back and forward move the system WebView between
 * two loaded pages, home shows the native home, the close icon during a load calls
 * WebView.stopLoading, and Back past the first page shows an exit reminder and then kills the
 * process. Pages are loaded through UserSteps with WebEngineShadow installed on WebView;
 * StoppingEngine extends it only to record stopLoading in a static flag. back sends a full key
 * press and drains the main looper, so each check sees what the press posted.
 */
package com.lenovo.browser.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.WebEngineShadow;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Phone: the toolbar's back / forward / home buttons and the Back key, which at the end exits on a second press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, WebEngineShadow.class})
public class WebToolbarKeysTest {

    @After
    public void end() {
        UserSteps.leave();
    }
    // FIRST is opened and SECOND loaded on top, giving one entry to go back to and then forward
    // to.
    private static final String FIRST = "https://www.example.org/";
    private static final String SECOND = "https://www.example.org/next";

    private static void back(LeMainActivity activity) {
        // Both halves of the press are sent, since key handling can act on either; idling runs
        // what they posted before the caller checks.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAndForwardButtonsWalkTheTabHistory() {
        LeMainActivity activity = UserSteps.open(FIRST, "First");
        UserSteps.pageLoads(SECOND, "Second");
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_back);
        // The toolbar's back is checked on the system WebView's URL.
        assertEquals(FIRST, UserSteps.systemWebView().getUrl());
        // The finished load of FIRST is reported before forward is pressed.
        UserSteps.pageLoaded(FIRST, "First");
        UserSteps.click(root, R.id.fl_forward);
        assertEquals(SECOND, UserSteps.systemWebView().getUrl());
    }

    @Test
    public void homeButtonShowsTheHomePage() {
        LeMainActivity activity = UserSteps.open(FIRST, "First");
        // open leaves the web page showing, so the home button's effect is the change from false
        // to true.
        assertFalse(LeHomeManager.getInstance().getCurrentExplore().nativeHomeIsShowing());
        UserSteps.click(activity.getWindow().getDecorView(), R.id.fl_home);
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().nativeHomeIsShowing());
    }

    /** The engine, noting when it is told to stop loading. */
    @Implements(WebView.class)
    public static class StoppingEngine extends WebEngineShadow {
        /**
         * Static, so the test reads it without holding the shadow instance; it keeps its value
         * between uses, hence the reset before the click.
         */
        static boolean stopped;

        @Implementation
        protected void stopLoading() {
            stopped = true;
        }
    }

    @Test
    @Config(shadows = StoppingEngine.class)
    public void stopButtonStopsTheLoadingPage() {
        LeMainActivity activity = UserSteps.open(FIRST, "First");
        WebView web = UserSteps.pageStarts();
        // Reports 30 percent progress, so the page is still loading when the close icon is
        // clicked.
        UserSteps.webChromeClient().onProgressChanged(web, 30);
        UserSteps.idle();
        // Cleared after loading began, so only a stop caused by the click sets it.
        StoppingEngine.stopped = false;
        UserSteps.click(UserSteps.shown(activity, LePhoneWebToolBarView.class), R.id.iv_close);
        assertTrue("page not stopped", StoppingEngine.stopped);
    }

    @Test
    public void backKeyGoesBackThenExitsOnSecondPress() {
        LeMainActivity activity = UserSteps.open(FIRST, "First");
        UserSteps.pageLoads(SECOND, "Second");
        back(activity);
        assertEquals(FIRST, UserSteps.systemWebView().getUrl());

        // Clears kills recorded earlier, so wasKilled below reflects only these presses.
        ShadowProcess.clearKilledProcesses();
        back(activity);
        // At the first page, the next Back shows the exit reminder instead of closing.
        assertEquals(activity.getString(R.string.pad_exit_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(activity);
        // A third press, the second in a row at the first page, kills the app's own process.
        assertTrue("app not closed", ShadowProcess.wasKilled(Process.myPid()));
    }
}
