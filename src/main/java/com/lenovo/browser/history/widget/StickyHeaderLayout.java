package com.lenovo.browser.history.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.history.adapter.GroupedRecyclerViewAdapter;
import com.lenovo.browser.history.holder.BaseViewHolder;

/**
 * Wraps a RecyclerView with a GroupedRecyclerViewAdapter (its child in the layout) and, while
 * sticky, keeps the header of the group at the top of the list pinned above it; the next group's
 * header pushes it up as it arrives.
 */
public class StickyHeaderLayout extends FrameLayout {

    private RecyclerView mRecyclerView;
    private FrameLayout mStickyContainer;
    private BaseViewHolder mStickyHolder;
    private boolean mSticky = true;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            super.addView(child, index, params);
            mStickyContainer = new FrameLayout(getContext());
            super.addView(mStickyContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateStickyView();
                }
            });
            mRecyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot,
                        int or, int ob) {
                    updateStickyView();
                }
            });
            return;
        }
        super.addView(child, index, params);
    }

    public void setSticky(boolean sticky) {
        mSticky = sticky;
        updateStickyView();
    }

    public boolean isSticky() {
        return mSticky;
    }

    private void updateStickyView() {
        if (mStickyContainer == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (!mSticky || !(adapter instanceof GroupedRecyclerViewAdapter)
                || mRecyclerView.getChildCount() == 0) {
            hideSticky();
            return;
        }
        GroupedRecyclerViewAdapter grouped = (GroupedRecyclerViewAdapter) adapter;
        int firstPosition = mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(0));
        int group = firstPosition == RecyclerView.NO_POSITION ? -1
                : grouped.getGroupPositionForPosition(firstPosition);
        if (group < 0 || !grouped.hasHeader(group)) {
            hideSticky();
            return;
        }
        if (mStickyHolder == null) {
            mStickyHolder = grouped.onCreateViewHolder(mStickyContainer,
                    GroupedRecyclerViewAdapter.TYPE_HEADER);
            mStickyContainer.addView(mStickyHolder.itemView);
        }
        grouped.onBindHeaderViewHolder(mStickyHolder, group);
        mStickyContainer.setVisibility(VISIBLE);

        // The header of the next group pushes the pinned one up once it reaches it.
        int offset = 0;
        int nextHeader = grouped.getPositionForGroup(group + 1);
        int height = mStickyContainer.getHeight();
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (mRecyclerView.getChildAdapterPosition(child) == nextHeader
                    && group + 1 < grouped.getGroupCount() && grouped.hasHeader(group + 1)) {
                if (child.getTop() < height) {
                    offset = child.getTop() - height;
                }
                break;
            }
        }
        mStickyContainer.setTranslationY(offset);
    }

    private void hideSticky() {
        if (mStickyContainer != null) {
            mStickyContainer.setVisibility(GONE);
        }
    }
}
