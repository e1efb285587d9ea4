/*
 * The field is named state, but it is a long that carries the download id from the constructor to
 * getState.
 */
package com.lenovo.browser.eventbusmessage;

/** A download stopped on an SSL error; state is the download id. */
public class EventNotifySSLMessage {
    private final long state;

    public EventNotifySSLMessage(long state) {
        this.state = state;
    }

    public long getState() {
        return state;
    }
}
