/*
 * Works out whether the phone's default home screen already holds a shortcut whose intent equals a
 * given string. The public existsShortcut asks SystemUtils for the default launcher package and
 * tests it against four LauncherMatcher instances, in a fixed order. Each matcher overrides
 * hasShortcut with the content URI of its launcher's favorites table and passes it to the private
 * existsShortcut. That method queries the table on the shared context's ContentResolver. Launchers
 * that no matcher recognises give false.
 */
package com.lenovo.browser.global;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.core.utils.SystemUtils;

/**
 * 检查桌面快图状态。
 */
public class LeLauncherHelper extends LeBasicContainer {
    /**
     * Package name that marks "no default launcher chosen"; existsShortcut returns false at once
     * when it sees it.
     */
    private static final String NO_DEFAULT_LAUNCHER_PACKAGE = "android";
    
    private static final LauncherMatcher sOriginalLaucher
            = new LauncherMatcher("com.android.launcher;com.android.launcher2") {
        @Override boolean hasShortcut(String keyUrl) {
            // Below API level 8 the launcher settings authority is used, otherwise the launcher2
            // one.
            String uri = Build.VERSION.SDK_INT 
                    < android.os.Build.VERSION_CODES.FROYO 
                    ? "content://com.android.launcher.settings/favorites?notify=true"
                    : "content://com.android.launcher2.settings/favorites?notify=true";
            return existsShortcut(uri, keyUrl);
        }
    };
    
    private static final LauncherMatcher sLenovoLauncher
            = new LauncherMatcher("com.lenovo.launcher") {
        @Override boolean hasShortcut(String keyUrl) {
            String uri = "content://com.lenovo.launcher2.settings/favorites";
            return existsShortcut(uri, keyUrl);
        }
    };
    
    private static final LauncherMatcher sQcubeLauncher
            = new LauncherMatcher("com.tencent.qlauncher") {
        @Override
        boolean hasShortcut(String keyUrl) {
            String uri = "content://com.tencent.qlauncher.LauncherProvider/item";
            return existsShortcut(uri, keyUrl);
        }
    };
    
    private static final LauncherMatcher sMiuiLauncher
            = new LauncherMatcher("com.miui.mihome2") {
        @Override boolean hasShortcut(String keyUrl) {
            String uri = "content://com.miui.mihome.launcher2.settings/favorites";
            return existsShortcut(uri, keyUrl);
        }
    };
     
    /**
     * 快图是否存在。 
     */
    public static boolean existsShortcut(String keyUrl) {
        boolean match = false;
        String homePN = SystemUtils.getDefaultLauncherPackage();
        if (NO_DEFAULT_LAUNCHER_PACKAGE.equals(homePN)) {
            return false;
        }
        
        // String.contains is a substring test on the ';'-joined list, so "com.android.launcher2"
        // matches the first matcher. The first matcher that hits decides, and later ones are not
        // tried.
        if (sOriginalLaucher.packageNames.contains(homePN)) {
            match = sOriginalLaucher.hasShortcut(keyUrl);
        } else if (sLenovoLauncher.packageNames.contains(homePN)) {
            match = sLenovoLauncher.hasShortcut(keyUrl);
        } else if (sQcubeLauncher.packageNames.contains(homePN)) {
            match = sQcubeLauncher.hasShortcut(keyUrl);
        } else if (sMiuiLauncher.packageNames.contains(homePN)) {
            match = sMiuiLauncher.hasShortcut(keyUrl);
        }
        
        return match;
    }
    
    /**
     * Runs a query with selection "intent=?" bound to keyUrl and returns true if at least one row
     * comes back. A null cursor or any exception (such as a missing provider or a denied
     * permission) yields false.
     */
    private static boolean existsShortcut(String uri, String keyUrl) {
        boolean res = false;
        
        try {
            Uri contentUri = Uri.parse(uri);
            Cursor cursor = sContext.getContentResolver()
                    .query(contentUri, null, "intent=?", new String[]{ keyUrl }, null);
            
            res = cursor != null && cursor.getCount() > 0;
            
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        
        return res;
    }
    
    /**
     * Holds the package names as one ';'-separated string that callers search with contains. The
     * base hasShortcut always returns false, so only the overriding subclasses actually query
     * anything.
     */
    static class LauncherMatcher {
        String packageNames;
        
        public LauncherMatcher(String packageNames) {
            super();
            this.packageNames = packageNames;
        }
        
        boolean hasShortcut(String keyUrl) {
            return false;
        }
    }
}
