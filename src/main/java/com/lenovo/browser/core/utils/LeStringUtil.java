/*
 * Offers self-contained text helpers: byte counts as readable sizes, detection of CJK characters
 * and punctuation, and an MD5 hex digest. The checkChineseChar overloads simply forward to
 * isContainChinese and isChineseChar.
 */
package com.lenovo.browser.core.utils;

import java.security.MessageDigest;
import java.util.Locale;

/** String helpers: sizes for people, Chinese characters, MD5. */
public final class LeStringUtil {
    private LeStringUtil() {
    }

    /** "512B", "1.5KB", "2.30MB", "1.02GB". */
    public static String formatFileSize(long size) {
        // Uses binary units, and Locale.US keeps '.' as the decimal mark. For example, 1536 gives
        // "1.5KB", and 1048575 rounds up to "1024.0KB" because it is still below 1 MB.
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024f * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024f * 1024 * 1024));
    }

    public static boolean isChineseChar(char c) {
        // Also true for CJK punctuation, general punctuation and fullwidth forms, so curly quotes
        // or fullwidth Latin letters count, while ASCII does not. Ideographs outside the Basic
        // Multilingual Plane arrive as surrogate chars and are not matched.
        Character.UnicodeBlock b = Character.UnicodeBlock.of(c);
        return b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || b == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || b == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /** True when the text holds at least one Chinese character. */
    public static boolean checkChineseChar(String s) {
        return isContainChinese(s);
    }

    public static boolean checkChineseChar(char c) {
        return isChineseChar(c);
    }

    public static boolean isContainChinese(String s) {
        if (s == null) return false;
        for (int i = 0; i < s.length(); i++) {
            // Stops at the first match; an empty string gives false.
            if (isChineseChar(s.charAt(i))) return true;
        }
        return false;
    }

    /** Lower-case hex MD5 of the UTF-8 text ("" for null). */
    public static String md5(String s) {
        if (s == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02x prints each byte as unsigned with two digits, so the result is always 32
            // characters long.
            for (byte b : d) sb.append(String.format(Locale.ROOT, "%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
