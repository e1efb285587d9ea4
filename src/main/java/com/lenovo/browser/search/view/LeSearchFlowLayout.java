/*
 * A view group that rebuilds its children from a LeFlowLayoutAdapter whenever the adapter reports
 * a change, then wraps them into rows. setAdapter registers this layout as the adapter's listener
 * and triggers the first rebuild through changUIState. onMeasure and onLayout use the same
 * row-breaking rule, starting a new row when the next item's width plus margins would pass the
 * inner width, and both stop at maxLine rows. Children need margin layout params, which the
 * generate methods supply.
 */
package com.lenovo.browser.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.search.adapter.LeFlowLayoutAdapter;

/**
 * Lays the adapter's items out left to right, wrapping into rows, at most maxLine rows (0 = no
 * limit); items that don't fit are not shown. alignByCenter 1 centres each row horizontally.
 */
public class LeSearchFlowLayout extends ViewGroup implements LeFlowLayoutAdapter.OnDataChangedListener {

    /**
     * A raw type, so that any item type can be bound; onDataChanged passes items as Object.
     */
    private LeFlowLayoutAdapter mAdapter;
    private int mMaxLine;
    private int mAlignByCenter;

    public LeSearchFlowLayout(Context context) {
        super(context);
    }

    public LeSearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeSearchFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(LeFlowLayoutAdapter adapter, boolean editState) {
        mAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(this);
            // Fires onDataChanged at once, so the children exist as soon as the adapter is set.
            adapter.changUIState(editState);
        } else {
            removeAllViews();
        }
    }

    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
        requestLayout();
    }

    public void setAlignByCenter(int alignByCenter) {
        mAlignByCenter = alignByCenter;
        requestLayout();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataChanged() {
        // Every change rebuilds from scratch: the old children are dropped and every item is
        // inflated again.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Object item = mAdapter.getItem(i);
            // Inflates with this layout as parent but not attached, so the XML params are read as
            // MarginLayoutParams through generateLayoutParams.
            View child = inflater.inflate(mAdapter.getItemLayoutID(i, item), this, false);
            mAdapter.bindDataToView(new LeFlowLayoutAdapter.ViewHolder(child), i, item);
            // The selected state carries edit mode through to the item's drawables.
            child.setSelected(mAdapter.isEditState());
            // The position is captured per child, and onItemTapped checks the range again on tap.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemTapped(position);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child fits on a single row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0, lineWidth = 0, lineHeight = 0, totalHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measures with no space used, so each child may take the full width. A child wider
            // than the row still gets a row of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row starts at the first visible child and whenever the next child would overflow.
            // For example, an inner width of 300 with items of 120, 120 and 100 gives the rows
            // [120, 120] and [100], because 240 + 100 > 300.
            if (lines == 0 || lineWidth + w > maxWidth) {
                // Once maxLine rows are full, the remaining children are neither measured nor
                // counted in the size.
                if (mMaxLine > 0 && lines >= mMaxLine) {
                    break;
                }
                // Adds the height of the row just closed; for the first row, lineHeight is still
                // 0.
                totalHeight += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the last row, which the loop never closes.
        totalHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width. AT_MOST shrinks to the widest row plus padding, capped at
        // the limit. UNSPECIFIED uses the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(totalHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaking repeats onMeasure's rule, using the width actually laid out.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int lines = 0, start = 0, y = getPaddingTop(), lineWidth = 0, lineHeight = 0;
        int count = getChildCount();
        // Runs one extra pass with a null child to place the last row.
        for (int i = 0; i <= count; i++) {
            View child = i < count ? getChildAt(i) : null;
            int w = 0, h = 0;
            if (child != null) {
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
            // The i > start check keeps an oversized first item on its own row instead of emitting
            // an empty row before it.
            if (child == null || (i > start && lineWidth + w > maxWidth)) {
                // place the finished row [start, i)
                int x = getPaddingLeft() + (mAlignByCenter == 1 ? Math.max(0, (maxWidth - lineWidth) / 2) : 0);
                for (int j = start; j < i; j++) {
                    View c = getChildAt(j);
                    if (c.getVisibility() == GONE) {
                        continue;
                    }
                    MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                    c.layout(x + lp.leftMargin, y + lp.topMargin,
                            x + lp.leftMargin + c.getMeasuredWidth(), y + lp.topMargin + c.getMeasuredHeight());
                    x += c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                }
                lines++;
                y += lineHeight;
                start = i;
                lineWidth = 0;
                lineHeight = 0;
                // Stops only when another child is still waiting. Those remaining children get
                // empty bounds, so they don't draw at old positions.
                if (child != null && mMaxLine > 0 && lines >= mMaxLine) {
                    for (int j = i; j < count; j++) {
                        getChildAt(j).layout(0, 0, 0, 0);
                    }
                    return;
                }
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams, so the
        // MarginLayoutParams casts in onMeasure and onLayout hold.
        return p instanceof MarginLayoutParams;
    }
}
