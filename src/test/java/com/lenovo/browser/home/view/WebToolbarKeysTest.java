package com.lenovo.browser.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabPage;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** J37 (phone): the toolbar's back / forward / home buttons and the Back key, which at the end exits on a second press. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {StartApp.NoNativeCipher.class, TabPage.Engine.class})
public class WebToolbarKeysTest {

    @After
    public void end() {
        TabPage.end();
    }
    private static final String FIRST = "https://www.example.org/";
    private static final String SECOND = "https://www.example.org/next";

    private static void back(LeMainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void backAndForwardButtonsWalkTheTabHistory() {
        LeMainActivity activity = TabPage.open(FIRST, "First");
        TabPage.load(SECOND, "Second");
        View root = activity.getWindow().getDecorView();
        TabPage.click(root, R.id.fl_back);
        assertEquals(FIRST, TabPage.web().getUrl());
        TabPage.loaded(FIRST, "First");
        TabPage.click(root, R.id.fl_forward);
        assertEquals(SECOND, TabPage.web().getUrl());
    }

    @Test
    public void homeButtonShowsTheHomePage() {
        LeMainActivity activity = TabPage.open(FIRST, "First");
        assertFalse(LeHomeManager.getInstance().getCurrentExplore().nativeHomeIsShowing());
        TabPage.click(activity.getWindow().getDecorView(), R.id.fl_home);
        assertTrue(LeHomeManager.getInstance().getCurrentExplore().nativeHomeIsShowing());
    }

    @Test
    public void backKeyGoesBackThenExitsOnSecondPress() {
        LeMainActivity activity = TabPage.open(FIRST, "First");
        TabPage.load(SECOND, "Second");
        back(activity);
        assertEquals(FIRST, TabPage.web().getUrl());

        ShadowProcess.clearKilledProcesses();
        back(activity);
        assertEquals(activity.getString(R.string.pad_exit_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(activity);
        assertTrue("app not closed", ShadowProcess.wasKilled(Process.myPid()));
    }
}
