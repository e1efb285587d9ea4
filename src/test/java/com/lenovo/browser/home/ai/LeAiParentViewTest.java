/*
 * Writes the ai_auth flag into shared preferences and starts the app, then taps the home's intro
 * bubble. It checks that the panel's card is taller than half the window. It then calls the
 * panel's JavaScript interface as its web app would, and checks that the card shrinks to a fixed
 * height. A tap on the web view area around the card must remove the panel.
 */
package com.lenovo.browser.home.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * With AI granted by the server on an earlier run, the user taps the home's AI bubble: the panel opens full
 * screen; its web app turns it into the floating card, and a tap beside the card closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeAiParentViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void homeBubbleOpensPanelThatFloatsAndCloses() throws Exception {
        // commit writes synchronously, so the flag is stored before the app starts and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE).edit().putBoolean("ai_auth", true).commit();
        View root = UserSteps.start().getWindow().getDecorView();
        UserSteps.click(root, R.id.rl_root_intro);

        LeAiParentView panel = UserSteps.shown(root, LeAiParentView.class);
        assertNotNull("AI panel not shown", panel);
        View card = UserSteps.shown(panel, R.id.card_view);
        // "Full screen" is taken to mean the card is taller than half the decor view.
        assertTrue("not full screen", card.getHeight() > root.getHeight() / 2);

        ((LeAiParentView.JavaScriptInterface) shadowOf(panel.getWebView()).getJavascriptInterface("greentea")).setAiViewState(2);
        // The layout change is posted, so the looper is idled before the height is read.
        UserSteps.idle();
        // 140 dp converted with the display density, with a tolerance of 1 px for rounding. At
        // density 2.0 the expected height is 280 px.
        assertEquals(140 * panel.getResources().getDisplayMetrics().density, card.getLayoutParams().height, 1);
        UserSteps.click(panel, R.id.fl_web_view);
        // The tap beside the card must remove the panel from the view tree altogether.
        assertNull("AI panel not closed", UserSteps.shown(root, LeAiParentView.class));
    }
}
