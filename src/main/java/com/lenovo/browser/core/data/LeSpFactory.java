/*
 * Names the preference file that units use by default, via createCommonHelper, and builds helpers
 * for other named files. Every call returns a new helper in private mode, and a null common name
 * means the app's default preferences.
 */
package com.lenovo.browser.core.data;

/**
 * Hands out the SharedPreferences helpers of the app. The app installs its factory with
 * LeSharedPrefUnit.setFactory (LeSharedPrefManager.getFactory()); the units read and write through it.
 */
public class LeSpFactory {
    private final String mCommonName;

    public LeSpFactory(String commonName) {
        mCommonName = commonName;
    }

    public LeSpHelper createCommonHelper() {
        return new LeSpHelper(mCommonName);
    }

    public LeSpHelper createHelper(String name) {
        return new LeSpHelper(name);
    }
}
