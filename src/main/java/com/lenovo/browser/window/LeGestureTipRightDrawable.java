/*
 * Draws a right-edge gesture hint: a translucent black shape that is round on its left side and
 * flat on its right, with a white forward icon centred on it. It mirrors the left-hand hint: the
 * size is fixed at twice a 24 dp radius, and setAlpha drives the icon fully and the background at
 * half strength.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;

public class LeGestureTipRightDrawable extends Drawable {
    private static final int UI_RADIUS = 24;

    private Context mContext;

    private Drawable mForwardDrawable;

    private Paint mPaint;

    private RectF mRect;

    private int mAlpha;

    private int mRadius;

    public LeGestureTipRightDrawable(Context context) {
        super();
        mContext = context;
        mForwardDrawable = mContext.getResources().getDrawable(R.drawable.gesture_forward);
        mForwardDrawable.setColorFilter(LeColorUtil.createColorFilterByColor(Color.WHITE));
        mRect = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Only the colour of this paint matters; its alpha is replaced by mAlpha / 2 before the
        // rect and the arc.
        mPaint.setColor(0x80000000);
        mRadius = LeUI.getDensityDimen(mContext, UI_RADIUS);
    }

    @Override
    public void draw(Canvas canvas) {
        float rectLeft = getBounds().left;
        float rectTop = getBounds().top;
        // The rect covers only the right half of the 2r square. The half disc drawn next starts at
        // 90 degrees and sweeps 180, which covers the left half, giving a flat right edge and a
        // round left edge. At r = 48 the block spans x 48 to 96.
        mRect.set(rectLeft + mRadius, rectTop, getBounds().left + mRadius * 2, getBounds().top + mRadius * 2);
        mPaint.setAlpha(mAlpha / 2);
        canvas.drawRect(mRect, mPaint);
        mRect.set(rectLeft, rectTop, getBounds().left + mRadius * 2, getBounds().top + mRadius * 2);
        canvas.drawArc(mRect, 90, 180, true, mPaint);
        // This centres the icon in the 2r square: with r = 48 and an icon 40 px tall, the top sits
        // at top + 28.
        int iconLeft = getBounds().left + (mRadius * 2 - mForwardDrawable.getIntrinsicWidth()) / 2;
        int iconTop = getBounds().top + (mRadius * 2 - mForwardDrawable.getIntrinsicHeight()) / 2;
        // The icon gets the full alpha while the background got half of it, so the arrow stays
        // stronger than its backing as both fade.
        mForwardDrawable.setAlpha(mAlpha);
        LeUI.drawDrawable(canvas, mForwardDrawable, iconLeft, iconTop);
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height both equal 2r, the square that draw fills.
        return mRadius * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return mRadius * 2;
    }
}
