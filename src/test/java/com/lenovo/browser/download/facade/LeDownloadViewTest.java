/*
 * Tests the download list, opened from the menu, with one finished download made by completedPage,
 * which writes an HTML file into the storage Download folder and records it through
 * addCompletedDownload. The first test checks the row's size line is drawn visibly, that a tap
 * opens the file in the current tab, and that in manage mode the checked row is deleted with its
 * file through the toolbar and the confirm dialog. The second counts LeEventCenter observers under
 * key 107 before opening the list, then enters manage mode and taps select all, and expects
 * exactly one more than that count.
 */
package com.lenovo.browser.download.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.framework.ui.LeEditToolBar;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/** The download list: a finished page opens in the tab; in manage mode a checked row is deleted with its file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeDownloadViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void finishedDownloadOpensAndIsDeletedWithItsFile() throws Exception {
        // Storage must read as mounted before the app starts, so the download folder can be used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSteps.downloadServiceRuns();
        LeMainActivity activity = UserSteps.start();
        File page = completedPage("saved");

        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_download_item);
        View row = row(activity);
        // the row draws its size / status line itself, in its sub-text paint over its background
        int sub = ReflectionHelpers.<Paint>getField(row, "mSubTextPaint").getColor();
        assertTrue("size line unreadable", Color.alpha(sub) > 0 && sub != ReflectionHelpers.<Integer>getField(row, "mBackgroundColor"));
        UserSteps.click(row);
        UserSteps.pageLoads();
        assertEquals("file://" + page.getPath(), LeHomeManager.getInstance().getCurrentExplore().getWebUrl());

        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_download_item);
        row = row(activity);
        // performLongClick returns true only when a listener handled it; here it puts the list
        // into manage mode.
        assertTrue(row.performLongClick());
        UserSteps.idle();
        // In manage mode a tap checks the row instead of opening it.
        UserSteps.click(row);
        // The delete button is expected as the first child of the edit toolbar.
        LeTextButton delete = (LeTextButton) UserSteps.shown(activity, LeEditToolBar.class).getChildAt(0);
        assertEquals(activity.getString(R.string.common_delete), delete.getText());
        UserSteps.click(delete);
        UserSteps.click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        // Deletion finishes off the main thread, so the test polls until the manager holds no
        // download ids.
        UserSteps.until("row not deleted", 20, () -> LeDownloadManager.getInstance().getAllDownloadItemId().length == 0);
        assertFalse(page.exists());
        assertNull(UserSteps.shown(activity, LeDownloadItemView.class));
    }

    @Test
    public void rowsTheListMakesAnewStopListening() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserSteps.downloadServiceRuns();
        LeMainActivity activity = UserSteps.start();
        completedPage("kept");
        // Baseline taken before the list opens, so observers registered elsewhere do not count
        // toward the one the row adds.
        int before = packageRemovedObservers();

        UserSteps.click(activity, R.id.fl_menu);
        UserSteps.click(activity, R.id.menu_download_item);
        assertTrue(row(activity).performLongClick());
        UserSteps.idle();
        // select all gives the list new rows in place of the old ones
        String selectAll = activity.getString(R.string.action_selectall);
        UserSteps.click(UserSteps.shown(activity.getWindow().getDecorView(), LeTextButton.class, b -> selectAll.equals(b.getText())));
        // One more than the baseline: the rows replaced by select all must have left, leaving the
        // one row shown.
        assertEquals("one row shown, one row listening", before + 1, packageRemovedObservers());
    }

    /** A page saved earlier, as "save page" records it in the download list. */
    private static File completedPage(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs result ignored; the folder may already exist.
        dir.mkdirs();
        File page = new File(dir, name + ".html");
        try (FileWriter w = new FileWriter(page)) {
            w.write("<html><body>" + name + "</body></html>");
        }
        // Registered with the file's real length as its size and a source URL built from the name.
        LeDownloadManager.getInstance().addCompletedDownload(name + " page", page.getPath(), page.length(), "https://www.example.org/" + name);
        return page;
    }

    private static int packageRemovedObservers() {
        // Reads the private SparseArray of observer lists in LeEventCenter at key 107; a missing
        // list counts as 0.
        List<?> observers = ReflectionHelpers.<SparseArray<List<?>>>getField(LeEventCenter.getInstance(), "mObservers").get(107);
        return observers == null ? 0 : observers.size();
    }

    private static View row(LeMainActivity activity) {
        // Waits for a row to appear, then looks it up again to return it.
        UserSteps.until("no row", 20, () -> UserSteps.shown(activity, LeDownloadItemView.class) != null);
        return UserSteps.shown(activity, LeDownloadItemView.class);
    }
}
