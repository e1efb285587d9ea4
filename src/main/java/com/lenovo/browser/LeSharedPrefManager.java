/*
 * Holds one LeSpFactory, built once when the class loads on
 * LeSytemProviderConstants.sharePreferfileName, and hands that same instance to every caller.
 */
package com.lenovo.browser;

import com.lenovo.browser.core.data.LeSpFactory;

/** The app's preferences factory: common units go to the file the providers read. */
public class LeSharedPrefManager {

    private static final LeSpFactory sFactory = new LeSpFactory(LeSytemProviderConstants.sharePreferfileName);

    public static LeSpFactory getFactory() {
        return sFactory;
    }
}
