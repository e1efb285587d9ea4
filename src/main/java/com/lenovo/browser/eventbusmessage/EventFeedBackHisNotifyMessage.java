/*
 * Passes one int from the constructor to getNotify unchanged; no range is checked here.
 */
package com.lenovo.browser.eventbusmessage;

/** Feedback history needs a refresh (notify flag). */
public class EventFeedBackHisNotifyMessage {
    private final int notify;

    public EventFeedBackHisNotifyMessage(int notify) {
        this.notify = notify;
    }

    public int getNotify() {
        return notify;
    }
}
