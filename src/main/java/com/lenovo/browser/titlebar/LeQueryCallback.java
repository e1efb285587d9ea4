/*
 * Callback with one method; the list is raw, so receivers cast each row themselves.
 */
package com.lenovo.browser.titlebar;

import java.util.List;

/** Result of an asynchronous table query (LeSqliteEntity.queryAsync): the matching rows, never null. */
public interface LeQueryCallback {
    void onQuerySuccess(List result);
}
