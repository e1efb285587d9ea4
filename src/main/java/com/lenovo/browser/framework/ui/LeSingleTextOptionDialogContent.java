/*
 * Builds a dialog body that lists plain text options, one per row, and reports the id of whichever
 * row is tapped. There is no OK button and no remembered selection: each click goes straight to
 * the LeSingleTextChoiceListener. Rows share a fixed height of UI_TEXT_ITEM_HEIGHT density units.
 * The parent and each row draw horizontal divider lines from the shared mDivideLine drawable.
 * onMeasure adds one row height per choice to the title and button heights. onLayout places the
 * rows flush left, stacked under the title.
 */
package com.lenovo.browser.framework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LeTextButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
public class LeSingleTextOptionDialogContent extends LeFrameDialogContent implements
        OnClickListener {
    /**
     * Gets the id of every tapped row; while null, taps have no effect.
     */
    private LeSingleTextChoiceListener mListener;
    private List<LeTextItem> mTextButtonItems;

    private final static int UI_TEXT_ITEM_HEIGHT = 52;
    private final static int UI_RADIO_ITEM_PADDING_TOP = 0;
    /**
     * Divider drawable shared by this view and every LeTextItem; reloaded on theme change.
     */
    private Drawable mDivideLine;

    public LeSingleTextOptionDialogContent(Context context) {
        super(context);
        mTextButtonItems = new ArrayList<LeSingleTextOptionDialogContent.LeTextItem>();
        applyTheme();
        // Options act on tap, so the dialog shows no OK button.
        setHasOkButton(false);
    }

    private void applyTheme() {
        mDivideLine = LeTheme.getDrawable("divide_line");
    }

    /**
     * Adds a full-width row; its id is what the listener receives.
     */
    public void addChoice(int id, String text) {
        LeTextItem item = new LeTextItem(getContext(), text);
        item.setId(id);
        item.setOnClickListener(this);

        addView(item);
        mTextButtonItems.add(item);
    }

    /**
     * Every tap reports, including repeated taps on the same row, since no selection is kept.
     */
    public void onClick(View v) {
        LeTextItem selectedItem = (LeTextItem) v;

        if (mListener != null) {
            mListener.onSelect(selectedItem.getId());
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Draws one divider at the title's bottom edge and one at each boundary between
        // consecutive rows.
        int y = mTitleHeight;
        mDivideLine.setBounds(0, y, getMeasuredWidth(), y + mDivideLine.getIntrinsicHeight());
        mDivideLine.draw(canvas);
        for (int i = 1; i < mTextButtonItems.size();i++)
        {
            // Advances by the previous row's measured height. Example: title 100 px, rows 156 px,
            // three rows give lines at 100, 256 and 412.
            y += mTextButtonItems.get(i-1).getMeasuredHeight();
            mDivideLine.setBounds(0, y, getMeasuredWidth(), y + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Row spacing uses the same density-scaled constant as onMeasure, so layout and measured
        // height agree.
        int itemHeight = LeUI.getDensityDimen(getContext(), UI_TEXT_ITEM_HEIGHT);
        int itemX = 0;
        int itemY = mTitleHeight + LeUI.getDensityDimen(getContext(), UI_RADIO_ITEM_PADDING_TOP);
        for (LeTextItem item : mTextButtonItems) {
            LeUI.layoutViewAtPos(item, itemX, itemY);
            itemY += itemHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: title 100, buttons 0, three rows of 156 px give 100 + 0 + 468 = 568 px.
        int height = mTitleHeight + mButtonHeight + LeUI.getDensityDimen(getContext(), UI_TEXT_ITEM_HEIGHT)
                * mTextButtonItems.size();
        int itemWidth = mWidth;
        int itemHeight = LeUI.getDensityDimen(getContext(), UI_TEXT_ITEM_HEIGHT);
        for (LeTextItem item : mTextButtonItems) {
            LeUI.measureExactly(item, itemWidth, itemHeight);
        }

        setMeasuredDimension(mWidth, height);
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void setSingleTextChoiceListener(LeSingleTextChoiceListener listener) {
        mListener = listener;
    }

    /**
     * Text row styled from theme colours, with pressed and focused backgrounds, that draws a
     * divider along its own top edge.
     */
    public class LeTextItem extends LeTextButton {

        public LeTextItem(Context context, String text) {
            super(context, text);
            // Needed so the divider in onDraw is painted.
            setWillNotDraw(false);
            applyTheme();
        }

        private void applyTheme() {
            setTextSize(LeDimen.getTextSize());
            setTextColor(LeTheme.getColor("SingleTextOptionDialogContent_TextItem_TextColor"));
            setTextPressedColor(LeTheme.getColor("SingleTextOptionDialogContent_TextItem_TextColor_Pressed"));
            setPressBgColor(LeTheme.getColor("SingleTextOptionDialogContent_TextItem_BackgroundColor_Pressed"));
            setFocusBgColor(LeTheme.getColor("SingleTextOptionDialogContent_TextItem_BackgroundColor_Focused"));
            setBackground(LeTheme.getDrawableWithStateColor("dialog_button", null));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            mDivideLine.setBounds(0, 0, getMeasuredWidth(), mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero height in the spec falls back to UI_TEXT_ITEM_HEIGHT density units; otherwise
            // the given height is used.
            setMeasuredDimension(width, height == 0 ? LeUI.getDensityDimen(getContext(), UI_TEXT_ITEM_HEIGHT)
                    : height);
        }

        @SuppressLint("NewApi")
        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }
    }

    public interface LeSingleTextChoiceListener {
        public void onSelect(int id);
    }
}
