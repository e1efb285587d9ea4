/*
 * Shrinks the bitmap by SAMPLING, then runs a horizontal and a vertical box-blur pass over the
 * pixel array; together they give a two-dimensional box blur. equals, hashCode and the disk cache
 * key depend only on the radius, so Glide treats transformations with equal radii as the same.
 */
package com.lenovo.browser.scanner.merge;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Glide transformation that blurs the picture (box blur of the given radius on a scaled-down copy). */
public class GlideBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.lenovo.browser.scanner.merge.GlideBlurTransformation";
    private static final int SAMPLING = 4;
    private final int mRadius;

    public GlideBlurTransformation(Context context, int radius) {
        // A radius below 1 is raised to 1.
        mRadius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Each side is divided by 4 but never drops below 1; for example, an 800x600 picture
        // becomes 200x150.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING);
        int h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // The radius shrinks with the picture, so the blur covers about the same area at full
        // size; a radius of 25 becomes 6, and any radius under 8 becomes 1.
        int r = Math.max(1, mRadius / SAMPLING);
        blur(px, w, h, r, true);
        blur(px, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** One box-blur pass along rows (horizontal) or columns. */
    private static void blur(int[] px, int w, int h, int r, boolean horizontal) {
        // Each row or column is first copied into a buffer, so the averages use the original
        // values and not ones already written in this pass.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) line[i] = px[horizontal ? l * w + i : i * w + l];
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels summed, so edge
                // pixels average fewer neighbours; each channel, alpha included, is averaged on
                // its own.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    a += c >>> 24; rr += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF; n++;
                }
                px[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + mRadius).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mRadius;
    }
}
