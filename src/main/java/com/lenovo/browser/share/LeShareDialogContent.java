/*
 * Builds the share dialog body: a title strip drawn as text at the top, and below it a scroll view
 * holding share items in a grid of four per row. Callers add items through addShareItem, which
 * stores each item in a shared list and attaches it to the inner grid. The inner grid's measure
 * and layout both read that list, and so does the outer measure. The outer onMeasure sizes each
 * item to a quarter of the scroll width and caps the visible rows at two in landscape or three in
 * portrait, so extra rows scroll. Theme changes reset the background and reapply each item's icon,
 * chosen by its id.
 */
package com.lenovo.browser.share;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ScrollView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.ui.LeViewGroup;
import com.lenovo.browser.core.utils.LeTextUtil;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LeShareDialogContent extends LeFrameDialogContent {
    
    /**
     * Grid container inside the scroll view; its measured height covers every row, not just the
     * visible ones, so the ScrollView has something to scroll past its capped height.
     */
    private class DialogScrollContent extends LeViewGroup {
        public DialogScrollContent(Context context) {
            super(context);
        }
        
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            for (int i = 0; i < mShareItems.size(); i++) {
                LeShareItem item = mShareItems.get(i);

                // mode is the column (0 to 3) and row the grid row; for example index 6 gives
                // column 2, row 1, placed two item widths across and one item height down, using
                // item sizes set by the outer onMeasure.
                int mode = i % 4;
                int row = (i - mode) / 4;
                LeUI.layoutViewAtPos(item, item.getMeasuredWidth() * mode, item.getMeasuredHeight() * row);
            }
            
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);

            // Height spans all rows, for example 9 items give 3 rows and 282dp, whatever height
            // the scroll view is given.
            int row = calRow(mShareItems.size());

            setMeasuredDimension(w, LeUI.getDensityDimen(getContext(), LeShareItem.UI_ITEM_HEIGHT) * row);
        }
    }
    
    private class DialogTitleView extends LeView {
        protected Paint mTitlePaint;
        public DialogTitleView(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);

            mTitlePaint = new Paint();
            mTitlePaint.setAntiAlias(true);
            mTitlePaint.setFakeBoldText(true);
            mTitlePaint.setTextSize(getResources().getDimension(R.dimen.textsize_5));
            mTitlePaint.setColor(ResourcesUtils.getColorByName(context, "dialog_title_text"));
        }
        
        @Override
        protected void onDraw(Canvas canvas) {
            int h = LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT) ;

            int measuredWidth = getMeasuredWidth();
            String title = LeShareDialogContent.this.getTitle();
            // Starting level for shrinking; the post-decrement makes the loop try level 5 first,
            // then 4, and so on, and the shrunken size stays on mTitlePaint for later draws.
            int textSize = 5;

            int width;
            if (title != null && mTitlePaint != null) {

                // shrink the text size level by level until the title fits
                width = (int) mTitlePaint.measureText(title);
                while (width > measuredWidth) {
                    mTitlePaint.setTextSize(LeDimen.getTextSize(textSize--));
                    width = (int) mTitlePaint.measureText(title);
                }

                // x is the title padding; y skips mShadowY plus one padding step, then centres the
                // text in the title height that remains below the shadow.
                canvas.drawText(title, LeUI.getDensityDimen(getContext(), UI_TITLE_PADDING), LeShareDialogContent.this.mShadowY + LeDimen.getPadding(1)
                        + LeTextUtil.calcYWhenAlignCenter(h - LeShareDialogContent.this.mShadowY, mTitlePaint), mTitlePaint);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(w, LeUI.getDensityDimen(getContext(), LeShareDialogContent.UI_TITLE_HEIGHT));
        }

        @Override
        public void onThemeChanged() {
            if (mTitlePaint != null && getContext() != null) {
                mTitlePaint.setColor(ResourcesUtils.getColorByName(getContext(), "dialog_title_text"));
                // postInvalidate lets the redraw be requested from a thread other than the UI
                // thread.
                this.postInvalidate();
            }
        }
    }
    
    /**
     * Items in insertion order; an item's position in the list decides its grid cell.
     */
    private ArrayList<LeShareItem> mShareItems;
    
    private ScrollView mScrollView;
    private DialogScrollContent mDialogContent;
    private DialogTitleView mDialogTitleView;
    
    private static final int UI_PAGE_PADDING = 18;
    private static final int UI_CONTENT_MARGIN = 14;
    /**
     * Also serves as the y offset of the scroll view in onLayout.
     */
    private static final int UI_TITLE_HEIGHT = 56;
    private static final int UI_TITLE_PADDING = 24;
    /**
     * Visible scroll view height, recomputed on every measure pass.
     */
    public int contentHeight = 0;

    private int mDialogContentMargin = 0;

    /**
    * Number of rows needed for the given item count, four items per row.
    */
    private int calRow(int row) {
        // For example 8 items give 2 rows, 9 give 3, and 0 give 0.
        return row % 4 == 0?row / 4: row / 4 + 1;
    }

    private int mDialogMargin;
    public LeShareDialogContent(Context context) {
        this(context, true);
    }

    public LeShareDialogContent(Context context, boolean isTheme) {
        super(context, isTheme);
        setTag("rss_toolbar_share_dialog");
        // The list must exist before addShareItem or any measure pass, since the inner grid reads
        // it without a null check.
        mShareItems = new ArrayList<LeShareItem>();
        initView();
        mDialogMargin = 0;

        mDialogContentMargin = LeUI.getDensityDimen(getContext(), UI_CONTENT_MARGIN);
        // The item list is still empty here, so this call only applies the background.
        onThemeChanged();
    }
    
    private void initView() {
        mDialogTitleView = new DialogTitleView(getContext());
        addView(mDialogTitleView);

        mScrollView = new ScrollView(getContext());
        mDialogContent = new DialogScrollContent(getContext());
        mScrollView.addView(mDialogContent);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mScrollView.setVerticalScrollBarEnabled(true);

        addView(mScrollView);

        setTitle(R.string.common_share);
        // The share dialog shows no OK button, which also keeps the divider from being drawn.
        setHasOkButton(false);
    }

    private void setShareItemDrawableOnThemeChanged(LeShareItem item) {
        if (item == null) {
            return;
        }

        // Negative ids and ids not listed below leave the current icon unchanged.
        int id = item.getId();
        if (id < 0) {
            return;
        }

        // the item id selects which themed icon is applied
        switch (id) {
            case 0:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_more"));
                break;

            case 1:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_sina"));
                break;

            case 2:
            // Ids 21 and 22 reuse the icons of ids 2 and 3.
            case 21:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_moments"));
                break;

            case 3:
            case 22:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_wechat"));
                break;

            case 8:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_mobileqq"));
                break;

            case 10:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_qrcode"));
                break;

            case 11:
                item.setIcon(ResourcesUtils.getDrawableByName(getContext(), "share_item_copyurl"));
                break;

            default:
                break;
        }
    }
    
    public void addShareItem(LeShareItem item) {
        // The icon is not set on add; it is applied only by setShareItemDrawableOnThemeChanged
        // during a theme change.
        mShareItems.add(item);
        mDialogContent.addView(item);
    }
    
    public List<LeShareItem> getShareItems() {
        // Returns the backing list itself, so edits by callers change what the grid measures and
        // lays out.
        return mShareItems;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int buttonH = LeUI.getDensityDimen(getContext(), 52);
        int h = getMeasuredHeight() - buttonH;

        if (mHasOkButton && mHasCancelButton) {
            // lineH equals buttonH, so top works out to h, the top edge of the 52dp button strip.
            int lineH = LeUI.getDensityDimen(getContext(), 52);
            int top = h + (buttonH - lineH) / 2;
            int right = getMeasuredWidth() / 2;
            // The divider sits at half the width, and its thickness is the drawable's intrinsic
            // height.
            mDivideLine.setBounds(right, top, right + mDivideLine.getIntrinsicHeight(), top + lineH);
            mDivideLine.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LeUI.layoutViewAtPos(mDialogTitleView, 0, 0);
        LeUI.layoutViewAtPos(mScrollView, mDialogContentMargin, LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mDialogMargin is 0, so the width is the full screen width in portrait and the screen
        // height in landscape.
        int w = LeUI.getScreenWidth(getContext()) - mDialogMargin * 2;

        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            w = LeUI.getScreenHeight(getContext()) - mDialogMargin * 2;
        }

        int titleHeight = LeUI.getDensityDimen(getContext(), UI_TITLE_HEIGHT);
        mButtonHeight = LeUI.getDensityDimen(getContext(), 52);
        // The button strip is 52dp unless both buttons are hidden, and each visible button is
        // measured to fill its share of the width.
        if (!mHasOkButton && !mHasCancelButton) {
            mButtonHeight = 0;
        } else if (!mHasOkButton && mHasCancelButton) {
            LeUI.measureExactly(mCancelButton, w, mButtonHeight);
        } else if (mHasOkButton && !mHasCancelButton) {
            LeUI.measureExactly(mOkButton, w, mButtonHeight);
        } else {
            mButtonWidth = w/2;
            LeUI.measureExactly(mOkButton, mButtonWidth, mButtonHeight);
            LeUI.measureExactly(mCancelButton, mButtonWidth, mButtonHeight);
        }

        int row = calRow(mShareItems.size());

        // For example 10 items give 3 rows: 3 x 94dp in portrait and 2 x 94dp in landscape, with
        // the third row reached by scrolling.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            contentHeight = LeUI.getDensityDimen(getContext(), 94)*(row>2?2:row);
        }else {
            contentHeight = LeUI.getDensityDimen(getContext(), 94)*(row>3?3:row);
        }
        int maxLeft ;
//重新调整弹出框以及取消按钮的位置和横竖屏的适应
        maxLeft = w - mDialogContentMargin * 2;

        LeUI.measureExactly(mScrollView, maxLeft, contentHeight);

        // Total height is buttons plus title plus visible grid plus page padding.
        int h = mButtonHeight + titleHeight + contentHeight + LeUI.getDensityDimen(getContext(), UI_PAGE_PADDING);

        LeUI.measureExactly(mDialogTitleView, w, titleHeight);
        setMeasuredDimension(w, h);
        for (LeShareItem item : mShareItems) {
            // LeShareItem takes the spec size as its width and uses a fixed height, so each item
            // gets exactly a quarter of the scroll width and the 0 height spec is ignored.
            item.measure(MeasureSpec.makeMeasureSpec(maxLeft / 4, MeasureSpec.AT_MOST), 0);
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        
        setBackgroundDrawable(ResourcesUtils.getDrawableByName(getContext(), "slide_dialog_bg"));
        
        if (mShareItems != null && !mShareItems.isEmpty()) {
            for (LeShareItem item : mShareItems) {
                setShareItemDrawableOnThemeChanged(item);
            }
        }
    }
}
