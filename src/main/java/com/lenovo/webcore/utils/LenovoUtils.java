/*
 * Answers whether this is the app's main process, checks whether a name is listed in an assets
 * folder, copies an asset to a file by way of a temporary file, and hashes a stream with MD5.
 */
package com.lenovo.webcore.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File and process helpers of the web core loader.
 */
public class LenovoUtils {
    /**
     * Finds its own pid among the running processes and compares that entry's process name with
     * the package name. If the ActivityManager is null, gives no list, or does not list this pid,
     * it answers true.
     */
    public static boolean checkIsMainProcess(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }

    public static boolean isFileExistInAssets(String dir, String name) {
        Context context = GlobalStatics.getAppContext();
        return context != null && isFileExistInAssets(context, dir, name);
    }

    /**
     * Only the direct listing of dir is searched, by exact name. A null dir lists the assets root,
     * and any error answers false.
     */
    public static boolean isFileExistInAssets(Context context, String dir, String name) {
        try {
            String[] names = context.getAssets().list(dir == null ? "" : dir);
            if (names != null) {
                for (String n : names) {
                    if (n.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Writes to destPath plus ".tmp" first, e.g. /x/core.apk.tmp, so a failed copy leaves no
     * partial file at destPath. On failure the temp file is removed and false is returned.
     */
    public static boolean copyAssetsToLocal(Context context, String assetName, String destPath) {
        File dest = new File(destPath);
        File tmp = new File(destPath + ".tmp");
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
        // An existing destPath is deleted first so it cannot block the rename, and the result is
        // whatever renameTo returns.
        dest.delete();
        return tmp.renameTo(dest);
    }

    /** MD5 of the stream as 32 lower-case hex digits; null on a read error. */
    public static String getFileMD5(InputStream in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each of the 16 digest bytes becomes two digits, e.g. -1 becomes "ff" and 10
                // becomes "0a". The stream is read to its end but is not closed here.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
