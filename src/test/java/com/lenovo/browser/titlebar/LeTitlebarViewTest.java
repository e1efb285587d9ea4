/*
 * Checks that a control view built over a started phone activity measures its title bar when the
 * control view itself is measured. Given exactly 1080 by 2400 pixels, the title bar must take the
 * full width and the theme's title-bar height. Each test ends by leaving the app.
 */
package com.lenovo.browser.titlebar;

import static org.junit.Assert.assertEquals;

import android.view.View.MeasureSpec;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.framework.LeControlView;
import com.lenovo.browser.theme.LeDimen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The control layer holds the title bar and measures it with itself. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeTitlebarViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void titlebarIsMeasuredByItsParent() {
        LeMainActivity activity = UserSteps.start();
        LeControlView controlView = new LeControlView(activity);
        // Both specs are EXACTLY, so the control view's own size is fixed at 1080 wide, and that
        // width is what the title bar must match.
        controlView.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
        LeTitlebarView titlebar = controlView.getTitlebarView();
        assertEquals(1080, titlebar.getMeasuredWidth());
        assertEquals(LeDimen.getTitlebarHeight(activity), titlebar.getMeasuredHeight());
    }
}
