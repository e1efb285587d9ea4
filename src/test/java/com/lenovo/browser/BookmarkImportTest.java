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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J11: another app imports a bookmark into a folder through the ContentResolver; the folder shows among the bookmarks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = StartApp.NoNativeCipher.class)
public class BookmarkImportTest {

    @After
    public void leave() {
        JobDriver.finish();
    }

    @Test
    public void importedFolderShowsInBookmarks() {
        ActivityController<LeMainActivity> app = JobDriver.start();
        Uri uri = Uri.parse("content://com.lenovo.browser.provider/bookmarks");
        ContentValues bookmark = new ContentValues();
        bookmark.put("title", "Timetable");
        bookmark.put("url", "https://www.example.org/timetable");
        bookmark.put("folder", "Imported");
        assertEquals(uri, app.get().getContentResolver().insert(uri, bookmark));

        View root = app.get().getWindow().getDecorView();
        JobDriver.openBookmarks(root);
        assertNotNull("imported folder not listed", JobDriver.findText(root, "Imported"));
    }
}
