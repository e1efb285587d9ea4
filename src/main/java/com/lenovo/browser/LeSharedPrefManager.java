package com.lenovo.browser;

import com.lenovo.browser.core.data.LeSpFactory;

/** The app's preferences factory: common units go to the default SharedPreferences file. */
public class LeSharedPrefManager {

    private static final LeSpFactory sFactory = new LeSpFactory(null);

    public static LeSpFactory getFactory() {
        return sFactory;
    }
}
