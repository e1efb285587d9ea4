/*
 * A vertical layout holding a single full-width message text at 15sp, inset at the sides and by
 * half that at top and bottom.
 */
package com.lenovo.browser.core.ui;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Body of a system-styled (AlertDialog) dialog: one message text with the dialog's padding. */
public class LeSysDialogContentView extends LinearLayout {
    private final TextView mMessage;

    public LeSysDialogContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = LeUI.getDensityDimen(context, 24);
        // Half the side padding above and below, so a 24 px side inset gives 12 px at top and
        // bottom.
        setPadding(pad, pad / 2, pad, pad / 2);
        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public TextView getMessageView() {
        return mMessage;
    }
}
