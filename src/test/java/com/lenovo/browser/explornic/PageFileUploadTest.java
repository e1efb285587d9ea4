/*
 * Plays the engine's side of a file input. It writes notes.txt into the default download folder
 * and opens a page. It then calls the chrome client's onShowFileChooser with a callback that
 * stores the URIs it receives and with Params describing an open request for any type. The chooser
 * dialog is answered with the file option, the file explorer lists entries, and tapping notes.txt
 * must hand back exactly that file's URI.
 */
package com.lenovo.browser.explornic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.fileexplorer.LeFileExplorerView;
import com.lenovo.browser.fileexplorer.LeFileListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.function.Predicate;

/** A page's file input asks for a file; the user picks "file" and taps one in the explorer; the page gets its URI. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class PageFileUploadTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    @Test
    public void pickedFileGoesToThePage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file goes into the default download folder, where the explorer is expected to list
        // it.
        File file = new File(LePathProcessor.DEFAULT_FULL_PATH, "notes.txt");
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("notes");
        }
        View root = UserSteps.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example.org/upload"))).getWindow().getDecorView();
        WebView page = UserSteps.systemWebView();
        // A one-element array lets the lambda store its result, and it stays null if the callback
        // is never called.
        Uri[][] given = new Uri[1][];
        // the engine, for <input type=file accept="*/*">
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, new Params());
        // Idling lets the chooser dialog be shown.
        UserSteps.idle();

        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue("no chooser", choose.isShowing());
        UserSteps.clickText(choose.getWindow().getDecorView(), root.getContext().getString(R.string.select_type_file));
        LeFileExplorerView explorer = UserSteps.shown(root, LeFileExplorerView.class);
        assertNotNull("file explorer not shown", explorer);
        // Entries are matched by file name, since the list may hold other files.
        Predicate<LeFileListItem> notes = r -> "notes.txt".equals(r.getItemModel().getFileName());
        // The listing is polled for, as it may fill after the explorer is shown.
        UserSteps.until("file not listed", () -> UserSteps.shown(explorer, LeFileListItem.class, notes) != null);
        UserSteps.click(UserSteps.shown(explorer, LeFileListItem.class, notes));
        // Exactly one URI is expected, the file URI of the written path.
        assertArrayEquals(new Uri[] {Uri.fromFile(file)}, given[0]);
    }

    /**
     * Minimal chooser parameters: open mode, any type and no capture, while title, filename hint
     * and intent are null.
     */
    private static class Params extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[] {"*/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }
}
