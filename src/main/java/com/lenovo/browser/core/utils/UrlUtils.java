/*
 * Wraps LeUriUtils encoding and splits a URL's query into an ordered map of decoded parameters.
 */
package com.lenovo.browser.core.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** URL helpers of the older modules. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The text URL-encoded (UTF-8) for use in a query. */
    public static String encodeUrl(String s) {
        return LeUriUtils.urlEncode(s);
    }

    /** The decoded query parameters of the address (first value of each name); empty map for none. */
    public static Map<String, String> parseQuery(String url) {
        // LinkedHashMap keeps the names in the order Uri reports them.
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null) return map;
        try {
            Uri uri = Uri.parse(url);
            // Opaque URIs make getQueryParameterNames throw, and the catch then returns the map
            // still empty.
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception ignored) {
        }
        return map;
    }
}
