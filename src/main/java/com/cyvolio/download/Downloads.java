/*
 * Keeps status-code checks in classes that cannot be instantiated.
 */
package com.cyvolio.download;

/** Status codes of the download engine's table (1xx running, 2xx success, 4xx/5xx failed). */
public final class Downloads {
    private Downloads() {
    }

    public static final class Impl {
        private Impl() {
        }

        /**
         * 400 through 599 are errors; 399 and 600 are not.
         */
        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}
