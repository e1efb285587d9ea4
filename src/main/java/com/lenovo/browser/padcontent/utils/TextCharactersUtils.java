/*
 * Static string helpers with no state: random digit numbers and alphanumeric strings, a
 * null-or-empty test, length-based masking of a word, and two separator-based substring functions.
 * Their null and empty handling relies on isEmpty and the two constants.
 */
package com.lenovo.browser.padcontent.utils;

import java.util.Random;

public class TextCharactersUtils {
    public static final String EMPTY = "";
    public static final int INDEX_NOT_FOUND = -1;

    /**
     * Joins length random digits and parses them, so leading zeros vanish ("042" gives 42). A
     * length of 0 parses "" and throws NumberFormatException, 10 digits can exceed the int maximum
     * and throw, and 11 or more always throw.
     */
    public static int getRandomInt(int length) {
        Random random = new Random();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int digit = random.nextInt(10);
            builder.append(digit);
        }
        return Integer.parseInt(builder.toString());
    }

    public static String getRandomString(int length){
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for(int i = 0 ; i < length ; i ++ ){
           // nextInt(62) covers exactly the 62-character alphabet (26 lower, 26 upper, 10 digits);
           // a length of 0 or less returns "".
           int charIndex =  random.nextInt(62);
            sb.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(charIndex));
        }
        return  sb.toString();
    }
    /**
     * Checks if a CharSequence is empty ("") or null.
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Masks by length: "a" becomes "a*", "abcd" becomes "a***", "abcde" becomes "a***e", "abcdefg"
     * becomes "ab***fg", and eleven letters "abcdefghijk" become "abc****hijk". An empty word
     * comes back unchanged, and null throws from the StringBuilder constructor.
     */
    public static StringBuilder sensitiveWord(String word) {
        StringBuilder stringBuilder = new StringBuilder(word);
        int i = 1;
        if (stringBuilder.length() == 1) {
            stringBuilder.append("*");
        } else if (stringBuilder.length() > 1 && stringBuilder.length() <= 4) {
            for (; i < stringBuilder.length(); i++) {
                // Swapping one character for one "*" keeps the length fixed, so the loop bounds
                // stay valid while the loop edits.
                stringBuilder.replace(i, i + 1, "*");
            }
        } else if (stringBuilder.length() > 4 && stringBuilder.length() < 7) {
            for (i = 1; i < stringBuilder.length() - 1; i++) {
                stringBuilder.replace(i, i + 1, "*");
            }
        } else if (stringBuilder.length() > 6 && stringBuilder.length() < 11) {
            for (i = 2; i < stringBuilder.length() - 2; i++) {
                stringBuilder.replace(i, i + 1, "*");
            }
        } else if (stringBuilder.length() > 10) {
            for (i = 3; i < stringBuilder.length() - 4; i++) {
                stringBuilder.replace(i, i + 1, "*");
            }
        }
        return stringBuilder;
    }


    // Substring
    //-----------------------------------------------------------------------

    /**
     * Gets the substring after the first occurrence of a separator.
     */
    public static String substringAfter(final String str, final String separator) {
        // A null or empty str is returned as it is, and a null or unmatched separator gives "".
        // Example: ("a=b=c", "=") gives "b=c"; an empty separator matches at 0 and returns the
        // whole string.
        if (isEmpty(str)) {
            return str;
        }
        if (separator == null) {
            return EMPTY;
        }
        final int pos = str.indexOf(separator);
        if (pos == INDEX_NOT_FOUND) {
            return EMPTY;
        }
        return str.substring(pos + separator.length());
    }


    //-----------------------------------------------------------------------

    /**
     * <p>Gets the substring before the last occurrence of a separator.
     */
    public static String substringBeforeLast(final String str, final String separator) {
        // Example: ("a.b.c", ".") gives "a.b"; an empty separator or no match returns the input
        // unchanged.
        if (isEmpty(str) || isEmpty(separator)) {
            return str;
        }
        final int pos = str.lastIndexOf(separator);
        if (pos == INDEX_NOT_FOUND) {
            return str;
        }
        return str.substring(0, pos);
    }

}
