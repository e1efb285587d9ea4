/*
 * Static front that passes update checks and per-URL assistant decisions straight to
 * LeWebvideoListFilter, with no state or logic of its own.
 */
package com.lenovo.browser.webvideolist;

/**
 * Entry to the web video site lists (kept by LeWebvideoListFilter).
 */
public class LeWebvideoListManager {
    /** Fetches the newest lists from the server. */
    public static void checkUpdate() {
        LeWebvideoListFilter.checkUpdate();
    }

    /** Whether videos of this page get the assistant (the browser's own player controls). */
    public static boolean isAssistent(String url) {
        return LeWebvideoListFilter.acceptAssistent(url);
    }
}
