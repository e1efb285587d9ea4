/*
 * Adds no behaviour: all data, edit-state and tap logic is inherited from LeFlowLayoutAdapter
 * unchanged.
 */
package com.lenovo.browser.search.adapter;

import java.util.List;

/** Flow-layout adapter of the ready-for search dialog's history. */
public abstract class LeReadyforFlowLayoutAdapter<T> extends LeFlowLayoutAdapter<T> {
    public LeReadyforFlowLayoutAdapter(List<T> dataList) {
        super(dataList);
    }
}
