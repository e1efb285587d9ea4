/*
 * Holds the items and edit state of a search flow layout, and tells one listener to rebuild
 * whenever either changes. Every changing call (notifyData, remove, clear, changUIState) ends in
 * notifyDataSetChanged, which stores the edit state and then calls the listener. Taps come back
 * through onItemTapped, which checks the position and then chooses delete or open from the edit
 * state. ViewHolder caches one item's child views by id.
 */
package com.lenovo.browser.search.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter of a search flow layout (history / recommended words). It keeps the caller's list itself,
 * so remove() and clear() change that list. In edit state a tap on an item asks to delete it
 * (onItemDeleteClick), otherwise it opens it (onItemClick).
 */
public abstract class LeFlowLayoutAdapter<T> {

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * May be null: getCount then reports 0, and notifyData, remove and clear only notify.
     */
    private final List<T> mDataList;
    private boolean mEditState;
    /**
     * Only one listener is kept, so a later setOnDataChangedListener replaces the earlier one.
     */
    private OnDataChangedListener mListener;

    public LeFlowLayoutAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    public abstract int getItemLayoutID(int position, T item);

    public abstract void bindDataToView(ViewHolder holder, int position, T item);

    public abstract void onItemClick(int position, T item);

    public abstract void onItemDeleteClick(int position, T item);

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public boolean isEditState() {
        return mEditState;
    }

    public void changUIState(boolean editState) {
        notifyDataSetChanged(editState);
    }

    public void notifyDataSetChanged(boolean editState) {
        // The state is stored before the callback, so a listener that reads isEditState during its
        // rebuild sees the new value.
        mEditState = editState;
        if (mListener != null) {
            mListener.onDataChanged();
        }
    }

    /** Shows the given items (the adapter's own list is refilled with them). */
    public void notifyData(List<T> list) {
        // The copy is skipped when the adapter's own list is passed in, because clear() would
        // empty it before addAll read it. A null list just empties the items.
        if (mDataList != null && list != mDataList) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        notifyDataSetChanged(mEditState);
    }

    public void remove(int position) {
        // Out-of-range positions are ignored, but the listener is still notified.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
        }
        notifyDataSetChanged(mEditState);
    }

    public void clear() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged(mEditState);
    }

    public void onItemTapped(int position) {
        // Positions outside 0..getCount()-1 are dropped, so the callbacks never get a position
        // with no item.
        if (position < 0 || position >= getCount()) {
            return;
        }
        if (mEditState) {
            onItemDeleteClick(position, getItem(position));
        } else {
            onItemClick(position, getItem(position));
        }
    }

    public static class ViewHolder {
        private final View mConvertView;
        /**
         * A missing id stores null, which reads back as absent, so that id is searched again on
         * every call.
         */
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View v = mViews.get(id);
            if (v == null) {
                v = mConvertView.findViewById(id);
                mViews.put(id, v);
            }
            // The cast is unchecked, so asking for the wrong view type fails where the caller
            // assigns the result, not here.
            return (V) v;
        }

        public ViewHolder setText(int id, CharSequence text) {
            View v = getView(id);
            // Ids that are missing or not a TextView are skipped without error. Returning this
            // lets calls be chained.
            if (v instanceof TextView) {
                ((TextView) v).setText(text);
            }
            return this;
        }

        public ViewHolder setImageResource(int id, int resId) {
            View v = getView(id);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(resId);
            }
            return this;
        }
    }
}
