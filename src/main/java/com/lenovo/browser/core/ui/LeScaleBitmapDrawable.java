/*
 * Decodes an image file once at construction and draws it scaled uniformly so it covers the whole
 * bounds, centred, with the overflow clipped away. If the path is null or the file cannot be
 * decoded, it draws nothing and reports no intrinsic size.
 */
package com.lenovo.browser.core.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A picture file drawn scaled to cover its bounds (centre crop), e.g. a custom wallpaper. */
public class LeScaleBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public LeScaleBitmapDrawable(String path) {
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) return;
        Rect b = getBounds();
        // The larger ratio makes both sides cover: bounds 1080x1920 with a 1000x1000 image give
        // scale 1.92, a 1920x1920 image shifted left by 420.
        float scale = Math.max((float) b.width() / mBitmap.getWidth(), (float) b.height() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(b.left + (b.width() - mBitmap.getWidth() * scale) / 2f,
                b.top + (b.height() - mBitmap.getHeight() * scale) / 2f);
        // Clipping keeps the overflowing edges of the scaled image out of neighbouring areas.
        canvas.save();
        canvas.clipRect(b);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap != null ? mBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
