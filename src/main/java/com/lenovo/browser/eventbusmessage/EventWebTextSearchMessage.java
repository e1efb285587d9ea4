/*
 * Carries the chosen text, unchecked, from the constructor to getSearchText.
 */
package com.lenovo.browser.eventbusmessage;

/** Search for the text chosen on a page. */
public class EventWebTextSearchMessage {
    private final String searchText;

    public EventWebTextSearchMessage(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
