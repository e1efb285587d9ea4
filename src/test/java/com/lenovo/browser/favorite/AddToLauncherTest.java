/*
 * Starts the app with a VIEW intent for a URL and walks the phone menu to the bookmark-add view.
 * It picks the add-to-launcher option there and saves. It then checks the success toast and that
 * the first pinned shortcut opens the same URL.
 */
package com.lenovo.browser.favorite;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.framework.ui.LeBookmarkTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** "add to launcher" from the phone menu pins the page and says it was added. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class AddToLauncherTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void addToLauncherPinsThePage() {
        LeMainActivity activity = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.example.org/today")));
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_add_bookmark_item);
        // The add view is found by its tag. The next two clicks are scoped to it.
        View add = root.findViewWithTag("add_bookmark_view");
        UserSteps.click(add, 1007); // LeBookmarkAddView.ID_ADD_TO_LAUNCHER
        // The save button belongs to the LeBookmarkTitle shown inside the add view. The pin is
        // only made once it is clicked.
        UserSteps.click(UserSteps.shown(add, LeBookmarkTitle.class).getSaveButton());

        assertEquals(activity.getString(R.string.add_to_lanucher_success), ShadowToast.getTextOfLatestToast());
        // Only the first pinned shortcut is read, and get(0) throws if nothing was pinned.
        assertEquals("https://news.example.org/today",
                activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent().getDataString());
    }
}
