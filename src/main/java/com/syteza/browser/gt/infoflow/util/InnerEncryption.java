/*
 * Builds two string transforms. encrypt derives selector numbers from the part of sourcestr from
 * index 10 on, uses them to cut a prefix and a reversed suffix from characters 1 to 8, combines
 * those through one of EncryNeed's four operations, and passes nkey, the decimal combined value
 * and sourcestr, concatenated, to MD5.encode. xorcrypt XORs an alphanumeric body with a repeating
 * key and emits a hash prefix plus uppercase hex.
 */
package com.syteza.browser.gt.infoflow.util;

import java.math.BigInteger;
import java.util.List;

public class InnerEncryption {

    public static String encrypt(String sourcestr,String nkey){
        String md5str = "";
        EncryNeed encryNeed = new EncryNeed();
        BigInteger bigKey = new BigInteger("0");
        // sourcestr needs at least 13 characters: eight for s1 after skipping the first, index 9
        // skipped, and at least three from index 10 so keySelect.get(2) exists.
        String s1 = sourcestr.substring(1, 9);
        String tempkey = sourcestr.substring(10);
        List<Integer> keySelect = encryNeed.shortKey(tempkey);
        // Both cut lengths are in 3..7, so they fit in the eight characters of s1, differ by at
        // most 4, which before can stretch, and always leave room for padding to eight pairs.
        // Example: selectors 5, 3, 1 on "12345678" give "12345" and "876", combined with add.
        String s1_sub1 = s1.substring(0, keySelect.get(0));
        String s1_sub2 = encryNeed.getTail(s1, keySelect.get(1));
        // The third selector is code % 4, so one of the four cases always runs and the initial
        // zero is always replaced.
        switch (keySelect.get(2)){
            case 0:
                bigKey = encryNeed.and(s1_sub1, s1_sub2);
                break;
            case 1:
                bigKey = encryNeed.add(s1_sub1, s1_sub2);
                break;
            case 2:
                bigKey = encryNeed.or(s1_sub1, s1_sub2);
                break;
            case 3:
                bigKey = encryNeed.reduce(s1_sub1, s1_sub2);
                break;
        }
        md5str = MD5.encode(nkey+bigKey+sourcestr);
        return md5str;
    }

    /**
     * Example: 10 gives "0A" and 255 gives "FF".
     */
    private static String intToHexString(int intValue){
        String temp = Integer.toHexString(intValue);
        if(temp.length() == 1){
            temp = "0" + temp;
        }
        return temp.toUpperCase();
    }
    /**
     * 异或加密
     */
    public static String xorcrypt(String src, String originBody) {

        if (originBody == null || originBody.length() <= 0) {
            return "";
        }

        char[] srcChars = src.toCharArray();
        String hash = "";
        if (srcChars.length > 0) {
            // Only the first half of src feeds the prefix hash, a multiply-by-31 hash with int
            // overflow wrapping; e.g. src "abcd" gives 97*31+98 = 3105 and prefix "3105-". An
            // empty src gives no prefix.
            int len = srcChars.length >> 1;
            int val = 0;
            for (int i = 0; i < len; i++) {
                val = (val * 31) + srcChars[i];
            }
            hash = String.format("%s-", String.valueOf(val));
        }
        char[] bodyChars = originBody.toCharArray();

        StringBuilder content = new StringBuilder(hash);
        boolean needUpdate = false;
        for (int i = 0, keyId = 0; i < bodyChars.length; i++) {
            // keyId cycles through src so the key repeats over longer bodies; an empty src makes
            // srcChars[0] throw on the first accepted character.
            if (keyId == srcChars.length) {
                keyId = 0;
            }
            char charbit = bodyChars[i];
            char entireChar;
            // only ASCII letters and digits are accepted
            if ((charbit > '/' && charbit < ':') || (charbit > '@' && charbit < '[') || (charbit > '`' && charbit < '{')) {

                // Example: '1' (0x31) XOR 'a' (0x61) is 0x50, appended as "50".
                entireChar = (char) (charbit ^ srcChars[keyId]);
                content.append(intToHexString(entireChar));
                keyId++;
            } else {
                // Any other character discards the whole output, so the caller gets "" and never a
                // partial result.
                needUpdate = true;
                break;
            }
        }
        if (!needUpdate) {
            return content.toString();
        }
        return "";
    }


}
