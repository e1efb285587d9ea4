/*
 * Builds a content URI for a local APK and starts the package installer activity with it. The
 * install info is broadcast on the event center only after that start succeeds. Every failure,
 * whether a bad argument, a missing file or a failed start, comes back as false rather than an
 * exception.
 */
package com.lenovo.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;

import java.io.File;

/**
 * Hands downloaded APKs to the system installer. A started install is broadcast as event 105
 * with its LeInstallInfo, so download views can follow the package until it is added (106).
 */
public class LeSystemManager {

    public static class LeInstallInfo {
        public final String mFilePath;
        public final String mPkgName;
        public final String mSrcUrl;

        public LeInstallInfo(String filePath, String pkgName, String srcUrl) {
            mFilePath = filePath;
            mPkgName = pkgName;
            mSrcUrl = srcUrl;
        }
    }

    /** Opens the installer for the APK; false when the file is missing or no installer starts. */
    public static boolean invokeInstall(LeInstallInfo info) {
        Context context = LeContextContainer.sContext;
        // Each null guard returns false before any file or intent work, so callers may pass a
        // partly filled info without a crash.
        if (context == null || info == null || info.mFilePath == null) {
            return false;
        }
        File file = new File(info.mFilePath);
        // isFile is false both for a missing path and for a directory, so neither reaches the
        // installer.
        if (!file.isFile()) {
            return false;
        }
        try {
            // The APK is shared as a FileProvider content URI, not a file path. getUriForFile
            // throws IllegalArgumentException for a file outside the provider's configured roots,
            // and that case lands in the catch below.
            Uri uri = FileProvider.getUriForFile(context, "com.lenovo.browser.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is needed because the context need not be an Activity, and the read grant
            // lets the installer open the URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            LeLog.e("LeSystemManager", e);
            return false;
        }
        // Reached only when startActivity returned without throwing, so a failed start never emits
        // event 105.
        LeEventCenter.getInstance().broadcastEvent(105, info);
        return true;
    }
}
