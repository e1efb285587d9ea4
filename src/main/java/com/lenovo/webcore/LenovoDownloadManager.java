/*
 * Lazily created, process-wide holder for one Client that receives blob download start and
 * completion callbacks. setClient replaces any earlier client, and getClient returns null until
 * one is set.
 */
package com.lenovo.webcore;

import android.webkit.ValueCallback;

public class LenovoDownloadManager {
    private static LenovoDownloadManager mInstance = null;
    private Client mClient;

    public interface Client {
        void onBlobDownloadCompleted(String filePath);

        void onBlobDownloadStart(ValueCallback<String> valueCallback, String url, String contentDisposition, String mimetype, long contentLength);
    }

    public static LenovoDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new LenovoDownloadManager();
        }
        return mInstance;
    }

    public Client getClient() {
        return this.mClient;
    }

    public void setClient(Client client) {
        this.mClient = client;
    }
}
