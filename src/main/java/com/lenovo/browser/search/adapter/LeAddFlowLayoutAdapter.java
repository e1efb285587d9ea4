/*
 * Adds no behaviour of its own: list handling, edit state and tap routing all come from
 * LeFlowLayoutAdapter, and subclasses supply the layout, binding and tap handling.
 */
package com.lenovo.browser.search.adapter;

import java.util.List;

/** Flow-layout adapter of the pad address-bar dialog's search history. */
public abstract class LeAddFlowLayoutAdapter<T> extends LeFlowLayoutAdapter<T> {
    public LeAddFlowLayoutAdapter(List<T> dataList) {
        super(dataList);
    }
}
