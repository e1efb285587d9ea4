package com.lenovo.browser.splitscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.webkit.LeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J40: the pad menu's split screen: two panes side by side in landscape; the left pane searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LeSplitScreenManagerTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void menuEntryOpensTwoPanesAndLeftPaneSearches() {
        UserSteps.online();
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.rl_setting);
        UserSteps.click(activity, R.id.rl_lab);
        UserSteps.click(activity, R.id.ll_entry_splitscreen);

        assertTrue(LeSplitScreenManager.getInstance().getSplitScreenState());
        UserSteps.assertShown(activity, R.id.ll_split_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        LeWebView left = (LeWebView) activity.getWindow().getDecorView().findViewWithTag("explore_split_screen_view");
        LeWebView right = (LeWebView) activity.getWindow().getDecorView().findViewWithTag("explore_split_screen_main_view");
        assertTrue(right.isShown());

        ((EditText) UserSteps.assertShown(activity, R.id.et_native_search)).setText("x y");
        UserSteps.click(activity, R.id.bt_search);
        assertTrue(left.isShown());
        assertEquals("https://m.baidu.com/s?from=1017183u&word=x+y", left.getCurrUrl());
    }
}
