/*
 * Sets up an indeterminate spinner that a touch outside cannot dismiss. The static show methods
 * create, configure and show a dialog in one step and return it, so the caller can dismiss it
 * later.
 */
package com.lenovo.browser.framework.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal "please wait" dialog: a spinner with a message.
 */
public class LeWaitingDialog extends ProgressDialog {

    public LeWaitingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCanceledOnTouchOutside(false);
    }

    public static LeWaitingDialog show(Context context, String message) {
        // Not cancelable by default, so the back key does not close it either.
        return show(context, message, false);
    }

    public static LeWaitingDialog show(Context context, String message, boolean cancelable) {
        LeWaitingDialog dialog = new LeWaitingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
