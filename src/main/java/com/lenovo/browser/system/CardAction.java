/*
 * Holds the intent action strings and extra keys used by the card entry points, and reports a card
 * action to the statistics manager.
 */
package com.lenovo.browser.system;

import com.lenovo.browser.statistics.LeStatisticsManager;

public class CardAction {
    private static final String TAG = "CardAction";

    public static final String CARD_ACTION_SEARCH = "com.syteza.browser.card.search";
    public static final String CARD_ACTION_HISTORY = "com.syteza.browser.card.history";
    public static final String CARD_ACTION_BOOKMARK = "com.syteza.browser.card.bookmark";
    public static final String CARD_ACTION_SCAN = "com.syteza.browser.card.scan";
    public static final String CARD_ACTION_DOWNLOAD = "com.syteza.browser.card.download";
    public static final String CARD_ACTION_CLICK_HOT = "com.syteza.browser.card.clickhot";
    public static final String CARD_ACTION_HOT_LIST = "com.syteza.browser.card.hotlist";
    public static final String ACTION_CLICK_WEB = "com.syteza.browser.card.clickweb";
    public static final String NAME = "name";
    public static final String FROM = "form";

    /**
     * Logs the given action string under the "infoscreen" category, with an empty label, a value
     * of 0 and no extra parameters.
     */
    public static void trackEvent(String action) {
        LeStatisticsManager.trackEvent(action, "infoscreen", "", 0, null);
    }
}
