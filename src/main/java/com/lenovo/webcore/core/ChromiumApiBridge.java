/*
 * Static helpers that route calls into the Chromium adapter classes and the environment's
 * exception callback, catching exceptions so callers get null or nothing instead of an error.
 */
package com.lenovo.webcore.core;

import android.webkit.WebView;

import com.android.webview.chromium.LenovoChildProcessServiceAdapter;
import com.android.webview.chromium.LenovoWebViewAdapter;
import com.lenovo.webcore.LenovoEnvironment;
import com.lenovo.webcore.LenovoWebView;
import com.lenovo.webcore.LenovoChildProcessService;

/**
 * 用于隔离Chromium内核暴露的API。
 */
public class ChromiumApiBridge {
    private static final String TAG = "ChromiumApiBridge";

    public static String getCoreApkPath(){
        // Delegates to the ChromiumLoader singleton with the stored application context, so the
        // path is computed once and then served from its cache.
        return ChromiumLoader.getInstance().getResourceApkPath(LenovoEnvironment.appContext);
    }

    public static void reportJavaException(Throwable e) {
        try {
            // Any exception from looking up or invoking the callback is swallowed, so reporting
            // never throws back into the caller.
            LenovoEnvironment.getInstance().getJniExceptionCallback().onThrowable(e);
        } catch (Exception e2) {
        }
    }

    public static void disableSandboxProcess() {
        try {
            LenovoChildProcessServiceAdapter.disable();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static LenovoWebView getLenovoWebView(WebView webView){
        LenovoWebView lenovoWebView = null;
        try {
            lenovoWebView = LenovoWebViewAdapter.getLenovoWebView(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if the adapter lookup threw.
        return lenovoWebView;
    }

    public static LenovoChildProcessService createChildProcessService(){
        LenovoChildProcessService adapter = null;
        try {
            adapter = new LenovoChildProcessServiceAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when the adapter constructor throws.
        return adapter;
    }
}
