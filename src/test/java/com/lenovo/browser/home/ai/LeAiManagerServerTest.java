/*
 * Stores the AI consent, starts the app under the StandIn rule, and waits for the home's intro
 * bubble to show one of the two questions the server hands out. Either question may come, so the
 * check accepts both.
 */
package com.lenovo.browser.home.ai;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.R;
import com.lenovo.browser.StandIn;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.global.LeGlobalSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** For a user with the assistant allowed, the home's AI bubble asks one of the questions the AI server hands out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeAiManagerServerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void homeBubbleAsksServedQuestion() {
        // the AI consent given in an earlier run, kept in the settings file the app reads (BrowserActivity sets it)
        LeSharedPrefUnit.setFactory(LeSharedPrefManager.getFactory());
        LeGlobalSettings.SP_AI_AUTH.setValue(true);
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // stubs/server/data/home.json: the questions for the mobile browser
        List<String> served = List.of("What can I cook with rice and eggs?", "Plan a weekend by the sea");
        // Polls for up to 20 rounds until the bubble's text equals one of the served questions.
        // Built-in text never matches.
        UserSteps.until("no served question", 20, () -> served.contains(((TextView) root.findViewById(R.id.tv_intro)).getText().toString()));
        // The text must also be on screen, not only set on a hidden view.
        assertTrue(root.findViewById(R.id.tv_intro).isShown());
    }
}
