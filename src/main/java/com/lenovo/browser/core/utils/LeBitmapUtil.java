/*
 * Turns resources, views and base64 text into bitmaps and back, and reshapes bitmaps. Every bitmap
 * it produces is a new ARGB_8888 one drawn through a Canvas, so any pixel left undrawn stays
 * transparent. createCircleIcon builds on getSuitCoverBitmap: it first centre-crops to a square,
 * then uses that square as the shader of a filled circle. The snapshot methods size their bitmap
 * from the view's current width and height, so they need a laid-out view. bitmapToBase64 writes
 * PNG bytes as base64 without line breaks, and stringtoBitmap reads such text back and also
 * accepts a data URL.
 */
package com.lenovo.browser.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.View;

import com.lenovo.browser.core.LeLog;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers: resources to bitmaps, cover scaling, round avatars, view snapshots, base64. */
public final class LeBitmapUtil {
    private LeBitmapUtil() {
    }

    /**
     * Tries three routes in turn. A BitmapDrawable hands back its own bitmap; otherwise
     * BitmapFactory decodes the resource. Only when that yields null, as for vector or shape
     * drawables, is the drawable painted onto a new bitmap.
     */
    public static Bitmap getBitmap(Context context, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        if (d instanceof BitmapDrawable) return ((BitmapDrawable) d).getBitmap();
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bm != null || d == null) return bm;
        // Drawables without a fixed size report -1 here; clamping to 1 keeps Bitmap.createBitmap
        // from throwing on a zero or negative size.
        int w = Math.max(1, d.getIntrinsicWidth());
        int h = Math.max(1, d.getIntrinsicHeight());
        bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Bounds must be set before draw, or the drawable paints into an empty rectangle.
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(bm));
        return bm;
    }

    /** The bitmap scaled to cover width x height and cut to it (centre crop). */
    public static Bitmap getSuitCoverBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return src;
        // The larger ratio makes the picture fill both sides. For example, 200x100 into 100x100
        // gives max(0.5, 1.0) = 1.0, so the width overflows.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Centres the overflow: in that example x = (100 - 200) / 2 = -50 and y = 0, so the middle
        // 100 columns remain.
        m.postTranslate((width - src.getWidth() * scale) / 2f, (height - src.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    /** A round picture of the given radius, cut from the middle of the bitmap. */
    public static Bitmap createCircleIcon(Bitmap src, int radius) {
        if (src == null || radius <= 0) return src;
        // For example, radius 24 gives a 48x48 square and a circle centred at (24, 24) that
        // touches all four sides, with transparent corners.
        int size = radius * 2;
        Bitmap square = getSuitCoverBitmap(src, size, size);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP never takes effect here, because the square already matches the circle's bounding
        // box.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(radius, radius, radius, paint);
        return out;
    }

    /** A picture of the view as drawn now (null when it has no size). */
    public static Bitmap getSnapBitmap(View view) {
        if (view == null) return null;
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        // View.draw paints in content coordinates; shifting by the scroll offset captures the part
        // currently visible rather than the content's origin.
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return bm;
    }

    /** A picture of the whole home view, including its background. */
    public static Bitmap getHomeSnapBitmap(View view) {
        if (view == null) return null;
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) return null;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Drawable bg = view.getBackground();
        if (bg != null) {
            // The background's bounds are saved and restored around drawing it at the full view
            // size, so the live view's background layout is left as it was.
            Rect old = new Rect(bg.getBounds());
            bg.setBounds(0, 0, w, h);
            bg.draw(c);
            bg.setBounds(old);
        }
        view.draw(c);
        return bm;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument; NO_WRAP keeps the whole result on one line.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A base64 picture (a "data:image/...;base64," prefix allowed) decoded; null when it isn't one. */
    public static Bitmap stringtoBitmap(String data) {
        if (data == null) return null;
        try {
            // Only a data URL is split at its first comma, so "data:image/png;base64,<payload>"
            // decodes just the payload; plain base64 is decoded whole, commas included.
            int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
            byte[] bytes = Base64.decode(comma >= 0 ? data.substring(comma + 1) : data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, so valid base64 that
            // isn't a picture also ends as null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            // Malformed base64 makes Base64.decode throw IllegalArgumentException, which is logged
            // here and becomes null.
            LeLog.e(e);
            return null;
        }
    }
}
