/*
 * Every event is posted through a main-looper Handler. onConnected arrives once a 200 or 206 reply
 * comes in, and onCompleteInstall comes only after onComplete when auto-install is on.
 */
package com.lenovo.browser.version.download.downer;

import com.lenovo.browser.version.download.DownerException;

/** Events of one Downer download, delivered on the main thread. */
public interface DownerCallBack<T> {
    void onConnected(DownerRequest request);

    /** total is the file size (0 while unknown), current the bytes on disk. */
    void onProgress(long total, long current);

    void onComplete(T mob);

    void onCompleteInstall(T mob);

    void onStop(T mob, DownerException exception);
}
