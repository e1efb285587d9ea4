/*
 * Draws the image through a rounded-rectangle clip that is rebuilt on every draw from the current
 * size and radius. It then optionally strokes a border on top, outside the clip. Radius and stroke
 * width are stored in pixels, converted from dp with the display density; the defaults are 8 dp
 * and 2 dp.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view with rounded corners and an optional border (the current window's tile is framed).
 */
public class RoundImageView extends ImageView {

    private static final int BORDER_COLOR = 0xFF2F6BFF;

    private float mRadius;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private boolean mShowBorder;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 8 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(BORDER_COLOR);
    }

    /** border colour; the border then shows (transparent hides it) */
    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        // showBorder(false) turns the border off again without losing the colour.
        mShowBorder = true;
        invalidate();
    }

    public void setBorderWidth(int dp) {
        mBorderPaint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setCornerRadius(int dp) {
        mRadius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void showBorder(boolean show) {
        mShowBorder = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        // save and restore limit the clip to the image, so the border drawn afterwards is not cut
        // by it.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mShowBorder) {
            // A stroke is centred on its path, so the rectangle is inset by half the width to keep
            // the whole line inside the view. Example: a 2 dp stroke at density 3 is 6 px wide, so
            // the rectangle is inset 3 px on each side.
            float half = mBorderPaint.getStrokeWidth() / 2;
            mRect.inset(half, half);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
        }
    }
}
