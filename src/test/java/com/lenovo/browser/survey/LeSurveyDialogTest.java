/*
 * Drives the pad survey flow on a pad configuration, from start to submit. The app starts online
 * and waits for the home's survey bubble. A tap on the bubble must open an LeSurveyDialog whose
 * views show with real size. The test picks score 1 and submits. The submitted request is then
 * read back from server.StubServer by host and REPORT path, and its JSON body is checked for the
 * pad survey's bizKey prefix and its first answer. showWithSize comes from SurveyServerTest in the
 * same package.
 */
package com.lenovo.browser.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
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
 * Pad: a survey from the survey server (event 5202) shows the home's bubble; its survey shows the question,
 * score row and close, then the reason field and Submit; score 1 is reported as 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeSurveyDialogTest {
    /**
     * Path of the answer upload; lastCall is matched on this path and the host, so both must agree
     * with where the dialog posts.
     */
    private static final String REPORT = "/surveycontent/survey/report";

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void padSurveyBubbleOpensSurveyAndScoreOneIsReported() {
        // Called before start, so the start-up already runs with it in effect.
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // Looked up once, before the wait; if the view is not in the tree yet this stays null and
        // the wait below times out instead of throwing.
        View bubble = root.findViewById(R.id.view_bubble);
        // stubs/server/data/home.json: the pad product's survey
        UserSteps.until("survey bubble not shown", 10, () -> bubble != null && bubble.isShown());

        UserSteps.click(root, R.id.view_bubble);
        // getLatestDialog gives the last dialog shown in this test, so the click must already have
        // opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("survey not opened", dialog instanceof LeSurveyDialog && dialog.isShowing());
        View page = dialog.getWindow().getDecorView();
        SurveyServerTest.showWithSize(page, R.id.tv_title, R.id.ct_0, R.id.ct_10, R.id.fl_close);
        // Score 1; tapping a score is what brings up the reason field and Submit checked next.
        UserSteps.click(page, R.id.ct_1);
        SurveyServerTest.showWithSize(page, R.id.et_reason, R.id.tv_submit, R.id.fl_back);
        UserSteps.click(page, R.id.tv_submit);
        // The report is polled for rather than read at once, since the upload need not have
        // happened when the click returns.
        UserSteps.until("no answer reported", 10, () -> server.StubServer.lastCall("api-service.example", REPORT) != null);
        JsonObject sent = server.StubServer.lastCall("api-service.example", REPORT).json();
        // The whole body is the failure message, so a wrong bizKey prints the request that was
        // sent.
        assertTrue(sent.toString(), sent.get("bizKey").getAsString().startsWith("nps-pad-3:"));
        // list[0].answer carries the chosen score as a string, "1" for ct_1.
        assertEquals("1", sent.getAsJsonArray("list").get(0).getAsJsonObject().get("answer").getAsString());
    }
}
