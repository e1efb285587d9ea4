/*
 * Turns the 16-byte digest into 32 hex characters, two per byte, high half first.
 */
package com.syteza.browser.gt.infoflow.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digest of a text as 32 lower-case hex digits ("" if the platform lacks MD5). */
public class MD5 {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The & 0xF drops the sign bits that Java adds to a negative byte, and forDigit
                // gives lower-case letters. Example: the byte 0xA5 becomes "a5".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
