/*
 * Drives the consent flow of a first launch. launch() builds BrowserActivity from the launcher
 * intent without running its lifecycle and sets the context and preference factory by hand. It
 * then calls the private initView by reflection and drains the main looper so the consent dialog
 * shows. Each test taps views in the latest dialog through click, then checks the global settings,
 * the push state and the activity queued to start next. newProcess runs after every test and
 * resets the static state that basic mode leaves behind.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.minigame.gamehome.GameMainActivity;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.widget.AuthorityDialog;
import com.lenovo.browser.widget.authorityPromptDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The first launch asks for consent. BrowserActivity's signature check can't pass here, so the
 * run begins on the line after it, as StartApp does: the launcher's intent, the context and
 * preference factory the next lines set, and the consent dialog of a first start (BrowserActivity's
 * own initView, reached by reflection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class BrowserActivityConsentTest {

    /** Basic mode turned reporting off and latched LeMainManager: a later test starts as a new process would. */
    @After
    public void newProcess() {
        LeStatisticsManager.enableReportEvent();
        TestStatics.clear(LeMainManager.class, "sInstance");
    }

    private BrowserActivity launch() throws Exception {
        // get() returns the activity without calling onCreate, so the signature check never runs;
        // the lines below do the work that follows it instead.
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        LeContextContainer.activityStart(LeApplicationHelper.PACKAGE, activity);
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        // Precondition read through the factory just set: the dialog must still be due, so
        // leftover consent from an earlier test fails here instead of later.
        assertTrue("a first start shows the consent dialog", LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.getBoolean());
        Method initView = BrowserActivity.class.getDeclaredMethod("initView");
        initView.setAccessible(true);
        // initView is private, hence the reflection; a renamed or changed method shows up as a
        // NoSuchMethodException in the line above.
        initView.invoke(activity);
        // Runs whatever initView posted to the main looper, so the dialog is showing before a test
        // fetches the latest one.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void click(Dialog dialog, int id) {
        // The dialog must still be showing, so a tap on a dismissed dialog fails instead of
        // quietly doing nothing.
        assertTrue(dialog.isShowing());
        UserSteps.click(dialog.getWindow().getDecorView(), id);
    }

    private static void assertStartsMain(BrowserActivity activity) {
        // Each call takes one queued intent off the shadow's list, newest first, so a second call
        // sees a different start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        // The hand-over ends with BrowserActivity closing itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeAfterTickingTheBoxStartsTheBrowser() throws Exception {
        BrowserActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthorityDialog);

        // Agree without the box ticked may only show the toast; no activity may be queued.
        click(dialog, R.id.tv_agree);
        assertEquals(activity.getString(R.string.toast_disagree_protocol), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // ll_agree ticks the box; only the tv_agree tap after it completes the consent.
        click(dialog, R.id.ll_agree);
        click(dialog, R.id.tv_agree);
        assertFalse(LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.getBoolean());
        assertFalse(LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean());
        // After consent the push state must read 2, the same value the refuse path below expects.
        assertEquals(2, PushIntentBiz.INIT.getPushState());
        assertStartsMain(activity);
    }

    @Test
    public void refuseThenBasicModeStartsTheBrowserInBasicMode() throws Exception {
        BrowserActivity activity = launch();
        // The first refusal replaces the consent dialog with the prompt dialog, which becomes the
        // latest dialog.
        click(ShadowDialog.getLatestDialog(), R.id.tv_refuse);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof authorityPromptDialog);
        assertEquals(2, PushIntentBiz.INIT.getPushState());

        click(prompt, R.id.tv_use_base);
        assertTrue(LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean());
        // Basic mode latches getNotShow on the manager's single instance; newProcess clears it.
        assertTrue(LeMainManager.getInstance().getNotShow());
        assertStartsMain(activity);
    }

    @Test
    public void refuseThenQuitEndsTheProcess() throws Exception {
        BrowserActivity activity = launch();
        click(ShadowDialog.getLatestDialog(), R.id.tv_refuse);
        // This second tv_refuse tap lands on the prompt dialog, not on the consent dialog.
        click(ShadowDialog.getLatestDialog(), R.id.tv_refuse);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The consent flag stays set, so the next launch asks again.
        assertTrue(LeGlobalSettings.IS_SHOW_AUTHORITY_DIALOG.getBoolean());
    }

    /** The launcher's icon tapped while the game centre is in front: the browser starts, the game centre over it. */
    @Test
    public void launchOverTheGameCentreStartsTheBrowser() throws Exception {
        // setup() takes the game activity through create, start and resume, so it is in front when
        // the browser launches.
        ActivityController<GameMainActivity> games = Robolectric.buildActivity(GameMainActivity.class).setup();
        try {
            BrowserActivity activity = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog, R.id.ll_agree);
            click(dialog, R.id.tv_agree);
            // the last started comes first here: the game centre, then the browser under it
            assertEquals(GameMainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertStartsMain(activity);
        } finally {
            // Tears the game activity down even when an assertion fails, so it does not live on in
            // the shared application.
            games.pause().stop().destroy();
        }
    }
}
