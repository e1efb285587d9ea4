/*
 * Lazily created singleton that wraps one shared-preference unit. The manager keeps no copy of the
 * switch value; every getHotwordSwitchState call asks the unit for it.
 */
package com.lenovo.browser.padcontent.title;

import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

/**
 * Title/search-bar switches: whether hot words are shown as the search hint (the Settings "hot
 * word" switch, SP setting_hotword_switch, on by default).
 */
public class LeTitleControlManager {
    private static LeTitleControlManager sInstance;
    private final LeSharedPrefUnit mHotwordSwitch = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_hotword_switch", true);

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized LeTitleControlManager getInstance() {
        if (sInstance == null) {
            sInstance = new LeTitleControlManager();
        }
        return sInstance;
    }

    public boolean getHotwordSwitchState() {
        return mHotwordSwitch.getBoolean();
    }
}
