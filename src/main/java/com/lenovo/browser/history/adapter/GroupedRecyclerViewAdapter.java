/*
 * Maps flat adapter positions onto groups by walking the groups and adding up countGroupItem.
 * Every lookup is therefore a pass over the groups, and counts must not change without a notify.
 * getItemViewType and onBindViewHolder both use getGroupPositionForPosition and
 * getPositionForGroup to find the group and the offset inside it. They then call the matching
 * abstract layout or bind method.
 */
package com.lenovo.browser.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.history.holder.BaseViewHolder;

/**
 * A RecyclerView adapter over groups: each group shows an optional header, its children and an
 * optional footer, one after the other. Subclasses give the counts, layouts and bindings; after a
 * data change they call notifyDataChanged().
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int itemPosition,
            int groupPosition, int childPosition);

    /**
     * This only calls notifyDataSetChanged, so every row is rebound.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Adapter positions taken by one group: header, children and footer.
     */
    public int countGroupItem(int groupPosition) {
        // E.g. 3 children with a header and a footer take 5 positions.
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /**
     * The group the adapter position belongs to, or -1 past the end.
     */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            count += countGroupItem(i);
            // E.g. with groups of 4 and 3 positions, position 5 is not below 4 but is below 7, so
            // it belongs to group 1.
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The adapter position where the group starts (its header, if it has one).
     */
    public int getPositionForGroup(int groupPosition) {
        int count = 0;
        // The loop stops at the group count, so a group number past the end gives the total item
        // count.
        for (int i = 0; i < groupPosition && i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    public boolean isHeader(int position) {
        return getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        if (group < 0) {
            // Positions past the end are reported as children.
            return TYPE_CHILD;
        }
        int offset = position - getPositionForGroup(group);
        if (hasHeader(group)) {
            if (offset == 0) {
                return TYPE_HEADER;
            }
            offset--;
        }
        // Once the header is taken off, offsets from the child count upward are the footer. A
        // group starting at 4 with a header, 2 children and a footer has its header at 4, children
        // at 5 and 6, and footer at 7.
        if (offset >= getChildrenCount(group)) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            // viewType is always one of the TYPE constants, so the layout getters receive that
            // constant.
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        // The view is not attached to the parent here; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        if (group < 0) {
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            // This is the child index inside the group: position 6 in a group starting at 4 with a
            // header gives 6 - 4 - 1 = 1.
            int child = position - getPositionForGroup(group) - (hasHeader(group) ? 1 : 0);
            onBindChildViewHolder(holder, position, group, child);
        }
    }
}
