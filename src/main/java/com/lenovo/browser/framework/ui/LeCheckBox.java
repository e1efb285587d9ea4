/*
 * Draws a toggle button as a check-mark icon at the left edge with an optional label to its right,
 * both centred vertically. Each click flips the checked flag, swaps the icon between the checked
 * and unchecked resources, redraws and then notifies the registered listener. setChecked changes
 * the state and icon the same way but does not notify. Text colour, text size and icon are
 * reapplied when the theme changes.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * CheckBox 类，提供选择后显示√的功能。
 */
public class LeCheckBox extends LeButton implements View.OnClickListener {

    /**
     * Receives the new state after each user click; setChecked does not call it.
     */
    public interface LeCheckBoxListener {
        void onCheckChanged(boolean isChecked);
    }

    /**
     * Width of the icon slot in density-independent units, converted to pixels in initResource;
     * the label starts this far plus mPadding from the left edge.
     */
    private static final int CHECKBOX_SIZE = 31;

    private int mCheckBoxSize;
    private Drawable mCheckBoxDrawable;
    private Paint mTextPaint;
    private String mText;
    private boolean mIsChecked = false;
    private int mPadding;
    private int mItemHeight;

    private LeCheckBoxListener mListener;

    public LeCheckBox(Context context) {
        super(context);
        setTag("download_checkbox");
        // initResource must run before applyTheme, because applyTheme sets colour and size on the
        // paint that initResource creates.
        initResource();
        applyTheme();
        setOnClickListener(this);
        setFocusable(true);
    }

    private void applyTheme() {
        mTextPaint.setColor(LeTheme.getColor("CheckBox_TextColor"));
        mTextPaint.setTextSize(LeDimen.getTextSize(2));
        loadDrawable();
    }

    private void initResource() {
        mCheckBoxSize = LeUI.getDensityDimen(getContext(), LeCheckBox.CHECKBOX_SIZE);
        mPadding = LeDimen.getPadding(3);
        mItemHeight = LeDimen.getItemSize(3);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
    }

    /**
     * Picks the icon resource that matches mIsChecked; every state change calls this before
     * invalidate so onDraw shows the matching icon.
     */
    private void loadDrawable() {
        if (mIsChecked) {
            mCheckBoxDrawable = getContext().getResources().getDrawable(R.drawable.icon_checked);
        } else {
            mCheckBoxDrawable = getContext().getResources().getDrawable(R.drawable.icon_checked_off);
        }
    }

    public int getCheckBoxTextWidth() {
        return getMeasuredWidth() + mCheckBoxSize + mPadding;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void onClick(View v) {
        mIsChecked = !mIsChecked;
        loadDrawable();
        invalidate();
        // The listener gets the state after the flip: an unchecked box that is clicked reports
        // true.
        if (mListener != null) {
            mListener.onCheckChanged(mIsChecked);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCheckBoxDrawable.setState(getDrawableState());
        // Centres the icon vertically from its intrinsic height: a 48px-high view with a 30px icon
        // draws it at y=9, always at x=0.
        int checkBoxY = (this.getMeasuredHeight() - mCheckBoxDrawable.getIntrinsicHeight()) / 2;
        LeUI.drawDrawable(canvas, mCheckBoxDrawable, 0, checkBoxY);

        if (mText != null) {
            int textX = 0 + mCheckBoxSize + mPadding;
            int textY = LeTextUtil.calcYWhenAlignCenter(this.getMeasuredHeight(), mTextPaint);
            canvas.drawText(mText, textX, textY, mTextPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width spec falls back to icon slot plus padding plus the label's measured width,
        // for example 31+8+60=99px; with no label the width stays 0.
        if (measuredWidth == 0) {
            if (mText != null) {
                measuredWidth = (int) (mCheckBoxSize + mPadding + mTextPaint.measureText(mText));
            }
        }
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A zero height spec falls back to the theme item height.
        if (measuredHeight == 0) {
            measuredHeight = mItemHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void setCheckBoxListener(LeCheckBoxListener listener) {
        this.mListener = listener;
    }

    /**
     * Unlike onClick, this does not call the listener.
     */
    public void setChecked(boolean checked) {
        mIsChecked = checked;
        loadDrawable();
        invalidate();
    }

    public void setText(int textID) {
        setText(getResources().getString(textID));
    }

    public void setTextColor(int color) {
        if (mTextPaint != null) {
            mTextPaint.setColor(color);
        }
    }
    public void setText(String text) {
        mText = text;
    }

}
