/*
 * Decides whether read mode may run on a url: the url must be a network url whose host is not in
 * the shared exclusion set. Checks and clears lock the set, so they can come from different
 * threads.
 */
package com.lenovo.browser.readmode;

import android.webkit.URLUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Which pages read mode looks at: web (http/https) pages, except hosts set aside in this run.
 */
public class ReadModeChecker {
    private static final Set<String> sExcludedHosts = new HashSet<>();

    public static boolean isSupported(String url) {
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        String host = android.net.Uri.parse(url).getHost();
        synchronized (sExcludedHosts) {
            return host != null && !sExcludedHosts.contains(host);
        }
    }

    /** The list is built in the app; a new check starts it afresh. */
    public static void checkUpdate() {
        clear();
    }

    public static void clear() {
        synchronized (sExcludedHosts) {
            sExcludedHosts.clear();
        }
    }
}
