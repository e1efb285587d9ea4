/*
 * AsyncTask subclass whose doInBackground is final and delegates to doInBackgroundSafely,
 * returning null after logging any throwable. executeSafely starts the task on the shared thread
 * pool. A failed start, such as a second execution of the same task, is only logged instead of
 * thrown.
 */
package com.lenovo.browser.core;

import android.os.AsyncTask;

/**
 * AsyncTask of the older modules: String parameters, progress and result; doInBackgroundSafely runs
 * with any throwable caught. The type parameters are kept for callers that spell them out.
 */
public class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<String, String, String> {
    @Override
    protected final String doInBackground(String... params) {
        try {
            return doInBackgroundSafely(params);
        } catch (Throwable t) {
            Logger.logException(t);
            return null;
        }
    }

    protected String doInBackgroundSafely(String... params) {
        return null;
    }

    public void executeSafely(String... params) {
        try {
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } catch (Throwable t) {
            Logger.logException(t);
        }
    }
}
