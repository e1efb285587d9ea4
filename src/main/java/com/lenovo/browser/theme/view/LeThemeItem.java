/*
 * Draws one theme picker tile by hand in onDraw, splitting its height into a thumbnail area and a
 * text line at the bottom. The data object supplies the thumbnail, a fallback colour and the name;
 * setIsCurrentTheme toggles the frame and redraws.
 */
package com.lenovo.browser.theme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lenovo.browser.core.ui.LeGridItem;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * One tile of the theme picker: the theme's thumbnail (or its thumb colour), its name below, and a
 * frame when it is the current theme.
 */
public class LeThemeItem extends LeGridItem {

    private final LeThemeItemData mData;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsCurrentTheme;

    public LeThemeItem(Context context, LeThemeItemData data) {
        super(context);
        mData = data;
        // Lets onDraw run for this view.
        setWillNotDraw(false);
        setClickable(true);
        setContentDescription(data.getDisplayName());
    }

    public String getThemeFileName() {
        return mData.getThemeFileName();
    }

    public void setIsCurrentTheme(boolean isCurrent) {
        mIsCurrentTheme = isCurrent;
        // Redraws so the frame appears or disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int textSize = LeDimen.getSubTextSize();
        // The thumbnail area ends one text line plus the level 0 padding above the bottom; for
        // example, height 300, text 36 px and padding 12 px give 252.
        int thumbBottom = getMeasuredHeight() - textSize - LeDimen.getPadding(0);
        if (mData.getThumb() != null) {
            mData.getThumb().setBounds(0, 0, w, thumbBottom);
            mData.getThumb().draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mData.getThumbColor());
            canvas.drawRect(0, 0, w, thumbBottom, mPaint);
        }
        if (mIsCurrentTheme || isPressed()) {
            // The stroke is half of padding level 0, and the rectangle is inset by half a stroke
            // so the whole line stays inside the thumbnail.
            float stroke = LeDimen.getPadding(0) / 2f;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(LeTheme.getColor("common_focus"));
            canvas.drawRect(new RectF(stroke / 2, stroke / 2, w - stroke / 2, thumbBottom - stroke / 2), mPaint);
        }
        String name = mData.getDisplayName();
        if (name != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(textSize);
            mPaint.setColor(LeTheme.getColor("common_text"));
            // Centred horizontally, with the baseline at the bottom minus descent so descenders
            // end at the view's edge.
            canvas.drawText(name, (w - mPaint.measureText(name)) / 2, getMeasuredHeight() - mPaint.descent(), mPaint);
        }
    }
}
