/*
 * Carries one string, unchecked, from the constructor to getState.
 */
package com.lenovo.browser.eventbusmessage;

/** The address search engine list was fetched; time to report status. */
public class EventStatusReportMessage {
    private final String state;

    public EventStatusReportMessage(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }
}
