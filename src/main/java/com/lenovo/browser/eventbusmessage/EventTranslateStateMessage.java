/*
 * Pairs a LeWebView with a state string; the no-argument constructor leaves both null, so either
 * getter can return null.
 */
package com.lenovo.browser.eventbusmessage;

import com.lenovo.webkit.LeWebView;

public class EventTranslateStateMessage {

    private LeWebView leWebView;
    private String state;

    public EventTranslateStateMessage(LeWebView leWebView, String state) {
        this.leWebView = leWebView;
        this.state = state;
    }

    public EventTranslateStateMessage() {

    }

    public LeWebView getLeWebView() {
        return leWebView;
    }

    public String getState() {
        return state;
    }

}
