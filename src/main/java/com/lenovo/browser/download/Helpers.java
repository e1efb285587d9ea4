/*
 * Turns a URL, headers and hints into a file path in the download folder, and checks that folder's
 * free space. generateSaveFile joins guessFileName, uniquePath and verifySpace. verifySpace asks
 * StorageManager for free bytes at the nearest existing folder, so it also works before the folder
 * is created.
 */
package com.lenovo.browser.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import com.lenovo.browser.download.facade.LePathProcessor;

import java.io.File;

/** File-name and storage helpers of the download code. */
public class Helpers {
    private Helpers() {
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        // Delegates to URLUtil.guessFileName without changes.
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /** guessFileName, made unique within the default download folder. */
    public static String guessUniqueFileName(String url, String contentDisposition, String mimeType) {
        String name = guessFileName(url, contentDisposition, mimeType);
        // Only the final name is returned; it is unique only against files present in the default
        // folder at the time of the call.
        return new File(uniquePath(LePathProcessor.getFullPathWithoutCategory(), name)).getName();
    }

    /** Adds the extension of the MIME type to a name that has none. */
    public static String getFilenameByMimeType(String filename, String mimeType) {
        // A dot after the first character counts as an existing extension, so "report" with
        // application/pdf gains an extension but "a.b" is returned as is.
        if (filename == null || filename.lastIndexOf('.') > 0 || mimeType == null) return filename;
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? filename : filename + "." + ext;
    }

    /** The suffix from the last dot on (".apk"), or "" when the name has none. */
    public static String getFilenameSuffix(String name) {
        // A null name also gives "".
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The external storage root that holds path (the primary root when path is null), or "" when
     * path lies on no external storage.
     */
    public static String getExternalStorageRootPath(Context context, String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only the primary external storage is checked; any path outside it gives "".
        return path == null || path.startsWith(root) ? root : "";
    }

    /**
     * Works out the file a download saves to: the path in the hint (a file: URI or a path), else
     * a name guessed from URL and headers in the default folder; an existing file gets a numbered
     * name unless keepExisting. Sets info.mCouldSave when the folder exists and has room.
     */
    public static String generateSaveFile(Context context, LeDownloadNet.LeFilenameInfo info, boolean keepExisting) {
        String path = null;
        if (!TextUtils.isEmpty(info.mHint)) {
            // A file: hint is reduced to its path part; any other hint is used as a path directly.
            path = info.mHint.startsWith("file:") ? Uri.parse(info.mHint).getPath() : info.mHint;
        }
        // A hint ending in a separator names a folder, so a guessed name is placed inside it.
        if (TextUtils.isEmpty(path) || path.endsWith(File.separator)) {
            String dir = TextUtils.isEmpty(path) ? LePathProcessor.getFullPathWithoutCategory() : path;
            path = new File(dir, guessFileName(info.mUrl, info.mContentDisposition, info.mMimeType)).getPath();
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Whether the folder exists afterwards is checked below through isDirectory.
        if (parent != null && !parent.exists()) parent.mkdirs();
        // With keepExisting false, an existing "a.apk" becomes "a-1.apk", then "a-2.apk", and so
        // on.
        if (!keepExisting) path = uniquePath(parent == null ? "" : parent.getPath(), file.getName());
        info.mCouldSave = parent != null && parent.isDirectory()
                && verifySpace(context, info.mContentLength, 0);
        return path;
    }

    /** True when the download folder has room for length bytes beyond those still to come. */
    public static boolean verifySpace(Context context, long length, long downloadingSpace) {
        // Space is always measured on the default download folder, not on the target path; a
        // folder not yet created is measured at its nearest existing ancestor.
        File dir = new File(LePathProcessor.getFullPathWithoutCategory());
        while (dir != null && !dir.exists()) dir = dir.getParentFile();
        if (dir == null) return false;
        long available = StorageManager.getAvailableBytesInFileSystemAtGivenRoot(dir);
        // Negative sizes count as 0, and the check is strict: exactly as many free bytes as needed
        // fails.
        return available > Math.max(length, 0) + Math.max(downloadingSpace, 0);
    }

    /**
     * Tries the name, then base-1.ext, base-2.ext and so on until one is free; the split is at the
     * last dot, and a leading dot is not an extension.
     */
    static String uniquePath(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) return file.getPath();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            file = new File(dir, base + "-" + i + ext);
            if (!file.exists()) return file.getPath();
        }
    }
}
