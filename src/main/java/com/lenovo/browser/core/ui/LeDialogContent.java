/*
 * The contract for a dialog body. Subclasses own the title, the message view and the two
 * LeTextButton buttons, and apply texts, a color and button visibility on request. Every text
 * setter comes as a String version and a resource-id version, so callers can pass either.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.widget.TextView;

/** The body of a LeDialog: title, message and an OK / cancel button pair (see LeFrameDialogContent). */
public abstract class LeDialogContent extends LeViewGroup {

    public LeDialogContent(Context context) {
        super(context);
    }

    public abstract LeTextButton getOkButton();

    public abstract LeTextButton getCancelButton();

    public abstract TextView getMessageView();

    public abstract String getTitle();

    public abstract void setTitle(String title);

    public abstract void setTitle(int resId);

    public abstract void setMessage(String message);

    public abstract void setMessage(int resId);

    public abstract void setPositiveButtonText(String text);

    public abstract void setPositiveButtonText(int resId);

    public abstract void setNegativeButtonText(String text);

    public abstract void setNegativeButtonText(int resId);

    public abstract void setPositiveButtonTextColor(int color);

    /**
     * Whether the OK button is part of the body; setHasCancelButton does the same for the cancel
     * button.
     */
    public abstract void setHasOkButton(boolean hasOkButton);

    public abstract void setHasCancelButton(boolean hasCancelButton);
}
