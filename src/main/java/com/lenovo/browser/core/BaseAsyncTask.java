/*
 * Adapts AsyncTask to overridable hooks. start runs runInBackground on the shared thread pool,
 * while onStart, onProgress and onFinish run on the main thread around it. The task itself works
 * with String arguments, Integer progress and a String result.
 */
package com.lenovo.browser.core;

import android.os.AsyncTask;

/** AsyncTask with named steps: onStart, runInBackground, onProgress, onFinish (String in/out, Integer progress). */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    private final AsyncTask<String, Integer, String> mTask = new AsyncTask<String, Integer, String>() {
        @Override
        protected void onPreExecute() {
            onStart();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Any throwable is logged and turned into a null result, so onFinish still runs
                // with null.
                return runInBackground(params);
            } catch (Throwable t) {
                Logger.logException(t);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }

        @Override
        protected void onPostExecute(String result) {
            onFinish(result);
        }
    };

    protected abstract String runInBackground(String... params);

    protected void onStart() {
    }

    protected void onProgress(Integer... values) {
    }

    protected void onFinish(String result) {
    }

    public void start(String... params) {
        // THREAD_POOL_EXECUTOR lets several tasks run in parallel. An AsyncTask runs only once, so
        // calling start a second time on the same object throws.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
