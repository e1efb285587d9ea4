/*
 * Reuses WidgetHotManager with the small layout, three slots and the small flag, so its words use
 * request codes 400..402 and its more link uses 409.
 */
package com.lenovo.browser.system.hot;

import com.lenovo.browser.R;

/** Draws the 2x2 hot words widget: the top three words and the "more" link. */
public class WidgetHotSmallManager extends WidgetHotManager {

    /**
     * Kept apart from the parent's sInstance, so each size holds its own singleton.
     */
    private static WidgetHotSmallManager sInstance;

    private WidgetHotSmallManager() {
        super(R.layout.widget_hot_small, 3, true);
    }

    public static synchronized WidgetHotSmallManager getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetHotSmallManager();
        }
        return sInstance;
    }
}
