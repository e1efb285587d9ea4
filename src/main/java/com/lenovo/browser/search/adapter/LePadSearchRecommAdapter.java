/*
 * Adds no behaviour: all data, edit-state and tap logic is inherited from LeFlowLayoutAdapter
 * unchanged.
 */
package com.lenovo.browser.search.adapter;

import java.util.List;

/** Flow-layout adapter of the pad address-bar dialog's recommended (hot) words. */
public abstract class LePadSearchRecommAdapter<T> extends LeFlowLayoutAdapter<T> {
    public LePadSearchRecommAdapter(List<T> dataList) {
        super(dataList);
    }
}
