/*
 * Parses, decodes and tidies URL strings using android.net.Uri, URLEncoder and URLDecoder, or
 * plain string cutting. Null input and parse failures turn into null, "" or the input unchanged
 * rather than exceptions.
 */
package com.lenovo.browser.core.utils;

import android.net.Uri;

import com.lenovo.browser.core.LeLog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/** URL helpers: host, query parameter, file name, (de)coding, clean-up of typed addresses. */
public final class LeUriUtils {
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    private LeUriUtils() {
    }

    public static String getHost(String url) {
        if (url == null) return null;
        try {
            // Without a scheme Uri.parse sees only a path, so a bare "host/page" gives a null
            // host.
            return Uri.parse(url.trim()).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getParam(String url, String name) {
        if (url == null || name == null) return null;
        try {
            // The value comes back decoded. Opaque URIs such as mailto: make getQueryParameter
            // throw, which ends as null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    /** Last path segment of the address, without query. */
    public static String getFilenameFromUrl(String url) {
        if (url == null) return null;
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int hash = path.indexOf('#');
        if (hash >= 0) path = path.substring(0, hash);
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String urlEncode(String s) {
        if (s == null) return "";
        try {
            // Spaces become '+', as in form encoding.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            LeLog.e(e);
            return s;
        }
    }

    public static String urlDecode(String s) {
        if (s == null) return null;
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            LeLog.e(e);
            // Malformed % sequences make URLDecoder throw IllegalArgumentException, and the text
            // is then returned as given.
            return s;
        }
    }

    /** A typed address cleaned up: trimmed, without line breaks, with its scheme lower-cased. */
    public static String urlFilter(String url) {
        if (url == null) return null;
        String t = url.trim().replace("\r", "").replace("\n", "");
        int colon = t.indexOf("://");
        if (colon > 0) t = t.substring(0, colon).toLowerCase(java.util.Locale.ROOT) + t.substring(colon);
        return t;
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String s) {
        // \s covers space, tab, CR, LF, form feed and vertical tab; the empty matches of \s*
        // remove nothing.
        return s == null ? "" : BLANK.matcher(s).replaceAll("");
    }
}
