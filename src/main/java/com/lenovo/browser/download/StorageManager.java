/*
 * Reports the free bytes of the file system that holds a folder, giving 0 when StatFs rejects the
 * path, so verifySpace then finds too little room.
 */
package com.lenovo.browser.download;

import android.os.StatFs;

import java.io.File;

/** Free-space queries of the download code. */
public class StorageManager {
    private StorageManager() {
    }

    public static long getAvailableBytesInFileSystemAtGivenRoot(File root) {
        try {
            return new StatFs(root.getPath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
