/*
 * Drops null or empty URLs silently; any other text goes unchecked to the control centre's goUrl.
 */
package com.lenovo.browser.titlebar;

import com.lenovo.browser.center.LeControlCenter;

/** Hands a URL picked from the suggestion / hot lists to the current tab. */
public class LeSuggestBridger {

    public void onNavigate(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        LeControlCenter.getInstance().goUrl(url);
    }
}
