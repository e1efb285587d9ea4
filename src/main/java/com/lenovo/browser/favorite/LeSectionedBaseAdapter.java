/*
 * Flattens sections into list positions: section i takes getCountForSection(i) + 1 rows, with its
 * header first. Every position lookup walks the sections from the start, so its cost grows with
 * the section count, and getView does that walk several times. Subclasses supply the per-section
 * abstract methods, and the final flat BaseAdapter methods are built on them.
 */
package com.lenovo.browser.favorite;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter over sections: each section is a header row followed by its items. Subclasses
 * give sections and items; flat list positions are mapped here.
 */
public abstract class LeSectionedBaseAdapter extends BaseAdapter {

    /**
     * View type ids; because getViewTypeCount returns 2, they stay within 0..1, as ListView
     * requires.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public abstract Object getItem(int section, int item);

    public abstract long getItemId(int section, int item);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int item, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 counts each section's header row. Example: sections of 2 and 3 items give 3 +
            // 4 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /**
     * The section of a flat position, or -1 past the end.
     */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Exclusive end of section i. With sections of 2 and 3 items, section 0 spans
            // positions 0..2 and section 1 spans 3..6, so position 4 is in section 1.
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        return -1;
    }

    /**
     * The item index inside its section, -1 for the section header.
     */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // Subtracting the header row: position 4 with start 3 gives 0, the first item, and
                // position 3 gives -1, the header.
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        // Both checks are needed because a position past the end also returns index -1, but its
        // section is -1 too.
        return getSectionForPosition(position) >= 0 && getPositionInSectionForPosition(position) < 0;
    }

    @Override
    public final Object getItem(int position) {
        // Headers have no item and return null, so subclasses are only asked about real items.
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        // Every header reports id 0.
        return isSectionHeader(position) ? 0
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !isSectionHeader(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row, since header rows are
        // disabled.
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        // ListView recycles views by getItemViewType, so the convertView passed here always comes
        // from a header and never from an item.
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }
}
