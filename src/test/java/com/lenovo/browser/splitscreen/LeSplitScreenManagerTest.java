/*
 * Checks split screen on a pad with the web engine shadowed. openSplitScreen opens it through the
 * menu's lab page. The panes are found by view tags: the left one by "explore_split_screen_view"
 * and the right one by "explore_split_screen_main_view". One test checks that the manager reports
 * the mode on, that landscape is requested, and that a search from the native field lands in the
 * left pane. Another feeds the right pane's WebView a history, a title and a page-finished event,
 * then checks that only the right pane's header and back icon change. The third submits the search
 * with the Enter key instead of the button.
 */
package com.lenovo.browser.splitscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.WebEngineShadow;
import com.lenovo.webkit.LeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pad menu's split screen: two panes side by side in landscape; the left pane searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = {StartApp.NoNativeCipher.class, WebEngineShadow.class})
public class LeSplitScreenManagerTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    /** Starts the app and opens split screen from the menu's lab page. */
    private static LeMainActivity openSplitScreen() {
        // Every test here enters split screen the same way. On the pad, rl_setting opens the menu.
        LeMainActivity activity = UserSteps.start();
        UserSteps.click(activity, R.id.rl_setting);
        UserSteps.click(activity, R.id.rl_lab);
        UserSteps.click(activity, R.id.ll_entry_splitscreen);
        return activity;
    }

    @Test
    public void menuEntryOpensTwoPanesAndLeftPaneSearches() {
        UserSteps.online();
        LeMainActivity activity = openSplitScreen();

        // The manager's state, the shown layout and the requested sensor-landscape orientation are
        // all checked. Together they show that the menu entry switched the whole mode on, not only
        // the view.
        assertTrue(LeSplitScreenManager.getInstance().getSplitScreenState());
        UserSteps.assertShown(activity, R.id.ll_split_screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        LeWebView left = (LeWebView) activity.getWindow().getDecorView().findViewWithTag("explore_split_screen_view");
        LeWebView right = (LeWebView) activity.getWindow().getDecorView().findViewWithTag("explore_split_screen_main_view");
        assertTrue(right.isShown());

        ((EditText) UserSteps.assertShown(activity, R.id.et_native_search)).setText("x y");
        UserSteps.click(activity, R.id.bt_search);
        assertTrue(left.isShown());
        // The typed text "x y" reaches the URL form-encoded as "x+y". It is the left pane, not the
        // right one, that navigates.
        assertEquals("https://m.baidu.com/s?from=1017183u&word=x+y", left.getCurrUrl());
    }

    @Test
    public void pageFinishingInRightPaneUpdatesRightPaneOnly() {
        LeMainActivity activity = openSplitScreen();
        View decor = activity.getWindow().getDecorView();
        // getRealWebview gives the platform WebView underneath. Its Robolectric shadow can push
        // history entries and reach the clients that the app installed.
        WebView right = (WebView) ((LeWebView) decor.findViewWithTag("explore_split_screen_main_view")).getRealWebview();

        shadowOf(right).pushEntryToHistory("https://a.example/");
        shadowOf(right).pushEntryToHistory("https://b.example/");
        shadowOf(right).getWebChromeClient().onReceivedTitle(right, "Bee");
        // Two history entries mean the right pane has a page to go back to when the page-finished
        // event arrives.
        shadowOf(right).getWebViewClient().onPageFinished(right, "https://b.example/");
        // Idling lets the header updates that the event posted run before the views are read.
        UserSteps.idle();

        // The right pane's header joins the ss_mainview string with the page title, so finding
        // "<label> - Bee" proves the title reached that pane.
        TextView title = UserSteps.shownText(decor, activity.getString(R.string.ss_mainview) + " - Bee");
        assertNotNull("right pane's title not shown", title);
        // The back icon is taken as the first child of the title's parent. It must use the enabled
        // back drawable, while the left pane's back stays on the disabled one.
        ImageView rightBack = (ImageView) ((ViewGroup) title.getParent()).getChildAt(0);
        assertEquals(R.drawable.pad_back, shadowOf(rightBack.getDrawable()).getCreatedFromResId());
        ImageView leftBack = (ImageView) UserSteps.assertShown(activity, R.id.iv_ss_back);
        assertEquals(R.drawable.pad_back_disabled, shadowOf(leftBack.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void enterKeyInLeftPaneSearchesOnce() {
        UserSteps.online();
        LeMainActivity activity = openSplitScreen();
        LeWebView left = (LeWebView) activity.getWindow().getDecorView().findViewWithTag("explore_split_screen_view");

        EditText field = (EditText) UserSteps.assertShown(activity, R.id.et_native_search);
        field.setText("x y");
        // A real key press sends both a down and an up event. Both are dispatched so the field
        // sees the full press before the URL is checked.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        UserSteps.idle();
        assertEquals("https://m.baidu.com/s?from=1017183u&word=x+y", left.getCurrUrl());
    }
}
