/*
 * Re-exports the shared WiFi receiver and its listener interface under the web video package,
 * adding no behaviour.
 */
package com.lenovo.webkit.video;

import com.lenovo.browser.video.LeWifiBroadcastReceiver;

/**
 * The WiFi receiver of the web video views (the same receiver as the full-screen player's).
 */
public class MeWifiBroadcastReceiver extends LeWifiBroadcastReceiver {
    public interface WifiListener extends LeWifiBroadcastReceiver.WifiListener {
    }
}
