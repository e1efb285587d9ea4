/*
 * Lazily created, process-wide singleton that owns one LePublishBridger and starts the start-up
 * refresh sequence.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlSetManager;

/**
 * Start-up refresh of the server-issued configuration: the bundled url_issue asset is applied when newer,
 * the endpoints are loaded, the per-key versions are fetched (LeUnifyVersionHttpNet, which then lets the
 * bridger refresh url_issue), and the URL suggest set is loaded (assets first run, then its own update).
 */
public class LePublishManger {
    private static LePublishManger sInstance;
    /**
     * The same bridger serves the whole life of the singleton and is handed out by getBridger.
     */
    private final LePublishBridger mBridger = new LePublishBridger();

    public static synchronized LePublishManger getInstance() {
        if (sInstance == null) {
            sInstance = new LePublishManger();
        }
        return sInstance;
    }

    public LePublishBridger getBridger() {
        return mBridger;
    }

    public void updateForStart() {
        // Steps are started in this fixed order: the bundled asset is applied before the
        // endpoints, versions and suggest set are loaded.
        new LeUrlPublishHttpNet().writeAccessDataToDataBase();
        LeUrlPublicPath.getInstance().loadData();
        new LeUnifyVersionHttpNet().update();
        LeSuggestUrlSetManager.getInstance().loadData();
    }
}
