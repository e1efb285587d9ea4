/*
 * Converts strings to and from Base64 for the statistics file and for upload. The decode methods
 * return null on null or empty input, and also on any decode failure, which is logged.
 */
package com.lenovo.browser.statistics;

import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.browser.core.LeLog;

import java.net.URLEncoder;

public class LeEncryption {

    public static String decodeForPrivateFile(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String result = null;
        try {
            result = new String(Base64.decode(bytes, Base64.DEFAULT), "utf-8");
        } catch (Exception e) {
            LeLog.e(e);
        }
        return result;
    }

    public static String decodeForPrivateFile(String base64Str) {
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        String result = null;
        try {
            result = new String(Base64.decode(base64Str, Base64.DEFAULT), "utf-8");
        } catch (Exception e) {
            LeLog.e(e);
        }
        return result;
    }

    /**
     * Returns null for empty text; otherwise the output uses Base64.DEFAULT, so it carries line
     * breaks.
     */
    public static String encryptForPrivateFile(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
    }

    /**
     * The Base64 output ends with a newline and may contain '+', '/' and '=', so it is
     * URL-encoded. For example, "hi" becomes "aGk=\n" and then "aGk%3D%0A". If URL encoding
     * throws, the plain Base64 is returned.
     */
    public static String encryptForUpload(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String encoded = Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
        try {
            encoded = URLEncoder.encode(encoded, "utf-8");
        } catch (Exception e) {
            LeLog.e(e);
        }
        return encoded;
    }

}
