/*
 * Confirm dialog that takes all its behaviour from LeNormalDialog, adding only this class's own
 * name for the bottom button listener type.
 */
package com.lenovo.browser.core.ui.dialog;

import android.content.Context;

import com.lenovo.browser.core.ui.LeNormalDialog;

/** The confirm dialog (title, description, cancel / OK) of the bookmark, history and setting pages. */
public class LeAlertDialog extends LeNormalDialog {

    /**
     * Adds no methods, so any listener of this type can be used where the base listener type is
     * expected.
     */
    public interface OnClickBottomListener extends LeNormalDialog.OnClickBottomListener {
    }

    public LeAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
