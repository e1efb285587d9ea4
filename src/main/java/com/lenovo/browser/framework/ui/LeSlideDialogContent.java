/*
 * Lays out a fixed-height slide-up dialog body with a centred title at the top and full-width OK
 * and cancel buttons stacked at the bottom. Width is the screen width, or LeUI.getScreenHeight in
 * landscape, minus the margin on both sides. It is set in initResources and again on orientation
 * change. onMeasure fixes the body height at UI_HEIGHT density units and gives each button 52
 * units. onLayout places cancel in the bottom slot and OK in the slot above it. dispatchDraw then
 * draws divider lines above those button rows over the children.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * @hide
 */
public class LeSlideDialogContent extends LeFrameDialogContent {
    private static final int UI_HEIGHT = 164;
    private static final int UI_TITLE_HEIGHT = 60;

    public LeSlideDialogContent(Context context) {
        super(context);

        // Runs before applyTheme, which styles the inherited button views.
        initResources(context);

        applyTheme();
    }

    private void applyTheme() {
        // A new paint is built on each theme change, so title size and colour follow the theme.
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTextSize(LeDimen.getTextSize(2));
        mTitlePaint.setColor(LeTheme.getColor("SlideDialogContent_Title_textColor"));

        mOkButton.setTextColor(LeTheme.getColor("SlideDialogContent_ConfirmButton_TextColor"));
        mOkButton.setTextPressedColor(LeTheme.getColor("SlideDialogContent_ConfirmButton_TextColor_Pressed"));

        LeUI.setBackground(mCancelButton,
                LeTheme.getDrawableWithStateColor("dialog_button_bg", null));

        LeUI.setBackground(mOkButton,
                LeTheme.getDrawableWithStateColor("dialog_button_bg", null));
    }
    private int mDialogMargin;
    private void initResources(Context context)
    {
        setHasOkButton(true);
        setHasCancelButton(true);
        // dialog margin from xml resource
        mDialogMargin = context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_12);
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Landscape takes LeUI.getScreenHeight as the base width, minus both margins.
            mWidth = LeUI.getScreenHeight(getContext()) - mDialogMargin * 2;
        }
        else {
            mWidth = LeUI.getScreenWidth(getContext()) - mDialogMargin * 2;
        }
    }

    protected void dispatchDraw(Canvas canvas) 
    {
        super.dispatchDraw(canvas);

        // Top edge of the bottom button row.
        int y = getMeasuredHeight() - mButtonHeight;
        if (mHasCancelButton || mHasOkButton)
        {
            // Dividers are inset by mShadowX on both sides.
            mDivideLine.setBounds(mShadowX, y, getMeasuredWidth() - mShadowX, y + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

        if (mHasOkButton && mHasCancelButton)
        {
            // With both buttons, a second divider marks the top of the OK row one button height
            // higher.
            y -= mButtonHeight;
            mDivideLine.setBounds(mShadowX, y, getMeasuredWidth() - mShadowX, y + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }
    }
    protected void onConfigurationChanged(Configuration newConfig)
    {
        // Reads the new configuration's orientation, so the width follows the rotation before
        // relayout.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            mWidth = LeUI.getScreenHeight(getContext()) - mDialogMargin * 2;
        }
        else{
            mWidth = LeUI.getScreenWidth(getContext()) - mDialogMargin * 2;
        }
        requestLayout();

        super.onConfigurationChanged(newConfig);
    }
    protected void onDraw(Canvas canvas) 
    {
        int width = getMeasuredWidth();

        // The background extends 10 px past each side.
        mBgDrawable.setBounds(-10, 0, width + 10, getMeasuredHeight());
        mBgDrawable.draw(canvas);

        int titleHeight = LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT);
        String title = getTitle();
        if (title != null)
        {
            int x = LeTextUtil.calcXWhenAlignCenter(getMeasuredWidth(), mTitlePaint, title);
            // Centres the title inside the title band below the shadow offset mShadowY.
            int y = mShadowY + LeTextUtil.calcYWhenAlignCenter(titleHeight - mShadowY, mTitlePaint);
            canvas.drawText(title, x, y, mTitlePaint);
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
    {
        // Starts one button height above the bottom, shifted down by the divider thickness so the
        // divider stays visible. Example: height 492, button 156, divider 2 give cancel at y = 338
        // and OK at y = 182.
        int y = getMeasuredHeight() - mButtonHeight + mDivideLine.getIntrinsicHeight();
        
        if (mHasCancelButton)
        {
            LeUI.layoutViewAtPos(mCancelButton, 0, y);
        }

        if (mHasOkButton)
        {
            y -= mButtonHeight;
            LeUI.layoutViewAtPos(mOkButton, 0, y);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = LeUI.getDensityDimen(getContext(), UI_HEIGHT);
        // Example at density 3: body 492 px, buttons 156 px each.
        mButtonHeight = LeUI.getDensityDimen(getContext(), 52);

        if (!mHasOkButton && !mHasCancelButton)
        {
            // With no buttons the bar's height is removed and mButtonHeight becomes 0, e.g. 492 -
            // 156 = 336 px.
            height -= mButtonHeight;
            mButtonHeight = 0;
        }
        else
        {
            if (mHasCancelButton)
            {
                LeUI.measureExactly(mCancelButton, mWidth, mButtonHeight);
            }

            if (mHasOkButton)
            {
                LeUI.measureExactly(mOkButton, mWidth, mButtonHeight);
            }
        }

        setMeasuredDimension(mWidth, height);
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Uses one colour for both normal and pressed states, so the text no longer changes colour on
     * press.
     */
    public void setCancelButtonTextColor(int color)
    {
        mCancelButton.setTextColor(color);
        mCancelButton.setTextPressedColor(color);
    }

    public void setPositiveButtonTextColor(int color)
    {
        mOkButton.setTextColor(color);
        mOkButton.setTextPressedColor(color);
    }
}
