/*
 * Tests downloads that start in a page. In the first, a MockWebServer serves an 11-byte body, the
 * activity opens a server page in the platform WebView, and the test fires the download listener
 * the app set on it with a Content-Disposition filename and a user agent. The download dialog must
 * offer that filename; after OK the server request must carry the page as Referer and the given
 * user agent, the file must be saved with 11 bytes, and the test waits for the completion
 * broadcast. The second starts two blob downloads through the engine client before the first is
 * written and checks the first row in the downloads provider keeps the first blob's title, type
 * and size.
 */
package com.lenovo.browser.download.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.download.Downloads;
import com.lenovo.webcore.LenovoDownloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** A page's download reaches a local server with the page as Referer and the engine's user agent, saved under the server's name.
 * Blobs a page saves are listed each with its own name, type and size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class WebDownloadTest {

    @After
    public void close() {
        UserSteps.leave();
    }

    @Test
    public void pageDownloadIsSavedUnderServersName() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The body is 11 bytes, matching the length passed to onDownloadStart and the saved
            // file size checked later.
            server.enqueue(new MockResponse().setBody("quarterly 3"));
            server.start();
            UserSteps.online();
            downloadFolderOnStorage();
            String page = server.url("/reports").toString();
            View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse(page))).getWindow().getDecorView();

            WebView web = UserSteps.systemWebView();
            // Arguments are the URL, user agent, Content-Disposition, MIME type and content
            // length.
            shadowOf(web).getDownloadListener().onDownloadStart(server.url("/get").toString(), "TestEngine/1.0",
                    "attachment; filename=\"q3-report.pdf\"", "application/pdf", 11);
            // The dialog's views are found by tag; the limit of 10 is passed to UserSteps.until.
            UserSteps.until("download dialog", 10, () -> root.findViewWithTag("dialog_ok") != null);
            // The name comes from the filename in Content-Disposition.
            assertEquals("q3-report.pdf", ((TextView) root.findViewWithTag("dialog_edittext1")).getText().toString());
            UserSteps.click(root.findViewWithTag("dialog_ok"));

            UserSteps.until("server not asked", 10, () -> server.getRequestCount() > 0);
            // takeRequest returns the first request the server recorded.
            RecordedRequest got = server.takeRequest();
            assertEquals("/get", got.getPath());
            assertEquals("TestEngine/1.0", got.getHeader("User-Agent"));
            assertEquals(page, got.getHeader("Referer"));
            // The folder comes from LePathProcessor's category path for this file name.
            File saved = new File(LePathProcessor.getFullPathWithCategory("q3-report.pdf"), "q3-report.pdf");
            UserSteps.until("file saved: " + saved, 10, () -> saved.length() == 11);
            // the download ends with its completion broadcast (DownloadThread), not to be heard by a later test
            UserSteps.until("download not completed", 10, () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                    .stream().anyMatch(i -> "android.intent.action.DOWNLOAD_COMPLETE".equals(i.getAction())));
        }
    }

    @Test
    public void blobSavedWhileAnotherStartsIsListedWithItsOwnDetails() {
        downloadFolderOnStorage();
        LeMainActivity activity = UserSteps.open("https://charts.example.org/q3", "Q3");
        View root = activity.getWindow().getDecorView();

        // the page saves two blobs; the engine asks for both before the first is written
        LenovoDownloadManager.Client engine = LenovoDownloadManager.getInstance().getClient();
        String[] paths = new String[2];
        // Each callback stores the path the app hands back for its own blob, so the two paths are
        // kept apart by index.
        engine.onBlobDownloadStart(path -> paths[0] = path, "blob:https://charts.example.org/1", "q3-report.pdf", "application/pdf", 11);
        UserSteps.click(root.findViewWithTag("dialog_ok"));
        engine.onBlobDownloadStart(path -> paths[1] = path, "blob:https://charts.example.org/2", "q3-chart.png", "image/png", 22);
        UserSteps.click(root.findViewWithTag("dialog_ok"));
        // Only the first blob completes; the second is still pending when the rows are read.
        engine.onBlobDownloadCompleted(paths[0]);

        // A null projection returns all columns; the first row must hold the first blob's details,
        // not the second's.
        try (Cursor row = activity.getContentResolver().query(Downloads.Impl.CONTENT_URI, null, null, null, null)) {
            assertTrue("no download row", row.moveToFirst());
            assertEquals("q3-report.pdf", row.getString(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TITLE)));
            assertEquals("application/pdf", row.getString(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_MIME_TYPE)));
            assertEquals(11, row.getLong(row.getColumnIndexOrThrow(Downloads.Impl.COLUMN_TOTAL_BYTES)));
        }
    }

    /** Mounted storage with room, the download folder on it, and the download service running. */
    private static void downloadFolderOnStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives the storage directory free blocks so the space check before saving passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // the download folder setting, on this test's storage (the default is fixed when the class loads)
        LePathProcessor.saveFullPath(new File(Environment.getExternalStorageDirectory(), "Download").getPath());
        // Started after the folder setting is saved.
        UserSteps.downloadServiceRuns();
    }
}
