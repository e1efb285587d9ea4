/*
 * LeWebView passes the onFileSelected result straight to the engine's file chooser hook.
 */
package com.lenovo.webkit;

/**
 * Answer to a page's file chooser: the chosen file's Uri, or null when the choice was cancelled.
 */
public abstract class LeUpdateFileValueCallback {
    public abstract void onFileSelected(android.net.Uri uri);
}
