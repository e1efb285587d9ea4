/*
 * Process-wide singleton for the document viewer plugins. In the shown code no plugin is ever
 * ready and files are never opened, and attaching a view only appends a notice to it. release
 * drops the instance, so the next getInstance builds a fresh one.
 */
package com.lenovo.browser.plugin;

/**
 * Stand-in for the document viewer plugin engine (a separately installed native viewer that
 * this build does not carry): no plugin is ever ready, so attached views only tell that the
 * document cannot be shown here.
 */
public class PluginManager {
    private static PluginManager sInstance;
    private boolean mPaused;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (sInstance == null) sInstance = new PluginManager();
        return sInstance;
    }

    public static synchronized void release() {
        sInstance = null;
    }

    public void setPaused(boolean paused) {
        mPaused = paused;
    }

    public boolean isReady() {
        return false;
    }

    public void attachView(PluginView view, PluginInfo info) {
        // The notice includes info.type, so the kind should be set before attaching.
        view.showMessage("No viewer plugin for " + info.type + " documents is installed.");
    }

    /**
     * Always returns false, so callers must handle the file not being opened.
     */
    public boolean openFile(PluginInfo info, String localFile) {
        return false;
    }
}
