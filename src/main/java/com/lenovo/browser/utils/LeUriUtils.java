/*
 * Builds random alphanumeric strings and strips whitespace from request parameter values, using
 * only immutable shared constants.
 */
package com.lenovo.browser.utils;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/**
 * String helpers for request parameters.
 */
public class LeUriUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** length random letters and digits (a request nonce) */
    public static String getRandomString(int length) {
        // Each position draws one of the 62 characters uniformly. A length of 0 gives "", and a
        // negative length fails in the StringBuilder constructor.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** str without spaces, tabs and line breaks; "" for null */
    public static String replaceBlank(String str) {
        return str == null ? "" : BLANK.matcher(str).replaceAll("");
    }
}
