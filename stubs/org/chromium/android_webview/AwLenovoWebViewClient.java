// Stand-in for Chromium's Android WebView glue (org.chromium.android_webview and friends), which no registry serves; there is no engine behind it: only the members this project calls.
package org.chromium.android_webview;

import android.graphics.Rect;
import android.net.http.SslError;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoMediaPlayer;

import org.chromium.base.Callback;

/** The engine's extension callbacks of one web view. */
public abstract class AwLenovoWebViewClient {
    public abstract WebView getWebView();

    public abstract int getTopControlsHeight();

    public abstract boolean handleContextMenu(int type, String linkText, String linkURL, String titleText,
            String unfilteredLinkURL, String srcURL, String frameURL, String referrerURL, String referrerPolicy,
            boolean isAnchor, int inputFieldType, String selectionText, boolean isImage, boolean isEditable,
            String misspelledWord, String securityInfo, String contentClassName, int mediaType, int mouseX,
            int mouseY, int sourceType, boolean canSaveImage, int imageX, int imageY, int imageWidth, int imageHeight);

    public abstract int onBFCachePolicyRequested(String url);

    public abstract void onClipboardAccessed(String data);

    public abstract void onContextMenuShown();

    public abstract void onMediaMutedPlaying();

    public abstract void onMenuAiQuestion(String query);

    public abstract boolean onMenuTranslate(String selectionText, Rect rect);

    public abstract void onPageLanguageDetected(String pageLanguage);

    public abstract void onReceivedHSTSError(Callback<Boolean> callback, SslError error);

    public abstract void onRestoredFromBFCache(String url);

    public abstract void onSearch(String query);

    public abstract void onSelectionEvent(int eventType);

    public abstract void onShowImageMenu(int mouseX, int mouseY, String srcURL, String titleText, String urlText);

    public abstract void onTopControlsChanged(int topControlsOffsetY, int topContentOffsetY, int visibleTopContentOffsetY);

    public abstract void promptUserToSavePassword(ValueCallback<Integer> resultCallback);

    public void onMediaPlayerCreated(LenovoMediaPlayer player, String userAgent) {
    }
}
