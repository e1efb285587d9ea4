/*
 * Abstract set of operations that extend a platform WebView, obtained through
 * LenovoEnvironment.getLenovoWebView once the core is enabled. Callers set clients and listeners,
 * change settings and page state, and receive asynchronous results such as saved image paths or
 * shared Uris through ValueCallback. The ControlsState constants give the values used by
 * getBrowserControlsState and updateBrowserControlsState.
 */
package com.lenovo.webcore;

import android.net.Uri;
import android.webkit.ValueCallback;

public abstract class LenovoWebView {
    /**
     * Both equals Shown | Hidden (1 | 2 = 3).
     */
    public static final int ControlsState_Both = 3;
    public static final int ControlsState_Hidden = 2;
    public static final int ControlsState_Shown = 1;

    public abstract void addJavascriptInterface(Object object, String name);

    public abstract void clearPasswords();

    public abstract void clearServiceWorkerCache();

    public abstract void executeContextMenuAction(String action);

    public abstract int getBrowserControlsState();

    public abstract LenovoSettings getLenovoSettings();

    public abstract void hidePopupsAndClearSelection();

    public abstract void prefetchDNS(String host);

    public abstract void reloadBypassingCache();

    public abstract void savePageAsImage(ValueCallback<String> valueCallback);

    public abstract void setEnableDoNotTrack(boolean enabled);

    public abstract void setLenovoDownloadListener(LenovoDownloadListener lenovoDownloadListener);

    public abstract void setLenovoWebViewClient(LenovoWebViewClient lenovoWebViewClient);

    public abstract void setMediaPlayerDelegateClassName(String className);

    public abstract void setShowingContextMenu(boolean showing);

    public abstract void shareImage(ValueCallback<Uri> valueCallback);

    public abstract void showScreenShot(ValueCallback<Uri> valueCallback);

    public abstract void updateBrowserControlsState(int state, boolean animate);
}
