package com.lenovo.browser.download;

import android.content.Context;

import java.io.File;

/** DRM-protected downloads are not handled, so a file's MIME type is the recorded one. */
public class DownloadDrmHelper {
    private DownloadDrmHelper() {
    }

    public static String getOriginalMimeType(Context context, File file, String currentMime) {
        return currentMime;
    }
}
