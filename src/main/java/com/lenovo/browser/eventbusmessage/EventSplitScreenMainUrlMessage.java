/*
 * Holds a url and a referrer set once by the constructor; the referrer getter keeps the field's
 * spelling, rerferer.
 */
package com.lenovo.browser.eventbusmessage;

/** Url (and referrer) to open in the main split-screen page. */
public class EventSplitScreenMainUrlMessage {
    private final String url;
    private final String rerferer;

    public EventSplitScreenMainUrlMessage(String url, String rerferer) {
        this.url = url;
        this.rerferer = rerferer;
    }

    public String getUrl() {
        return url;
    }

    public String getRerferer() {
        return rerferer;
    }
}
