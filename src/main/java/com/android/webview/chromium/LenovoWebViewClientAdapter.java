/*
 * Bridges the Chromium engine's extended client callbacks to an optional app-supplied
 * LenovoWebViewClient installed through setClient. Each override forwards to that client when one
 * is set; with none, methods return a neutral default (0 or false) or do nothing. The only shared
 * state besides the client is mContentOffsetY: onTopControlsChanged records it, and
 * handleContextMenu adds it to the vertical coordinates it passes on. Context-menu positions
 * therefore depend on the most recent top-controls update. onReceivedHSTSError adapts the engine's
 * Boolean callback into a platform SslErrorHandler so the client can answer through cancel or
 * proceed.
 */
package com.android.webview.chromium;

import android.graphics.Point;
import android.graphics.Rect;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoWebViewClient;

import org.chromium.android_webview.AwLenovoWebViewClient;
import org.chromium.base.Callback;
import org.chromium.base.Log;

public class LenovoWebViewClientAdapter extends AwLenovoWebViewClient {
    private static final String TAG = "LenovoWebViewClientAdapter";
    /**
     * Null until setClient is called; every forwarding method checks it before use.
     */
    private LenovoWebViewClient mClient;
    /**
     * Last topContentOffsetY reported by onTopControlsChanged, starting at 0.
     */
    private int mContentOffsetY = 0;
    private WebView mWebView;

    public LenovoWebViewClientAdapter(WebView webView) {
        this.mWebView = webView;
    }

    public LenovoWebViewClient getClient() {
        return this.mClient;
    }

    @Override
    public int getTopControlsHeight() {
        // Reading the field once into a local means the null check and the call see the same
        // reference even if setClient changes it in between.
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            return lenovoWebViewClient.getTopControlsHeight();
        }
        // With no client, no top controls height is reported.
        return 0;
    }

    @Override
    public WebView getWebView() {
        return this.mWebView;
    }

    @Override
    public boolean handleContextMenu(int type, String linkText, String linkURL, String titleText, String unfilteredLinkURL, String srcURL, String frameURL, String referrerURL, String referrerPolicy, boolean isAnchor, int inputFieldType, String selectionText, boolean isImage, boolean isEditable, String misspelledWord, String securityInfo, String contentClassName, int mediaType, int mouseX, int mouseY, int sourceType, boolean canSaveImage, int imageX, int imageY, int imageWidth, int imageHeight) {
        if (this.mClient != null) {
            // Shift vertical coordinates by the current top content offset
            int contentOffsetY = this.mContentOffsetY;
            // Example: with mouseY 100, imageY 40 and an offset of 56, the client receives 156 and
            // 96.
            return this.mClient.handleContextMenu(new LenovoContextMenuParamsAdapter(type, linkText, linkURL, titleText, unfilteredLinkURL, srcURL, frameURL, referrerURL, referrerPolicy, isAnchor, inputFieldType, selectionText, isImage, isEditable, misspelledWord, securityInfo, contentClassName, mediaType, mouseX, mouseY + contentOffsetY, sourceType, canSaveImage, imageX, imageY + contentOffsetY, imageWidth, imageHeight));
        }
        // Without a client the menu is reported as not handled.
        return false;
    }

    @Override
    public int onBFCachePolicyRequested(String url) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            int policy = lenovoWebViewClient.onBFCachePolicyRequested(url);
            Log.i("back_forward_cache", "onBFCachePolicyRequested: " + url + " type: " + policy);
            return policy;
        }
        // 0 is the policy returned when no client is set.
        return 0;
    }

    @Override
    public void onClipboardAccessed(String data) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onClipboardAccessed(data);
        }
    }

    @Override
    public void onContextMenuShown() {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onContextMenuShown();
        }
    }

    @Override
    public void onMediaMutedPlaying() {
        Log.i("LenovoWebViewClient", "onMediaMutedPlaying");
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onMediaMutedPlaying();
        }
    }

    @Override
    public void onMenuAiQuestion(String query) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onMenuAiQuestion(query);
        }
    }

    @Override
    public boolean onMenuTranslate(String selectionText, Rect rect) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            return lenovoWebViewClient.onMenuTranslate(selectionText, rect);
        }
        return false;
    }

    @Override
    public void onPageLanguageDetected(String pageLanguage) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onPageLanguageDetected(pageLanguage);
        }
    }

    @Override
    public void onReceivedHSTSError(final Callback<Boolean> callback, SslError error) {
        if (this.mClient != null) {
            // The handler turns the client's decision into the engine's callback: cancel delivers
            // false and proceed delivers true.
            this.mClient.onReceivedHSTSError(this.mWebView, new SslErrorHandler() {
                @Override
                public void cancel() {
                    callback.onResult(false);
                }

                @Override
                public void proceed() {
                    callback.onResult(true);
                }
            }, error);
        } else {
            // With no client the error is refused at once, so the engine's callback still gets an
            // answer.
            callback.onResult(false);
        }
    }

    @Override
    public void onRestoredFromBFCache(String url) {
        Log.i("back_forward_cache", "onRestoredFromBFCache: " + url);
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onRestoredFromBFCache(url);
        }
    }

    @Override
    public void onSearch(String query) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onSearch(query);
        }
    }

    @Override
    public void onSelectionEvent(int eventType) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onSelectionEvent(eventType);
        }
    }

    @Override
    public void onShowImageMenu(int mouseX, int mouseY, String srcURL, String titleText, String urlText) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            // Packs the coordinates into a Point; unlike handleContextMenu, no content offset is
            // added here.
            lenovoWebViewClient.onShowImageMenu(new Point(mouseX, mouseY), srcURL, titleText, urlText);
        }
    }

    @Override
    public void onTopControlsChanged(int topControlsOffsetY, int topContentOffsetY, int visibleTopContentOffsetY) {
        // Stored before the client check, so a client set later still gets shifted context-menu
        // coordinates.
        this.mContentOffsetY = topContentOffsetY;
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.onTopControlsChanged(topControlsOffsetY, topContentOffsetY, visibleTopContentOffsetY);
        }
    }

    @Override
    public void promptUserToSavePassword(ValueCallback<Integer> resultCallback) {
        LenovoWebViewClient lenovoWebViewClient = this.mClient;
        if (lenovoWebViewClient != null) {
            lenovoWebViewClient.promptUserToSavePassword(resultCallback);
        }
    }

    /**
     * Replaces any previous client; passing null turns forwarding off.
     */
    public void setClient(LenovoWebViewClient client) {
        this.mClient = client;
    }
}
