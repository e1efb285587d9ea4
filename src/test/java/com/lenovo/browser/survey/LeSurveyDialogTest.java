package com.lenovo.browser.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.PadStart;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** J54 (pad): a survey from the survey server (event 5202) shows the home's bubble; score 1 is reported as 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = PadStart.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeSurveyDialogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void padSurveyBubbleOpensSurveyAndScoreOneIsReported() throws Exception {
        AtomicReference<String> report = new AtomicReference<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/survey/info")) {
                    return new MockResponse().setBody("{\"status\":0,\"data\":{\"bizKey\":\"biz-22\",\"hasSurvey\":1,"
                            + "\"surveyType\":2,\"title\":\"How likely are you to recommend us?\",\"desc\":\"Two questions\",\"surveyUrl\":\"\"}}");
                }
                if (path.equals("/survey/report")) {
                    report.set(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"status\":0,\"message\":\"ok\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        PadStart.pointEndpoint("9", "survey", server.url("/survey/info").toString());
        PadStart.pointEndpoint("9", "survey_result", server.url("/survey/report").toString());

        LeMainActivity activity = PadStart.home();
        View root = activity.getWindow().getDecorView();
        View bubble = root.findViewById(R.id.view_bubble);
        PadStart.until("survey bubble not shown", () -> bubble != null && bubble.isShown());

        PadStart.click(root, R.id.view_bubble);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("survey not opened", dialog instanceof LeSurveyDialog && dialog.isShowing());
        View page = dialog.getWindow().getDecorView();
        PadStart.click(page, R.id.ct_1);
        PadStart.click(page, R.id.tv_submit);
        PadStart.until("no answer reported", () -> report.get() != null);

        JsonObject sent = JsonParser.parseString(report.get()).getAsJsonObject();
        assertEquals("biz-22", sent.get("bizKey").getAsString());
        assertEquals("1", sent.getAsJsonArray("list").get(0).getAsJsonObject().get("answer").getAsString());
    }
}
