/*
 * Stateless helpers around an update download: the app label, launching the package installer on a
 * finished APK, and hex digests that DownerRequest compares with the expected SHA-256 or MD5.
 */
package com.lenovo.browser.version.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lenovo.browser.LeSytemProviderConstants;
import com.lenovo.browser.core.LeLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** App name, APK install and file digests for the update download. */
public class DownerUtil {
    private DownerUtil() {
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? context.getPackageName() : label.toString();
    }

    /** Hands the APK at path to the package installer. */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N a content URI from the app's FileProvider is used, with a read grant for
        // the installer. If the provider cannot map the file, getUriForFile throws
        // IllegalArgumentException and the plain file URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, LeSytemProviderConstants.sAuthoritiesName, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is required because callers such as DownerRequest pass an application context,
        // not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failed launch is only logged, so the caller is not told whether the installer opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    /** Lower-case hex digest of the file ("MD5", "SHA-256"), null when it cannot be read. */
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Reads in 16 KiB chunks, so large APKs are hashed without loading them whole.
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) md.update(buffer, 0, n);
            StringBuilder sb = new StringBuilder();
            // Each byte becomes two lower-case hex digits (0x0a gives "0a"), so MD5 yields 32
            // characters and SHA-256 yields 64.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // A missing file, a read error or an unknown algorithm all give null.
            return null;
        }
    }
}
