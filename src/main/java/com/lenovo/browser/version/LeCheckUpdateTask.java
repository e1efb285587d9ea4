/*
 * Reuses the parent's version-check request and changes only how the response is judged.
 */
package com.lenovo.browser.version;

import com.lenovo.browser.core.net.LeNetTask;

/**
 * The update check of LeCheckUpdateManager: the same device report as LeCheckUpdateVersionTask,
 * but the answer goes unparsed to the listener (onReceiveSuccess), which reads it itself.
 */
public class LeCheckUpdateTask extends LeCheckUpdateVersionTask {
    public LeCheckUpdateTask(String url) {
        super(url);
    }

    /**
     * Accepts any non-empty body without reading it; null or empty data returns false.
     */
    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        return data != null && data.length > 0;
    }
}
