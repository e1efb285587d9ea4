// Stand-in for the download provider of the third-party (XunLei) download engine SDK, which no
// registry serves and this build does not bundle: only the content URI of its download table.
// No provider answers on that authority here, so XunLeiDownloadManager finds no engine.
package com.android.providers.downloads;

import android.net.Uri;

public class DownloadProvider {
    private static final Uri CONTENT_URI = Uri.parse("content://downloads/all_downloads");

    public static Uri getContentUri() {
        return CONTENT_URI;
    }
}
