/*
 * Receives the engine's result of LeWebView.saveWebArchive.
 */
package com.lenovo.webkit;

/**
 * Result of saving a page: the saved file's path, or null when saving failed.
 */
public interface LeSaveWebArchiveCallback {
    void done(String savedPath);
}
