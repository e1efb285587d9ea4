/*
 * String helpers that make random alphanumeric tokens and mask account names for display.
 */
package com.lenovo.browser.utils;

import java.util.Random;

public class TextCharactersUtils {
    //生成指定长度的随机字符串,包括数字和字母
    //原理：将62个待选字符写到一个String字符串里，利用随机生成的数字为其下标获取随机数
    public static String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // A length of zero or less skips the loop and returns an empty string. A fresh Random is
        // created on each call.
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int num = random.nextInt(62);            //生成范围为[0,62)的int型随机数
            sb.append(str.charAt(num));            //将刚生成的随机数做为str的下标，获取该下标的字母，添加到sb中
        }
        return sb.toString();
    }

    /**
     * Masks by length band and keeps the length, except for one-character names. One char: "a"
     * becomes "a*". 2 to 4 chars keep the first: "abcd" becomes "a***". 5 or 6 keep the first and
     * last: "abcde" becomes "a***e". 7 to 10 keep two at each end: "abcdefg" becomes "ab***fg". 11
     * or more keep three in front and four at the back: "abcdefghijk" becomes "abc****hijk". Empty
     * stays empty.
     */
    public static StringBuilder sensitiveWord(String accountname) {
        StringBuilder sb = new StringBuilder(accountname);
        if (sb.length() == 1) {
            sb.append("*");
        }else if (sb.length() > 1 && sb.length() <= 4){
            for (int i = 1; i < sb.length(); i++) {
                sb = sb.replace(i,i+1,"*");
            }
        }else if (sb.length() > 4 && sb.length() < 7){
            for (int i = 1; i < sb.length()-1; i++) {
                sb = sb.replace(i,i+1,"*");
            }
        }else if (sb.length() > 6 && sb.length() < 11){
            for (int i = 2; i < sb.length()-2; i++) {
                sb = sb.replace(i,i+1,"*");
            }
        }else if (sb.length() > 10){
            for (int i = 3; i < sb.length()-4; i++) {
                sb = sb.replace(i,i+1,"*");
            }
        }
        return sb;
    }

}
