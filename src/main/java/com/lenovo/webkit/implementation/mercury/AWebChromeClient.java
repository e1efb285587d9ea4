/*
 * Receives the engine's page callbacks and hands them to an array of AWebChromeClientListeners,
 * giving listeners the view from asExploreView where they take one. JavaScript dialogs, new
 * windows and full-screen views fall back to WebChromeClient's defaults when no listener takes
 * them. Two flags shape behaviour: blockAllJsConfirm answers confirm and before-unload dialogs at
 * once, and a custom view marks the title bar hidden until onHideCustomView. After clean() drops
 * every listener, each callback takes its default path.
 */
package com.lenovo.webkit.implementation.mercury;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lenovo.webkit.basic.IHook;

/**
 * Chrome client of the engine back-end: hands page events to the AWebChromeClientListeners and
 * keeps whether the title bar shows (it hides while a page shows a full-screen view).
 */
class AWebChromeClient extends WebChromeClient {
    private final AWebView mWebView;
    /**
     * Copied and grown by one on each setChromeListener; null until the first listener is added
     * and again after clean().
     */
    private AWebChromeClientListener[] mListeners;
    /**
     * Once set, nothing here clears it.
     */
    private boolean mBlockAllJsConfirm;
    private boolean mShowTitleBar = true;

    public AWebChromeClient(AWebView webView, AWebChromeClientListener listener) {
        mWebView = webView;
        setChromeListener(listener);
    }

    /**
     * A null listener is ignored, and a listener added twice is called twice. The array is
     * replaced rather than changed in place, so a loop already running over the old array is not
     * disturbed.
     */
    public void setChromeListener(AWebChromeClientListener l) {
        if (l == null) {
            return;
        }
        if (mListeners == null) {
            mListeners = new AWebChromeClientListener[]{l};
        } else {
            AWebChromeClientListener[] array = new AWebChromeClientListener[mListeners.length + 1];
            System.arraycopy(mListeners, 0, array, 0, mListeners.length);
            array[mListeners.length] = l;
            mListeners = array;
        }
    }

    /**
     * After this, every forwarding method sees null and either does nothing or uses
     * WebChromeClient's default.
     */
    public void clean() {
        mListeners = null;
    }

    public void blockAllJsConfirm() {
        mBlockAllJsConfirm = true;
    }

    public boolean isShowTitleBar() {
        return mShowTitleBar;
    }

    /**
     * Called directly rather than by the engine, and passed to every listener.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mListeners != null) {
            for (AWebChromeClientListener listener : mListeners) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The static test hook sees the raw engine view before any listener does.
        if (AndroidView.mTestListener != null) {
            AndroidView.mTestListener.onProgressChanged(view, newProgress);
        }
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onProgressChange(mWebView.asExploreView(), newProgress);
            }
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onReceivedTitle(mWebView.asExploreView(), title);
            }
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onReceivedIcon(mWebView.asExploreView(), icon);
            }
        }
    }

    /** Answered (no default dialog) when every listener handled it. */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // With no listeners, the default dialog handling is used.
        if (mListeners == null) {
            return super.onJsAlert(view, url, message, result);
        }
        // Every listener is asked, even after one declines, so each one sees the alert, and a
        // single false brings the default back. Example: listeners answering true and then false
        // leave handled false, so the result is WebChromeClient's own.
        boolean handled = true;
        for (AWebChromeClientListener l : mListeners) {
            if (!l.onJsAlert(view, url, message, result)) {
                handled = false;
            }
        }
        return handled || super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                // The first listener to return true wins, and the rest are not asked.
                if (l.onJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                }
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Answered as cancelled with no dialog shown, as if the user had pressed cancel.
        if (mBlockAllJsConfirm) {
            result.cancel();
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        // The same flag lets the page unload at once by confirming the leave.
        if (mBlockAllJsConfirm) {
            result.confirm();
            return true;
        }
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mListeners != null) {
            // A URL is only taken when the last hit was a link; other hit types pass null.
            WebView.HitTestResult hit = view.getHitTestResult();
            String url = hit != null && hit.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE ? hit.getExtra() : null;
            for (AWebChromeClientListener l : mListeners) {
                AndroidView created = l.onCreateWindow(isDialog, url);
                // The first listener that makes a view supplies the new window. Its engine WebView
                // goes into the transport, the message is sent so the engine attaches it, and
                // later listeners are skipped.
                if (created != null) {
                    ((WebView.WebViewTransport) resultMsg.obj).setWebView(created.getWebView());
                    resultMsg.sendToTarget();
                    return true;
                }
            }
        }
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onCloseWindow();
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        }
    }

    @Override
    public void onShowCustomView(View view, final CustomViewCallback callback) {
        // Set before the listener check, so the title bar reports hidden even when no listener
        // shows the view.
        mShowTitleBar = false;
        if (mListeners == null) {
            return;
        }
        // Listeners get this hook instead of the engine callback; calling done tells the engine
        // the custom view is gone.
        IHook<Object> hook = new IHook<Object>() {
            @Override
            public void done(Object obj) {
                callback.onCustomViewHidden();
            }
        };
        for (AWebChromeClientListener l : mListeners) {
            // Stops at the first listener that takes the view.
            if (l.onShowCustomView(view, hook)) {
                return;
            }
        }
    }

    @Override
    public void onHideCustomView() {
        mShowTitleBar = true;
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onHideCustomView();
            }
        }
        // Also closes the top view of the PopLayout, after the listeners have been told.
        mWebView.asExploreView().dismissTopPopedView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // False leaves the engine to its default chooser handling.
        if (mListeners == null) {
            return false;
        }
        IHook<Uri> hook = new IHook<Uri>() {
            @Override
            public void done(Uri uri) {
                // A single chosen file becomes a one-element array, and null reports a cancel to
                // the engine.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            }
        };
        // Every listener gets the same hook, and true is returned because the hook will give the
        // engine its answer.
        for (AWebChromeClientListener l : mListeners) {
            l.onSelectLocalFile(hook, params);
        }
        return true;
    }
}
