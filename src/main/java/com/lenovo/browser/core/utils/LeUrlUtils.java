/*
 * Wraps LeUriUtils.urlDecode, so a malformed value comes back unchanged and null stays null.
 */
package com.lenovo.browser.core.utils;

/** Query value helpers. */
public final class LeUrlUtils {
    private LeUrlUtils() {
    }

    /** A query value decoded ('+' as space, %XX as UTF-8). */
    public static String decodeQueryValue(String value) {
        return LeUriUtils.urlDecode(value);
    }
}
