package com.lenovo.browser.database;

import android.os.Message;

/**
 * Told about an async sql operation: the hook runs on the worker when the operation is done, the
 * finish call on the handler thread afterwards. msg.obj carries the operation's result.
 */
public interface LeSqlOperatorListener {

    void onSqlOperatorHook(Message msg);

    void onSqlOperatorFinished(Message msg);
}
