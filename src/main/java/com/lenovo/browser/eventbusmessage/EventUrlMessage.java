/*
 * Holds the url and the source as given; the source is not checked, so values other than 1 and 2
 * reach subscribers unchanged.
 */
package com.lenovo.browser.eventbusmessage;

/** Open a url; source tells who asked (1 app, 2 download). */
public class EventUrlMessage {
    private final String url;
    private final int source;

    public EventUrlMessage(String url, int source) {
        this.url = url;
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public int getSource() {
        return source;
    }
}
