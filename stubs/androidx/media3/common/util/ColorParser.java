// Stand-in for AndroidX Media3's ColorParser (androidx.media3:media3-common is not served here):
// parses CSS colour strings (#rgb, #rrggbb, #rrggbbaa, rgb(), rgba(), a few names) into ARGB ints.
package androidx.media3.common.util;

import android.graphics.Color;

public final class ColorParser {
    private ColorParser() {
    }

    public static int parseCssColor(String colorExpression) {
        if (colorExpression == null) {
            throw new IllegalArgumentException("null colour");
        }
        String s = colorExpression.replace(" ", "").toLowerCase();
        if (s.startsWith("#")) {
            String h = s.substring(1);
            if (h.length() == 3) {
                h = "" + h.charAt(0) + h.charAt(0) + h.charAt(1) + h.charAt(1) + h.charAt(2) + h.charAt(2);
            }
            if (h.length() == 6) {
                return 0xFF000000 | (int) Long.parseLong(h, 16);
            }
            if (h.length() == 8) {
                long v = Long.parseLong(h, 16);
                return (int) (((v & 0xFF) << 24) | (v >>> 8));
            }
            throw new IllegalArgumentException("bad colour: " + colorExpression);
        }
        if (s.startsWith("rgba(") || s.startsWith("rgb(")) {
            String[] p = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')')).split(",");
            int alpha = 255;
            if (p.length == 4) {
                alpha = s.startsWith("rgba(") && p[3].contains(".") ? Math.round(Float.parseFloat(p[3]) * 255)
                        : Integer.parseInt(p[3]);
            }
            return Color.argb(alpha, Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        }
        // Names go to the platform's Color.parseColor, which knows only a short list and throws
        // IllegalArgumentException for any other name; Media3 looks names up in its full CSS
        // colour table.
        return Color.parseColor(s);
    }
}
