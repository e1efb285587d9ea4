/*
 * Callbacks the history screen raises for back, clear-all, opening and deleting an entry.
 */
package com.lenovo.browser.favorite;

public interface LeHistoryListener {
    public void onBackPress();

    public void onHistoryClear();

    public void onHistoryClick(LeHistoryItemModel item);

    public void onHistoryDelete(LeHistoryItemModel item);
}
