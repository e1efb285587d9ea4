/*
 * Adds nothing to its parent but a constructor. Options come from addChoice; the message, input
 * lines, buttons and layout are inherited.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;

/**
 * Dialog body made of a title and several check box options (e.g. the exit dialog's "clear
 * records" and "don't ask again"), with OK / cancel.
 */
public class LeMultiOptionDialogContent extends LeLongmessageDialogContentWithChoice {

    public LeMultiOptionDialogContent(Context context) {
        super(context);
    }
}
