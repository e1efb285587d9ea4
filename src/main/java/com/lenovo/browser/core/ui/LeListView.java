/*
 * Shows each row of a LeListViewModel as a view in a vertical LinearLayout inside the scroll view,
 * below an optional header. The view registers as the model's listener: adds, removes, clears and
 * refreshes rebuild every row, while an update rebinds just the one row in place. Rows come from
 * getListItem, which subclasses override; the default only returns the view passed in, so a plain
 * LeListView shows no rows. The first build is posted instead of done in the constructor.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list of the rows of a LeListViewModel: an optional header, then one view per item made
 * by getListItem(position, convertView). The rows are rebuilt whenever the model changes.
 */
public class LeListView extends LeScrollView implements LeListViewModel.LeListViewModelListener {
    @SuppressWarnings("rawtypes")
    protected LeListViewModel mModel;
    private final LinearLayout mContainer;
    private View mHeader;
    /**
     * Row views in display order; the header is not in this list. An index here matches the model
     * index only while getListItem never returns null, since rebuild skips null rows.
     */
    private final List<View> mItemViews = new ArrayList<>();
    private int mDefaultItemHeight;

    @SuppressWarnings("rawtypes")
    public LeListView(Context context, LeListViewModel model) {
        this(context, null, model);
    }

    @SuppressWarnings("rawtypes")
    public LeListView(Context context, AttributeSet attrs, LeListViewModel model) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        // The container is the only child added here; the header and all rows go inside it, and
        // its height wraps them.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVerticalScrollBarEnabled(false);
        // The rows are made after construction: getListItem of a subclass may use its own fields.
        mModel = model;
        // A model holds one listener, so this replaces any listener already set; a model shared by
        // two list views notifies only the last one.
        if (mModel != null) mModel.setModelListener(this);
        // Posted to run on a later pass of the message loop, after every subclass constructor has
        // finished.
        post(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public void setModel(LeListViewModel model) {
        // Detaches only if this view is still the listener, so a view that has since taken over
        // the old model keeps its notifications.
        if (mModel != null && mModel.getModelListener() == this) mModel.setModelListener(null);
        mModel = model;
        if (mModel != null) mModel.setModelListener(this);
        // a new model gets new rows: rows take some state (a manage mode...) only when made
        for (View v : mItemViews) mContainer.removeView(v);
        // With the list emptied, rebuild finds no old views and offers null as convertView for
        // every row.
        mItemViews.clear();
        rebuild();
    }

    @SuppressWarnings("rawtypes")
    public LeListViewModel getModel() {
        return mModel;
    }

    /** Height given to rows that don't set their own. */
    public void setDefaultItemHeight(int height) {
        mDefaultItemHeight = height;
        // Rows are re-added so the new height reaches their layout params; 0 or less means wrap
        // content.
        rebuild();
    }

    public int getDefaultItemHeight() {
        return mDefaultItemHeight;
    }

    /** The view of the row at position; convertView is an earlier row view to reuse, or null. */
    protected View getListItem(int position, View convertView) {
        return convertView;
    }

    public void addHeader(View header) {
        // Passing the current header again does nothing; a different header replaces the previous
        // one.
        if (header == null || header == mHeader) return;
        removeHeader();
        mHeader = header;
        // addView throws for a view that still has a parent, so the header is detached from any
        // earlier parent first.
        LeUI.removeFromParent(header);
        // Index 0 keeps the header above the rows, even when it is added after rows exist.
        mContainer.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeHeader() {
        if (mHeader != null) {
            mContainer.removeView(mHeader);
            mHeader = null;
        }
    }

    public View getHeader() {
        return mHeader;
    }

    public int getItemCount() {
        return mItemViews.size();
    }

    public View getItemView(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < mItemViews.size() ? mItemViews.get(position) : null;
    }

    /** Makes the row views again from the model, reusing the old ones. */
    public void rebuild() {
        // mContainer is assigned only after the superclass constructor returns; a call before that
        // does no work.
        if (mContainer == null) return;
        int size = mModel == null ? 0 : mModel.getSize();
        // The copy keeps the old views so each can be offered again by position: old row 0 for new
        // row 0, and so on. Old views beyond the new size are dropped, as are any that getListItem
        // does not return.
        List<View> old = new ArrayList<>(mItemViews);
        for (View v : old) mContainer.removeView(v);
        mItemViews.clear();
        for (int i = 0; i < size; i++) {
            View convert = i < old.size() ? old.get(i) : null;
            View v = getListItem(i, convert);
            // A null row adds no view, and every later row shifts down by one in mItemViews.
            if (v == null) continue;
            // A returned view may be another old row or may still sit in some other parent, so it
            // is detached before it is added.
            LeUI.removeFromParent(v);
            // Rows without a default height wrap their content.
            int h = mDefaultItemHeight > 0 ? mDefaultItemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            mContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            mItemViews.add(v);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onAdd(int index) {
        rebuild();
    }

    @Override
    public void onRemove(int index) {
        rebuild();
    }

    @Override
    public void onUpdate(int index) {
        // Rebinds in place: the existing view is passed as convertView and the return value is
        // ignored, so getListItem must update the view it is given for the change to show.
        View v = getItemView(index);
        if (v != null) {
            getListItem(index, v);
            v.invalidate();
        }
    }

    @Override
    public void onClear() {
        rebuild();
    }

    @Override
    public void onRefresh() {
        rebuild();
    }

    @Override
    public void onThemeChanged() {
        // Only rows and a header that implement LeThemable are told of the theme change.
        super.onThemeChanged();
        for (View v : mItemViews) {
            if (v instanceof LeThemable) ((LeThemable) v).onThemeChanged();
        }
        if (mHeader instanceof LeThemable) ((LeThemable) mHeader).onThemeChanged();
    }
}
