/*
 * Classifies a document by MIME type first, then by the lower-cased extension of the data URI's
 * path; either match is enough.
 */
package com.lenovo.browser.plugin;

import android.content.Intent;
import android.net.Uri;

/** Tells which viewer plugin a VIEW intent's document needs, by MIME type or file extension. */
public class PluginIntents {
    /**
     * These are matched as prefixes, so the last entry covers every type that starts with it, such
     * as the word-processing document type.
     */
    private static final String[] OFFICE_TYPES = {"application/msword", "application/vnd.ms-excel",
            "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument"};
    private static final String[] OFFICE_EXTENSIONS = {".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    private PluginIntents() {
    }

    public static boolean isPdf(Intent intent) {
        // Calling equals on the constant handles a null type, and a null data URI simply gives no
        // extension match.
        return "application/pdf".equals(intent.getType()) || hasExtension(intent.getData(), ".pdf");
    }

    public static boolean isOffice(Intent intent) {
        String type = intent.getType();
        if (type != null) {
            for (String office : OFFICE_TYPES) {
                if (type.startsWith(office)) return true;
            }
        }
        for (String ext : OFFICE_EXTENSIONS) {
            if (hasExtension(intent.getData(), ext)) return true;
        }
        return false;
    }

    private static boolean hasExtension(Uri uri, String ext) {
        String path = uri == null ? null : uri.getPath();
        // The match ignores case, so "/a/REPORT.PDF" matches ".pdf"; getPath excludes the query,
        // so "x.pdf?dl=1" matches as well.
        return path != null && path.toLowerCase().endsWith(ext);
    }
}
