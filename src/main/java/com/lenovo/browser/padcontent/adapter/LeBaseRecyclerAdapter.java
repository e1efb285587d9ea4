/*
 * Keeps the rows in one list that the adapter owns. RecyclerView's hooks pass straight through to
 * the abstract onCreate, getItemType and onBind, so a subclass gets positions that index mList
 * directly. Both data methods end with notifyDataSetChanged, so every change rebinds all rows.
 */
package com.lenovo.browser.padcontent.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over one list of items: subclasses create holders (onCreate), bind an item
 * (onBind) and give its view type (getItemType); addDatas appends, notifyDatas replaces.
 */
public abstract class LeBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The shown methods copy elements into this list and never reassign it, so later changes to a
     * list passed in do not reach the adapter.
     */
    protected List<T> mList = new ArrayList<>();

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument empties the adapter, because clear runs before the null check.
     */
    public void notifyDatas(List<T> datas) {
        mList.clear();
        if (datas != null) {
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position, such as -1 (RecyclerView.NO_POSITION), gives null instead of
     * throwing.
     */
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    public abstract int getItemType(int realPosition);

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder holder, int realPosition, T data);

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unlike getItem, there is no bounds check here; RecyclerView only binds positions below
        // getItemCount.
        onBind(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
