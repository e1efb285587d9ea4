/*
 * Shows an alert dialog when the WebView reports an SSL certificate error and passes the user's
 * choice to the SslErrorHandler. handSSlError builds a DialogBundle, whose constructor picks a
 * light or dark dialog theme from the night-theme setting and shows the dialog at once. An HSTS
 * level of 1 or more offers only cancel; a lower level offers continue and cancel. A separate
 * constructor builds a clock warning that can also open the system date settings. Every listener
 * nulls the handler after its first use, so one request is answered at most once.
 */
package com.lenovo.webkit.implementation.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.provider.Settings;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.utils.WVLog;

class LeSslProcessor {
    
    /**
     * Holds the clock-warning dialog while it is open; its buttons and cancel listener set it back
     * to null, and a newer clock warning replaces the reference.
     */
    private static AlertDialog mTimeDialog;
        
    /**
     * Ties one SSL error and its handler to the dialog that decides it; after construction, the
     * instance lives on only through the listeners it registers.
     */
    private static class DialogBundle{

        private SslErrorHandler mHandler;
        private SslError mError;
        private int bHSTS = 0;
        private AlertDialog mDialog;
        
        public DialogBundle(Context context,SslErrorHandler handler, SslError error, int hsts){
            mHandler = handler;
            mError = error;
            if(mError != null){
                WVLog.d(1, "onReceiveSSLError SSLError: " + mError.toString());
            }
            int theme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            if(LeThemeManager.getInstance().isNightTheme()){
                theme = android.R.style.Theme_DeviceDefault_Dialog_Alert;
            }
            // HSTS case: the user may only back out, so there is no continue button.
            if(hsts >= 1){
               try {
                mDialog= new AlertDialog.Builder(context, theme)
                .setTitle(R.string.ssl_warning)
                .setMessage(R.string.ssl_hsts_warning_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (mHandler != null) {
                                    mHandler.cancel();
                                    mHandler = null;
                                }
                                // dialog.cancel() fires the cancel listener below, which finds
                                // mHandler already null and so does not cancel a second time.
                                dialog.cancel();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (mHandler != null) {
                            mHandler.cancel();
                            mHandler = null;
                        }
                    }
                }).show();
               } catch (Exception e) {
                    Log.i("error", "dialog show error:"+e.toString());
               }
            } else {
                try {
                mDialog = new AlertDialog.Builder(context,theme)
                .setTitle(R.string.ssl_warning)
                .setMessage(R.string.ssl_warning_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(R.string.ssl_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // A button click dismisses rather than cancels the dialog, so the
                                // cancel listener does not run after a proceed.
                                if (mHandler != null) {
                                    mHandler.proceed();
                                    mHandler = null;
                                }
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (mHandler != null) {
                                    mHandler.cancel();
                                    mHandler = null;
                                }
                                dialog.cancel();
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Covers cancelling without the buttons, such as the back key, and treats it
                    // like the cancel button.
                    public void onCancel(DialogInterface dialog) {
                        if (mHandler != null) {
                            mHandler.cancel();
                            mHandler = null;
                        }
                    }
                }).show();
               } catch (Exception e) {
                   Log.i("error", "dialog show error:"+e.toString());
               }
            }
        }
        
        public DialogBundle(final Context context,SslErrorHandler handler, SslError error, boolean showDateSettings){
            mHandler = handler;
            mError = error;
            if(mError != null){
                WVLog.d(1, "onReceiveSSLError SSLError: " + mError.toString());
            }
            int theme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            if(LeThemeManager.getInstance().isNightTheme()){
                theme = android.R.style.Theme_DeviceDefault_Dialog_Alert;
            }
            mTimeDialog = new AlertDialog.Builder(context, theme)
                    .setTitle(R.string.ssl_warning)
                    .setMessage(R.string.ssl_time_warning_message)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(R.string.ssl_continue,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (mHandler != null) {
                                        // Proceeds first and then cancels the dialog, whose
                                        // listener then only clears mTimeDialog. It also
                                        // broadcasts event 1001 and tries to open the date
                                        // settings; a failure to start that screen is ignored.
                                        mHandler.proceed();
                                        mHandler = null;
                                    }
                                    dialog.cancel();
                                    LeEventCenter.getInstance().broadcastEvent(1001, null);
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                                        context.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }
                            })
                    .setNegativeButton(R.string.common_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    if (mHandler != null) {
                                        mHandler.cancel();
                                        mHandler = null;
                                    }
                                    dialog.cancel();
                                    mTimeDialog = null;
                                    // Both buttons broadcast event 1001, but only continue opens
                                    // the date settings.
                                    LeEventCenter.getInstance().broadcastEvent(1001, null);
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            if (mHandler != null) {
                                mHandler.cancel();
                                mHandler = null;
                            }
                            mTimeDialog = null;
                        }
                    }).show();
        }
    }
    
    public static void handSSlError(Context context,WebView view,SslErrorHandler sslErrorhandle,
            SslError error,int hstsLevel) {         
         // A null context shows nothing and leaves the handler unanswered.
         if(context == null ){
           return ;
         }
        
        // The int overload is chosen here, so the HSTS level decides between the two SSL warning
        // dialogs; the bundle itself is not kept.
        new DialogBundle(context,sslErrorhandle,error,hstsLevel);
    }    
}
