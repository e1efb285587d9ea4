// Stand-in for Chromium's base library (org.chromium.base), which no registry serves: only the members this project calls.
package org.chromium.base;

import java.util.HashMap;
import java.util.Map;

/** The engine's command line switches (kept in memory; there is no native engine to read them). */
public class CommandLine {
    private static final CommandLine sInstance = new CommandLine();
    private final Map<String, String> mSwitches = new HashMap<>();

    public static CommandLine getInstance() {
        return sInstance;
    }

    public synchronized void appendSwitchWithValue(String name, String value) {
        mSwitches.put(name, value);
    }

    public synchronized String getSwitchValue(String name) {
        return mSwitches.get(name);
    }
}
