/*
 * Adds nothing to its parent: the constructor only passes the list up, and staying abstract leaves
 * the parent's open members to subclasses.
 */
package com.lenovo.browser.padcontent.adapter;

import com.lenovo.browser.search.adapter.LeFlowLayoutAdapter;

import java.util.List;

/** Flow-layout adapter of the quick search dialog's history. */
public abstract class LeQuickFlowLayoutAdapter<T> extends LeFlowLayoutAdapter<T> {
    public LeQuickFlowLayoutAdapter(List<T> dataList) {
        super(dataList);
    }
}
