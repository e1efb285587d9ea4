/*
 * Reloads the download list each time the observed table reports a change, but only when the
 * download manager already exists, so a change never creates it.
 */
package com.lenovo.browser.download.facade;

import android.database.ContentObserver;
import android.os.Handler;

/** Reloads the download list whenever the download table changes. */
public class LeDownloadObserver extends ContentObserver {
    public LeDownloadObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (LeDownloadManager.hasInstance()) {
            LeDownloadManager.getInstance().loadItemModelAsync();
        }
    }
}
