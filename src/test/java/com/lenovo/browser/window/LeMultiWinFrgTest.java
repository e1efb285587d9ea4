/*
 * Drives the phone tab switcher in three ways. It opens the switcher from the page toolbar's
 * window button and adds a tab. It closes a card and taps that card before the close finishes. It
 * opens the switcher from the home toolbar's window entry. Tab counts come from the home manager's
 * pager adapter, read before and after each action. Each test ends by leaving the app.
 */
package com.lenovo.browser.window;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a page the user taps the toolbar's window button; the tab switcher shows and adds a tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeMultiWinFrgTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void windowButtonShowsSwitcherThatAddsATab() throws Exception {
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/a"))).getWindow().getDecorView();
        // Read before any tap, so the count after adding must be exactly one more.
        int tabs = LeHomeManager.getInstance().getVpAdapter().getCount();
        UserSteps.click(root, R.id.fl_window);
        // Waiting for the add button to be shown is taken as the sign that the switcher is up.
        UserSteps.until("tab switcher not shown", () -> UserSteps.shown(root, R.id.iv_multi_win_add) != null);

        UserSteps.click(root, R.id.iv_multi_win_add);
        assertEquals(tabs + 1, LeHomeManager.getInstance().getVpAdapter().getCount());
    }

    @Test
    public void cardTappedWhileClosingDoesNotCrash() throws Exception {
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/a"))).getWindow().getDecorView();
        int tabs = LeHomeManager.getInstance().getVpAdapter().getCount();
        UserSteps.click(root, R.id.fl_window);
        UserSteps.until("tab switcher not shown", () -> UserSteps.shown(root, R.id.iv_win_delete) != null);
        View close = UserSteps.shown(root, R.id.iv_win_delete);
        // Walks up from the close button to the ancestor whose parent is the RecyclerView, which
        // is the card item the close button belongs to.
        View card = close;
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        // the user closes a card and taps it again before its closing animation ends
        close.performClick();
        // The card is clicked right after its close button, with no idling between, so the tap
        // lands while the close is still in progress. The count must still drop by exactly one.
        card.performClick();
        UserSteps.idle();
        assertEquals(tabs - 1, LeHomeManager.getInstance().getVpAdapter().getCount());
    }

    @Test
    public void homeToolbarWindowEntryShowsSwitcher() {
        LeMainActivity activity = UserSteps.start();
        View root = activity.getWindow().getDecorView();
        // The 1 is passed as it stands. Idling lets the home toolbar be shown before its window
        // entry is clicked.
        LePhoneHomeViewManager.getInstance().showPhoneToolBar(activity, 1);
        UserSteps.idle();
        UserSteps.click(root, R.id.ll_window_click);
        UserSteps.until("tab switcher not shown", () -> UserSteps.shown(root, R.id.iv_multi_win_add) != null);
    }
}
