package com.lenovo.browser.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserClicks;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J57: from the phone menu's bookmarks the user selects a bookmark in manage mode, moves it into a folder made on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class LeBookmarkViewTest {

    @After
    public void closeApp() {
        UserClicks.close();
    }

    @Test
    public void bookmarkMovesIntoNewFolder() throws Exception {
        String url = "https://www.example.org/saved";
        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        db.insertBookmark(0, "Saved page", url, "");
        View root = UserClicks.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        UserClicks.click(root, R.id.fl_menu);
        UserClicks.click(root, R.id.menu_bookmark_item);
        LeBookmarkView bookmarks = UserClicks.shown(root, LeBookmarkView.class);
        assertNotNull("bookmarks not shown", bookmarks);

        UserClicks.click(bookmarks, R.id.bookmark_edit);
        LeBookmarkListItem row = row(bookmarks, LeBookmarkListItem.class, "Saved page");
        assertTrue("no check box in manage mode", row.getItemCheckBox().isShown());
        assertTrue(row.performClick());
        assertTrue(bookmarks.getMoveToolbarButton().performClick());
        UserClicks.idle();

        LeBookmarkFolderChooserView chooser = UserClicks.shown(root, LeBookmarkFolderChooserView.class);
        assertNotNull("folder chooser not shown", chooser);
        assertTrue(chooser.findViewWithTag("bookmark_manage_titlebar_addbutton").performClick());
        UserClicks.idle();
        LeAddFolderView add = UserClicks.shown(root, LeAddFolderView.class);
        assertNotNull("new folder page not shown", add);
        ((TextView) add.findViewWithTag("bookmark_addfolder_edittext1")).setText("Trips");
        assertTrue(add.findViewWithTag("bookmark_addfolder_save").performClick());
        UserClicks.waitFor("folder not added", () -> db.containFold(0, "Trips"));

        long trips = db.containFoldModel(0, "Trips").getId();
        UserClicks.waitFor("folder not listed", () -> row(chooser, LeBookmarkFolderListItem.class, "Trips") != null);
        assertTrue(row(chooser, LeBookmarkFolderListItem.class, "Trips").performClick());
        UserClicks.waitFor("bookmark not moved", () -> db.containBookmark(trips, url));
        assertFalse(db.containBookmark(0, url));
    }

    /** The shown row of the type whose title text is title, or null. */
    private static <T extends View> T row(View v, Class<T> type, String title) {
        if (type.isInstance(v) && v.isShown() && hasText(v, title)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = row(((ViewGroup) v).getChildAt(i), type, title);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
