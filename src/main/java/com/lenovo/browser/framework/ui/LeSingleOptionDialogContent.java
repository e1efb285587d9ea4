/*
 * Builds a dialog body that lists single-choice options as radio rows under the dialog title and
 * reports the picked option's id to a listener. Callers add rows with addChoice, may preselect one
 * with setSelect, and register a LeSingleChoiceListener. A click on an unselected row updates
 * every row's selected flag through setSelect and then calls the listener. onMeasure sizes the
 * body as title plus button bar plus one fixed row height per choice, and onLayout stacks the rows
 * top to bottom under the title.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.content.res.Configuration;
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
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
public class LeSingleOptionDialogContent extends LeFrameDialogContent implements
        OnClickListener {
    /**
     * Receives the id of a row picked by click; while it is null, clicks leave the selection
     * unchanged.
     */
    private LeSingleChoiceListener mListener;
    /**
     * Row last marked selected by setSelect; getSelected reads its id.
     */
    private LeRadioItem mSelected;
    /**
     * Rows in insertion order, which is also their top-to-bottom order in onLayout and onMeasure.
     */
    private List<LeRadioItem> mRadioButtonItems;

    private int mItemHeight;
    private int mItemPadding;
    private final static int UI_RADIO_ITEM_PADDING_TOP = 0;
    private boolean isFullWidth;
    /**
     * Margin kept on each side of the dialog when it is not full width, subtracted twice from the
     * screen width.
     */
    private int mDialogMargin;//对话框两边的padding
    /**
     * Default width comes from the inherited mWidth, which this constructor does not set.
     */
    public LeSingleOptionDialogContent(Context context) {
        super(context);
        mRadioButtonItems = new ArrayList<LeSingleOptionDialogContent.LeRadioItem>();
        applyTheme();
    }
    // 效果为屏幕全宽: margin = 0
    public LeSingleOptionDialogContent(Context context, boolean isFullWidth)
    {
        // With isFullWidth the dialog spans the screen; landscape takes LeUI.getScreenHeight and
        // portrait LeUI.getScreenWidth.
        super(context);
        this.isFullWidth = isFullWidth;
        mRadioButtonItems = new ArrayList<LeSingleOptionDialogContent.LeRadioItem>();
        applyTheme();

        if(isFullWidth){
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mWidth = LeUI.getScreenHeight(context);
            }
            else{
                mWidth = LeUI.getScreenWidth(context);
            }
        } else {
            // dialog margin from xml resource
            mDialogMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.dimen_12);
            // Example: a 1080 px screen with a 36 px margin gives 1080 - 72 = 1008 px.
            mWidth = LeUI.getScreenWidth(context) - mDialogMargin * 2;
        }
    }

    /**
     * Reloads row height and side padding, so onThemeChanged picks up new dimensions on the next
     * measure.
     */
    private void applyTheme() {
        mItemHeight = LeDimen.getListItemSingleLineHeight();
        mItemPadding = LeDimen.getPadding();
    }

    /**
     * The id is what getSelected and the listener report, so each row should use a distinct id.
     */
    public void addChoice(int id, String text) {
        LeRadioItem item = new LeRadioItem(getContext());
        item.setId(id);
        item.setText(text);
        item.setOnClickListener(this);

        addView(item);
        mRadioButtonItems.add(item);
    }

    /**
     * Returns 0 when no row has been selected yet, so a choice whose id is 0 reads the same as no
     * selection.
     */
    public int getSelected() {
        if (mSelected == null) {
            return 0;
        } else {
            return mSelected.getId();
        }
    }

    public void onClick(View v) {
        LeRadioItem selectedItem = (LeRadioItem) v;

        // A click on the row that is already selected is ignored, so the listener only hears real
        // changes.
        if (selectedItem.isSelected()) {
            return;
        }

        if (mListener != null) {
            // Selection is updated before the listener runs, so getSelected inside the callback
            // already returns the new id.
            setSelect(selectedItem.getId());

            mListener.onSelectChanged(selectedItem.getId());
        }
    }

    protected void onConfigurationChanged(Configuration newConfig)
    {
        // Only the full-width layout depends on orientation; the margin-based width is left as
        // computed in the constructor.
        if(isFullWidth){
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mWidth = LeUI.getScreenHeight(getContext());
            }
            else{
                mWidth = LeUI.getScreenWidth(getContext());
            }
            requestLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int itemHeight = mItemHeight;
        int itemX = LeDimen.getPadding();
        // Rows start just under the title; the extra offset is UI_RADIO_ITEM_PADDING_TOP converted
        // by density. Example: title 100 px, row 96 px, three rows land at y = 100, 196 and 292.
        int itemY = mTitleHeight + LeUI.getDensityDimen(getContext(), UI_RADIO_ITEM_PADDING_TOP);
        for (LeRadioItem item : mRadioButtonItems) {
            LeUI.layoutViewAtPos(item, itemX, itemY);
            itemY += itemHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: title 100, button bar 120, three rows of 96 give 100 + 120 + 288 = 508 px.
        int height = mTitleHeight + mButtonHeight + mItemHeight
                * mRadioButtonItems.size();
        // Rows leave the theme padding on both sides, matching the x offset used in onLayout.
        int itemWidth = mWidth - mItemPadding * 2;
        int itemHeight = mItemHeight;
        for (LeRadioItem item : mRadioButtonItems) {
            LeUI.measureExactly(item, itemWidth, itemHeight);
        }

        setMeasuredDimension(mWidth, height);
    }

    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    /**
     * Marks the row with a matching id and clears every other row's flag, so at most one row shows
     * as selected.
     */
    public void setSelect(int id) {
        for (LeRadioItem item : mRadioButtonItems) {
            if (item.getId() == id) {
                item.setSelected(true);
                mSelected = item;
            } else {
                item.setSelected(false);
            }
        }
    }

    public void setSingleChoiceListener(LeSingleChoiceListener listener) {
        mListener = listener;
    }

    /**
     * One option row that draws its radio drawable at the right edge and its label at the left,
     * both centred vertically.
     */
    public class LeRadioItem extends LeButton {
        private static final int UI_HEIGHT = 25;

        private Paint mPaint;
        private Drawable mSelectDrawable;
        private String mText;

        public LeRadioItem(Context context) {
            super(context);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);

            applyTheme();

            setFocusable(true);
        }

        private void applyTheme() {
            mSelectDrawable = LeTheme.getDrawable("radiobox");

            mPaint.setColor(ResourcesUtils.getColorByName(getContext(), "common_button_text"));
            mPaint.setTextSize(LeDimen.getTextSize());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mSelectDrawable != null) {
                // Equal top and bottom space around the drawable, e.g. row 96 px and drawable 48
                // px give 24 px above and below.
                int space = (getMeasuredHeight() - mSelectDrawable.getIntrinsicHeight()) / 2;
                // Copying the row's drawable state lets the drawable show the selected or pressed
                // look set through setSelected.
                mSelectDrawable.setState(getDrawableState());
                mSelectDrawable.setBounds(getMeasuredWidth()
                        - mSelectDrawable.getIntrinsicWidth(), space, getMeasuredWidth(), 
                        space + mSelectDrawable.getIntrinsicHeight());
                mSelectDrawable.draw(canvas);
            }

            int y = LeTextUtil.calcYWhenAlignCenter(getMeasuredHeight(), mPaint);
            canvas.drawText(mText, 0, y, mPaint);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right,
                int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // A zero height in the spec falls back to UI_HEIGHT density units; otherwise the
            // parent's exact height is used.
            setMeasuredDimension(width, height == 0 ? LeUI.getDensityDimen(getContext(), UI_HEIGHT)
                    : height);
        }

        @Override
        public void onThemeChanged() {
            super.onThemeChanged();
            applyTheme();
        }

        /**
         * Only stores the label; addChoice sets it before the row is added, so onDraw has text to
         * draw.
         */
        public void setText(String text) {
            mText = text;
        }
    }

    public interface LeSingleChoiceListener {
        public void onSelectChanged(int id);
    }
}
