/*
 * Checks the phone survey path. After start the test waits up to 20 for the home's survey bubble
 * and checks that the bubble's texts hold the survey question. Tapping the bubble must show an
 * LeSurveyDialog with its title, both ends of the score row and close. Score 9 must then show the
 * reason field, Submit and back. showWithSize is package-visible and also used by
 * LeSurveyDialogTest, so its checks and message serve both tests.
 */
package com.lenovo.browser.survey;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The survey server offers this phone a survey: its bubble shows on the home with the survey's title; tapped,
 * it opens the survey with its question, score row and close, and a score then shows the reason field and Submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class SurveyServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void surveyBubbleShowsServedSurvey() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/home.json: the phone product's survey
        UserSteps.until("survey bubble not shown", 20, () -> root.findViewById(R.id.view_bubble).isShown());
        // The shown texts are the failure message, so a missing question prints what the bubble
        // did show.
        assertTrue(UserSteps.shownTexts(root.findViewById(R.id.view_bubble)).toString(),
                UserSteps.shownTexts(root.findViewById(R.id.view_bubble)).contains("How likely are you to recommend this browser?"));

        UserSteps.click(root, R.id.view_bubble);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("survey not opened", dialog instanceof LeSurveyDialog && dialog.isShowing());
        View page = dialog.getWindow().getDecorView();
        showWithSize(page, R.id.tv_title, R.id.ct_0, R.id.ct_10, R.id.fl_close);
        // A score of 9 here; the pad test uses ct_1, and both expect the same reason field, Submit
        // and back.
        UserSteps.click(page, R.id.ct_9);
        showWithSize(page, R.id.et_reason, R.id.tv_submit, R.id.fl_back);
    }

    /** The views the user reads or taps are shown and take room on the screen. */
    static void showWithSize(View page, int... ids) {
        // Ids are checked in the order given; the first failing one ends the test.
        for (int id : ids) {
            View v = UserSteps.assertShown(page, id);
            // getGlobalVisibleRect is false when no part of the view is on screen, as for a 0x0
            // view; the message names the resource and its size, e.g. "tv_submit is 0x0".
            assertTrue(page.getResources().getResourceEntryName(id) + " is " + v.getWidth() + "x" + v.getHeight(),
                    v.getGlobalVisibleRect(new Rect()));
        }
    }
}
