/*
 * Static Android helpers for packages, storage, the soft keyboard, the screen orientation and
 * system properties. Methods without a Context argument use the shared context from
 * LeContextContainer and return a neutral value when it is null. The orientation methods act on
 * LeContextContainer.sActivity and do nothing when it is unset. A static field holds the last
 * address marked as used.
 */
package com.lenovo.browser.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeUI;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Android platform helpers: packages, storage, input method, screen orientation lock, system properties. */
public final class LeAndroidUtils {
    /**
     * Holds only the last address passed to markeUrlUsed; each call replaces the previous one.
     */
    private static String sUsedUrl;

    private LeAndroidUtils() {
    }

    private static Context ctx() {
        // Prefers sContext and falls back to sApplication; both may be null, which is why callers
        // check the result.
        return LeContextContainer.sContext != null ? LeContextContainer.sContext : LeContextContainer.sApplication;
    }

    // ---- packages ----

    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    public static String getPackageVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LeLog.e(e);
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getPackageVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            LeLog.e(e);
            return 0;
        }
    }

    /** Version code of an installed package, 0 when it isn't installed. */
    @SuppressWarnings("deprecation")
    public static int getPackageVersionCode(String packageName) {
        Context c = ctx();
        if (c == null || TextUtils.isEmpty(packageName)) return 0;
        try {
            return c.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** True when the package is installed. */
    public static boolean checkPackInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(String packageName) {
        return checkPackInfo(ctx(), packageName);
    }

    /** Installed with at least this version code. */
    @SuppressWarnings("deprecation")
    public static boolean isInstalled(String packageName, int versionCode) {
        Context c = ctx();
        if (c == null || TextUtils.isEmpty(packageName)) return false;
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(packageName, 0);
            // Example: installed code 120 with a required 100 gives true; installed 90 gives
            // false.
            return info != null && info.versionCode >= versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static List<String> getAllInstalledAppPackages(Context context) {
        List<String> result = new ArrayList<>();
        // There is no null check, so the context must be non-null.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            result.add(info.packageName);
        }
        return result;
    }

    public static void lauchForPackage(String packageName) {
        Context c = ctx();
        if (c == null || packageName == null) return;
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        // A context that isn't an activity can only start an activity in a new task; without this
        // flag startActivity would throw.
        if (!(c instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            c.startActivity(intent);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    public static boolean couldHandleIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity can reach with an implicit intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    public static PackageInfo getApkInfo(Context context, String apkPath) {
        if (context == null || apkPath == null) return null;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            // Pointing the source paths at the archive lets loadIcon in getApkIcon read resources
            // from an apk that isn't installed.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
        }
        return info;
    }

    public static Drawable getApkIcon(Context context, String apkPath) {
        PackageInfo info = getApkInfo(context, apkPath);
        if (info == null || info.applicationInfo == null) return null;
        try {
            return info.applicationInfo.loadIcon(context.getPackageManager());
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }

    /** A meta-data value of the application element of the manifest ("" when absent). */
    public static String getApplicationValue(String name) {
        Context c = ctx();
        if (c == null) return "";
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object v = meta == null ? null : meta.get(name);
            // String.valueOf makes integer and boolean meta-data values come back as text.
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            LeLog.e(e);
            return "";
        }
    }

    public static boolean isDebuggable() {
        return isDebuggable(ctx());
    }

    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The activity that will come up after the current one in this task (the second of the task), or null.
     */
    @SuppressWarnings("deprecation")
    public static ComponentName getNextActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = am.getAppTasks();
            if (tasks == null || tasks.isEmpty()) return null;
            // Only the first app task is read.
            ActivityManager.RecentTaskInfo info = tasks.get(0).getTaskInfo();
            // The base activity is returned only when the task holds more than one activity and
            // the base differs from the top one.
            if (info.numActivities > 1 && info.baseActivity != null && info.topActivity != null
                    && !info.baseActivity.equals(info.topActivity)) {
                return info.baseActivity;
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
        return null;
    }

    /** Pins a launcher shortcut; returns 1 when the request was sent, 0 when the launcher can't pin, -1 without an intent. */
    public static int addToLauncher(Context context, String title, Bitmap icon, Intent intent, String id) {
        if (context == null || intent == null) return -1;
        // A pinned shortcut's intent must have an action, so VIEW is used when none is set.
        if (intent.getAction() == null) intent.setAction(Intent.ACTION_VIEW);
        ShortcutManager sm = context.getSystemService(ShortcutManager.class);
        if (sm == null || !sm.isRequestPinShortcutSupported()) return 0;
        // Without an id, one is derived from the title and the intent's URI, so the same title and
        // intent always produce the same id.
        String sid = TextUtils.isEmpty(id) ? "shortcut_" + (title + intent.toUri(0)).hashCode() : id;
        ShortcutInfo.Builder b = new ShortcutInfo.Builder(context, sid)
                .setShortLabel(TextUtils.isEmpty(title) ? " " : title).setIntent(intent);
        if (icon != null) b.setIcon(Icon.createWithBitmap(icon));
        // The pin request only asks the launcher; 1 means the request was accepted for display,
        // not that the user added the shortcut.
        return sm.requestPinShortcut(b.build(), null) ? 1 : 0;
    }

    public static String getSystemProperties(String key) {
        try {
            // SystemProperties is a hidden class, so it is reached by reflection, and any failure
            // gives "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            Object v = get.invoke(null, key);
            return v == null ? "" : (String) v;
        } catch (Throwable t) {
            return "";
        }
    }

    public static boolean isMIUI() {
        // True when this system property has a non-empty value.
        return !TextUtils.isEmpty(getSystemProperties("ro.miui.ui.version.name"));
    }

    public static boolean isMeizu() {
        // Matches on the manufacturer name or on a word in the display build string, ignoring
        // case.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) || Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // ---- storage ----

    public static boolean checkHasExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @SuppressWarnings("deprecation")
    public static String getExternalStorageAbsolutePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    public static String getExternalStoragePath(Context context) {
        // Returns null, not a path, when external storage isn't mounted.
        return checkHasExternalStorage(context) ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /** Root folders of the mounted storage volumes (internal first). */
    public static List<String> getInvokeSdCard(Context context) {
        List<String> roots = new ArrayList<>();
        String primary = getExternalStoragePath(context);
        if (primary != null) roots.add(primary);
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // StorageVolume.getDirectory exists only from API 30, so older devices list only the
            // primary path.
            if (sm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                for (StorageVolume v : sm.getStorageVolumes()) {
                    File dir = v.getDirectory();
                    // The contains check stops the primary volume from being listed twice when its
                    // directory equals the primary path.
                    if (dir != null && Environment.MEDIA_MOUNTED.equals(v.getState()) && !roots.contains(dir.getPath())) {
                        roots.add(dir.getPath());
                    }
                }
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
        return roots;
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // ---- input method ----

    public static void invokeInputMethod(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeInputMethod(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view attached to a window, because the keyboard is closed through its window
        // token.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---- screen ----

    public static int getStatusBarHeight() {
        return LeUI.getStatusbarHeight(ctx());
    }

    public static boolean isPortait() {
        Context c = ctx();
        // A missing context, and any orientation other than landscape, count as portrait.
        return c == null || c.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Keeps the current orientation of the browser activity. */
    public static void lockScreen() {
        Activity a = LeContextContainer.sActivity;
        // The orientation is read from the shared context but applied to the activity; with no
        // activity set, nothing happens.
        if (a != null) a.setRequestedOrientation(isPortait()
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public static void lockScreenAsLandscape() {
        Activity a = LeContextContainer.sActivity;
        // Sensor landscape allows either landscape rotation.
        if (a != null) a.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void lockScreenAsPortait() {
        Activity a = LeContextContainer.sActivity;
        if (a != null) a.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Gives the activity the given requested orientation back (-1: unspecified). */
    public static void unlockScreen(int orientation) {
        Activity a = LeContextContainer.sActivity;
        // A value of -1 (SCREEN_ORIENTATION_UNSPECIFIED) lets the system choose the orientation
        // again.
        if (a != null) a.setRequestedOrientation(orientation);
    }

    public static String getSystemTime() {
        // A new formatter is made on each call, so no SimpleDateFormat, which isn't thread-safe,
        // is shared between calls.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    // ---- misc ----

    /** True when the old version (dot parts) is older than the current one. */
    public static boolean compareTo(String[] oldParts, String[] currentParts) {
        // Parts are compared as numbers, so "10" is newer than "2". Example: old [1,2] against
        // current [1,10] gives true.
        int n = Math.min(oldParts.length, currentParts.length);
        for (int i = 0; i < n; i++) {
            int o = parse(oldParts[i]);
            int c = parse(currentParts[i]);
            if (o != c) return o < c;
        }
        // With an equal common prefix, the version with more parts counts as newer: [1,2] against
        // [1,2,0] gives true, and equal arrays give false.
        return oldParts.length < currentParts.length;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            // A part that isn't a number, such as "beta", counts as 0; a null part is also caught
            // and counts as 0.
            return 0;
        }
    }

    /** Remembers an address the user already used (copied), so it isn't offered again. */
    public static void markeUrlUsed(String url) {
        sUsedUrl = url;
    }

    public static boolean isUrlUsed(String url) {
        // Exact, case-sensitive match against the last marked address; null never matches.
        return url != null && url.equals(sUsedUrl);
    }
}
