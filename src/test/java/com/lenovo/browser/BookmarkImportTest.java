/*
 * Checks the bookmark content provider from end to end. A row inserted through the app's
 * ContentResolver with a folder name must show up as that folder in the bookmark list, which is
 * opened from the menu. UserSteps handles the start, the taps, the text search and the teardown.
 */
package com.lenovo.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Another app imports a bookmark into a folder through the ContentResolver; the folder shows among the bookmarks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class BookmarkImportTest {

    /**
     * Runs after every test, so the next test in the JVM begins without this app still open.
     */
    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void importedFolderShowsInBookmarks() {
        LeMainActivity app = UserSteps.start();
        Uri uri = Uri.parse("content://com.lenovo.browser.provider/bookmarks");
        ContentValues bookmark = new ContentValues();
        bookmark.put("title", "Timetable");
        bookmark.put("url", "https://www.example.org/timetable");
        bookmark.put("folder", "Imported");
        // The insert must hand back the very URI it was given; that is the only sign of success
        // checked before the list is opened.
        assertEquals(uri, app.getContentResolver().insert(uri, bookmark));

        View root = app.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        // The bookmark item is only tapped after the menu button, matching the order a user
        // follows.
        UserSteps.click(root, R.id.menu_bookmark_item);
        assertNotNull("imported folder not listed", UserSteps.shownText(root, "Imported"));
    }
}
