package com.lenovo.browser.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.padcontent.LeFeedBackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J74: menu, feedback: the question types come from the feedback server; the submitted note is taken, and the
 * feedback page opened again lists it in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PhoneFeedBackServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    private PhoneFeedBackActivity openFeedback(View root) {
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_feedback_item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("feedback page not opened", next);
        return Robolectric.buildActivity(PhoneFeedBackActivity.class, next).setup().get();
    }

    @Test
    public void submittedNoteComesBackInHistory() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        PhoneFeedBackActivity page = openFeedback(root);
        View form = page.getWindow().getDecorView();
        // stubs/server/data/feedback.json: the phone app's question types
        UserSteps.until("question types not served", 20, () -> "Too many ads".equals(((CheckBox) form.findViewById(R.id.cb_four)).getText().toString()));

        String note = "Pages with video ads stop scrolling after a minute";
        form.findViewById(R.id.cb_four).performClick();
        ((EditText) form.findViewById(R.id.et_qustion)).setText(note);
        UserSteps.click(form, R.id.tv_submit);
        UserSteps.until("feedback not taken", 20, page::isFinishing);
        assertEquals(page.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        PhoneFeedBackActivity again = openFeedback(root);
        View history = again.getWindow().getDecorView();
        UserSteps.click(history, R.id.tv_his_feedback);
        UserSteps.until("note not in the history", 20, () -> UserSteps.shownTexts(history).contains(note));
    }

    @Test
    @Config(qualifiers = UserSteps.PAD)
    public void padFeedbackPageShowsItsForm() {
        View root = UserSteps.start().getWindow().getDecorView();
        UserSteps.click(root, R.id.rl_setting);
        UserSteps.click(root, R.id.rl_feedback);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("feedback page not opened", next);
        View form = Robolectric.buildActivity(LeFeedBackActivity.class, next).setup().get().getWindow().getDecorView();
        for (int id : new int[]{R.id.tv_title, R.id.tv_qustion_title, R.id.tv_qus_nes, R.id.cb_three, R.id.et_qustion}) {
            View v = UserSteps.assertShown(form, id);
            assertTrue(v.getResources().getResourceEntryName(id) + " is " + v.getWidth() + "x" + v.getHeight(),
                    v.getGlobalVisibleRect(new Rect()));
        }
    }
}
