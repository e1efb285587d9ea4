/*
 * Draws a checkbox image with a text label to its right as a custom button, picking the on or off
 * image from the checked flag. The constructor reads sizes from density and theme dimensions, then
 * applyTheme sets the paint and loads the image. setChecked reloads the image and redraws, and
 * onThemeChanged re-reads the color, text size and image.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeRadioView extends LeButton {

    private static final int CHECKBOX_SIZE = 26;

    private String mText;
    private int mItemHeight;
    private int mCheckBoxSize;
    private int mPadding;
    private boolean mIsChecked = false;

    private Drawable mCheckBoxDrawable;
    private Paint mTextPaint;

    public LeRadioView(Context context) {
        super(context);
        setTag("download_checkbox");
        initResource();
        applyTheme();
        setFocusable(true);
    }

    private void applyTheme() {
        mTextPaint.setColor(LeTheme.getColor("CheckBox_TextColor"));
        mTextPaint.setTextSize(LeDimen.getTextSize(2));
        loadDrawable();
    }

    private void initResource() {
        // 26 dp in pixels, used as the label offset and in measuring, independent of the loaded
        // image's intrinsic width.
        mCheckBoxSize = LeUI.getDensityDimen(getContext(), CHECKBOX_SIZE);
        mPadding = LeDimen.getPadding(1);
        mItemHeight = LeDimen.getItemSize(3);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    private void loadDrawable() {
        if (mIsChecked) {
            mCheckBoxDrawable = LeTheme.getDrawable("checkbox_on");
        } else {
            mCheckBoxDrawable = LeTheme.getDrawable("checkbox_off");
        }
    }

    public String getText() {
        return mText;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCheckBoxDrawable.setState(getDrawableState());
        // Centers the image vertically: a height of 60 and an image height of 40 give y = 10.
        int checkbox_y = (getMeasuredHeight() - mCheckBoxDrawable.getIntrinsicHeight()) / 2;
        LeUI.drawDrawable(canvas, mCheckBoxDrawable, 0, checkbox_y);

        if (mText != null) {
            // The label starts after the fixed box size plus padding, with its baseline centered
            // in the measured height.
            int text_x = 0 + mCheckBoxSize + mPadding;
            int text_y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mTextPaint);
            canvas.drawText(mText, text_x, text_y, mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A spec size of 0 lets the view size itself: box 52 + padding 10 + text 80 gives width
        // 142 px, and with no text the width stays 0. A zero height likewise falls back to the
        // item height.
        if (width == 0) {
            if (mText != null) {
                width = (int) (mCheckBoxSize + mPadding + mTextPaint.measureText(mText));
            }
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (height == 0) {
            height = mItemHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void setChecked(boolean checked) {
        mIsChecked = checked;
        loadDrawable();
        invalidate();
    }

    public void setText(int textResId) {
        setText(getResources().getString(textResId));
    }

    /**
     * Only stores the text, with no invalidate or requestLayout, so it appears at the next measure
     * and draw.
     */
    public void setText(String text) {
        mText = text;
    }

    public void setTextColor(int textColor) {
        // This color lasts until the next applyTheme, which resets it to CheckBox_TextColor.
        if (mTextPaint != null) {
            mTextPaint.setColor(textColor);
        }
    }
}
