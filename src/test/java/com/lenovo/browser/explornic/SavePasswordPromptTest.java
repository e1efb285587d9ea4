/*
 * Drives the remember-password prompt from the engine's side. The tab's web view is asked to
 * prompt, the dialog is answered by tag, and the value that reaches the engine's callback is
 * recorded. Each call to answer registers a new list, so the two answers in the test are kept
 * apart. The second prompt can only be found because the first one was closed.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The engine asks whether to remember a password; the user's answer goes back to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class SavePasswordPromptTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    /** The engine's prompt on the tab; the user answers with the button of the given tag. */
    private static List<Integer> answer(LeMainActivity activity, String button) {
        List<Integer> answers = new ArrayList<>();
        // A list rather than a single value lets the assertion catch a callback that fires twice
        // or not at all.
        UserSteps.tabWebView().onPromptUserToSavePassword(answers::add);
        // The dialog is shown through the main looper, so the looper is idled before the dialog is
        // looked up.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        LeRememberPasswordDialog dialog = UserSteps.shown(root, LeRememberPasswordDialog.class);
        assertNotNull("no remember-password prompt", dialog);
        UserSteps.click(dialog.findViewWithTag(button));
        // The prompt must be gone after the tap, or the next call could find the stale dialog.
        assertNull("prompt still shown", UserSteps.shown(root, LeRememberPasswordDialog.class));
        return answers;
    }

    @Test
    public void rememberAndDeclineReachTheEngine() {
        LeMainActivity activity = UserSteps.open("https://mail.example.org/login", "Sign in");
        // The test expects exactly one 1 for the ok button, and exactly one 3 for cancel on a
        // second, fresh prompt.
        assertEquals(List.of(1), answer(activity, "dialog_ok"));
        assertEquals(List.of(3), answer(activity, "dialog_cancel"));
    }
}
