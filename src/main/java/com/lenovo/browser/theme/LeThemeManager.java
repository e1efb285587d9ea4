/*
 * Manages the browser's skin: it copies theme packages from the app's "theme" asset folder into a
 * private directory, opens each copy as a separate Resources object, and hands it to LeResources
 * so themed lookups read from it. Each package is described by a LeThemeItemData, which feeds the
 * theme grid and marks the active theme. loadTheme is the single switch point; it always runs on
 * the UI thread, persists the choice in shared preferences, flips the global night flag and
 * notifies the listener. Views pick up the change when changeRootTheme or changeTheme walks their
 * tree. Gallery and crop screens let the user save a custom wallpaper, and the wallpaper's average
 * colour picks the light or normal custom theme.
 */
package com.lenovo.browser.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeThreadTask;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeScaleBitmapDrawable;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.explornic.LeFrgExploreManager;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeWaitingDialog;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.pickimage.CropImageListener;
import com.lenovo.browser.pickimage.CropImageMainView;
import com.lenovo.browser.pickimage.GalleryPicker;
import com.lenovo.browser.pickimage.ImageGallery;
import com.lenovo.browser.theme.view.LeThemeGridView;
import com.lenovo.browser.theme.view.LeThemeItemData;
import com.lenovo.browser.version.LeVersion;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide singleton; the fields below hold the active theme, the night-overlay flag and the
 * grid list, while the shared-pref units keep the user's choice across launches.
 */
public class LeThemeManager extends LeBasicManager {

    /**
     * Created lazily by getInstance under the class lock, and handed out again after a release
     * only when reuse() succeeds.
     */
    private static LeThemeManager sInstance;

    /**
     * Resource names read from inside each theme package by createThemeItemData; a package must
     * define the support-version string to be listed at all.
     */
    public static final String THEME_LABEL_KEY = "theme_label";
    public static final String THEME_THUMB_KEY = "theme_thumb";
    public static final String THEME_DISPLAY_NAME_KEY = "theme_display_name";
    public static final String THEME_TYPE_KEY = "theme_type";
    public static final String THEME_SUPPORT_VERSION_KEY = "theme_support_version";
    public static final String THEME_THUMB_COLOR = "common_theme";
    public static final String THEME_WEB_TEXT_SIZE_KEY = "theme_web_textsize";
    public static final String THEME_SETTING_VIEW_TYPE_KEY = "theme_setting_view_type";
    /**
     * Used both as the asset folder name and as the name passed to Context.getDir for the private
     * copies.
     */
    public static final String THEME_DIR = "theme";
    /**
     * Names no file: loadTheme treats it as the app's own built-in resources and clears any
     * external package.
     */
    public static final String THEME_DEFAULT = "Default";
    public static final String THEME_OLD = "Old.thm";
    public static final String THEME_SUNSET_YELLOW = "SunsetYellow.thm";
    public static final String THEME_PEACH_PINK = "PeachPink.thm";
    public static final String THEME_OCEAN_BLUE = "OceanBlue.thm";
    public static final String THEME_ROLAND_PURPLE = "RolandPurple.thm";
    public static final String THEME_FOREST_GREEN = "ForestGreen.thm";
    public static final String THEME_ORANGE = "Orange.thm";
    /**
     * Applied as an overlay: loading it sets mIsNightTheme but leaves mCurrentTheme and the saved
     * theme name as they were.
     */
    public static final String THEME_FILE_NAME_NIGHT = "Night.thm";
    /**
     * The two custom packages are chosen by wallpaper brightness in the wallpaper crop flow; the
     * light one is used when the average colour's gray level is at least 180.
     */
    public static final String THEME_CUSTOM = "Custom.thm";
    public static final String THEME_CUSTOM_LIGHT = "CustomLight.thm";

    /**
     * Makes the background asset scan in loadTheme(Context, LeThemeGridView) run once; onRelease
     * resets it so the scan can run again.
     */
    private boolean mThemeLoaded = false;
    /**
     * While true, notifyThemeChanged stays silent; initialThemeWhenFirstLoad clears it.
     */
    private boolean mFirstLoad = true;
    /**
     * True only while the night overlay is active; the is*Theme queries check it first so a night
     * overlay hides the underlying theme's kind.
     */
    private boolean mIsNightTheme = false;
    /**
     * File names kept out of the theme grid even though they sit in the asset folder.
     */
    private ArrayList<String> mIllegalThemeList;
    /**
     * Names that should lead the grid, in order; the scan in loadTheme(Context, LeThemeGridView)
     * swaps matching entries to these positions.
     */
    private ArrayList<String> mOrderedThemeList;
    private LeThemeListener mListener;
    private LeScaleBitmapDrawable mCustomWallpaper;
    private LeScaleBitmapDrawable mCustomBlurWallpaper;
    private LeScaleBitmapDrawable mCustomTitleBar;
    /**
     * Waiting dialog shared by every crop flow: set when a save starts and dismissed when it ends,
     * so only the most recent one is reachable here.
     */
    private LeWaitingDialog mDialog;
    /**
     * In-memory mirror of mShowCustomItemPref; setShowCustomThemeItem writes both together.
     */
    private boolean mShowCustomThemeItem = false;

    /**
     * The theme underneath any night overlay; loadTheme never stores the night theme here, which
     * lets loadNightTheme(false) reload it.
     */
    private LeThemeItemData mCurrentTheme;
    private LeResources mResources = LeResources.getInstance();

    /**
     * Last non-night theme file name; saveNameToPref leaves it alone when Night.thm is chosen, so
     * leaving night mode can restore it.
     */
    private LeSharedPrefUnit mCurrentThemePref = new LeSharedPrefUnit(
            LePrimitiveType.STRING, "current_theme", THEME_DEFAULT);
    /**
     * Average colour of the last saved custom wallpaper, written by the wallpaper crop flow before
     * the custom theme is picked.
     */
    private LeSharedPrefUnit mCurrentBgAvgColorPref = new LeSharedPrefUnit(
            LePrimitiveType.INTEGER, "current_theme_avg_color", 0);
    /**
     * Which custom variant was last applied; createCustomThemeData copies it into the grid's
     * custom entry.
     */
    private LeSharedPrefUnit mCustomThemeItemTypePref = new LeSharedPrefUnit(
            LePrimitiveType.STRING, "custom_theme_item_type", THEME_CUSTOM);
    private LeSharedPrefUnit mIsNightThemePref = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "night_theme", false);
    private LeSharedPrefUnit mShowCustomItemPref = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "show_custom_item", false);
    /**
     * Defaults to true when nothing has been stored yet.
     */
    private LeSharedPrefUnit mSystemDarkFlagPref = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "system_dark_flag", true);

    /**
     * Absolute paths inside the private theme directory where the custom wallpaper files are read
     * from; null when no context was available.
     */
    private String mCustomBgPath;
    private String mCustomBlurBgPath;

    /**
     * Backing list of the theme grid: the default theme is added first, scanned packages follow,
     * and the custom entry is appended last.
     */
    private List<LeThemeItemData> mThemeList = new ArrayList<LeThemeItemData>();

    /**
     * Computes the wallpaper paths and name lists, refreshes stored packages after an app upgrade,
     * and ends with the default theme as both the current theme and the first list entry.
     */
    private LeThemeManager() {
        mCustomBgPath = getInnerThemePath(LeContextContainer.sContext,
                "wallpaper.jpg");
        mCustomBlurBgPath = getInnerThemePath(LeContextContainer.sContext,
                "wallpaperblur.jpg");
        createIllegalThemeList();
        createOrderedThemeList();
        try {
            // After an upgrade the private copies may come from the older build, so the theme in
            // use is re-copied now and every other package later.
            if (LeVersion.getInstance().isInnerVersionUpgrade()) {
                if (mIsNightThemePref.getBoolean()) {
                    copyThemeFromAssetToData(THEME_FILE_NAME_NIGHT);
                } else if (!mCurrentThemePref.getString().equals(THEME_DEFAULT)) {

                    if (mCurrentThemePref.getString().equals(THEME_CUSTOM) || mCurrentThemePref.getString().equals(THEME_CUSTOM_LIGHT)) {
                        copyThemeFromAssetToData(mCurrentThemePref.getString());
                    } else {
                        saveNameToPref(THEME_DEFAULT);
                    }
                }
                // Copying every asset package is moved off the calling thread; only the package
                // needed right away is copied synchronously above.
                LeControlCenter.getInstance().postToBackground(new LeThreadTask() {
                    @Override
                    public void runSafely() {
                        String[] list = getOuterThemeAssetList(LeContextContainer.sContext);
                        if (list != null) {
                            int size = list.length;
                            for (int i = 0; i < size; ++i) {
                                copyThemeFromAssetToData(list[i]);
                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Any failure here is only printed, so construction still finishes and the default
            // theme is set up below.
            e.printStackTrace();
        }

        // The current theme starts as the default whatever the preference says;
        // initialThemeWhenFirstLoad later applies the saved choice.
        mCurrentTheme = createDefaultThemeData();
        mThemeList.add(mCurrentTheme);
    }

    /**
     * Called after the scan and the reordering, so the custom entry always ends up as the last
     * grid item.
     */
    private void addCustomToThemeList() {
        LeThemeItemData custom = createCustomThemeData();
        mThemeList.add(custom);
    }

    /**
     * Clears the cached dimension and colour maps before walking the tree so every view reads
     * fresh values, then broadcasts event code 200 through the event center.
     */
    public static void changeRootTheme(View rootView) {
        LeDimen.clear();
        LeTheme.clearColorMap();
        changeViewTheme(rootView);
        LeEventCenter.getInstance().broadcastEvent(200);
    }

    /**
     * Same tree walk without clearing the caches or broadcasting, for views that join after a
     * theme is already in place.
     */
    public static void changeTheme(View rootView) {
        changeViewTheme(rootView);
    }

    /**
     * Depth-first walk: the view's background drawable is notified, then the view, then each child
     * in index order, and the view is invalidated last; a null root ends that branch.
     */
    private static void changeViewTheme(View root) {
        if (root == null) {
            return;
        }
        // Background drawables are not part of the child list, so they get their own notification.
        if (root.getBackground() instanceof LeThemable) {
            ((LeThemable) root.getBackground()).onThemeChanged();
        }
        if (root instanceof LeThemable) {
            ((LeThemable) root).onThemeChanged();
        }

        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            int n = group.getChildCount();
            for (int i = 0; i < n; i++) {
                View child = group.getChildAt(i);
                changeViewTheme(child);
            }
        }
        // Invalidated after its children are updated so the redraw uses the new resources.
        root.invalidate();
    }

    /**
     * Called for each asset file during the grid scan: it copies the package when the app was
     * upgraded or no private copy exists, and lists it only if it is not excluded and its package
     * parses with a support version.
     */
    private void checkIfNeedAddToThemeList(String file) {
        if (LeVersion.getInstance().isInnerVersionUpgrade() || checkThemeFile(LeContextContainer.sContext, file) == null) {
            copyThemeFromAssetToData(file);
        }
        if (isLegalTheme(file)) {
            LeThemeItemData themeItem = createThemeItemData(file);
            if (themeItem != null) {
                mThemeList.add(themeItem);
            }
        }
    }

    /**
     * Returns the absolute private path when that file exists, otherwise null.
     */
    private static String checkThemeFile(Context mCtx, String themeFileName) {
        String file = getInnerThemePath(mCtx, themeFileName);
        File f = new File(file);
        if (f.exists()) {
            return file;
        }
        return null;
    }

    /**
     * Replaces the private copy with the asset version: any existing copy is deleted first, so
     * when opening the asset throws IOException the theme is left with no private file at all.
     */
    private void copyThemeFromAssetToData(String file) {
        String destPath = getInnerThemePath(LeContextContainer.sContext, file);
        if (checkThemeFile(LeContextContainer.sContext, file) != null) {
            File destFile = new File(destPath);
            destFile.delete();
        }
        String assetPath = getOuterThemePath(file);

        try {
            InputStream inputStream = LeContextContainer.sContext.getAssets().open(assetPath);
            LeFileHelper.copyFile(inputStream, destPath);
        } catch (IOException e) {
            LeLog.e(e);
        }
    }

    /**
     * The custom grid entry has no thumbnail; its file name follows the last applied custom
     * variant, so picking it reloads that variant.
     */
    private LeThemeItemData createCustomThemeData() {
        LeThemeItemData itemData = new LeThemeItemData();
        itemData.setDiaplayName(LeResources.getInstance().getString("settings_my_theme"));
        itemData.setType("bright");
        itemData.setVersion(0);
        itemData.setThemeLabel("custom");
        itemData.setThemeFileName(mCustomThemeItemTypePref.getString());
        itemData.setWebTextSize(1);
        itemData.setSettingViewType(0);
        return itemData;
    }

    /**
     * Built-in theme description; the thumb colour is an opaque ARGB value shown in place of a
     * thumbnail image.
     */
    private LeThemeItemData createDefaultThemeData() {
        LeThemeItemData itemData = new LeThemeItemData();
        itemData.setDiaplayName(LeResources.getInstance().getString("settings_default_theme"));
        itemData.setType("bright");
        itemData.setVersion(0);
        itemData.setThemeLabel("normal");
        itemData.setThemeFileName(THEME_DEFAULT);
        itemData.setWebTextSize(1);
        itemData.setThumbColor(0xffd2d2d2);
        itemData.setSettingViewType(0);
        return itemData;
    }

    /**
     * Night is switched on separately and the custom packages are added by addCustomToThemeList,
     * so these names are skipped while the grid is filled.
     */
    private void createIllegalThemeList() {
        mIllegalThemeList = new ArrayList<String>();
        mIllegalThemeList.add(THEME_FILE_NAME_NIGHT);
        mIllegalThemeList.add("ColorTheme.thm");
        mIllegalThemeList.add(THEME_CUSTOM);
        mIllegalThemeList.add(THEME_CUSTOM_LIGHT);
    }

    /**
     * Holds only the default name, so the ordering pass in the grid scan just moves the default
     * theme to index 0.
     */
    private void createOrderedThemeList() {
        mOrderedThemeList = new ArrayList<String>();
        mOrderedThemeList.add(THEME_DEFAULT);
    }

    /**
     * Parses the private copy as an APK for its version code, opens its resources and reads the
     * metadata keys; returns null when the file does not parse or defines no support-version
     * string.
     */
    private LeThemeItemData createThemeItemData(String file) {
        String path = getInnerThemePath(LeContextContainer.sContext, file);
        PackageInfo pi = LeAndroidUtils.getApkInfo(LeContextContainer.sContext, path);
        if (pi != null) {
            LeResources lr = LeResources.getInstance();
            Resources r = loadResources(file);
            String supportVersion = lr.getString(r, THEME_SUPPORT_VERSION_KEY);
            if (supportVersion == null) {
                return null;
            }
            Drawable thumb = lr.getDrawable(r, THEME_THUMB_KEY);
            String type = lr.getString(r, THEME_TYPE_KEY);
            String displayName = lr.getString(r, THEME_DISPLAY_NAME_KEY);
            String label = lr.getString(r, THEME_LABEL_KEY);
            int thumbColor = lr.getColor(r, THEME_THUMB_COLOR);
            int webTextSize = lr.getInteger(r, THEME_WEB_TEXT_SIZE_KEY);
            int displayType = lr.getInteger(r, THEME_SETTING_VIEW_TYPE_KEY);

            LeThemeItemData itemData = new LeThemeItemData();
            itemData.setDiaplayName(displayName);
            itemData.setVersion(pi.versionCode);
            itemData.setThemeFileName(file);
            itemData.setType(type);
            itemData.setThemeLabel(label);
            itemData.setSupportVersion(supportVersion);
            itemData.setThumb(thumb);
            itemData.setThumbColor(thumbColor);
            // A web text size of -1 is not copied, so the item keeps the value LeThemeItemData
            // starts with.
            if (webTextSize != -1) {
                itemData.setWebTextSize(webTextSize);
            }
            itemData.setSettingViewType(displayType);

            return itemData;
        }

        return null;
    }

    /**
     * Writes the global night-mode setting first because the status bar colour update that follows
     * depends on it.
     */
    private static void enableNightTheme(boolean flag) {
        if (flag) {
            LeGlobalSettings.NIGHT_MODE_SP.setValue(true);
        } else {
            LeGlobalSettings.NIGHT_MODE_SP.setValue(false);
        }
        LeStatusBarManager.updateStatusBarColor();
    }

    private static String getInnerThemePath(Context mCtx, String file) {
        if (mCtx != null) {
            File themeDir = mCtx.getDir(THEME_DIR, Context.MODE_PRIVATE);
            return themeDir.getAbsolutePath() + File.separator + file;
        }

        return null;
    }

    /**
     * Fast path skips the lock when an instance exists and reuse() accepts it. When reuse()
     * refuses, the locked block creates an instance only if none exists, so the existing one is
     * still returned.
     */
    public static LeThemeManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        } else {
            synchronized (LeThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new LeThemeManager();
                }
            }
            return sInstance;
        }
    }

    /**
     * Lists the file names in the "theme" asset folder; returns null when listing throws
     * IOException.
     */
    private String[] getOuterThemeAssetList(Context mCtx) {
        AssetManager am = mCtx.getAssets();
        String[] ret = null;
        try {
            ret = am.list(THEME_DIR);
        } catch (IOException e) {
            LeLog.e(e);
        }

        return ret;
    }

    /**
     * Asset-relative path, e.g. "Night.thm" becomes "theme/Night.thm" with Android's "/"
     * separator.
     */
    private static String getOuterThemePath(String file) {
        return THEME_DIR + File.separator + file;
    }

    /**
     * Exact, case-sensitive match against the excluded names; anything not listed counts as
     * allowed.
     */
    private boolean isLegalTheme(String file) {
        int size = mIllegalThemeList.size();
        for (int i = 0; i < size; ++i) {
            if (file.equals(mIllegalThemeList.get(i))) {
                return false;
            }
        }

        return true;
    }

    private boolean isSupportVersion(String supportVersion) {
        String[] currentVersion = LeVersion.getInstance().getOuterVersion().split("\\.");
        String[] themeSupportVersion = supportVersion.split("\\.");

        for (int i = 0; i < 3; i++) {
            int cuVersion = Integer.parseInt(currentVersion[i]);
            int thSuVersion = Integer.parseInt(themeSupportVersion[i]);

            if (thSuVersion > cuVersion) {
                return false;
            } else if (thSuVersion < cuVersion) {
                return true;
            }
        }

        return true;
    }

    /**
     * Creates the drawables from the saved wallpaper files; a null path leaves the previous
     * drawable in the field.
     */
    private void loadCustomWallpaperDrawable() {
        if (mCustomBgPath != null) {
            mCustomWallpaper = new LeScaleBitmapDrawable(mCustomBgPath);
        }
        if (mCustomBlurBgPath != null) {
            mCustomBlurWallpaper = new LeScaleBitmapDrawable(mCustomBlurBgPath);
        }
    }

    /**
     * Copies the package from assets on demand when no private copy exists, then opens it. If the
     * copy fails, the path stays null and null is passed on.
     */
    private Resources loadResources(String file) {
        Resources ret = null;
        String path = checkThemeFile(LeContextContainer.sContext, file);
        if (path == null) {
            copyThemeFromAssetToData(file);
            path = checkThemeFile(LeContextContainer.sContext, file);
        }
        ret = makeResources(path);

        return ret;
    }

    /**
     * Uses reflection to create an AssetManager and call addAssetPath on the package file, then
     * wraps it with the app's display metrics and configuration so density and locale selection
     * match the app. Any exception is logged and null is returned.
     */
    private Resources makeResources(String path) {
        Resources ret = null;
        try {
            AssetManager am = AssetManager.class.newInstance();
            Method me = am.getClass().getMethod("addAssetPath", String.class);
            me.invoke(am, path);
            ret = new Resources(am, LeContextContainer.sContext.getResources().getDisplayMetrics(),
                    LeContextContainer.sContext.getResources().getConfiguration());
        } catch (Exception e) {
            LeLog.e(e);
        }

        return ret;
    }

    /**
     * Skips the work when the global night flag already matches, and catches every exception so a
     * failure here does not stop the theme switch.
     */
    private void notifyEnableNightTheme(final boolean enable) {
        if (LeGlobalSettings.NIGHT_MODE_SP.getBoolean() == enable) {
            return;
        }
        try {
            LeLog.e("gyy:mCurrentTheme.isDark():" + enable);
            enableNightTheme(enable);
            LeFrgExploreManager.enableNightThemeSafely(enable);
        } catch (Exception e) {
            LeLog.e("gyy:" + e);
        }
    }

    /**
     * No notification until initialThemeWhenFirstLoad has cleared mFirstLoad, and none without a
     * registered listener.
     */
    private void notifyThemeChanged() {
        if (!mFirstLoad && mListener != null) {
            mListener.onNewTheme();
        }
    }

    /**
     * Night.thm only raises the night flag and leaves the stored theme name as it is. Example:
     * with "Orange.thm" saved, choosing night keeps "Orange.thm" and sets night to true. Any other
     * name clears night and is stored.
     */
    private void saveNameToPref(String filename) {
        if (filename.equals(THEME_FILE_NAME_NIGHT)) {
            mIsNightThemePref.setValue(true);
        } else {
            mIsNightThemePref.setValue(false);

            mCurrentThemePref.setValue(filename);
        }
    }

    /**
     * Loads the new wallpaper drawables before the theme reload so views refreshed by loadTheme
     * see the new image. It then shows the custom grid item, records the variant and forces the
     * reload.
     */
    private void setCustomWallpaper(boolean light) {
        loadCustomWallpaperDrawable();
        setShowCustomThemeItem(true);
        if (light) {
            mCustomThemeItemTypePref.setValue(THEME_CUSTOM_LIGHT);
            loadTheme(THEME_CUSTOM_LIGHT, true);
        } else {
            mCustomThemeItemTypePref.setValue(THEME_CUSTOM);
            loadTheme(THEME_CUSTOM, true);
        }
    }

    /**
     * Keeps the preference and the in-memory flag in step.
     */
    private void setShowCustomThemeItem(boolean show) {
        mShowCustomItemPref.setValue(show);
        mShowCustomThemeItem = show;
    }

    public int getCurrentBgAvgColor() {
        return mCurrentBgAvgColorPref.getInt();
    }

    public LeThemeItemData getCurrentTheme() {
        return mCurrentTheme;
    }

    public LeScaleBitmapDrawable getCustomBlurWallpaper() {
        return mCustomBlurWallpaper;
    }

    public String getCustomItemNameType() {
        return mCustomThemeItemTypePref.getString();
    }

    public LeScaleBitmapDrawable getCustomWallpaper() {
        return mCustomWallpaper;
    }

    /**
     * Falls back to false only if the preference unit is missing.
     */
    public boolean getSystemDarkFlag() {
        if (mSystemDarkFlagPref != null) {
            return mSystemDarkFlagPref.getBoolean();
        }
        return false;
    }

    public List<LeThemeItemData> getThemeList() {
        return mThemeList;
    }

    /**
     * Reads from mCurrentTheme, so it needs a current theme to exist.
     */
    public int getWebTextSize() {
        return mCurrentTheme.getWebTextSize();
    }

    /**
     * mFirstLoad is cleared before loading, so the listener already receives onNewTheme for this
     * first load.
     */
    public void initialThemeWhenFirstLoad() {
        if (mFirstLoad) {
            mFirstLoad = false;
        }
        // With night saved, the current theme is rebuilt from the saved name before the overlay
        // goes on, so turning night off later restores the right theme.
        if (mIsNightThemePref.getBoolean()) {
            if (!mCurrentThemePref.getString().equals(THEME_DEFAULT)) {
                mCurrentTheme = createThemeItemData(mCurrentThemePref.getString());
            }

            loadTheme(THEME_FILE_NAME_NIGHT, false);
        } else {
            loadTheme(mCurrentThemePref.getString(), false);
        }

        // One more status-bar refresh when the saved theme is the built-in one.
        if (mCurrentThemePref.getString().equals(THEME_DEFAULT)) {
            LeStatusBarManager.updateStatusBarColor();
        }

        // Restores the custom item's visibility from the last saved value.
        setShowCustomThemeItem(mShowCustomItemPref.getBoolean());
    }

    /**
     * True only for the six coloured packages named here, and only while no night overlay is
     * active and a current theme exists.
     */
    public boolean isColorTheme() {
        if (!mIsNightTheme && mCurrentTheme != null
                && (mCurrentTheme.getThemeFileName().equals(THEME_FOREST_GREEN)
                || mCurrentTheme.getThemeFileName().equals(THEME_OCEAN_BLUE)
                || mCurrentTheme.getThemeFileName().equals(THEME_ORANGE)
                || mCurrentTheme.getThemeFileName().equals(THEME_PEACH_PINK)
                || mCurrentTheme.getThemeFileName().equals(THEME_ROLAND_PURPLE)
                || mCurrentTheme.getThemeFileName().equals(THEME_SUNSET_YELLOW))) {
            return true;
        }

        return false;
    }

    /**
     * A night overlay hides the custom theme. This overload dereferences mCurrentTheme without a
     * null check, so it needs a current theme.
     */
    public boolean isCustomTheme() {
        if (!mIsNightTheme && (mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM) ||
                mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM_LIGHT))) {
            return true;
        }

        return false;
    }

    public boolean isCustomThemeLight() {
        return (!mIsNightTheme) && mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM_LIGHT);
    }

    public boolean isCustomThemeNormal() {
        return (!mIsNightTheme) && mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM);
    }

    /**
     * True under the night overlay, or when the current theme's own type is dark.
     */
    public boolean isDarkTheme() {
        if (mIsNightTheme || mCurrentTheme.isDark()) {
            return true;
        }

        return false;
    }

    public boolean isDefaultTheme() {
        if (!mIsNightTheme && mCurrentTheme != null && mCurrentTheme.getThemeFileName().equals(THEME_DEFAULT)) {
            return true;
        }

        return false;
    }

    public boolean isNightTheme() {
        return mIsNightTheme;
    }

    public boolean isSettingCardView() {
        return mCurrentTheme.isSettingCardView();
    }

    /**
     * Opens a crop screen for an already-chosen image. The intent asks for a circular crop with a
     * 300x300 output written to destUri. The waiting dialog covers the save, and closing goes back
     * one fullscreen level after an 80 ms delay; the average colour is not used here.
     */
    public void launchCropImageView(Uri sourceUri, Uri destUri) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("crop", "circle");
        bundle.putBoolean("circleCrop", true);
        bundle.putBoolean("return-data", true);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        bundle.putParcelable(MediaStore.EXTRA_OUTPUT, destUri);
        intent.setData(sourceUri);
        intent.putExtras(bundle);

        // Kept final so the listener below can reapply the wallpaper to this exact view.
        final CropImageMainView cropView = new CropImageMainView(LeContextContainer.sContext, intent);
        CropImageListener listener = new CropImageListener() {
            @Override
            public void onSaveImageClose() {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    public void runSafely() {
                        LeControlCenter.getInstance().backFullScreen();
                    }
                }, 80);
            }

            @Override
            public void onSaveImageEnd(int avgColor) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }

            @Override
            public void onSaveImageStart() {
                mDialog = LeWaitingDialog.show(LeContextContainer.sContext, "", false);
            }

            @Override
            public void onThemeChanged() {
                LeTheme.setFeatureWallpaper(cropView);
            }
        };
        cropView.setListener(listener);
        // Applies the themed wallpaper once before the view is shown; later theme changes come
        // through the listener.
        cropView.onThemeChanged();

        // The exit callback lets the crop view run its own cleanup before it leaves the screen.
        LeControlCenter.getInstance().showPortaitFullScreen(cropView, new LeFeatureView.LeDefaultCallback() {
            @Override
            public void beforeViewExit(View view) {
                CropImageMainView cropImageMainView = (CropImageMainView) view;
                cropImageMainView.beforeViewExit();
            }

            @Override
            public boolean useConnectedAnim() {
                return false;
            }
        });
    }

    /**
     * Three-step flow: picker, then gallery, then crop, each a fullscreen view shown from the
     * previous step's callback. The same circle crop, 300x300 output and destUri travel in the
     * intent. When a save closes, the screens are unwound by passing 2 to backToIndexFullScreen
     * after 80 ms.
     */
    public void launchCustomImage(Uri destUri) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.putExtra("crop", "circle");
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);

        final GalleryPicker picker = new GalleryPicker(LeContextContainer.sContext, intent);
        GalleryPicker.PickImageListener listener = new GalleryPicker.PickImageListener() {
            @Override
            public void showImageGalleryView(final View view) {
                ImageGallery.ImageGalleryListener listener = new ImageGallery.ImageGalleryListener() {
                    @Override
                    public void onThemeChanged() {
                        LeTheme.setFeatureWallpaper(view);
                    }

                    @Override
                    public void showCropImageView(final View cropView) {
                        CropImageListener listener = new CropImageListener() {
                            @Override
                            public void onSaveImageClose() {
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        LeControlCenter.getInstance().backToIndexFullScreen(2);
                                    }
                                }, 80);
                            }

                            @Override
                            public void onSaveImageEnd(int avgColor) {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSaveImageStart() {
                                mDialog = LeWaitingDialog.show(LeContextContainer.sContext, "", false);
                            }

                            @Override
                            public void onThemeChanged() {
                                LeTheme.setFeatureWallpaper(cropView);
                            }
                        };
                        // The gallery hands its crop screen over as a plain View, so it is cast to
                        // reach setListener and beforeViewExit.
                        CropImageMainView cropImageMainView = (CropImageMainView) cropView;
                        cropImageMainView.setListener(listener);
                        cropImageMainView.onThemeChanged();
                        LeControlCenter.getInstance().showPortaitFullScreen(cropView, new LeFeatureView.LeDefaultCallback() {
                            @Override
                            public void beforeViewExit(View view) {
                                CropImageMainView cropImageMainView = (CropImageMainView) view;
                                cropImageMainView.beforeViewExit();
                            }

                            @Override
                            public boolean useConnectedAnim() {
                                return false;
                            }
                        });
                    }
                };
                // Cast for the same reason: the picker passes the gallery as a plain View.
                ImageGallery imageGallery = (ImageGallery) view;
                imageGallery.setListener(listener);
                imageGallery.onThemeChanged();
                LeControlCenter.getInstance().showFullScreen(view, new LeFeatureView.LeDefaultCallback() {
                    @Override
                    public boolean useConnectedAnim() {
                        return true;
                    }
                });
            }
        };
        picker.setListener(listener);
        LeControlCenter.getInstance().showFullScreen(picker, new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }
        });
    }

    /**
     * Same picker, gallery and crop chain but with no intent. Finishing a save here is what
     * applies a custom theme, and closing leaves fullscreen entirely after 80 ms.
     */
    public void launchCustomWallpaper() {
        final GalleryPicker picker = new GalleryPicker(LeContextContainer.sContext, null);
        GalleryPicker.PickImageListener listener = new GalleryPicker.PickImageListener() {
            @Override
            public void showImageGalleryView(final View view) {
                ImageGallery.ImageGalleryListener listener = new ImageGallery.ImageGalleryListener() {
                    @Override
                    public void onThemeChanged() {
                        LeTheme.setFeatureWallpaper(view);
                    }

                    @Override
                    public void showCropImageView(final View cropView) {
                        CropImageListener listener = new CropImageListener() {
                            @Override
                            public void onSaveImageClose() {
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        LeControlCenter.getInstance().exitFullScreen();
                                    }
                                }, 80);
                            }

                            @Override
                            public void onSaveImageEnd(int avgColor) {
                                // The colour is stored before the custom theme is chosen. Example:
                                // a gray level of 200 selects CustomLight.thm, while 120 selects
                                // Custom.thm.
                                LeThemeManager.getInstance().setCurrentBgAvgColor(avgColor);
                                // bright wallpapers get the light custom theme
                                LeThemeManager.getInstance().setCustomWallpaper(LeColorUtil.toGray(avgColor) >= 180);
                                // Dismissed only after setCustomWallpaper has returned.
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSaveImageStart() {
                                mDialog = LeWaitingDialog.show(LeContextContainer.sContext, "", false);
                            }

                            @Override
                            public void onThemeChanged() {
                                LeTheme.setFeatureWallpaper(cropView);
                            }
                        };
                        CropImageMainView cropImageMainView = (CropImageMainView) cropView;
                        cropImageMainView.setListener(listener);
                        cropImageMainView.onThemeChanged();
                        LeControlCenter.getInstance().showPortaitFullScreen(cropView, new LeFeatureView.LeDefaultCallback() {
                            @Override
                            public void beforeViewExit(View view) {
                                CropImageMainView cropImageMainView = (CropImageMainView) view;
                                cropImageMainView.beforeViewExit();
                            }

                            @Override
                            public boolean useConnectedAnim() {
                                return false;
                            }
                        });
                    }
                };
                ImageGallery imageGallery = (ImageGallery) view;
                imageGallery.setListener(listener);
                imageGallery.onThemeChanged();
                LeControlCenter.getInstance().showFullScreen(view, new LeFeatureView.LeDefaultCallback() {
                    @Override
                    public boolean useConnectedAnim() {
                        return true;
                    }
                });
            }
        };
        picker.setListener(listener);
        LeControlCenter.getInstance().showFullScreen(picker, new LeFeatureView.LeDefaultCallback() {
            @Override
            public boolean useConnectedAnim() {
                return true;
            }
        });
    }

    /**
     * Forwards to loadTheme without forcing.
     */
    public void loadDefaultTheme() {
		loadTheme(THEME_DEFAULT, false);
    }
	
    /**
     * Turning night on loads the overlay; turning it off force-reloads the theme kept in
     * mCurrentTheme, which clears mIsNightTheme because that file is not Night.thm.
     */
    public void loadNightTheme(boolean dark) {
        if (dark) {
			loadTheme(THEME_FILE_NAME_NIGHT, false);
        } else {
            loadTheme(mCurrentTheme.getThemeFileName(), true);
        }
    }

    /**
     * Re-posts itself to the UI thread when called from another thread, because theme state and
     * views are changed here. On the UI thread it stores the name, swaps the external resources
     * and builds the item data, then updates night mode, the listener and the status bar.
     */
    public void loadTheme(final String fileName, final boolean forceUpdate) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    loadTheme(fileName, forceUpdate);
                }
            });
        } else {
			if(!forceUpdate) {	
				if(mCurrentTheme != null && mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM) 
	                                && mCurrentTheme.getThemeFileName().equals(THEME_CUSTOM_LIGHT) && mCurrentTheme.getThemeFileName().equals(fileName)) {
					return;
				}
			}
			LeLog.e("test mj loadTheme " + fileName);
			saveNameToPref(fileName);

			// The built-in theme has no package, so the external resources are cleared and
			// LeResources falls back to the app's own.
			if (fileName.equals(THEME_DEFAULT)) {
				mIsNightTheme = false;
				mResources.setOutterResources(null);
				mCurrentTheme = createDefaultThemeData();

				notifyEnableNightTheme(mCurrentTheme.isDark());
				notifyThemeChanged();
				LeStatusBarManager.updateStatusBarColor();
			} else {
				// May copy the package from assets first; the resources are installed before the
				// item data is read.
				Resources resources = loadResources(fileName);
				mResources.setOutterResources(resources);
				LeThemeItemData data = createThemeItemData(fileName);
				if (data == null && THEME_FILE_NAME_NIGHT.equals(fileName)) {
					// no Night.thm package: the app's own "_night" resources carry the night theme
					data = createDefaultThemeData();
					data.setType("dark");
					data.setThemeFileName(THEME_FILE_NAME_NIGHT);
				}
				// When no description can be built, the method returns here and skips the
				// notifications below.
				if (data == null) return;

				// the night theme is applied on top and keeps the current theme
				if (!THEME_FILE_NAME_NIGHT.equals(data.getThemeFileName())) {
					mCurrentTheme = data;
					mIsNightTheme = false;
				} else {
					mIsNightTheme = true;
				}
				// Notifications run only when a current theme exists, which may not be the case if
				// the first-load rebuild found no package.
				if (mCurrentTheme != null) {
					// Uses the loaded item's darkness, so the night overlay with type "dark"
					// switches global night mode on.
					notifyEnableNightTheme(data.isDark());
					notifyThemeChanged();
					LeStatusBarManager.updateStatusBarColor();
				}
			}
        }
    }

    /**
     * Resets the scan flag so the grid rebuilds on next use, and empties the list and drops the
     * listener.
     */
    @Override
    protected boolean onRelease() {
        mThemeLoaded = false;
        if (mThemeList != null) mThemeList.clear();
        mListener = null;
        return false;
    }

    /**
     * Sets up the same default state the constructor ends with, so a later scan starts from a list
     * holding only the default theme.
     */
    @Override
    protected void onReuse() {
        mCurrentTheme = createDefaultThemeData();
        if (mThemeList != null) mThemeList.add(mCurrentTheme);
    }

    /**
     * Persists the colour; nothing else reads or reacts to it in this class besides
     * getCurrentBgAvgColor.
     */
    public void setCurrentBgAvgColor(int avgColor) {
        mCurrentBgAvgColorPref.setValue(avgColor);
    }

    public void setListener(LeThemeListener listener) {
        mListener = listener;
    }

    public void setSystemDarkFlag(boolean flag) {
        if (mSystemDarkFlagPref != null) {
            mSystemDarkFlagPref.setValue(flag);
        }
    }

    public boolean shouldShowCustomThemeItem() {
        return mShowCustomThemeItem;
    }

	/**
	 * Name-only check that ignores the night overlay; themeName must not be null.
	 */
	public boolean isCustomTheme(String themeName) {
        if (themeName.equals(THEME_CUSTOM) || themeName.equals(THEME_CUSTOM_LIGHT)) {
            return true;
        }
        return false;
    }

    /**
     * The first call scans the assets on a background thread, fills and orders the list, appends
     * the custom entry and then, 50 ms later on the UI thread, asks the grid to build. Later calls
     * build the grid from the existing list straight away. A null asset list ends the task early,
     * before the custom entry is added and before the grid is told to load.
     */
    public void loadTheme(final Context context, final LeThemeGridView themeView) {
        if (!mThemeLoaded) {
            mThemeLoaded = true;
            LeControlCenter.getInstance().postToBackground(new LeThreadTask() {
                @Override
                public void runSafely() {
                    String[] list = getOuterThemeAssetList(context);
                    if (list == null) return;
                    int size = list.length;
                    for (int i = 0; i < size; ++i) {
                        LeLog.e("test mj " + list[i]);
                        checkIfNeedAddToThemeList(list[i]);
                    }

                    // move themes into the preferred order
                    for (int i = 0; i < mThemeList.size() && i < mOrderedThemeList.size(); i++) {
                        // Example: if index 0 held "Orange.thm" and "Default" sat at index 3,
                        // entries 0 and 3 are swapped. Because the constructor adds the default
                        // first, this usually finds it already in place.
                        if (!mThemeList.get(i).getThemeFileName().equals(mOrderedThemeList.get(i))) {
                            for (int j = 0; j < mThemeList.size(); j++) {
                                if (mThemeList.get(j).getThemeFileName().equals(mOrderedThemeList.get(i))) {
                                    Collections.swap(mThemeList, i, j);
                                    break;
                                }
                            }
                        }
                    }
                    // Appended after ordering so the custom entry always sits last in the grid.
                    addCustomToThemeList();
                    // The grid is rebuilt on the UI thread because the list was filled on the
                    // background thread.
                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                        @Override
                        public void runSafely() {
                            if (themeView != null) {
                                themeView.loadThemeView();
                            }
                        }
                    }, 50);
                }
            });
        } else {
            themeView.loadThemeView();
        }
    }
}
