/*
 * Lays out a fixed-width dialog body in three vertical bands. The title is drawn directly in
 * onDraw within mTitleHeight, the message TextView sits below it, and the cancel and OK buttons
 * share a bottom row of mButtonHeight. Sizes, colours and drawables come from applyFrameTheme,
 * which runs in the constructor or on onThemeChanged. Until then mTitleHeight and the drawables
 * stay unset. onMeasure sets the button width that onLayout and dispatchDraw reuse, so the row,
 * the divider lines and the vertical separator stay aligned.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * The standard dialog body: a title drawn at the top (mTitleHeight), a message below it and a row
 * of cancel / OK buttons at the bottom (mButtonHeight), split by divide lines.
 */
public class LeFrameDialogContent extends LeDialogContent {

    private static final int UI_TITLE_HEIGHT = 56;
    private static final int UI_BUTTON_HEIGHT = 52;
    private static final int UI_MARGIN = 16;

    protected int mWidth;
    protected int mTitleHeight;
    protected int mButtonHeight;
    protected int mButtonWidth;
    protected int mShadowX;
    protected int mShadowY;
    protected Paint mTitlePaint;
    protected Drawable mBgDrawable;
    protected Drawable mDivideLine;
    protected TextView mMessageView;
    protected LeTextButton mOkButton;
    protected LeTextButton mCancelButton;
    protected boolean mHasOkButton = true;
    protected boolean mHasCancelButton = true;
    private String mTitle;

    public LeFrameDialogContent(Context context) {
        this(context, true);
    }

    /** isTheme false: the frame's sizes and colours come with the first onThemeChanged() (the subclass calls it). */
    public LeFrameDialogContent(Context context, boolean isTheme) {
        super(context);
        setWillNotDraw(false);
        // The width is the shorter screen side minus a UI_MARGIN on each side, so it is the same
        // in portrait and landscape. For example, 1080 minus 2 × 48 is 984 if getDensityDimen
        // turns 16 into 48.
        mWidth = Math.min(LeUI.getScreenWidth(context), LeUI.getScreenHeight(context))
                - 2 * LeUI.getDensityDimen(context, UI_MARGIN);
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setFakeBoldText(true);

        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setTag("dialog_message");
        addView(mMessageView);

        mCancelButton = new LeTextButton(context, R.string.common_cancel);
        mCancelButton.setTag("dialog_cancel");
        addView(mCancelButton);
        mOkButton = new LeTextButton(context, R.string.common_ok);
        mOkButton.setTag("dialog_ok");
        addView(mOkButton);
        // When isTheme is false, the title and button heights stay 0 and the background, divider
        // and paint colours stay unset until onThemeChanged() runs.
        if (isTheme) applyFrameTheme();
    }

    private void applyFrameTheme() {
        mTitleHeight = LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT);
        mButtonHeight = LeUI.getDensityDimen(getContext(), UI_BUTTON_HEIGHT);
        mTitlePaint.setTextSize(LeDimen.getDialogTitleSize());
        mTitlePaint.setColor(LeTheme.getColor("FrameDialogContent_Title_textColor"));
        mBgDrawable = LeTheme.getDialogBackground();
        mDivideLine = LeTheme.getDrawable("divide_line");
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
        mMessageView.setTextColor(LeTheme.getColor("FrameDialogContent_Message_textColor"));
        int padding = LeDimen.getPadding();
        // The message has no top padding because it starts right under the title band.
        mMessageView.setPadding(padding, 0, padding, padding);
        mCancelButton.setTextSize(LeDimen.getTextSize());
        mCancelButton.setTextColor(LeTheme.getColor("FrameDialogContent_CancelButton_TextColor"));
        mCancelButton.setTextPressedColor(LeTheme.getColor("FrameDialogContent_CancelButton_TextColor_pressed"));
        mOkButton.setTextSize(LeDimen.getTextSize());
        mOkButton.setTextColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor"));
        mOkButton.setTextPressedColor(LeTheme.getColor("FrameDialogContent_ConfirmButton_TextColor_pressed"));
    }

    public LeTextButton getOkButton() {
        return mOkButton;
    }

    public LeTextButton getCancelButton() {
        return mCancelButton;
    }

    public TextView getMessageView() {
        return mMessageView;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
        // The title is drawn, not laid out, so only a redraw is needed. setMessage requests a
        // layout instead because the dialog's height depends on the message.
        invalidate();
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        requestLayout();
    }

    public void setMessage(int resId) {
        setMessage(getResources().getString(resId));
    }

    public void setPositiveButtonText(String text) {
        mOkButton.setText(text);
    }

    public void setPositiveButtonText(int resId) {
        setPositiveButtonText(getResources().getString(resId));
    }

    public void setNegativeButtonText(String text) {
        mCancelButton.setText(text);
    }

    public void setNegativeButtonText(int resId) {
        setNegativeButtonText(getResources().getString(resId));
    }

    public void setPositiveButtonTextColor(int color) {
        mOkButton.setTextColor(color);
    }

    public void setHasOkButton(boolean hasOkButton) {
        mHasOkButton = hasOkButton;
        // GONE keeps the hidden button out of sight, while the flag keeps it out of onMeasure and
        // onLayout.
        mOkButton.setVisibility(hasOkButton ? VISIBLE : GONE);
        requestLayout();
    }

    public void setHasCancelButton(boolean hasCancelButton) {
        mHasCancelButton = hasCancelButton;
        mCancelButton.setVisibility(hasCancelButton ? VISIBLE : GONE);
        requestLayout();
    }

    /** height of the message area: the message's own height when it shows, else 0 */
    protected int getMessageHeight() {
        // An empty message counts as 0 even when the TextView has measured to its bottom padding,
        // so the title meets the buttons directly.
        return mMessageView.getVisibility() == GONE || TextUtils.isEmpty(mMessageView.getText())
                ? 0 : mMessageView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int buttons = (mHasOkButton ? 1 : 0) + (mHasCancelButton ? 1 : 0);
        // The inner width is shared evenly among the visible buttons. With mWidth 984, no shadow
        // and both buttons, each is 492 wide. With one button it takes the whole width.
        mButtonWidth = buttons == 0 ? 0 : (mWidth - 2 * mShadowX) / buttons;
        // With no buttons, the row collapses to 0. If a button is shown again later, the height is
        // restored from UI_BUTTON_HEIGHT, because the earlier pass overwrote mButtonHeight.
        if (buttons == 0) {
            mButtonHeight = 0;
        } else if (mButtonHeight == 0) {
            mButtonHeight = LeUI.getDensityDimen(getContext(), UI_BUTTON_HEIGHT);
        }
        if (mHasOkButton) {
            LeUI.measureExactly(mOkButton, mButtonWidth, mButtonHeight);
        }
        if (mHasCancelButton) {
            LeUI.measureExactly(mCancelButton, mButtonWidth, mButtonHeight);
        }
        // The message may use at most half the screen height, but never less than the title band.
        int maxHeight = Math.max(LeUI.getScreenHeight(getContext()) / 2, mTitleHeight);
        // The message is measured and placed only while it is a direct child of this view.
        // Otherwise getMessageHeight() falls back to whatever the TextView last measured.
        if (mMessageView.getParent() == this) {
            mMessageView.measure(MeasureSpec.makeMeasureSpec(mWidth - 2 * mShadowX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(mWidth, mTitleHeight + getMessageHeight() + mButtonHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mMessageView.getParent() == this) {
            LeUI.layoutViewAtPos(mMessageView, mShadowX, mTitleHeight);
        }
        int y = getMeasuredHeight() - mButtonHeight;
        int x = mShadowX;
        // The cancel button comes first on the left and the OK button goes to its right. With only
        // OK shown, it starts at mShadowX.
        if (mHasCancelButton) {
            LeUI.layoutViewAtPos(mCancelButton, x, y);
            x += mButtonWidth;
        }
        if (mHasOkButton) {
            LeUI.layoutViewAtPos(mOkButton, x, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBgDrawable != null) {
            mBgDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mBgDrawable.draw(canvas);
        }
        if (mTitle != null) {
            Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
            // The title is centred across the full width. For the baseline, subtracting bottom and
            // top (top is negative) centres the glyphs between mShadowY and mTitleHeight. With
            // mTitleHeight 168, mShadowY 0, top -30 and bottom 8, y is 95.
            float x = (getMeasuredWidth() - mTitlePaint.measureText(mTitle)) / 2;
            float y = mShadowY + (mTitleHeight - mShadowY - fm.bottom - fm.top) / 2;
            canvas.drawText(mTitle, x, y, mTitlePaint);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so they stay on top of the button backgrounds.
        super.dispatchDraw(canvas);
        // Without a divider drawable or a button row, no line is drawn.
        if (mDivideLine == null || mButtonHeight == 0) {
            return;
        }
        int y = getMeasuredHeight() - mButtonHeight;
        // The horizontal line runs along the top edge of the button row, inset by mShadowX on each
        // side.
        mDivideLine.setBounds(mShadowX, y, getMeasuredWidth() - mShadowX, y + mDivideLine.getIntrinsicHeight());
        mDivideLine.draw(canvas);
        if (mHasOkButton && mHasCancelButton) {
            int x = mShadowX + mButtonWidth;
            // The vertical separator sits at the boundary between the two buttons. Its thickness
            // reuses the divider's intrinsic height, at least 1 pixel, and it runs down to the
            // bottom edge.
            mDivideLine.setBounds(x, y, x + Math.max(1, mDivideLine.getIntrinsicHeight()), getMeasuredHeight());
            mDivideLine.draw(canvas);
        }
    }

    @Override
    public void onThemeChanged() {
        applyFrameTheme();
        invalidate();
    }
}
