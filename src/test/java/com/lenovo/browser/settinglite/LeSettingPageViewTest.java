/*
 * Each test except one reaches the settings page through openSettings, which starts the app and
 * taps the menu and then the settings entry. From there it checks one part of the page: the
 * pull-refresh switch row and the eye-care colour under web settings, the default-browser banner,
 * or the download folder picked in the file explorer. defaultBrowserGuideReads instead checks the
 * guide dialog shown at launch. Results are read back from LeGlobalSettings, the recorded start
 * intent, and the shared preferences that hold the download path.
 */
package com.lenovo.browser.settinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.core.ui.LeCommonImageDialog;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.fileexplorer.LeFileExplorerView;
import com.lenovo.browser.fileexplorer.LeFileListItem;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.settinglite.childview.SettingEyeCareView;
import com.lenovo.browser.settinglite.item.SettingSwitchItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.Predicate;

/** The settings page opened from the phone menu, its web settings, default-browser banner and download folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PHONE, shadows = StartApp.NoNativeCipher.class)
public class LeSettingPageViewTest {

    @After
    public void closeApp() {
        UserSteps.leave();
    }

    private static View openSettings() {
        View root = UserSteps.start().getWindow().getDecorView();
        UserSteps.click(root, R.id.fl_menu);
        UserSteps.click(root, R.id.rl_setting);
        // Fails early if the menu taps did not reach the page.
        assertNotNull("settings not shown", UserSteps.shown(root, LeSettingPageView.class));
        return root;
    }

    @Test
    public void webSettingsPickAnEyeCareColour() {
        View root = openSettings();
        SettingSwitchItem pullRefresh = (SettingSwitchItem) UserSteps.shown(root, R.id.item_pull_refresh);
        View title = pullRefresh.findViewById(R.id.tv_title);
        // getRight is measured in the title's parent and compared here with the row's width, so
        // the title must end inside the row.
        assertTrue("switch row's title outside the row", title.getWidth() > 0 && title.getRight() <= pullRefresh.getWidth());
        assertTrue("no switch drawn", pullRefresh.findViewById(R.id.toggle_button).getWidth() > 0);

        UserSteps.click(root, R.id.item_web_set);
        UserSteps.click(root, R.id.item_web_eye_care);
        assertNotNull("eye-care page not shown", UserSteps.shown(root, SettingEyeCareView.class));
        UserSteps.click(root, R.id.cir_green);
        // The green circle stores colour id 1 in WEBVIEW_BG_COLOR_ID.
        assertEquals(1, LeGlobalSettings.WEBVIEW_BG_COLOR_ID.getInt());
    }

    @Test
    public void bannerOpensDefaultAppsWhenAnotherBrowserIsDefault() {
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.example.otherbrowser";
        other.activityInfo.name = "org.example.otherbrowser.Main";
        // A web VIEW intent now resolves to another package's activity, the case in which the
        // banner is expected.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.vendor.example/")), other);
        View root = openSettings();
        View banner = UserSteps.shown(root, R.id.lgf_float);
        assertNotNull("default-browser banner not shown", banner);
        // The button is found by its string resource, so the check follows whatever translation is
        // in use.
        UserSteps.clickText(banner, root.getContext().getString(R.string.permission_go_setting));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, next.getAction());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultBrowserGuideReads() {
        UserSteps.start();
        UserSteps.idle();
        // Takes the first LeCommonImageDialog still showing among all dialogs shown so far, or
        // null if none is.
        Dialog guide = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LeCommonImageDialog && d.isShowing()).findFirst().orElse(null);
        assertNotNull("no default-browser guide at start", guide);
        View decor = guide.getWindow().getDecorView();
        for (int id : new int[]{R.id.tv_title, R.id.tv_content}) {
            TextView text = (TextView) UserSteps.assertShown(decor, id);
            // The colour under the text, which must contrast with the text colour at a ratio of at
            // least 3 and the text must have width.
            int behind = UserSteps.drawnBehind(text);
            assertTrue("text unreadable: " + Integer.toHexString(text.getCurrentTextColor()) + " on " + Integer.toHexString(behind),
                    text.getWidth() > 0 && ColorUtils.calculateContrast(text.getCurrentTextColor(), behind) >= 3);
        }
    }

    @Test
    public void downloadFolderIsChosenInTheExplorer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(LePathProcessor.DEFAULT_FULL_PATH, "Movies2");
        // mkdirs is false when the folder already exists, so isDirectory accepts one left by an
        // earlier run.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        View root = openSettings();
        UserSteps.click(root, R.id.item_download_path);
        LeFileExplorerView explorer = UserSteps.shown(root, LeFileExplorerView.class);
        assertNotNull("file explorer not shown", explorer);
        // Matches explorer rows by file name, here the folder just made.
        Predicate<LeFileListItem> movies = r -> "Movies2".equals(r.getItemModel().getFileName());
        // The folder may not be listed yet when the explorer opens, so the test waits before
        // clicking it.
        UserSteps.until("folder not listed", () -> UserSteps.shown(explorer, LeFileListItem.class, movies) != null);
        UserSteps.click(UserSteps.shown(explorer, LeFileListItem.class, movies));
        UserSteps.click(explorer, R.id.tv_save);
        // The chosen folder's full path must be stored under setting_download_path in the named
        // preferences file; an empty string means nothing was saved.
        assertEquals(folder.getPath(), RuntimeEnvironment.getApplication().getSharedPreferences("com_syteza_browser_sp", Context.MODE_PRIVATE)
                .getString("setting_download_path", ""));
    }
}
