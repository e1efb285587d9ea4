/*
 * Blocks any typed or pasted text that contains a surrogate, an "other symbol" or a non-spacing
 * mark, so such characters never reach the field this filter is attached to.
 */
package com.lenovo.browser.aigc.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class ChatInputFilter implements InputFilter {
    private String emojiStr = "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\ud83e\\udc00-\\ud83e\\udfff]|[\\u2100-\\u32ff]|[\\u0030-\\u007f][\\u20d0-\\u20ff]|[\\u0080-\\u00ff]";
    boolean isBaiDuMethod = true;
    Pattern pattern = Pattern.compile("[\\u4E00-\\u9FA5A-Za-z0-9']*");
    Pattern emoji = Pattern.compile(emojiStr, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    public ChatInputFilter(Context mContext){

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // Characters outside the Basic Multilingual Plane arrive as surrogate pairs, so this
            // check catches them. One matching char drops the whole span start..end by returning
            // an empty string; returning null keeps the source as typed, per the InputFilter
            // contract.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL || type == Character.NON_SPACING_MARK) {
                return "";
            }
        }
        return null;
    }
}
