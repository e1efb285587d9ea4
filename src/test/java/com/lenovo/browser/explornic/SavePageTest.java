package com.lenovo.browser.explornic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.TabPage;
import com.lenovo.browser.download.Downloads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** J26: phone menu > Save page writes the page as an MHTML file and lists it among the downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {StartApp.NoNativeCipher.class, SavePageTest.EngineArchive.class})
public class SavePageTest {

    /** The engine's archive writer (the JVM host's WebView provider saves nothing): writes the page, answers its path. */
    @Implements(WebView.class)
    public static class EngineArchive extends ShadowWebView {
        @Implementation
        protected void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            try (FileWriter out = new FileWriter(basename)) {
                out.write("MIME-Version: 1.0\r\nContent-Type: multipart/related; type=\"text/html\"\r\n\r\n<html>news</html>\r\n");
            } catch (IOException e) {
                callback.onReceiveValue(null);
                return;
            }
            callback.onReceiveValue(basename);
        }
    }

    @Test
    public void savedPageIsAFileAndADownloadRow() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TabPage.serveDownloads();
        String url = "https://news.example.org/story";
        LeMainActivity activity = TabPage.open(url, "Story");
        View root = activity.getWindow().getDecorView();
        TabPage.click(root, R.id.fl_menu);
        TabPage.click(root, R.id.menu_save_web_item);

        assertEquals(activity.getString(R.string.save_web_success), ShadowToast.getTextOfLatestToast());
        try (Cursor row = activity.getContentResolver().query(Downloads.Impl.CONTENT_URI, null,
                Downloads.Impl.COLUMN_FILE_NAME_HINT + "=?", new String[]{url}, null)) {
            assertTrue("no download row", row.moveToFirst());
            assertEquals(Downloads.Impl.STATUS_SUCCESS, row.getInt(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_STATUS)));
            File file = new File(row.getString(row.getColumnIndexOrThrow(Downloads.Impl._DATA)));
            assertTrue(file.getName(), file.getName().startsWith("网页_") && file.getName().endsWith(".mht"));
            assertTrue(file.isFile());
            assertEquals(file.length(), row.getLong(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES)));
        }
    }
}
