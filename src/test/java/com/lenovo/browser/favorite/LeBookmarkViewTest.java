/*
 * Walks the phone bookmarks UI. A bookmark inserted straight into the database under folder 0 is
 * selected in manage mode and moved through the folder chooser. It lands in a folder created from
 * the chooser's add button. Database effects are polled with UserSteps.until, since the folder
 * insert and the move may finish after the click returns. The row helper finds list items by the
 * title they show.
 */
package com.lenovo.browser.favorite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the phone menu's bookmarks the user selects a bookmark in manage mode, moves it into a folder made on the way. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeBookmarkViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void bookmarkMovesIntoNewFolder() throws Exception {
        String url = "https://www.example.org/saved";
        LeBookmarkSqlOperator db = LeBookmarkSqlOperator.getInstance();
        // Inserted before the app starts, so the list shows the bookmark the first time it opens.
        // Folder 0 is the parent the last assertion checks the bookmark has left.
        db.insertBookmark(0, "Saved page", url, "");
        View root = UserSteps.start().getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_bookmark_item);
        LeBookmarkView bookmarks = UserSteps.shown(root, LeBookmarkView.class);
        assertNotNull("bookmarks not shown", bookmarks);

        UserSteps.click(bookmarks, R.id.bookmark_edit);
        LeBookmarkListItem row = row(bookmarks, LeBookmarkListItem.class, "Saved page");
        // Manage mode shows a check box on each row. Tapping the row then selects it for the move
        // button on the toolbar.
        assertTrue("no check box in manage mode", row.getItemCheckBox().isShown());
        UserSteps.click(row);
        UserSteps.click(bookmarks.getMoveToolbarButton());

        LeBookmarkFolderChooserView chooser = UserSteps.shown(root, LeBookmarkFolderChooserView.class);
        assertNotNull("folder chooser not shown", chooser);
        UserSteps.click(chooser.findViewWithTag("bookmark_manage_titlebar_addbutton"));
        LeAddFolderView add = UserSteps.shown(root, LeAddFolderView.class);
        assertNotNull("new folder page not shown", add);
        ((TextView) add.findViewWithTag("bookmark_addfolder_edittext1")).setText("Trips");
        UserSteps.click(add.findViewWithTag("bookmark_addfolder_save"));
        // The new folder is saved asynchronously. Its id is only read after it shows up in the
        // database, since the move check needs the id.
        UserSteps.until("folder not added", () -> db.containFold(0, "Trips"));

        long trips = db.containFoldModel(0, "Trips").getId();
        // The chooser lists the folder only after it refreshes, so the row is polled for before it
        // is clicked.
        UserSteps.until("folder not listed", () -> row(chooser, LeBookmarkFolderListItem.class, "Trips") != null);
        UserSteps.click(row(chooser, LeBookmarkFolderListItem.class, "Trips"));
        UserSteps.until("bookmark not moved", () -> db.containBookmark(trips, url));
        // Only the new folder holds the bookmark once the move is done.
        assertFalse(db.containBookmark(0, url));
    }

    /** The shown row of the type whose title text is title, or null. */
    private static <T extends View> T row(View v, Class<T> type, String title) {
        // Returns the first shown view of that type that holds a shown text equal to title, or
        // null when there is none.
        return UserSteps.shown(v, type, r -> UserSteps.shownText(r, title) != null);
    }
}
