package com.lenovo.webkit;

import android.webkit.JsResult;

/**
 * JsConfirmResult is used to confirm or cancel JavaScript dialogs.
 */
public class LeJsConfirmResult {

    /**
     * Held as Object so callers need no platform type; only android.webkit.JsResult instances are
     * acted on, and any other object is ignored.
     */
    private Object mJsConfirmResult;

    /**
     * Wraps the given platform dialog result.
     */
    public LeJsConfirmResult(Object result) {
        mJsConfirmResult = result;
    }

    /**
     * Handle a confirmation response from the user.
     */
    public void confirm() {
        // With no wrapped result, confirm and cancel do nothing.
        if (mJsConfirmResult == null) {
            return;
        }

        if(mJsConfirmResult instanceof JsResult) {
            ((JsResult)mJsConfirmResult).confirm();

        }
    }

    /**
     * Handle the result if the user cancelled the dialog.
     */
    public void cancel() {
        if (mJsConfirmResult == null) {
            return;
        }

        if(mJsConfirmResult instanceof JsResult) {
            ((JsResult)mJsConfirmResult).cancel();

        }

    }

}
