/*
 * Lays out and draws a fixed-size dialog body: a title band, a scrollable message area below it,
 * and up to two buttons sharing a bottom strip under divider lines. The constructor runs
 * initResources, then initViews, then applyTheme. applyTheme needs the views and the paint made by
 * the first two. onMeasure stores the button sizes in mButtonWidth and mButtonHeight. onLayout
 * reads those sizes to place the message and the buttons, and it also resets the button
 * backgrounds. onDraw paints the title drawable, the title text and the dividers.
 */
package com.lenovo.browser.version;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeColorUtil;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeUpgredDialogContent extends LeFrameViewGroup {
    private static final int UI_SHADOW_X = 0;
    private static final int UI_SHADOW_Y = 0;

    /**
     * These dp-style constants go through LeUI.getDensityDimen before use, except where noted.
     */
    private static final int UI_MSG_PADDING_BOTTOM = 22;
    private static final int UI_MESSAGE_HEIGHT = 99;
    private static final int UI_WIDTH = 330;
    private static final int UI_HEIGHT = 240;

    protected int mWidth = 0;
    protected int mMessageHeight = 0;
    protected int mMsgPaddingBottom = 0;

    protected Drawable mBgDrawable;

    /**
     * Stays 0 unless onMeasure runs with both buttons present; it then becomes half of mWidth.
     */
    protected int mButtonWidth = 0;
    /**
     * Set in onMeasure to the converted button-area height, and set back to 0 when there are no
     * buttons.
     */
    protected int mButtonHeight;
    protected int mTitleHeight = 0;
    protected static final int UI_TITLE_HEIGHT = 88;
    protected static final int UI_TITLE_PADDING = 30;
    protected static final int UI_VERTICAL_SPLIT_LINE_HEIHGT = 52;
    protected static final int UI_BUTTON_AREA_HEIGHT = 52;

    protected int mShadowX = 0;
    protected int mShadowY = 0;
    protected int mTitlePaddingX = 0;
    /**
     * Holds the raw value UI_TITLE_PADDING (30), not a density-converted one. It is used as the
     * message view's padding and its left offset.
     */
    protected int mPadding;
    protected int mContentWidth;
    protected Drawable mTitleDrawable;
    protected Drawable mDivideLine;
    protected TextView mMessageView;
    protected LeTextButton mOkButton;
    protected LeTextButton mCancelButton;
    /**
     * Fixed at construction. These decide which buttons are measured, placed, styled and separated
     * by dividers.
     */
    protected boolean mHasOkButton = true;
    protected boolean mHasCancelButton = true;

    /**
     * When true, drawables and text styles come from LeTheme and LeDimen. When false, the packaged
     * divider and button drawables are used.
     */
    protected boolean isTheme = true;

    protected Paint mTitlePaint;
    /**
     * Drawn by onDraw when non-null. setTitle does not request a redraw.
     */
    private String mTitle;

    public LeUpgredDialogContent(Context context, boolean isTheme, boolean hasOkButton, boolean hasCancelButton) {
        super(context);

        // ViewGroups skip onDraw by default. Without this call the title and divider lines would
        // never be painted.
        setWillNotDraw(false);

        mHasOkButton = hasOkButton;
        mHasCancelButton = hasCancelButton;

        this.isTheme = isTheme;
        initResources();
        initViews();
        applyTheme();
    }

    public LeUpgredDialogContent(Context context, boolean hasOk, boolean hasCancel) {
        this(context, true, hasOk, hasCancel);
    }

    /**
     * Runs at construction and again from onThemeChanged, so every value set here is refreshed
     * when the theme changes.
     */
    private void applyTheme() {
        // When not themed, text sizes, colors and button backgrounds are left unset here, and
        // mDivideLine is the packaged drawable.
        if (isTheme == false) {
            mDivideLine = this.getResources().getDrawable(R.drawable.divide_line);
            return;
        }

        // onLayout uses mDivideLine for button offsets, and onDraw draws the separators with it.
        mDivideLine = LeTheme.getDrawable("divide_line");
        // The message size is given in raw pixels (COMPLEX_UNIT_PX).
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize(3));
        mOkButton.setTextSize(LeDimen.getTextSize(3));
        mCancelButton.setTextSize(LeDimen.getTextSize(3));

        // Day and night set the same background. It is applied only if initResources found a
        // dialog background.
        if (LeThemeManager.getInstance().isNightTheme()) {
            if (mBgDrawable != null) {
                setBackground(mBgDrawable);
            }
        } else {
            if (mBgDrawable != null) {
                setBackground(mBgDrawable);
            }
        }
        // These fixed colours come first. Under the night theme, the text colour of each present
        // button is then replaced from R.color.dialog_button_text_color.
        mMessageView.setTextColor(Color.parseColor("#999999"));
        mOkButton.setTextColor(Color.parseColor("#579DFF"));
        mCancelButton.setTextColor(Color.parseColor("#579DFF"));

        if (mHasCancelButton) {
            if (LeThemeManager.getInstance().isNightTheme()) {
                mCancelButton.setTextColor(getResources().getColor(R.color.dialog_button_text_color));
            } else {
                if (mHasOkButton) {
                    // In the day theme, two buttons get the left and right half drawables, and a
                    // lone button gets the full-width "dialog_button" drawable.
                    LeUI.setBackground(mCancelButton, LeTheme.getDrawableWithStateColor("dialog_button_left",
                            null));
                } else {
                    LeUI.setBackground(mCancelButton, LeTheme.getDrawableWithStateColor("dialog_button", null));
                }
            }
        }
        if (mHasOkButton) {
            if (LeThemeManager.getInstance().isNightTheme()) {
                mOkButton.setTextColor(getResources().getColor(R.color.dialog_button_text_color));
            } else {
                if (mHasCancelButton) {
                    LeUI.setBackground(mOkButton, LeTheme.getDrawableWithStateColor("dialog_button_right",
                            null));
                } else {

                    LeUI.setBackground(mOkButton, LeTheme.getDrawableWithStateColor("dialog_button", null));
                }
            }
        }

        // onDraw sets the title text size again to LeDimen.getTextSize(7) before each draw, so
        // only the colour set here lasts.
        mTitlePaint.setTextSize(LeDimen.getDialogTitleSize());
        mTitlePaint.setColor(Color.parseColor("#3b5a95"));
    }

    private void initResources() {
        mWidth = LeUI.getDensityDimen(getContext(), UI_WIDTH);
        mPadding = UI_TITLE_PADDING;
        mMessageHeight = LeUI.getDensityDimen(getContext(), UI_MESSAGE_HEIGHT);
        mMsgPaddingBottom = LeUI.getDensityDimen(getContext(), UI_MSG_PADDING_BOTTOM);
        mTitlePaddingX = LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING);
        mShadowX = LeUI.getDensityDimen(getContext(), UI_SHADOW_X);
        mShadowY = LeUI.getDensityDimen(getContext(), UI_SHADOW_Y);
        mTitleHeight = LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT);

        // The content width is the converted dialog width minus 60 (twice mPadding). The message
        // view is measured to this width.
        mContentWidth = mWidth - mPadding * 2;
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);

        // May be null. applyTheme then leaves the view's background unchanged.
        mBgDrawable = LeTheme.getDialogBackground();
    }

    private void initViews() {
        mMessageView = new TextView(getContext());
        // The bottom padding is a raw 10, not density-converted.
        mMessageView.setPadding(mPadding, mPadding, mPadding, 10);
        mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mMessageView.setVerticalScrollBarEnabled(true);
        // Text longer than five lines scrolls inside the view through ScrollingMovementMethod.
        // setMovementMethod() later replaces this with link handling.
        mMessageView.setMaxLines(5);
        addView(mMessageView);

        // Both buttons are always created and added as children. The has-button flags only skip
        // measuring, placing and styling the absent ones.
        mOkButton = new LeTextButton(getContext(), R.string.common_ok);
        mOkButton.setTag("dialog_ok");
        mOkButton.setFocusable(true);
        addView(mOkButton);

        mCancelButton = new LeTextButton(getContext(), R.string.common_cancel);
        mCancelButton.setTag("dialog_cancel");
        mCancelButton.setFocusable(true);
        addView(mCancelButton);
        mMessageView.setGravity(Gravity.LEFT);
        mMessageView.setLineSpacing(6.0f, 1.0f);
    }

    private void measureMessageView() {
        int width = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.EXACTLY);
        // An UNSPECIFIED spec ignores its size, so the raw 99 has no effect. onMeasure then
        // measures the view exactly again, and that second pass sets its final size.
        int height = MeasureSpec.makeMeasureSpec(UI_MESSAGE_HEIGHT, MeasureSpec.UNSPECIFIED);
        mMessageView.measure(width, height);
    }

    public View getCancelButton() {
        return mCancelButton;
    }

    /**
     * initViews always sets mMessageView, so this returns the message view once the constructor
     * has finished.
     */
    public TextView getMessageTv() {
        if (mMessageView != null) {
            return mMessageView;
        }
        return null;
    }

    public View getOkButton() {
        return mOkButton;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleDrawable != null) {
            // The title drawable stretches across the full dialog width and the title band height.
            mTitleDrawable.setBounds(0, 0, mWidth, mTitleHeight);
            mTitleDrawable.draw(canvas);

        }

        if (mTitle != null) {
            mTitlePaint.setTextSize(LeDimen.getTextSize(7));
            int titleX = mTitlePaddingX;
            // The baseline centres the text vertically within the title band below mShadowY, which
            // converts from 0.
            int titleY = mShadowY + LeTextUtil.calcYWhenAlignCenter(mTitleHeight - mShadowY, mTitlePaint);
            canvas.drawText(mTitle, titleX, titleY, mTitlePaint);
        }
        int buttonAreaHeight = LeUI.getDensityDimen(getContext(), UI_BUTTON_AREA_HEIGHT);
        // The button strip occupies the bottom UI_BUTTON_AREA_HEIGHT of the measured height. The
        // horizontal divider is drawn along its top edge, inset by mShadowX at each side.
        int top = getMeasuredHeight() - buttonAreaHeight;
        if (mHasCancelButton || mHasOkButton) {
            mDivideLine.setBounds(mShadowX, top, getMeasuredWidth() - mShadowX, top + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

        if (mHasOkButton && mHasCancelButton) {
            int lineHeight = LeUI.getDensityDimen(getContext(), UI_VERTICAL_SPLIT_LINE_HEIHGT);
            // The split line and the button area use the same constant, so the offset is 0. The
            // vertical line runs the full strip height at the horizontal centre, and its thickness
            // is the divider's intrinsic height.
            int lineTop = top + (buttonAreaHeight - lineHeight) / 2;
            int lineLeft = getMeasuredWidth() / 2;
            mDivideLine.setBounds(lineLeft, lineTop, lineLeft + mDivideLine.getIntrinsicHeight(), lineTop + lineHeight);
            mDivideLine.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int bottom = 0;
        int left = 0;
        int top = 0;

        if (mMessageView != null) {
            top = mTitleHeight;
            left = mPadding;
            // Only a message view still attached as a child is positioned, at (mPadding,
            // mTitleHeight).
            if (mMessageView != null && indexOfChild(mMessageView) >= 0) {
                LeUI.layoutViewAtPos(mMessageView, left, top);
            }
        }

        // Buttons start just below the horizontal divider. For example, a measured height of 480,
        // mButtonHeight of 104 and a 2 px divider give 480 − 104 + 2 = 378. This relies on
        // onMeasure having set mButtonHeight.
        bottom = getMeasuredHeight() - mButtonHeight + mDivideLine.getIntrinsicHeight();
        left = 0;

        if (mHasCancelButton) {
            LeUI.layoutViewAtPos(mCancelButton, left, bottom);
            // The OK button's x is the cancel width minus the divider's intrinsic width. For
            // example, 330 − 2 = 328, so the two buttons meet where the vertical divider is drawn.
            left = left + mButtonWidth - mDivideLine.getIntrinsicWidth();
            if (mHasOkButton) {
                if (isTheme) {
                    LeUI.setBackground(mCancelButton, LeTheme.getDrawableWithStateColor("dialog_button_left",
                            null));
                } else {
                    LeUI.setBackground(mCancelButton, this.getResources().getDrawable(R.drawable.dialog_button_left));
                }
            } else {
                // A lone cancel button in the non-themed case keeps whatever background it already
                // has.
                if (isTheme) {
                    LeUI.setBackground(mCancelButton, LeTheme.getDrawableWithStateColor("dialog_button", null));
                }
            }
        }

        if (mHasOkButton) {
            if (mHasCancelButton) {
                LeUI.layoutViewAtPos(mOkButton, left, bottom);
                if (isTheme) {
                    LeUI.setBackground(mOkButton, LeTheme.getDrawableWithStateColor("dialog_button_right", null));
                } else {
                    LeUI.setBackground(mOkButton, this.getResources().getDrawable(R.drawable.dialog_button_right));
                }
            } else {
                // A lone OK button starts at x 0 and spans the full width measured for it.
                LeUI.layoutViewAtPos(mOkButton, 0, bottom);
                if (isTheme) {
                    LeUI.setBackground(mOkButton, LeTheme.getDrawableWithStateColor("dialog_button", null));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size ignores the incoming specs. Width is always mWidth, and height is the
        // converted UI_HEIGHT.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = UI_HEIGHT;
        height = LeUI.getDensityDimen(getContext(), height);
        mButtonHeight = LeUI.getDensityDimen(getContext(), UI_BUTTON_AREA_HEIGHT);

        measureMessageView();
        LeUI.measureExactly(mMessageView, mContentWidth, mMessageHeight);

        // With no buttons, the strip's height is removed. For example, if the conversions gave 480
        // and 104, the height becomes 376, and mButtonHeight drops to 0 for onLayout.
        if (!mHasOkButton && !mHasCancelButton) {
            height -= mButtonHeight;
            mButtonHeight = 0;
        } else if (!mHasOkButton && mHasCancelButton) {
            LeUI.measureExactly(mCancelButton, mWidth, mButtonHeight);
        } else if (mHasOkButton && !mHasCancelButton) {
            LeUI.measureExactly(mOkButton, mWidth, mButtonHeight);
        } else {
            // With both buttons, each takes half the width. In the single-button cases
            // mButtonWidth keeps its previous value.
            mButtonWidth = mWidth / 2;
            LeUI.measureExactly(mOkButton, mButtonWidth, mButtonHeight);
            LeUI.measureExactly(mCancelButton, mButtonWidth, mButtonHeight);
        }

        setMeasuredDimension(mWidth, height);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Re-runs the whole theming pass, including a fresh divider drawable. The title drawable's
        // colour filter is not revisited here.
        applyTheme();
    }

    public void setCancelButtonText(String resId) {
        mCancelButton.setText(resId);
    }

    public void setMessage(CharSequence s) {
        mMessageView.setText(s);
    }

    public void setMessage(String s) {
        mMessageView.setText(s);
    }

    /**
     * Makes links in the message clickable, replacing the scrolling method installed by initViews.
     */
    public void setMovementMethod() {
        mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setNegativeButtonText(int resId) {
        mCancelButton.setText(resId);
    }

    public void setNegativeButtonText(String s) {
        mCancelButton.setText(s);
    }

    public void setOkButtonText(String resId) {
        mOkButton.setText(resId);
    }

    public void setPositiveButtonText(int resId) {
        mOkButton.setText(resId);
    }

    public void setPositiveButtonText(String s) {
        mOkButton.setText(s);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The night colour filter or its removal depends on the theme at the time of this call.
     */
    public void setTitleDrawable(Drawable title) {
        mTitleDrawable = title;
        if (mTitleDrawable != null) {
            if (LeThemeManager.getInstance().isNightTheme()) {
                mTitleDrawable.setColorFilter(LeColorUtil.getNightColorFilter());
            } else {
                mTitleDrawable.clearColorFilter();
            }
        }
    }
}
