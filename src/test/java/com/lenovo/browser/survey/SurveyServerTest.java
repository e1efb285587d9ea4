package com.lenovo.browser.survey;

import static org.junit.Assert.assertTrue;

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

/** J54: the survey server offers this phone a survey: its bubble shows on the home with the survey's title. */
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
        assertTrue(UserSteps.shownTexts(root.findViewById(R.id.view_bubble)).toString(),
                UserSteps.shownTexts(root.findViewById(R.id.view_bubble)).contains("How likely are you to recommend this browser?"));
    }
}
