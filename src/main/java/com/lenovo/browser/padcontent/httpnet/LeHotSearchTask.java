/*
 * Builds one request for the hot-search url, which is read from the shared url registry when the
 * task is constructed.
 */
package com.lenovo.browser.padcontent.httpnet;

import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.core.net.LeNetTask;
import com.lenovo.browser.push.LeUrlPublicPath;

/**
 * GET of the hot-search word list; the raw body goes to the listener's onReceiveSuccess.
 */
public class LeHotSearchTask extends LeHttpNet {
    public LeHotSearchTask() {
        super(LeUrlPublicPath.getInstance().getHotSearcheUrl());
    }

    @Override
    protected void setupNetTask(LeNetTask task) {
        // Network mode value 1 is set on each task before it runs.
        task.setNetMode((byte) 1);
    }

    @Override
    protected boolean onParse(byte[] data, LeNetTask task) {
        // Returns true without reading the bytes, so parsing never fails here.
        return true;
    }
}
