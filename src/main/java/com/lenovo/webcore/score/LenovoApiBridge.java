/*
 * Static entry points that let callers outside this package reach the loader's core APK path, a
 * WebView adapter and a child-process service. Each call hands off to the loader or to an adapter.
 * The adapter-based calls print any exception and return null, or do nothing, instead of throwing.
 */
package com.lenovo.webcore.score;

import android.webkit.WebView;

import com.android.webview.chromium.LenovoChildProcessServiceAdapter;
import com.android.webview.chromium.LenovoWebViewAdapter;
import com.lenovo.webcore.LenovoChildProcessService;
import com.lenovo.webcore.LenovoWebView;

/**
 * 把需要使用的API提供给外部
 */
public class LenovoApiBridge {
    private static final String TAG = "LenovoApiBridge";

    public static String getCoreApkPath() {
        return LenovoCoreLoader.getInstance().getCoreApkPath();
    }

    public static void setRenderProcessEnabled(boolean enable) {
        try {
            // Only disabling is passed to the adapter; a value of true has no effect.
            if (!enable) {
                LenovoChildProcessServiceAdapter.disable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LenovoWebView getLenovoWebView(WebView web) {
        LenovoWebView adapter = null;
        try {
            adapter = LenovoWebViewAdapter.getLenovoWebView(web);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public static LenovoChildProcessService createChildProcessService() {
        LenovoChildProcessServiceAdapter adapter = null;
        try {
            adapter = new LenovoChildProcessServiceAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

}
