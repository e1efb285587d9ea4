/*
 * Names the download table's URI and columns and its status codes, and sorts statuses by range.
 * Values below 200 are in-flight states, any 2xx counts as success, and any 4xx or 5xx counts as
 * an error. Raw HTTP error codes that the download thread stores as statuses therefore pass the
 * same checks.
 */
package com.lenovo.browser.download;

import android.net.Uri;

/**
 * Contract of the app's download table, served by DownloadProvider: columns and status codes
 * (1xx pending/running/paused, 200 success, 4xx/5xx failed; 499 = stopped by an SSL error).
 */
public final class Downloads {
    private Downloads() {
    }

    /**
     * Holds only constants and static checks, and cannot be instantiated.
     */
    public static final class Impl {
        public static final String AUTHORITY = "com.syteza.browser.downloads";
        /**
         * Rows live under this URI; a single row is addressed by appending its _id.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");
        public static final String TABLE = "downloads";

        public static final String _ID = "_id";
        public static final String COLUMN_URI = "uri";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_MIME_TYPE = "mimetype";
        public static final String _DATA = "_data";
        public static final String COLUMN_FILE_NAME_HINT = "hint";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_VISIBILITY = "visibility";
        public static final String COLUMN_TOTAL_BYTES = "total_bytes";
        public static final String COLUMN_CURRENT_BYTES = "current_bytes";
        public static final String COLUMN_LAST_MODIFICATION = "lastmod";
        public static final String COLUMN_REFERER = "referer";
        public static final String COLUMN_HEADERS = "headers";
        public static final String COLUMN_NO_INTEGRITY = "no_integrity";
        public static final String COLUMN_ALLOW_RESUME = "allow_resume";
        public static final String COLUMN_IGNORE_SSL = "ignore_ssl";
        public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";
        public static final String COLUMN_ETAG = "etag";
        public static final String COLUMN_ERROR_MSG = "errorMsg";
        public static final String COLUMN_APK_PACKAGE = "apk_package";
        /** 1 once the record was removed from the list; the row stays so the UI can drop it. */
        public static final String COLUMN_DELETED = "deleted";
        public static final String COLUMN_APK_VERSION = "apk_version";

        /**
         * The 19x values are in-flight states; the 489 to 499 values are the app's own failure
         * reasons, sharing the 4xx range with real HTTP codes.
         */
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED_BY_APP = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_CANNOT_RESUME = 489;
        public static final int STATUS_CANCELED = 490;
        public static final int STATUS_UNKNOWN_ERROR = 491;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
        public static final int STATUS_HTTP_DATA_ERROR = 495;
        public static final int STATUS_TOO_MANY_REDIRECTS = 497;
        public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;
        public static final int STATUS_SSL_ERROR = 499;

        /**
         * Values for COLUMN_VISIBILITY.
         */
        public static final int VISIBILITY_VISIBLE = 0;
        public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
        public static final int VISIBILITY_HIDDEN = 2;

        private Impl() {
        }

        public static boolean isStatusPending(int status) {
            return status == STATUS_PENDING;
        }

        public static boolean isStatusRunning(int status) {
            return status == STATUS_RUNNING;
        }

        /**
         * Paused covers paused by the app, waiting to retry and waiting for network; a row in any
         * of them is neither running nor completed.
         */
        public static boolean isStatusPause(int status) {
            return status == STATUS_PAUSED_BY_APP || status == STATUS_WAITING_TO_RETRY
                    || status == STATUS_WAITING_FOR_NETWORK;
        }

        /**
         * Any 2xx counts, not only STATUS_SUCCESS.
         */
        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        /**
         * Completed means a final state, success or error; pending, running and paused values are
         * all 1xx and never count.
         */
        public static boolean isStatusCompleted(int status) {
            return isStatusSuccess(status) || isStatusError(status);
        }
    }
}
