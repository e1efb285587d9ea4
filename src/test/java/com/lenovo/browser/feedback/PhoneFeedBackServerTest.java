package com.lenovo.browser.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * J74: menu, feedback: the question types come from the feedback server; the submitted note is taken, and the
 * feedback page opened again lists it in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class PhoneFeedBackServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    private PhoneFeedBackActivity openFeedback(View root) {
        root.findViewById(R.id.fl_menu).performClick();
        ShadowLooper.idleMainLooper();
        root.findViewById(R.id.menu_feedback_item).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("feedback page not opened", next);
        return Robolectric.buildActivity(PhoneFeedBackActivity.class, next).setup().get();
    }

    @Test
    public void submittedNoteComesBackInHistory() throws Exception {
        LeMainActivity activity = standIn.startApp().get();
        View root = activity.getWindow().getDecorView();
        PhoneFeedBackActivity page = openFeedback(root);
        View form = page.getWindow().getDecorView();
        // stubs/server/data/feedback.json: the phone app's question types
        assertTrue(StandIn.waitFor(() -> "Too many ads".equals(((CheckBox) form.findViewById(R.id.cb_four)).getText().toString())));

        String note = "Pages with video ads stop scrolling after a minute";
        form.findViewById(R.id.cb_four).performClick();
        ((EditText) form.findViewById(R.id.et_qustion)).setText(note);
        form.findViewById(R.id.tv_submit).performClick();
        assertTrue(StandIn.waitFor(() -> page.isFinishing()));
        assertEquals(page.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        PhoneFeedBackActivity again = openFeedback(root);
        View history = again.getWindow().getDecorView();
        history.findViewById(R.id.tv_his_feedback).performClick();
        assertTrue(StandIn.waitFor(() -> StandIn.texts(history).contains(note)));
    }
}
