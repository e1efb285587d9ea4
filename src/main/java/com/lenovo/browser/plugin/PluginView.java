/*
 * Shows the document's file name in a full-size, centred TextView; messages are appended below the
 * name rather than replacing it.
 */
package com.lenovo.browser.plugin;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Screen of LePluginActivity: the document's name until a plugin draws the document into it. */
public class PluginView extends FrameLayout {
    private final TextView mName;

    public PluginView(Context context, String fileName) {
        super(context);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        mName.setText(fileName);
        addView(mName, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void showMessage(String message) {
        // Two line breaks leave a blank line before each message, and repeated calls keep stacking
        // messages below the name.
        mName.setText(mName.getText() + "\n\n" + message);
    }
}
