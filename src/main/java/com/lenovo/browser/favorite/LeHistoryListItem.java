/*
 * Draws one history row by hand: background, title and URL text, a divider, and a checkbox at the
 * left in manage mode. The static LeHistoryManager.sIsInManage flag controls measuring, layout,
 * text offset and click handling. In normal mode a click passes the model to the history view's
 * listener and a long click enters manage mode. In manage mode a click toggles the checkbox. Each
 * check change is written to the model and makes the history view refresh its select-all button
 * and count. Theme values come from applyTheme at construction and again on theme change.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.core.ui.LeButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.ui.LeCheckBox;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeHistoryListItem extends LeButton implements View.OnClickListener,
        View.OnLongClickListener, LeCheckBox.LeCheckBoxListener {

    private LeCheckBox mCheckBox;
    private int mPadding;
    private int mPivotWidth;
    private LeHistoryItemModel mItemModel;
    private Paint mTitlePaint;
    private Paint mUrlPaint;
    private int mTitlePaddingTop;
    private int mTitlePaddingX;
    private int mUrlPaddingTop;
    private int mTitleTextColor;
    private int mTitleTextColorFocused;
    private int mUrlTextColor;
    private int mUrlTextColorFocused;
    private Drawable mDivideLine;
    private Drawable mBgDrawable;

    /**
     * Checkbox side length in density-independent units. onMeasure converts it to pixels.
     */
    private static final int UI_CHECKBOX_SIZE = 22;

    public LeHistoryListItem(Context context) {
        super(context);
        // Must run before applyTheme, which sets text sizes on the paints created here.
        initResource();
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        mDivideLine = LeTheme.getDrawable("divide_line");
        mPivotWidth = LeDimen.getPadding(3);
        mPadding = LeDimen.getPadding();

        mBgDrawable = LeTheme.getDrawable("history_item_bg");
        // Registering this view as callback routes the drawable's invalidations through
        // invalidateDrawable, so this row repaints.
        mBgDrawable.setCallback(this);

        mTitlePaddingX = LeDimen.getPadding();
        int itemHeight = LeDimen.getListItemHeight();
        int verticalGap = LeDimen.getVerticalGap();
        // Title baseline chosen so the two lines, title then URL, sit vertically centred in the
        // fixed row height.
        mTitlePaddingTop = LeTextUtil.calcYWhenTwoLinesAlignCenter(itemHeight,
                LeThemeOldApi.getTextPaint(), LeThemeOldApi.getSubTextPaint(),
                verticalGap);
        // URL baseline = title baseline + gap + sub text size. For example, 30 + 4 + 12 gives 46.
        mUrlPaddingTop = mTitlePaddingTop + verticalGap
                + LeDimen.getSubTextSize();

        mTitleTextColor = LeTheme.getColor("HistoryListItem_Title_TextColor");
        mTitleTextColorFocused = LeTheme.getColor("HistoryListItem_Title_TextColor_Focused");
        mUrlTextColor = LeTheme.getColor("HistoryListItem_Url_TextColor");
        mUrlTextColorFocused = LeTheme.getColor("HistoryListItem_Url_TextColor_Focused");

        mTitlePaint.setTextSize(LeDimen.getTextSize());
        mUrlPaint.setTextSize(LeDimen.getSubTextSize());
    }

    private void initResource() {
        mTitlePaint = new Paint();
        mTitlePaint.setAntiAlias(true);
        mUrlPaint = new Paint();
        mUrlPaint.setAntiAlias(true);
    }

    private void initViews() {
        mCheckBox = new LeCheckBox(getContext());
        mCheckBox.setCheckBoxListener(this);
        mCheckBox.setFocusable(true);
        addView(mCheckBox);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    private static void trackLongClickEvent() {
        LeStatisticsManager.trackEvent("history_item", "longclick", null, 0);
    }

    private void updateCheckbox() {
        // The checkbox shows only in manage mode and mirrors the model's flag. requestLayout is
        // needed because onMeasure and onLayout treat the checkbox only in that mode.
        if (LeHistoryManager.sIsInManage) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(mItemModel.isChecked());
        } else {
            mCheckBox.setVisibility(View.GONE);
        }

        requestLayout();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes pressed and focused states to the background so it can draw its state highlight.
        mBgDrawable.setState(getDrawableState());
    }

    public LeHistoryItemModel getItemModel() {
        return mItemModel;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        super.invalidateDrawable(who);
        invalidate();
    }

    @Override
    public void onCheckChanged(boolean checked) {
        // The model keeps the selection, so it goes with the entry rather than this view.
        mItemModel.setChecked(checked);
        LeHistoryView historyView = LeHistoryManager.getInstance()
                .getHistoryView();
        // The history view may be absent. In that case only the model is updated.
        if (historyView != null) {
            historyView.resetCheckbox();
            historyView.updateSelectAllButton();
            historyView.updateManageTitleBarNum();
        }
    }

    @Override
    public void onClick(View v) {
        // In manage mode a tap toggles selection instead of opening the entry.
        if (LeHistoryManager.sIsInManage) {
            reverseCheckedStatus();
        } else {
            LeHistoryListener listener = LeHistoryManager.getInstance()
                    .getHistoryView().getHistoryListener();
            if (listener != null) {
                listener.onHistoryClick(mItemModel);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final int dividerHeight = LeTheme.getDrawable(
                "divide_line").getIntrinsicHeight();
        boolean dark = LeThemeManager.getInstance().isDarkTheme();
        // The row background is painted only in the light theme. It stops above the divider
        // height.
        if (!dark) {
            mBgDrawable.setBounds(0, 0, getMeasuredWidth(),
                    getMeasuredHeight() - dividerHeight);
            mBgDrawable.draw(canvas);
        }

        if (isFocused()) {
            mTitlePaint.setColor(mTitleTextColorFocused);
            mUrlPaint.setColor(mUrlTextColorFocused);
        } else {
            mTitlePaint.setColor(mTitleTextColor);
            mUrlPaint.setColor(mUrlTextColor);
        }

        int startX = mPadding;
        // In manage mode the text moves right past the checkbox plus a gap. For example, padding
        // 16, checkbox 30 and gap 8 give startX 54.
        if (LeHistoryManager.sIsInManage) {
            startX += mCheckBox.getMeasuredWidth() + mPivotWidth;
        }

        // draw divider of day
        int dividerTop = getMeasuredHeight() - mDivideLine.getIntrinsicHeight();
        // The last row of a day also fills the left padding gap, so its divider runs across the
        // full width.
        if (mItemModel.isLastItemOfDay()) {
            mDivideLine.setBounds(0, dividerTop, LeDimen.getPadding(),
                    dividerTop + mDivideLine.getIntrinsicHeight());
            mDivideLine.draw(canvas);
        }

        // draw divider of item
        dividerTop = getMeasuredHeight() - mDivideLine.getIntrinsicHeight();
        mDivideLine.setBounds(mPadding, dividerTop, getMeasuredWidth(), dividerTop
                + mDivideLine.getIntrinsicHeight());
        mDivideLine.draw(canvas);

        if (mItemModel != null) {

            // For example, width 400 minus title padding 16 and padding 16 leaves 368. In manage
            // mode, checkbox width and gap are subtracted too.
            int maxTextWidth = getMeasuredWidth() - mTitlePaddingX - mPadding;
            if (LeHistoryManager.sIsInManage) {
                maxTextWidth = maxTextWidth
                        - (mPivotWidth + mCheckBox.getMeasuredWidth());
            }

            // draw title
            int y = mTitlePaddingTop;
            // The title and the URL are each cut at the end to fit the same maximum width.
            String titleText = LeTextUtil.getTruncateEndString(
                    mItemModel.getTitle(), mTitlePaint, maxTextWidth);
            canvas.drawText(titleText, startX, y, mTitlePaint);

            // draw url
            y = mUrlPaddingTop;
            String url = mItemModel.getUrl();
            String urlText = LeTextUtil.getTruncateEndString(url, mUrlPaint,
                    maxTextWidth);
            canvas.drawText(urlText, startX, y, mUrlPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // The checkbox is placed at the left padding and centred vertically. Outside manage mode
        // it is GONE and not positioned.
        if (LeHistoryManager.sIsInManage) {
            int checkBoxStartX = LeDimen.getPadding();
            int checkBoxStartY = (getMeasuredHeight() - mCheckBox
                    .getMeasuredHeight()) / 2;
            LeUI.layoutViewAtPos(mCheckBox, checkBoxStartX, checkBoxStartY);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long-pressing in normal mode clears earlier selections, enters manage mode and returns
        // true to consume the event. In manage mode it returns false.
        if (!LeHistoryManager.sIsInManage) {
            //长按条目重置全部已选
            LeHistoryManager.getInstance().clearAllChecked();
            LeHistoryManager.getInstance().enterManageStatus();
            trackLongClickEvent();
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever the parent offers. Height is always the themed list item height,
        // whatever the spec says.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = LeDimen.getListItemHeight();

        if (LeHistoryManager.sIsInManage) {
            // The checkbox is measured at an exact square size only when it will be shown.
            int checkboxSize = LeUI.getDensityDimen(getContext(),
                    UI_CHECKBOX_SIZE);
            LeUI.measureExactly(mCheckBox, checkboxSize, checkboxSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    public void reverseCheckedStatus() {
        // Flips the box state, then updates the model and the history view through onCheckChanged.
        boolean checked = !mCheckBox.isChecked();
        mCheckBox.setChecked(checked);
        onCheckChanged(checked);
    }

    public void setItemModel(LeHistoryItemModel itemModel) {
        // LeHistoryItemModel does not override equals, so this skips only when the very same
        // instance is set again.
        if (mItemModel != null && mItemModel.equals(itemModel)) {
            return;
        }
        this.mItemModel = itemModel;
        updateCheckbox();

        // postInvalidate schedules a redraw and may be called off the UI thread.
        postInvalidate();
    }

}
