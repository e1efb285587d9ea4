package com.lenovo.webcore;

import android.webkit.ValueCallback;

public class LenovoDownloadManager {
    private static LenovoDownloadManager mInstance = null;
    private Client mClient;

    public interface Client {
        void onBlobDownloadCompleted(String str);

        void onBlobDownloadStart(ValueCallback<String> valueCallback, String str, String str2, String str3, long j);
    }

    /**
     * Created on first use and shared afterwards, so the client set on it is global.
     */
    public static LenovoDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new LenovoDownloadManager();
        }
        return mInstance;
    }

    public Client getClient() {
        return this.mClient;
    }

    /**
     * Replaces any earlier client. After passing null, getClient returns null.
     */
    public void setClient(Client client) {
        this.mClient = client;
    }
}
