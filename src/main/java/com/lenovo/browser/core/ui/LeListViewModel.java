/*
 * Holds items in an ArrayList and reports each change to a single listener, after the list has
 * changed, with the index concerned; with no listener, changes happen silently. Reads out of range
 * return null instead of throwing. getmDataList returns the live list field itself, so changes
 * made through it reach no listener until refresh is called.
 */
package com.lenovo.browser.core.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The data of a list view: an ordered list of items that tells its listener of every change. */
public class LeListViewModel<T> {

    public interface LeListViewModelListener {
        void onAdd(int index);

        void onRemove(int index);

        void onUpdate(int index);

        void onClear();

        void onRefresh();
    }

    private final ArrayList<T> mDataList = new ArrayList<>();
    private LeListViewModelListener mListener;

    public void setModelListener(LeListViewModelListener listener) {
        mListener = listener;
    }

    public LeListViewModelListener getModelListener() {
        return mListener;
    }

    public ArrayList<T> getmDataList() {
        return mDataList;
    }

    public int getSize() {
        return mDataList.size();
    }

    public T get(int index) {
        return index >= 0 && index < mDataList.size() ? mDataList.get(index) : null;
    }

    public int indexOf(T item) {
        return mDataList.indexOf(item);
    }

    public void add(T item) {
        mDataList.add(item);
        // The reported index is the new last slot.
        if (mListener != null) mListener.onAdd(mDataList.size() - 1);
    }

    public void add(int index, T item) {
        // The index is clamped: -3 becomes 0, and 10 on a list of 4 becomes 4, an append.
        index = Math.max(0, Math.min(index, mDataList.size()));
        mDataList.add(index, item);
        if (mListener != null) mListener.onAdd(index);
    }

    public T remove(int index) {
        // Out-of-range removal returns null without notifying; a null return can also mean a
        // stored null item.
        if (index < 0 || index >= mDataList.size()) return null;
        T item = mDataList.remove(index);
        if (mListener != null) mListener.onRemove(index);
        return item;
    }

    public boolean remove(T item) {
        // Only the first equal item is removed, through remove(int), so the listener hears of it.
        int index = mDataList.indexOf(item);
        if (index < 0) return false;
        remove(index);
        return true;
    }

    public void update(int index) {
        // An out-of-range update is ignored.
        if (mListener != null && index >= 0 && index < mDataList.size()) mListener.onUpdate(index);
    }

    public void clear() {
        mDataList.clear();
        if (mListener != null) mListener.onClear();
    }

    public void refresh() {
        if (mListener != null) mListener.onRefresh();
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(mDataList, comparator);
        // Sorting moves many items at once, so it is reported as one refresh instead of per-index
        // events.
        refresh();
    }
}
