package com.lenovo.webkit;

/**
 * Text helpers of the web layer.
 */
public class LeWebkitTools {
    /** True when the text holds a CJK unified ideograph. */
    public static boolean hasChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FFF) {
                return true;
            }
        }
        return false;
    }
}
