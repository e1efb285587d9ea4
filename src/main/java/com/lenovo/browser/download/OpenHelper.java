/*
 * Builds a view intent for a finished download. DownloadManager supplies the path and the stored
 * MIME type, DownloadDrmHelper may replace that type, and an empty or generic type is guessed from
 * the file extension.
 */
package com.lenovo.browser.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;

/** Builds the intent that opens a finished download's file. */
public class OpenHelper {
    private OpenHelper() {
    }

    /** ACTION_VIEW for the file with its MIME type (guessed from the name when unknown); null without a file. */
    public static Intent buildViewIntent(Context context, long id) {
        DownloadManager manager = DownloadManager.getInstance(context);
        String path = manager.getFileName(id);
        // No intent is built when the row has no path or the file no longer exists.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return null;
        String mimeType = DownloadDrmHelper.getOriginalMimeType(context, new File(path),
                manager.getMimeTypeForDownloadedFile(id));
        // A file stored as application/octet-stream gets the type MimeTypeMap maps to its
        // lowercased extension; with no match the stored type is kept.
        if (TextUtils.isEmpty(mimeType) || "application/octet-stream".equals(mimeType)) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
            String guessed = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
            if (guessed != null) mimeType = guessed;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        // NEW_TASK allows starting from a non-activity context, and the read grant extends to the
        // app that opens the file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
