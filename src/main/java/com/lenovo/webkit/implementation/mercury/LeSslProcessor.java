/*
 * Shows a warning dialog for an SSL error from the web view and settles the pending
 * SslErrorHandler from the user's choice: continue calls proceed, while cancel or a back press
 * calls cancel. Each call builds a DialogBundle, whose constructor builds and shows the dialog at
 * once. The dialog's listeners hold the handler and clear it after the first decision, so the
 * handler gets at most one proceed or cancel. The time variant keeps its dialog in a static field
 * so that at most one such dialog is open at a time. On either of its buttons it also broadcasts
 * event 1001, and on continue it opens the system date settings.
 */
package com.lenovo.webkit.implementation.mercury;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.provider.Settings;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.webkit.utils.WVLog;
import com.mercury.webkit.SslErrorHandler;
import com.mercury.webkit.WebView;

class LeSslProcessor {

    public static final String SSL_SECURITY_WARNING = "SSL警告";
    public static final String SSL_SECURITY_WARNING_MESSAGE = "是否继续";
    public static final String SSL_CONTINUE = "继续";
    public static final String SSL_VIEW_CERTIFICATE = "查看";
    public static final String SSL_CANCEL = "取消";

    /**
     * Holds the open time-warning dialog, or null when none is open. It is set by the
     * four-argument DialogBundle constructor and cleared on cancel, and both of that dialog's
     * buttons call dialog.cancel().
     */
    private static AlertDialog mTimeDialog;

    /**
     * Opens a new dialog on every call, with no check for a dialog already showing.
     */
    public static void handSSlError(Context context, final WebView view,
                                    final SslErrorHandler handler, SslError error) {
        new DialogBundle(context, handler, error);
    }

    /**
     * While a time dialog is open, any further error is refused at once with handler.cancel() and
     * the user is not asked.
     */
    public static void handSSlErrorForTime(Context context, final WebView view,
                                           final SslErrorHandler handler, SslError error) {
        if (null == mTimeDialog) {
            new DialogBundle(context, handler, error, true);
        } else {
            handler.cancel();
        }
    }

    /**
     * Owns the handler for one dialog; the anonymous listeners read mHandler and set it to null.
     */
    private static class DialogBundle {

        private SslErrorHandler mHandler;
        private SslError mError;
        private AlertDialog mDialog;

        public DialogBundle(Context context, SslErrorHandler handler, SslError error) {
            mHandler = handler;
            mError = error;

            if (error != null) {
                WVLog.d(1, "onReceiveSSLError SSLError: " + error.toString());
            }
            mDialog = new AlertDialog.Builder(context).setTitle(R.string.ssl_warning).setMessage(R.string.ssl_warning_message).setIcon(
                    android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.ssl_continue,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            // Setting the handler to null after proceed keeps a later cancel
                            // callback from also calling cancel on it.
                            if (mHandler != null) {
                                mHandler.proceed();
                                mHandler = null;
                            }
                        }
                    }).setNegativeButton(R.string.common_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            if (mHandler != null) {
                                mHandler.cancel();
                                mHandler = null;
                            }
                            // Dialog.cancel() also runs the OnCancelListener below, which finds
                            // mHandler already null.
                            dialog.cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mHandler != null) {
                        mHandler.cancel();
                        mHandler = null;
                    }
                }
            }).show();

        }

        /**
         * The boolean only selects this overload and its value is never read. The dialog goes into
         * mTimeDialog rather than mDialog, and that field is what handSSlErrorForTime checks.
         */
        public DialogBundle(final Context context, SslErrorHandler handler, SslError error, boolean dummy) {
            mHandler = handler;
            mError = error;

            if (error != null) {
                WVLog.d(1, "onReceiveSSLError SSLError: " + error.toString());
            }
            mTimeDialog = new AlertDialog.Builder(context).setTitle(R.string.ssl_warning).setMessage(R.string.ssl_time_warning_message).setIcon(
                    android.R.drawable.ic_dialog_alert).setPositiveButton(R.string.ssl_continue,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            if (mHandler != null) {
                                mHandler.proceed();
                                mHandler = null;
                            }
                            // cancel() runs the OnCancelListener, which clears mTimeDialog, so a
                            // later time error can open a new dialog.
                            dialog.cancel();
                            LeEventCenter.getInstance().broadcastEvent(
                                    1001, null);
                            try {
                                // Any exception from starting the settings screen, such as no
                                // activity handling the intent, is swallowed, so the click handler
                                // still finishes.
                                context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            } catch (Exception e) {
                            }
                        }
                    }).setNegativeButton(R.string.common_cancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog, int which) {
                            if (mHandler != null) {
                                mHandler.cancel();
                                mHandler = null;
                            }
                            dialog.cancel();
                            // Cleared here as well as in onCancel, which the dialog.cancel() above
                            // has already run.
                            mTimeDialog = null;
                            LeEventCenter.getInstance().broadcastEvent(
                                    1001, null);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mHandler != null) {
                        mHandler.cancel();
                        mHandler = null;
                    }
                    // Reached on a back press and on cancel() from either button; each of these
                    // frees the slot for the next time dialog.
                    mTimeDialog = null;
                }
            }).show();

        }

    }

}
