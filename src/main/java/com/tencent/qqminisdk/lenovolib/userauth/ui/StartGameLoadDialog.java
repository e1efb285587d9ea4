/*
 * A progress spinner with no title. Back cannot close it, so the code that shows it must also
 * dismiss it.
 */
package com.tencent.qqminisdk.lenovolib.userauth.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** Spinner shown while a game's account check runs. */
public class StartGameLoadDialog extends Dialog {

    public StartGameLoadDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
