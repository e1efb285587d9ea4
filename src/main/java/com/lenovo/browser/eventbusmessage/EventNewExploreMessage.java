/*
 * Carries a URL and an integer state, plus a flag read by getUsingCurrent that only the
 * three-argument constructor sets.
 */
package com.lenovo.browser.eventbusmessage;

public class EventNewExploreMessage {

    private int state;
    private String url;
    /**
     * Stays false under the two-argument constructor.
     */
    private boolean bUsingCurrent = false;

    public EventNewExploreMessage(String url, int state) {
        this.state = state;
        this.url = url;
    }

    public EventNewExploreMessage(String url, int state, boolean isCurrent) {
        this.state = state;
        this.url = url;
        bUsingCurrent = isCurrent;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUsingCurrent(){return bUsingCurrent;}
}
