/*
 * Wraps a private AsyncTask instead of extending it and forwards each AsyncTask step to an
 * overridable *Safely method inside a try/catch that logs through LeLog. A throwable in the
 * background step turns the result into null, and onPostExecuteSafely still receives that null.
 * start puts the task on the shared AsyncTask thread pool, so several tasks may run at once.
 * cancel goes straight to the inner task.
 */
package com.lenovo.browser.core;

import android.os.AsyncTask;

/**
 * An AsyncTask taking String parameters, Integer progress and a String result, whose steps
 * (the *Safely methods) run with any throwable caught and logged. The type parameters are kept for
 * callers that spell them out; the steps always use String / Integer / String.
 */
public abstract class LeSafeTask<Params, Progress, Result> {
    /**
     * Created together with the object, so each LeSafeTask can be started only once, since an
     * AsyncTask allows a single execution.
     */
    private final AsyncTask<String, Integer, String> mTask = new AsyncTask<String, Integer, String>() {
        @Override
        protected void onPreExecute() {
            try {
                onPreExecuteSafely();
            } catch (Throwable t) {
                LeLog.e(t);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                return doInBackgroundSafely(params);
            } catch (Throwable t) {
                LeLog.e(t);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            try {
                onProgressUpdateSafely(values);
            } catch (Throwable t) {
                LeLog.e(t);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                onPostExecuteSafely(result);
            } catch (Throwable t) {
                LeLog.e(t);
            }
        }
    };

    protected void onPreExecuteSafely() {
    }

    protected abstract String doInBackgroundSafely(String... params);

    protected void onProgressUpdateSafely(Integer... values) {
    }

    protected void onPostExecuteSafely(String result) {
    }

    public void start(String... params) {
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /**
     * Returns false when the task has already finished or been cancelled; after a successful
     * cancel, AsyncTask skips onPostExecute, so onPostExecuteSafely is not called.
     */
    public boolean cancel(boolean mayInterrupt) {
        return mTask.cancel(mayInterrupt);
    }
}
