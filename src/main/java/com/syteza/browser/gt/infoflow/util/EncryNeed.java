/*
 * Combines two short strings character by character into one BigInteger. before first splits both
 * strings into one-character lists and stretches the shorter list by repeating its own characters
 * so the two lists line up. add, and, or and reduce then combine each pair of character codes by
 * sum, bitwise AND, XOR or absolute difference, write each result as at least two hex digits,
 * right-pad with "00" up to eight pairs and parse the hex as a BigInteger. getTail and shortKey
 * prepare inputs: a reversed suffix and a list of small selector numbers. No state is kept, so
 * calls need no order.
 */
package com.syteza.browser.gt.infoflow.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class EncryNeed {
    /**
     * Example: add("ab", "c") pads "c" to "cc"; 0x61+0x63 gives c4 and 0x62+0x63 gives c5, so the
     * hex is c4c5 followed by six 00 pairs, 0xc4c5000000000000. A sum above 0xff gives three hex
     * digits and is appended whole.
     */
    public BigInteger add(String a1, String a2) {
        List<List<String>> lists = before(a1, a2);
        List<String> listA = lists.get(0);
        List<String> listB = lists.get(1);
        StringBuilder sumStrBuilder = new StringBuilder();
        for (int i = 0; i < listA.size(); i++) {
            String s1Str = listA.get(i);
            char[] s1Chars = s1Str.toCharArray();
            String s2Str = listB.get(i);
            char[] s2Chars = s2Str.toCharArray();
            int charint1 = s1Chars[0];
            int charint2 = s2Chars[0];
            int sum = charint1 + charint2;
            String charchar = Integer.toHexString(sum);
            // Single-digit results get a leading zero so each pair takes two hex places, e.g. 0xa
            // becomes 0a.
            if (charchar.length() < 2) {
                sumStrBuilder.append("0");
            }
            sumStrBuilder.append(Integer.toHexString(sum));
        }
        // Pads to eight pairs, so inputs shorter than eight characters land in the high bytes of
        // the value; longer inputs get no padding and no truncation. Two empty strings give
        // sixteen zeros and a result of 0.
        if (listA.size() < 8) {
            for (int i = 0; i < (8 - listA.size()); i++) {
                sumStrBuilder.append("00");
            }
        }

        BigInteger sum1 = new BigInteger(sumStrBuilder.toString(), 16);
        return sum1;
    }

    /**
     * Same layout as add, but each pair is combined with bitwise AND.
     */
    public BigInteger and(String a1, String a2) {
        List<List<String>> lists = before(a1, a2);
        List<String> listA = lists.get(0);
        List<String> listB = lists.get(1);
        StringBuilder andStrBuilder = new StringBuilder();
        for (int i = 0; i < listA.size(); i++) {
            String s1Str = listA.get(i);
            char[] s1Chars = s1Str.toCharArray();
            String s2Str = listB.get(i);
            char[] s2Chars = s2Str.toCharArray();
            int charint1 = s1Chars[0];
            int charint2 = s2Chars[0];
            int and = charint1 & charint2;
            String charchar = Integer.toHexString(and);
            if (charchar.length() < 2) {
                andStrBuilder.append("0");
            }
            andStrBuilder.append(Integer.toHexString(and));
        }
        if (listA.size() < 8) {
            for (int i = 0; i < (8 - listA.size()); i++) {
                andStrBuilder.append("00");
            }
        }
        BigInteger andbig = new BigInteger(andStrBuilder.toString(), 16);
        return andbig;
    }

    /**
     * Returns the two lists, a1's first and a2's second. Example: "abcde" and "xy" differ by 3,
     * temp is x,y,x,y and its first three entries are appended, giving x,y,x,y,x. Because temp
     * holds only two copies, a difference larger than twice the shorter length, or a non-empty
     * string against an empty one, makes temp.get throw IndexOutOfBoundsException.
     */
    public List<List<String>> before(String a1, String a2) {
        List<List<String>> list = new ArrayList<List<String>>();
        List<String> s1 = new ArrayList<String>();
        List<String> s2 = new ArrayList<String>();
        for (int i = 0; i < a1.length(); i = i + 1) {
            s1.add(a1.substring(i, i + 1));
        }
        for (int i = 0; i < a2.length(); i = i + 1) {
            s2.add(a2.substring(i, i + 1));
        }
        int len = s1.size() - s2.size();
        List<String> temp = new ArrayList<String>();
        if (len > 0) {
            temp.addAll(s2);
            temp.addAll(s2);
            for (int i = 0; i < len; i++) {
                s2.add(temp.get(i));
            }

        } else if (len < 0) {
            int alen = 0 - len;
            temp.addAll(s1);
            temp.addAll(s1);
            for (int i = 0; i < alen; i++) {
                s1.add(temp.get(i));
            }
        }
        list.add(s1);
        list.add(s2);
        return list;
    }

    /**
     * Takes the last i characters and reverses them, e.g. getTail("abcdef", 3) gives "fed"; i
     * larger than the length throws StringIndexOutOfBoundsException. The parameter i is reused as
     * the loop index.
     */
    public String getTail(String str, int i) {
        str = str.substring(str.length() - i, str.length());
        String tail = "";

        for (i = str.length(); i > 0; i--) {
            tail = tail + str.substring(i - 1, i);
        }
        return tail;

    }

    /**
     * Same layout as add, but each pair is combined with XOR.
     */
    public BigInteger or(String a1, String a2) {
        List<List<String>> lists = before(a1, a2);
        List<String> listA = lists.get(0);
        List<String> listB = lists.get(1);
        StringBuilder andStrBuilder = new StringBuilder();
        for (int i = 0; i < listA.size(); i++) {
            String s1Str = listA.get(i);
            char[] s1Chars = s1Str.toCharArray();
            String s2Str = listB.get(i);
            char[] s2Chars = s2Str.toCharArray();
            int charint1 = s1Chars[0];
            int charint2 = s2Chars[0];
            int and = charint1 ^ charint2;
            String charchar = Integer.toHexString(and);
            if (charchar.length() < 2) {
                andStrBuilder.append("0");
            }
            andStrBuilder.append(Integer.toHexString(and));
        }
        if (listA.size() < 8) {
            for (int i = 0; i < (8 - listA.size()); i++) {
                andStrBuilder.append("00");
            }
        }
        BigInteger andbig = new BigInteger(andStrBuilder.toString(), 16);
        return andbig;
    }

    public BigInteger reduce(String a1, String a2) {
        List<List<String>> lists = before(a1, a2);
        List<String> listA = lists.get(0);
        List<String> listB = lists.get(1);
        StringBuilder andStrBuilder = new StringBuilder();
        for (int i = 0; i < listA.size(); i++) {
            String s1Str = listA.get(i);
            char[] s1Chars = s1Str.toCharArray();
            String s2Str = listB.get(i);
            char[] s2Chars = s2Str.toCharArray();
            int charint1 = s1Chars[0];
            int charint2 = s2Chars[0];
            int and = charint1 - charint2;
            // Uses the absolute difference, so reduce("a", "c") and reduce("c", "a") both yield 02
            // followed by seven 00 pairs.
            if (and < 0) {
                and = 0 - and;
            }
            String charchar = Integer.toHexString(and);

            if (charchar.length() < 2) {
                andStrBuilder.append("0");
            }
            andStrBuilder.append(Integer.toHexString(and));
        }
        if (listA.size() < 8) {
            for (int i = 0; i < (8 - listA.size()); i++) {
                andStrBuilder.append("00");
            }
        }
        BigInteger andbig = new BigInteger(andStrBuilder.toString(), 16);
        return andbig;
    }

    /**
     * The first two characters map to code % 8, raised to at least 3, so they fall in 3..7; the
     * rest map to code % 4, in 0..3. Example: 'A' (65) gives 65 % 8 = 1, which becomes 3 in the
     * first two places, and 1 in later places.
     */
    public List<Integer> shortKey(String nkey) {
        List<Integer> list = new ArrayList<Integer>();
        char[] nKeyChars = nkey.toCharArray();
        for (int i = 0; i < nKeyChars.length; i++) {

            char keytemp = nKeyChars[i];
            if (i < 2) {
                if (keytemp % 8 > 3) {
                    list.add(keytemp % 8);
                } else {
                    list.add(3);
                }

            } else {
                list.add(keytemp % 4);
            }
        }
        return list;
    }

}
