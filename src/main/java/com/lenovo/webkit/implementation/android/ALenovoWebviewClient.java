/*
 * Passes kernel-extension callbacks on to a growing array of AWebChromeClientListener objects.
 * Notifications reach every listener in the order they were registered. Queries (context menu,
 * BFCache policy) stop at the first listener that gives a non-default answer. After clean(),
 * notifications are dropped and queries return their defaults, except the password prompt, which
 * falls back to the superclass.
 */
package com.lenovo.webkit.implementation.android;

import android.webkit.ValueCallback;

import com.lenovo.webcore.LenovoContextMenuParams;
import com.lenovo.webcore.LenovoWebViewClient;

/**
 * Kernel-extension callbacks (context menu, clipboard, BFCache, top controls ...) of an AWebView,
 * handed to its AWebChromeClientListeners. Only used when the kernel is loaded.
 */
class ALenovoWebviewClient extends LenovoWebViewClient {
    private final AWebView mWebView;
    /**
     * Null until the first non-null listener is added, and null again after clean(), so every
     * dispatch checks it. Each add replaces the array rather than changing it, so a loop that is
     * already running keeps iterating the old array.
     */
    private AWebChromeClientListener[] mListeners;

    public ALenovoWebviewClient(AWebView webView, AWebChromeClientListener listener) {
        mWebView = webView;
        setChromeListener(listener);
    }

    /**
     * Appends rather than replaces: adding A and then B gives [A, B], and A is asked first. Null
     * is ignored, and adding the same listener twice makes it receive every event twice.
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
     * A later setChromeListener call starts again from a one-element array.
     */
    public void clean() {
        mListeners = null;
    }

    /**
     * Returns true as soon as one listener handles the menu, and later listeners never see it.
     * Returns false when none handle it or none are registered.
     */
    @Override
    public boolean handleContextMenu(LenovoContextMenuParams params) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                if (l.handleContextMenu(params)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClipboardAccessed(String requestingUrl) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onClipboardAccessed(requestingUrl);
            }
        }
    }

    @Override
    public void onMediaMutedPlaying() {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onMediaMutedPlaying();
            }
        }
    }

    @Override
    public void onPageLanguageDetected(String pageLanguage) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onPageLanguageDetected(pageLanguage);
            }
        }
    }

    @Override
    public void onSelectionEvent(int eventType) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onSelectionEvent(eventType);
            }
        }
    }

    /**
     * If the listeners answer DEFAULT, X and Y, the result is X and the third listener is never
     * asked.
     */
    @Override
    public int onBFCachePolicyRequested(String url) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                int policy = l.onBFCachePolicyRequested(url);
                if (policy != BFCACHE_POLICY_DEFAULT) {
                    return policy;
                }
            }
        }
        return BFCACHE_POLICY_DEFAULT;
    }

    @Override
    public void onRestoredFromBFCache(String url) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onRestoredFromBFCache(url);
            }
        }
    }

    /**
     * Only vertical offsets reach the listeners: both horizontal values are passed as 0 and
     * topControlsContentOffsetPx is dropped. The int pixel values widen to float.
     */
    @Override
    public void onTopControlsChanged(int topControlsOffsetPx, int topContentOffsetPx, int topControlsContentOffsetPx) {
        if (mListeners != null) {
            for (AWebChromeClientListener l : mListeners) {
                l.onOffsetsForFullscreenChanged(topControlsOffsetPx, 0, topContentOffsetPx, 0);
            }
        }
    }

    /**
     * Answered by the owning AWebView, not by the listeners.
     */
    @Override
    public int getTopControlsHeight() {
        return mWebView.getTopControlHeight();
    }

    /**
     * With no listeners the superclass decides. With listeners the superclass is skipped and every
     * listener gets the same callback.
     */
    @Override
    public void promptUserToSavePassword(ValueCallback<Integer> callback) {
        if (mListeners == null) {
            super.promptUserToSavePassword(callback);
            return;
        }
        for (AWebChromeClientListener l : mListeners) {
            l.onPromptUserToSavePassword(callback);
        }
    }
}
