/*
 * Draws a left-edge gesture hint: a translucent black shape that is flat on its left side and
 * round on its right, with a white back icon centred on it. Its size is fixed at twice a 24 dp
 * radius. The alpha given to setAlpha drives the icon directly and the shape at half strength.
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

public class LeGestureTipLeftDrawable extends Drawable {
    private static final int UI_RADIUS = 24;

    private Context mContext;

    private Drawable mBackDrawable;

    private Paint mPaint;

    private RectF mRect;

    private int mAlpha;

    private int mRadius;

    public LeGestureTipLeftDrawable(Context context) {
        super();
        mContext = context;
        mBackDrawable = mContext.getResources().getDrawable(R.drawable.gesture_back);
        mBackDrawable.setColorFilter(LeColorUtil.createColorFilterByColor(Color.WHITE));
        mRect = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        mRadius = LeUI.getDensityDimen(mContext, UI_RADIUS);
    }

    @Override
    public void draw(Canvas canvas) {
        float rectLeft = getBounds().left;
        float rectTop = getBounds().top;
        // This rect is one radius wide and two radii tall. The half disc drawn next sweeps from
        // -90 to +90 degrees, which is its right half, so together they form a flat left edge and
        // a round right edge. At radius 48 px that is a 48x96 block plus a half disc reaching x =
        // 96.
        mRect.set(rectLeft, rectTop, getBounds().left + mRadius, getBounds().top + mRadius * 2);
        // The background uses half the icon's alpha, so setAlpha(255) gives 127.
        mPaint.setAlpha(mAlpha / 2);
        canvas.drawRect(mRect, mPaint);
        mRect.set(rectLeft, rectTop, getBounds().left + mRadius * 2, getBounds().top + mRadius * 2);
        canvas.drawArc(mRect, -90, 180, true, mPaint);
        // This centres the icon in the 2r square: with r = 48 and an icon 40 px wide, its left
        // edge sits at left + 28.
        int iconLeft = getBounds().left + (mRadius * 2 - mBackDrawable.getIntrinsicWidth()) / 2;
        int iconTop = getBounds().top + (mRadius * 2 - mBackDrawable.getIntrinsicHeight()) / 2;
        mBackDrawable.setAlpha(mAlpha);
        LeUI.drawDrawable(canvas, mBackDrawable, iconLeft, iconTop);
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
        // The intrinsic size is the full 2r square that draw fills, so the size a caller gives
        // matches what gets painted.
        return mRadius * 2;
    }

    @Override
    public int getIntrinsicHeight() {
        return mRadius * 2;
    }

}
