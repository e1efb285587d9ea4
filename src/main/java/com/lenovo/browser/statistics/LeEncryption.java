package com.lenovo.browser.statistics;

import android.text.TextUtils;
import android.util.Base64;

import com.lenovo.browser.core.LeLog;

import java.net.URLEncoder;

/**
 * Base64 helpers for the statistics file and upload. Every method returns null on null or empty
 * input.
 */
public class LeEncryption {

    public static String decodeForPrivateFile(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String result = null;
        try {
            // Bad Base64 is logged and yields null instead of throwing.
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

    public static String encryptForPrivateFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Base64.DEFAULT wraps the output with line breaks, and the decode methods accept them.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    public static String encryptForUpload(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String b = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        try {
            // URL-encodes the Base64 text so '+', '/', '=' and line breaks survive as a query
            // value.
            b = URLEncoder.encode(b, "utf-8");
        } catch (Exception e) {
            LeLog.e(e);
        }
        return b;
    }

}
