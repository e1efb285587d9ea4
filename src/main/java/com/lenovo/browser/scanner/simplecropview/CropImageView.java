/*
 * Places its picture through its own matrix: layoutImage rotates the drawable, scales it to fit
 * inside the padding, centres it and records the picture's on-screen box. The crop frame lives in
 * view coordinates and resets to a 10% inset of that box whenever the picture, the size or the
 * rotation changes. Touches move a corner or the whole frame within the box, and execute maps the
 * frame back through the inverse matrix to cut the bitmap.
 */
package com.lenovo.browser.scanner.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.lenovo.browser.scanner.simplecropview.callback.CropCallback;

/**
 * Shows a picture (fit inside the padding) with a crop frame the user drags or resizes by its
 * corners; crop(...).execute cuts the framed part out of the picture (with the set rotation).
 */
public class CropImageView extends AppCompatImageView {

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    public interface OnMoveListener {
        void onMove();
    }

    private static final float MIN_FRAME_DP = 48;
    private final Paint mOverlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private final RectF mImageRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    /**
     * Only rotateImage changes this value, and it stays within [0, 360).
     */
    private float mRotation;
    private OnMoveListener mMoveListener;
    /**
     * -1 means no drag; 0 to 3 are the top-left, top-right, bottom-left and bottom-right corners;
     * 4 is the whole frame, as cornerAt returns them.
     */
    private int mDragCorner = -1;
    private float mLastX;
    private float mLastY;
    private final float mTouchRadius;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        float d = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * d;
        mOverlayPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * d);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mMoveListener = listener;
    }

    public void rotateImage(RotateDegrees degrees) {
        // Adding 360 before the modulo keeps the result non-negative; for example, ROTATE_M90D
        // from 0 gives 270.
        mRotation = (mRotation + degrees.degrees + 360) % 360;
        // An empty frame makes layoutImage place a fresh default frame for the new layout.
        mFrame.setEmpty();
        layoutImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mFrame.setEmpty();
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mFrame.setEmpty();
        layoutImage();
    }

    private void layoutImage() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is laid out until the view has a size and the drawable a positive width; the
        // next size or drawable change calls this method again.
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0) return;
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        Matrix rot = new Matrix();
        rot.setRotate(mRotation, src.centerX(), src.centerY());
        RectF rotated = new RectF();
        rot.mapRect(rotated, src);
        // The scale fits the whole rotated picture; for example, a 2000x1000 picture in a
        // 1000x1000 area gets scale 0.5 and is centred with 250 pixels above and below.
        float scale = Math.min(vw / rotated.width(), vh / rotated.height());
        mMatrix.set(rot);
        // The order matters: rotate, move the rotated box to the origin, scale, then centre inside
        // the padding.
        mMatrix.postTranslate(-rotated.left, -rotated.top);
        mMatrix.postScale(scale, scale);
        float dx = getPaddingLeft() + (vw - rotated.width() * scale) / 2f;
        float dy = getPaddingTop() + (vh - rotated.height() * scale) / 2f;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
        mMatrix.mapRect(mImageRect, src);
        if (mFrame.isEmpty()) {
            mFrame.set(mImageRect);
            // The default frame is the picture box shrunk by 10% of each side on every edge, which
            // leaves the middle 80%.
            mFrame.inset(mImageRect.width() * 0.1f, mImageRect.height() * 0.1f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) return;
        Path p = new Path();
        // With even-odd filling, the area inside both rectangles is left out, so only the picture
        // outside the frame is dimmed.
        p.setFillType(Path.FillType.EVEN_ODD);
        p.addRect(mImageRect, Path.Direction.CW);
        p.addRect(mFrame, Path.Direction.CW);
        canvas.drawPath(p, mOverlayPaint);
        canvas.drawRect(mFrame, mFramePaint);
    }

    private int cornerAt(float x, float y) {
        float[][] c = {{mFrame.left, mFrame.top}, {mFrame.right, mFrame.top}, {mFrame.left, mFrame.bottom},
                {mFrame.right, mFrame.bottom}};
        for (int i = 0; i < 4; i++) {
            // Corners are tested before the body, so a touch near a corner resizes the frame even
            // though the touch is also inside it.
            if (Math.hypot(x - c[i][0], y - c[i][1]) < mTouchRadius) return i;
        }
        return mFrame.contains(x, y) ? 4 : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFrame.isEmpty()) return super.onTouchEvent(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragCorner = cornerAt(x, y);
                mLastX = x;
                mLastY = y;
                // Returning false outside the frame and its corners leaves the rest of the gesture
                // to other handlers.
                return mDragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragCorner < 0) return false;
                moveFrame(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                if (mMoveListener != null) mMoveListener.onMove();
                invalidate();
                return true;
            default:
                mDragCorner = -1;
                return true;
        }
    }

    private void moveFrame(float dx, float dy) {
        float min = MIN_FRAME_DP * getResources().getDisplayMetrics().density;
        RectF f = mFrame;
        if (mDragCorner == 4) {
            // The move is clamped so the frame stays inside the picture box; for example, with 10
            // pixels free to the left, a drag of -30 moves the frame by -10.
            dx = Math.max(mImageRect.left - f.left, Math.min(dx, mImageRect.right - f.right));
            dy = Math.max(mImageRect.top - f.top, Math.min(dy, mImageRect.bottom - f.bottom));
            f.offset(dx, dy);
            return;
        }
        // Each edge stays inside the picture box and at least min away from the opposite edge; for
        // example, at density 2 the frame cannot shrink below 96 pixels.
        if (mDragCorner == 0 || mDragCorner == 2) f.left = Math.max(mImageRect.left, Math.min(f.left + dx, f.right - min));
        if (mDragCorner == 1 || mDragCorner == 3) f.right = Math.min(mImageRect.right, Math.max(f.right + dx, f.left + min));
        if (mDragCorner == 0 || mDragCorner == 1) f.top = Math.max(mImageRect.top, Math.min(f.top + dy, f.bottom - min));
        if (mDragCorner == 2 || mDragCorner == 3) f.bottom = Math.min(mImageRect.bottom, Math.max(f.bottom + dy, f.top + min));
    }

    /** Starts a crop of the picture shown (the source address is kept only for reference). */
    public CropRequest crop(Uri source) {
        return new CropRequest(source);
    }

    public class CropRequest {
        private final Uri mSource;

        CropRequest(Uri source) {
            mSource = source;
        }

        public void execute(final CropCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            try {
                Drawable d = getDrawable();
                if (d == null || mFrame.isEmpty()) throw new IllegalStateException("no picture to crop: " + mSource);
                Bitmap src;
                if (d instanceof BitmapDrawable) {
                    src = ((BitmapDrawable) d).getBitmap();
                } else {
                    // A drawable that is not a bitmap is drawn into a new bitmap at its intrinsic
                    // size, the same size layoutImage used.
                    src = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    d.setBounds(0, 0, src.getWidth(), src.getHeight());
                    d.draw(new Canvas(src));
                }
                Matrix inverse = new Matrix();
                // The inverse matrix takes the frame from view coordinates back into the
                // drawable's own unrotated coordinates.
                mMatrix.invert(inverse);
                RectF inSrc = new RectF();
                inverse.mapRect(inSrc, mFrame);
                // The box is widened outward to whole pixels and clipped to the bitmap.
                int l = Math.max(0, (int) inSrc.left);
                int t = Math.max(0, (int) inSrc.top);
                int r = Math.min(src.getWidth(), (int) Math.ceil(inSrc.right));
                int b = Math.min(src.getHeight(), (int) Math.ceil(inSrc.bottom));
                Matrix rot = new Matrix();
                rot.setRotate(mRotation);
                // Cutting and rotating in one step gives a result oriented as shown on screen;
                // width and height are kept at least 1 because createBitmap rejects zero sizes.
                final Bitmap out = Bitmap.createBitmap(src, l, t, Math.max(1, r - l), Math.max(1, b - t), rot, true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // onSuccess runs on a new thread named crop, not on the main thread.
                        callback.onSuccess(out);
                    }
                }, "crop").start();
            } catch (final Throwable e) {
                // Any failure, including the missing picture above, is posted to the main thread
                // as onError.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e);
                    }
                });
            }
        }
    }
}
