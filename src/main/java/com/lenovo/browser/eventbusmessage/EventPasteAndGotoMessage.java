/*
 * Carries the pasted url, unchecked, from the constructor to getUrl.
 */
package com.lenovo.browser.eventbusmessage;

/** Paste-and-go from the address bar. */
public class EventPasteAndGotoMessage {
    private final String url;

    public EventPasteAndGotoMessage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
