/*
 * Shows a message dialog asking whether to save a password and reports the choice through a
 * ValueCallback: 1 when the positive button is tapped, 3 when cancel is tapped. Either tap
 * dismisses the dialog after the callback runs. Without a callback, the buttons only dismiss.
 */
package com.lenovo.browser.explornic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeMessageDialogContent;

public class LeRememberPasswordDialog extends LeDialog {
    /**
     * Result codes passed to the callback; 2 is never sent by this dialog.
     */
    private static final int REMEMBER_PASSWORD = 1;
    private static final int DIALOG_DISMISSED = 3;

    private LeMessageDialogContent mDialogContent;
    private ValueCallback<Integer> mCallback;

    public LeRememberPasswordDialog(Context context) {
        super(context);
        // The content must exist before setContentView, which is why it is built first.
        createDialogContent();
        setContentView(mDialogContent);
    }

    private void createDialogContent() {
        mDialogContent = new LeMessageDialogContent(getContext());

        String message = LeUtils.getString(getContext(), R.string.remember_password_dialog_message);
        mDialogContent.setMessage(message);
        mDialogContent.setHasCancelButton(true);
        mDialogContent.setPositiveButtonText(R.string.remember_password_OK);
        mDialogContent.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onReceiveValue(REMEMBER_PASSWORD);
                }
                dismiss();
            }
        });

        mDialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onReceiveValue(DIALOG_DISMISSED);
                }
                dismiss();
            }
        });
        mDialogContent.getMessageView().setGravity(Gravity.CENTER);
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Replaces any earlier callback; it is read when a button is clicked, so setting it after the
     * dialog is shown still takes effect, and null means clicks only dismiss.
     */
    public void setCallback(ValueCallback<Integer> callback) {
        mCallback = callback;
    }
}
