/*
 * Draws a selectable option row: its text starts at the left padding, and when checked a
 * theme-tinted check mark is right-aligned and centered vertically. The text color comes from an
 * LeStateColor that drawableStateChanged and every color setter keep in step with the view's
 * drawable state. The size comes from the given dp width and height, falling back to the measure
 * spec and then to a default size.
 */
package com.lenovo.browser.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;

import com.lenovo.browser.core.ui.LeBgButton;
import com.lenovo.browser.core.ui.LeStateColor;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

public class LeOptionItemView extends LeBgButton {

    private static final int UI_BUTTON_TEXT_SIZE = 20;
    private final static int UI_WIDTH = 64;
    private final static int UI_HEIGHT = 32;
    /**
     * Text color per view state; by default it is black, with a blue color while focused.
     */
    protected LeStateColor mStateColor;
    protected Paint mPaint;
    protected String mText;

    private int mWidth;
    private int mHeight;
    private int mTextSize;
    private int mShadowOffsetY;
    /**
     * A zero offset leaves the text exactly centered; setShadowOffsetY shifts it down in raw
     * pixels.
     */
    private static final int DEFAULT_SHADOW_OFFSET_Y = 0;

    private Drawable mCheckMark;
    private boolean mIsCheck = false;

    public LeOptionItemView(Context context, String string) {
        // Width and height 0 mean that onMeasure takes the size from the parent's measure spec.
        this(context, string, 0, 0);
    }

    public LeOptionItemView(Context context, int resStringId) {
        this(context, context.getString(resStringId), 0, 0);
    }

    public LeOptionItemView(Context context, int resStringId, int width, int height) {
        this(context, context.getString(resStringId), width, height);
    }

    public LeOptionItemView(Context context, String string, int width, int height) {
        super(context);
        mText = string;
        mWidth = width;
        mHeight = height;
        mTextSize = UI_BUTTON_TEXT_SIZE;
        initResources();
        setWillNotDraw(false);
    }

    private void initResources() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
        mShadowOffsetY = LeUI.getDensityDimen(getContext(), DEFAULT_SHADOW_OFFSET_Y);
        mStateColor = new LeStateColor();
        mStateColor.setEnabledColor(0xff000000);
        mStateColor.setPressedColor(0xff000000);
        mStateColor.setFocusedColor(0xff2CADF1);

        // setDrawableWithColorFilter repeats this load so that the check mark follows a theme
        // change.
        mCheckMark = LeTheme.getDrawableWithColorFilter("checkmark", "common_indicate_button");
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps the state color matched to pressed or focused, since onDraw reads
        // mStateColor.getColor on every draw.
        mStateColor.setState(getDrawableState());
    }

    public String getText() {
        return mText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = LeDimen.getPadding();
        // Baseline for vertically centered text, pushed down by the shadow offset.
        int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint) + mShadowOffsetY;
        mPaint.setColor(mStateColor.getColor());
        canvas.drawText(mText, x, y, mPaint);

        if (mIsCheck) {
            // Right-aligns the check mark: x is the width minus the mark's intrinsic width minus
            // the padding.
            int checkMarkX = getMeasuredWidth() - mCheckMark.getIntrinsicWidth() - LeDimen.getPadding();
            int checkMarkY = (getMeasuredHeight() - mCheckMark.getIntrinsicHeight()) / 2;
            LeUI.drawDrawable(canvas, mCheckMark, checkMarkX, checkMarkY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to pixels with truncation; for example, 64 dp at density 2.75 gives 176 px.
        int width = (int) (mWidth * metrics.density);
        int height = (int) (mHeight * metrics.density);
        // If either fixed size is 0, the spec sizes are used. If either of those is also 0, the
        // view falls back to 64 by 32 dp.
        if (width == 0 || height == 0) {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (height == 0 || width == 0) {
                width = LeUI.getDensityDimen(getContext(), UI_WIDTH);
                height = LeUI.getDensityDimen(getContext(), UI_HEIGHT);
            }
        }
        setMeasuredDimension(width, height);
    }

    public void setChecked(boolean check) {
        mIsCheck = check;
        // postInvalidate schedules a redraw and is allowed off the UI thread.
        postInvalidate();
    }

    public void setDrawableWithColorFilter() {
        mCheckMark = LeTheme.getDrawableWithColorFilter("checkmark", "common_indicate_button");
    }

    /**
     * setHeight and setWidth only store the dp value, so it takes effect at the next measure pass.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    public void setShadowOffsetY(int shadowOffsetY) {
        mShadowOffsetY = shadowOffsetY;
    }

    public void setText(int resId) {
        mText = getResources().getString(resId);
        postInvalidate();
    }

    public void setText(String string) {
        mText = string;
        postInvalidate();
    }

    public void setTextColor(int color) {
        mStateColor.setEnabledColor(color);
        // Reapplying the current drawable state makes the new color show on the next draw without
        // waiting for a state change.
        mStateColor.setState(getDrawableState());
    }

    public void setTextColor(LeStateColor color) {
        // The passed object is kept, so later color setters modify the caller's LeStateColor.
        mStateColor = color;
        mStateColor.setState(getDrawableState());
    }

    public void setTextDisabledColor(int color) {
        mStateColor.setDisabledColor(color);
        mStateColor.setState(getDrawableState());
    }

    public void setTextFocusedColor(int color) {
        mStateColor.setFocusedColor(color);
        mStateColor.setState(getDrawableState());
    }

    public void setTextPressedColor(int color) {
        mStateColor.setPressedColor(color);
        mStateColor.setState(getDrawableState());
    }

    public void setTextSelectedColor(int color) {
        mStateColor.setSelectedColor(color);
        mStateColor.setState(getDrawableState());
    }

    /**
     * The size is set on the Paint in pixels. No redraw is requested here, so it shows at the next
     * invalidate.
     */
    public void setTextSize(int size) {
        mTextSize = size;
        mPaint.setTextSize(mTextSize);
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
