package com.lenovo.browser.explornic;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

/**
 * Stored switches of page browsing.
 */
public class ExploreSettings {
    /** Whether the "next page" agent (continue to the next page of an article) is on. */
    public static final LeSharedPrefUnit nextAgentEnabled = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "explore_next_agent", false);
}
