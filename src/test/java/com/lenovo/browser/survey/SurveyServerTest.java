package com.lenovo.browser.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J54: the survey server offers this phone a survey: its bubble shows on the home with the survey's title. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class SurveyServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void surveyBubbleShowsServedSurvey() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/home.json: the phone product's survey
        assertTrue(StandIn.waitFor(() -> root.findViewById(R.id.view_bubble).isShown()));
        assertTrue(StandIn.texts(root.findViewById(R.id.view_bubble)).toString(),
                StandIn.texts(root.findViewById(R.id.view_bubble)).contains("How likely are you to recommend this browser?"));
    }
}
