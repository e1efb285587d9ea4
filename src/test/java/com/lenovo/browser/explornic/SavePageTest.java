/*
 * Checks that the phone menu's save-page item gives a success toast, writes a file on disk and
 * records a matching row in the downloads provider. The test mounts external storage and starts
 * the download service before it opens the page, because both the file and its row come out of
 * those two. The native cipher and the web engine are shadowed by the @Config. UserSteps.leave
 * closes the app after each test, so the next one starts clean.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.WebEngineShadow;
import com.lenovo.browser.download.Downloads;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Phone menu > Save page writes the page as an MHTML file and lists it among the downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = {StartApp.NoNativeCipher.class, WebEngineShadow.class})
public class SavePageTest {

    @After
    public void end() {
        UserSteps.leave();
    }

    @Test
    public void savedPageIsAFileAndADownloadRow() {
        // Set before the page opens so that the save runs while storage reports it is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download service has to be running before the save, so that a row can be written for
        // the saved file.
        UserSteps.downloadServiceRuns();
        String url = "https://news.example.org/story";
        LeMainActivity activity = UserSteps.open(url, "Story");
        View root = activity.getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.menu_save_web_item);

        assertEquals(activity.getString(R.string.save_web_success), ShadowToast.getTextOfLatestToast());
        // The row is found by its file-name hint, which holds the page URL. The try-with-resources
        // closes the cursor even when an assertion inside fails.
        try (Cursor row = activity.getContentResolver().query(Downloads.Impl.CONTENT_URI, null,
                Downloads.Impl.COLUMN_FILE_NAME_HINT + "=?", new String[]{url}, null)) {
            assertTrue("no download row", row.moveToFirst());
            assertEquals(Downloads.Impl.STATUS_SUCCESS, row.getInt(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS)));
            File file = new File(row.getString(row.getColumnIndexOrThrow(Downloads.Impl._DATA)));
            // Only the "网页_" prefix and the .mht suffix are fixed. The middle of the name may be
            // anything, and the name is used as the failure message.
            assertTrue(file.getName(), file.getName().startsWith("网页_") && file.getName().endsWith(".mht"));
            assertTrue(file.isFile());
            // The stored total bytes must equal the file's real length, so a row written before
            // the file was complete fails here.
            assertEquals(file.length(), row.getLong(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES)));
        }
    }
}
