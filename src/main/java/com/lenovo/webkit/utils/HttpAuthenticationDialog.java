/*
 * Shows a dialog that collects a user name and password for an HTTP authentication request from a
 * host and realm. Listeners are read when a button is pressed, so they may be set before or after
 * show(). OK passes both fields, with the host and realm, to the OK listener, and a cancel reaches
 * the cancel listener.
 */
package com.lenovo.webkit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks the user name and password a site wants (HTTP authentication) for a host and realm.
 */
public class HttpAuthenticationDialog {
    public interface OkListener {
        void onOk(String host, String realm, String username, String password);
    }

    public interface CancelListener {
        void onCancel();
    }

    private final Context mContext;
    private final String mHost;
    private final String mRealm;
    /**
     * Optional; with none set, OK just closes the dialog.
     */
    private OkListener mOkListener;
    private CancelListener mCancelListener;

    public HttpAuthenticationDialog(Context context, String host, String realm) {
        mContext = context;
        mHost = host;
        mRealm = realm;
    }

    public void setOkListener(OkListener listener) {
        mOkListener = listener;
    }

    public void setCancelListener(CancelListener listener) {
        mCancelListener = listener;
    }

    /**
     * Builds new fields and a new dialog on each call, so text typed in an earlier dialog is not
     * kept.
     */
    public void show() {
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText user = new EditText(mContext);
        user.setHint(android.R.string.untitled);
        user.setSingleLine(true);
        final EditText pass = new EditText(mContext);
        pass.setSingleLine(true);
        // Text input with the password variation, so the characters are masked.
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(user);
        form.addView(pass);
        // The title is the host, followed by a colon and the realm when the realm is not null.
        new AlertDialog.Builder(mContext)
                .setTitle(mHost + (mRealm == null ? "" : " : " + mRealm))
                .setView(form)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOkListener != null) {
                            // The text is read at click time, and an empty field gives an empty
                            // string.
                            mOkListener.onOk(mHost, mRealm, user.getText().toString(), pass.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling rather than dismissing runs the OnCancelListener, so the
                        // cancel button and the back key both end in the same onCancel.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mCancelListener != null) {
                            mCancelListener.onCancel();
                        }
                    }
                })
                .show();
    }
}
