/*
 * Callback contract with three events: create new, item click with a has-history flag, and delete
 * current chat.
 */
package com.lenovo.browser.home.ai;

import com.lenovo.browser.aigc.bean.AiHistoryBean;

public interface IHistoryCallBack {
    void onCreateNew();
    void onItemClick(AiHistoryBean bean, boolean isHasHistory);
    void onDeleteCurrChat();
}
