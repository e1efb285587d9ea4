/*
 * Both lookups go to the platform MimeTypeMap singleton, which answers null for an unknown
 * extension or type.
 */
package com.lenovo.webkit;

import android.webkit.MimeTypeMap;

/**
 * Extension / MIME type lookups.
 */
public class LeMimeTypeMap {
    public static String getExtensionFromMimeType(String mimeType) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    public static String getMimeTypeFromExtension(String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
