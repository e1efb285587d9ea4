/*
 * Static file utilities that report failure by returning null or false after logging, rather than
 * by throwing. Reads go through readAll, which drains a stream into memory and always closes it,
 * so readFile, copyFile and getFromAsset hold whole contents at once. saveFile creates missing
 * parent folders and overwrites the target. The remaining methods work only on strings: checking
 * file names, joining a folder with a name, and normalising separators.
 */
package com.lenovo.browser.core.data;

import android.content.Context;

import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** File helpers: read / write / copy / delete, asset text, path joining and file name checks. */
public final class LeFileHelper {
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    private LeFileHelper() {
    }

    private static byte[] readAll(InputStream in) throws Exception {
        // The finally block closes the stream even when reading fails, so callers that hand in a
        // newly opened stream need not close it.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The file's bytes, or null. */
    public static byte[] readFile(String path) {
        if (path == null) return null;
        File f = new File(path);
        // A missing path or a folder returns null without logging.
        if (!f.isFile()) return null;
        try {
            return readAll(new FileInputStream(f));
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }

    /** The file's UTF-8 text, or null. */
    public static String readFileToString(String path) {
        byte[] data = readFile(path);
        // The bytes are always decoded as UTF-8; byte sequences that are not valid UTF-8 become
        // replacement characters.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Writes the bytes to the file (folders made as needed); false on failure. */
    public static boolean saveFile(byte[] data, String path) {
        if (data == null || path == null) return false;
        File f = new File(path);
        File dir = f.getParentFile();
        // The result of mkdirs is not checked; if the folder is still missing, opening the stream
        // below fails and the method returns false.
        if (dir != null && !dir.exists()) dir.mkdirs();
        // FileOutputStream truncates an existing file; try-with-resources closes it on both the
        // success and the failure path.
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            LeLog.e(e);
            return false;
        }
    }

    /** Copies the stream into the file and closes the stream; false on failure. */
    public static boolean copyFile(InputStream in, String destPath) {
        if (in == null || destPath == null) return false;
        try {
            // The whole stream is buffered before anything is written, so the destination is left
            // untouched when reading fails.
            return saveFile(readAll(in), destPath);
        } catch (Exception e) {
            LeLog.e(e);
            return false;
        }
    }

    /** Deletes a file or a whole folder. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        // Children are deleted first because File.delete refuses a non-empty folder; their results
        // are ignored, so a failed child shows up as false for the parent.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) deleteFile(c);
            }
        }
        return file.delete();
    }

    /** The UTF-8 text of an asset, or null. */
    public static String getFromAsset(Context context, String assetPath) {
        if (context == null || assetPath == null) return null;
        try {
            // open throws for a missing asset, and that ends in the catch below and a null result.
            return new String(readAll(context.getAssets().open(assetPath)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LeLog.w("LeFileHelper", "asset " + assetPath + ": " + e);
            return null;
        }
    }

    /** True for a name a file may not have: empty, "." / "..", or holding \ / : * ? " < > | or control chars. */
    public static boolean isIllegalFilename(String name) {
        // trim makes names of spaces only illegal; e.g. a name of two spaces is rejected, while "a
        // b" is accepted.
        if (name == null || name.trim().length() == 0 || ".".equals(name) || "..".equals(name)) return true;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // c < 0x20 catches control characters such as tab and newline.
            if (c < 0x20 || ILLEGAL_CHARS.indexOf(c) >= 0) return true;
        }
        return false;
    }

    /** dir + "/" + name with exactly one separator between them. */
    public static String joinPath(String dir, String name) {
        // When one side is empty or null, the other is returned unchanged.
        if (dir == null || dir.length() == 0) return name;
        if (name == null || name.length() == 0) return dir;
        boolean dirEndsWithSeparator = dir.endsWith(File.separator);
        boolean nameStartsWithSeparator = name.startsWith(File.separator);
        // With "/" as the separator: "/a/" and "/b" give "/a/b"; "/a/" and "b" give "/a/b"; "/a"
        // and "b" give "/a/b".
        if (dirEndsWithSeparator && nameStartsWithSeparator) return dir + name.substring(1);
        if (dirEndsWithSeparator || nameStartsWithSeparator) return dir + name;
        return dir + File.separator + name;
    }

    /** The path with '\' turned into '/' and repeated separators collapsed. */
    public static String rectSeparator(String path) {
        if (path == null) return null;
        // e.g. a\b//c becomes a/b/c; unlike joinPath, this always uses '/' whatever File.separator
        // is.
        return path.replace('\\', '/').replaceAll("/{2,}", "/");
    }
}
