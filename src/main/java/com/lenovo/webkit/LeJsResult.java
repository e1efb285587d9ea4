/*
 * Holds the engine's alert result as a plain Object and relays confirm or cancel to it.
 */
package com.lenovo.webkit;

import android.webkit.JsResult;

/**
 * Answer to a JavaScript alert(): wraps the engine's JsResult.
 */
public class LeJsResult {
    private final Object mJsResult;

    public LeJsResult(Object result) {
        mJsResult = result;
    }

    /**
     * Only a platform JsResult is answered; any other object, or null, is ignored.
     */
    public void confirm() {
        if (mJsResult instanceof JsResult) {
            ((JsResult) mJsResult).confirm();
        }
    }

    public void cancel() {
        if (mJsResult instanceof JsResult) {
            ((JsResult) mJsResult).cancel();
        }
    }
}
