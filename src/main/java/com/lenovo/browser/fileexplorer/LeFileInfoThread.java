/*
 * Walks the tree at mPath on its own thread and posts the total byte count, as a String object, in
 * a message with what 702 to the handler's thread. The context argument is not stored.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/** Adds up the size of a file or a whole directory tree and sends it back as message 702. */
public class LeFileInfoThread extends Thread {
    public static final int MSG_FILE_SIZE = 702;
    private final String mPath;
    private final Handler mHandler;

    public LeFileInfoThread(String path, Context context, Handler handler) {
        mPath = path;
        mHandler = handler;
    }

    private static long sizeOf(File file) {
        // Anything that is not a directory, including a missing path, adds its File.length(), and
        // that is 0 for a missing file.
        if (!file.isDirectory()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable directory, and such a directory adds 0.
        if (children != null) {
            for (File child : children) total += sizeOf(child);
        }
        return total;
    }

    @Override
    public void run() {
        // A null path reports 0 instead of throwing.
        long size = mPath == null ? 0 : sizeOf(new File(mPath));
        mHandler.obtainMessage(MSG_FILE_SIZE, String.valueOf(size)).sendToTarget();
    }
}
