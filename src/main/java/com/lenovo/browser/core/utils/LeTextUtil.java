/*
 * Computes x positions, baselines and fitted strings for text drawn directly on a Canvas, all from
 * a Paint's font metrics and measureText. Font ascent is negative, which is why heights are
 * descent minus ascent and baselines add -ascent. sensitiveWord is separate from the drawing
 * helpers: it masks the characters of a string according to its length.
 */
package com.lenovo.browser.core.utils;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

/** Text placement for hand-drawn views: centring, heights, truncation; masking of user names. */
public final class LeTextUtil {
    private static final String ELLIPSIS = "...";

    private LeTextUtil() {
    }

    /** Height of one line of the paint's text. */
    public static int getPaintHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, ascent -28 and descent 7 give a height of 35.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /** x at which text is drawn centred in a width. */
    public static int calcXWhenAlignCenter(int width, Paint paint, String text) {
        // Goes negative when the text is wider than the width; a null text yields width / 2.
        return (int) ((width - (text == null ? 0 : paint.measureText(text))) / 2);
    }

    /** Baseline y at which one line is drawn vertically centred in a height. */
    public static int calcYWhenAlignCenter(int height, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The top of the line box plus -ascent; for example, height 100 with a 35-pixel line
        // (ascent -28) gives (100 - 35) / 2 + 28 = 60.
        return (int) ((height - (fm.descent - fm.ascent)) / 2 - fm.ascent);
    }

    /** Baseline y of the first of two lines (paint, then subPaint, gap apart) centred together in a height. */
    public static int calcYWhenTwoLinesAlignCenter(int height, Paint paint, Paint subPaint, int gap) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        Paint.FontMetrics sfm = subPaint.getFontMetrics();
        float total = (fm.descent - fm.ascent) + gap + (sfm.descent - sfm.ascent);
        // The second baseline then lies at this value + fm.descent + gap - sfm.ascent. For
        // example, height 100 with lines of 35 and 25 and a gap of 4 gives (100 - 64) / 2 + 28 =
        // 46.
        return (int) ((height - total) / 2 - fm.ascent);
    }

    /** The text, cut at the end with "..." so it fits the width. */
    public static String getTruncateEndString(String text, Paint paint, int width) {
        if (text == null) return "";
        if (paint.measureText(text) <= width) return text;
        if (paint instanceof TextPaint) {
            // TextUtils.ellipsize appends the single ellipsis character rather than the three dots
            // used below, so the two paths give slightly different results.
            return TextUtils.ellipsize(text, (TextPaint) paint, Math.max(0, width), TextUtils.TruncateAt.END).toString();
        }
        float avail = width - paint.measureText(ELLIPSIS);
        // breakText counts the leading characters that fit. avail is floored at 0, so a width
        // narrower than the dots gives just "...".
        int n = paint.breakText(text, true, Math.max(0, avail), null);
        return text.substring(0, n) + ELLIPSIS;
    }

    /** The text, cut in the middle with "..." so it fits the width (keeps start and end). */
    public static String getTruncateMiddleString(String text, Paint paint, int width) {
        if (text == null) return "";
        if (paint.measureText(text) <= width) return text;
        float avail = Math.max(0, width - paint.measureText(ELLIPSIS));
        // The space left after the dots is split in half, and the head gets one half.
        int head = paint.breakText(text, true, avail / 2, null);
        String rest = text.substring(head);
        // The tail is measured on the reversed remainder so that breakText counts from the end; it
        // can never reuse characters already in the head.
        int tail = paint.breakText(new StringBuilder(rest).reverse().toString(), true, avail / 2, null);
        return text.substring(0, head) + ELLIPSIS + text.substring(text.length() - tail);
    }

    /** A user name / phone number with its middle hidden ("138****5678", "a***z"). */
    public static String sensitiveWord(String text) {
        if (text == null || text.length() < 2) return text;
        int len = text.length();
        if (len >= 7) {
            // Texts of 11 or more characters keep 3 at the start and 4 at the end. Texts of 7 to
            // 10 keep 2 and 2, so "abcdefg" gives "ab***fg".
            int keep = len >= 11 ? 3 : 2;
            int keepEnd = len >= 11 ? 4 : 2;
            StringBuilder sb = new StringBuilder(text.substring(0, keep));
            for (int i = keep; i < len - keepEnd; i++) sb.append('*');
            return sb.append(text.substring(len - keepEnd)).toString();
        }
        // Texts of 2 to 6 characters keep only the first and last. A 2-character text has no
        // middle, so its last character is masked: "ab" gives "a*".
        StringBuilder sb = new StringBuilder().append(text.charAt(0));
        for (int i = 1; i < len - 1; i++) sb.append('*');
        return sb.append(len > 2 ? text.charAt(len - 1) : '*').toString();
    }
}
