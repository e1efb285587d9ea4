/*
 * start passes "?version=N" to LeHttpNet.forceStart; for example, version 42 sends "?version=42".
 */
package com.lenovo.browser.blacklist;

import com.lenovo.browser.core.net.LeHttpNet;

/**
 * Asks the black list server for the changes after a version ("?version=N"); the reply goes to
 * the listener (LeBlackListManager).
 */
final class LeBlackListNetTask extends LeHttpNet {
    LeBlackListNetTask(String url) {
        super(url);
    }

    public void start(long version) {
        forceStart("?version=" + version, true, null);
    }
}
