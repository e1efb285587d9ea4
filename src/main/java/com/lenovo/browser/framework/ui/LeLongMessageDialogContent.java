/*
 * Moves the inherited message view into a ScrollView. The scroll view, the optional input lines
 * and a subclass extra area are then measured and placed as one vertical stack between the title
 * and the buttons. An input line exists only after getEditText1 or getEditText2 is first called.
 * onMeasure sums the parts and onLayout stacks them in the same order. getExtraHeight and
 * getExtraTop let subclasses size and place rows below the inputs.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lenovo.browser.core.ui.LeUI;

/**
 * Dialog body for messages that may be long: the message scrolls inside at most half the screen
 * height. Can also carry one or two input lines under the message, and an image behind the title.
 */
public class LeLongMessageDialogContent extends LeFrameDialogContent {

    protected ScrollView mScrollView;
    private Drawable mTitleDrawable;
    private EditText mEditText1;
    private EditText mEditText2;
    private boolean mHasSecondEditText = false;

    public LeLongMessageDialogContent(Context context) {
        super(context);
        // A view can have only one parent, so the message must leave this group before it can be
        // added to the scroll view.
        removeView(mMessageView);
        mScrollView = new ScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(true);
        mScrollView.addView(mMessageView);
        addView(mScrollView, 0);
    }

    public void setTitleDrawable(Drawable drawable) {
        mTitleDrawable = drawable;
        invalidate();
    }

    /** the first input line, created on first use */
    public EditText getEditText1() {
        if (mEditText1 == null) {
            mEditText1 = createEditText();
            addView(mEditText1);
        }
        return mEditText1;
    }

    public EditText getEditText2() {
        if (mEditText2 == null) {
            mEditText2 = createEditText();
            // The visibility comes from mHasSecondEditText, so a setHasSecondEditText call made
            // before the line exists still takes effect.
            mEditText2.setVisibility(mHasSecondEditText ? VISIBLE : GONE);
            addView(mEditText2);
        }
        return mEditText2;
    }

    public void setHasSecondEditText(boolean hasSecondEditText) {
        mHasSecondEditText = hasSecondEditText;
        if (mEditText2 != null) {
            mEditText2.setVisibility(hasSecondEditText ? VISIBLE : GONE);
        }
        requestLayout();
    }

    private EditText createEditText() {
        EditText editText = new EditText(getContext());
        editText.setSingleLine();
        // The colour is copied once here; a later change to the message colour does not reach
        // input lines that already exist.
        editText.setTextColor(mMessageView.getCurrentTextColor());
        return editText;
    }

    private int editHeight(EditText e) {
        // INVISIBLE lines still count; only a missing or GONE line takes no height.
        return e == null || e.getVisibility() == GONE ? 0 : e.getMeasuredHeight();
    }

    /** height below the message used by subclasses (choices); 0 here */
    protected int getExtraHeight() {
        return 0;
    }

    @Override
    protected int getMessageHeight() {
        return mScrollView.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int inner = mWidth - 2 * mShadowX;
        mScrollView.measure(MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LeUI.getScreenHeight(getContext()) / 2, MeasureSpec.AT_MOST));
        // Input lines are narrower by the message's left padding on each side, so they line up
        // with the message text.
        int wSpec = MeasureSpec.makeMeasureSpec(inner - 2 * mMessageView.getPaddingLeft(), MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (mEditText1 != null) {
            mEditText1.measure(wSpec, hSpec);
        }
        if (mEditText2 != null) {
            mEditText2.measure(wSpec, hSpec);
        }
        // This replaces the parent's measured size with the stacked total, e.g. title 60 + message
        // 400 + one input 50 + no extra + buttons 70 = 580.
        setMeasuredDimension(mWidth, mTitleHeight + getMessageHeight() + editHeight(mEditText1)
                + editHeight(mEditText2) + getExtraHeight() + mButtonHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int y = mTitleHeight;
        LeUI.layoutViewAtPos(mScrollView, mShadowX, y);
        y += getMessageHeight();
        int x = mShadowX + mMessageView.getPaddingLeft();
        if (editHeight(mEditText1) > 0) {
            LeUI.layoutViewAtPos(mEditText1, x, y);
            y += editHeight(mEditText1);
        }
        if (editHeight(mEditText2) > 0) {
            LeUI.layoutViewAtPos(mEditText2, x, y);
        }
    }

    /** top of the area below the message and input lines */
    protected int getExtraTop() {
        return mTitleHeight + getMessageHeight() + editHeight(mEditText1) + editHeight(mEditText2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleDrawable != null) {
            // The title image covers the full width and the title height. It is painted after the
            // parent's drawing, so it hides whatever the parent drew in that strip. The title is
            // then drawn over it, centred: width 600 and text 200 wide start at x 200.
            mTitleDrawable.setBounds(0, 0, getMeasuredWidth(), mTitleHeight);
        }
        super.onDraw(canvas);
        if (mTitleDrawable != null) {
            mTitleDrawable.draw(canvas);
            String title = getTitle();
            if (title != null) {
                android.graphics.Paint.FontMetrics fm = mTitlePaint.getFontMetrics();
                canvas.drawText(title, (getMeasuredWidth() - mTitlePaint.measureText(title)) / 2,
                        (mTitleHeight - fm.bottom - fm.top) / 2, mTitlePaint);
            }
        }
    }
}
