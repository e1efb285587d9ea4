/*
 * Decodes the picked image at reduced size, fits it centred in the view and overlays a centred
 * crop frame whose aspect matches the output size. onLayout computes both rectangles, and onDraw
 * dims everything outside the frame. save maps the frame back into bitmap pixels, scales that
 * region to the output size and writes it as a JPEG, either to the caller's URI or as the
 * wallpaper plus a blurred copy. The listener hears start, then end with the average colour, then
 * close; beforeViewExit frees the bitmap.
 */
package com.lenovo.browser.pickimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.theme.LeDimen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Full-screen crop of a picked image. The intent's data is the source image; its extras may give
 * "outputX"/"outputY" (output size) and MediaStore.EXTRA_OUTPUT (where to write). Without an
 * output URI the crop becomes the custom theme wallpaper: "wallpaper.jpg" and a blurred
 * "wallpaperblur.jpg" in the app's theme directory.
 */
public class CropImageMainView extends FrameLayout implements LeThemable {

    /**
     * File names used inside the private "theme" directory when the intent gives no output URI.
     */
    public static final String WALLPAPER = "wallpaper.jpg";
    public static final String WALLPAPER_BLUR = "wallpaperblur.jpg";
    /**
     * The blur copy is shrunk by this factor in each dimension and stretched back: 720x1280
     * becomes 45x80, then 720x1280 again.
     */
    private static final int BLUR_SCALE = 16;

    private final Intent mIntent;
    private Bitmap mBitmap;
    private CropImageListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mImageRect = new Rect();
    private final RectF mCropRect = new RectF();

    public CropImageMainView(Context context, Intent intent) {
        super(context);
        // A null intent is replaced by an empty one so the extra lookups never see null; the image
        // is then null and nothing is drawn.
        mIntent = intent != null ? intent : new Intent();
        // FrameLayout skips onDraw by default, and this turns it back on for the crop drawing.
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        // The image is decoded once, here; a null result leaves the view blank and turns OK into a
        // plain close.
        mBitmap = decode(mIntent.getData());

        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(R.string.common_cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSaveImageClose();
                }
            }
        }), new LinearLayout.LayoutParams(0, LeDimen.getToolbarHeight(), 1));
        bar.addView(button(R.string.common_ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }), new LinearLayout.LayoutParams(0, LeDimen.getToolbarHeight(), 1));
        // Cancel and OK split the bottom bar equally through weight 1 each.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(int text, OnClickListener l) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setGravity(Gravity.CENTER);
        b.setOnClickListener(l);
        return b;
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels; all crop math works on
            // this reduced bitmap.
            o.inSampleSize = 2;
            Bitmap b = BitmapFactory.decodeStream(in, null, o);
            in.close();
            return b;
        } catch (Exception e) {
            LeLog.e(e);
            return null;
        }
    }

    public void setListener(CropImageListener listener) {
        mListener = listener;
    }

    private int outX() {
        // Without "outputX" the width falls back to the view's width, or to 720 before layout;
        // outY does the same with the height and 1280. It is read at both layout and save, so the
        // default tracks the view size.
        return mIntent.getIntExtra("outputX", getWidth() > 0 ? getWidth() : 720);
    }

    private int outY() {
        return mIntent.getIntExtra("outputY", getHeight() > 0 ? getHeight() : 1280);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int w = r - l, h = b - t;
        if (mBitmap != null && w > 0 && h > 0) {
            // Fit-inside scale that keeps the aspect ratio: a 1000x800 bitmap in a 500x1000 view
            // gives s = min(0.5, 1.25) = 0.5, so the image is drawn at 500x400, centred from y 300
            // to 700.
            float s = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            int iw = (int) (mBitmap.getWidth() * s), ih = (int) (mBitmap.getHeight() * s);
            mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float aspect = (float) outX() / outY();
            // The largest frame with the output aspect that fits inside the shown image.
            // Continuing the example with 720x1280 (aspect 0.5625): cw = min(500, 400 * 0.5625 =
            // 225) = 225 and ch = 400, so the frame is 225x400 at left 137.5, top 300.
            float cw = Math.min(iw, ih * aspect), ch = cw / aspect;
            mCropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        // A null source rectangle draws the whole bitmap scaled into mImageRect.
        canvas.drawBitmap(mBitmap, null, mImageRect, mPaint);
        mPaint.setColor(0x99000000);
        // Four rectangles (above, below, left and right of the frame) dim the rest of the view
        // without covering the frame itself.
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mPaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mPaint);
        // The style is switched to STROKE for the white outline and reset to FILL afterwards,
        // because the same Paint fills the dimming rectangles on the next pass.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mCropRect, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void save() {
        // With no image, or before layout has sized the image, OK behaves like cancel: only
        // onSaveImageClose is called.
        if (mBitmap == null || mImageRect.isEmpty()) {
            if (mListener != null) {
                mListener.onSaveImageClose();
            }
            return;
        }
        if (mListener != null) {
            mListener.onSaveImageStart();
        }
        // Factor from view pixels back to bitmap pixels. In the example it is 1000 / 500 = 2, so
        // the frame at (137.5, 300) to (362.5, 700) maps to the source rectangle (275, 0) to (725,
        // 800).
        float s = (float) mBitmap.getWidth() / mImageRect.width();
        Rect src = new Rect((int) ((mCropRect.left - mImageRect.left) * s), (int) ((mCropRect.top - mImageRect.top) * s),
                (int) ((mCropRect.right - mImageRect.left) * s), (int) ((mCropRect.bottom - mImageRect.top) * s));
        // The output size comes from the extras or the view, not from the crop's pixel size, so
        // the region is stretched or shrunk to fill it.
        Bitmap out = Bitmap.createBitmap(outX(), outY(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(mBitmap, src, new Rect(0, 0, out.getWidth(), out.getHeight()), mPaint);
        // Scaling with filtering down to one pixel gives the crop's average colour.
        int avg = Bitmap.createScaledBitmap(out, 1, 1, true).getPixel(0, 0);
        Bundle extras = mIntent.getExtras();
        // MediaStore.EXTRA_OUTPUT chooses the destination; when it is absent, the crop is written
        // to the wallpaper files.
        Uri dest = extras != null ? (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
        try {
            if (dest != null) {
                write(out, getContext().getContentResolver().openOutputStream(dest));
            } else {
                File dir = getContext().getDir("theme", Context.MODE_PRIVATE);
                write(out, new FileOutputStream(new File(dir, WALLPAPER)));
                // Shrinking by BLUR_SCALE (never below 1 px) and scaling back up with filtering
                // produces the blurred copy.
                Bitmap small = Bitmap.createScaledBitmap(out, Math.max(1, out.getWidth() / BLUR_SCALE),
                        Math.max(1, out.getHeight() / BLUR_SCALE), true);
                write(Bitmap.createScaledBitmap(small, out.getWidth(), out.getHeight(), true),
                        new FileOutputStream(new File(dir, WALLPAPER_BLUR)));
            }
        } catch (Exception e) {
            // Write failures are only logged; the listener still gets onSaveImageEnd and
            // onSaveImageClose as if the save had succeeded.
            LeLog.e(e);
        }
        if (mListener != null) {
            // Forces full alpha on the average colour before reporting it.
            mListener.onSaveImageEnd(avg | 0xff000000);
            mListener.onSaveImageClose();
        }
    }

    /**
     * Compresses as JPEG at quality 90; the stream is closed in every case, even when compress
     * throws.
     */
    private static void write(Bitmap b, OutputStream os) throws java.io.IOException {
        try {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
    }

    /** frees the image; called as the view leaves the screen */
    public void beforeViewExit() {
        // The reference is cleared after recycling, so later onDraw calls draw nothing and save
        // only closes.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    @Override
    public void onThemeChanged() {
        // Theme changes are forwarded to the listener only; the view itself does not restyle.
        if (mListener != null) {
            mListener.onThemeChanged();
        }
    }
}
