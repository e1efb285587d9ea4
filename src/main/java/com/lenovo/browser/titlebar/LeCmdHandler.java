package com.lenovo.browser.titlebar;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed address-bar commands. The searches ask handlerCmd first: a text equal (trimmed, case
 * ignored) to a registered command runs it and is neither searched nor tracked.
 * The code registers no command of its own, so every text goes on to the search.
 */
public class LeCmdHandler {
    private static final Map<String, Runnable> sCommands = new HashMap<String, Runnable>();

    public static synchronized void registerCmd(String cmd, Runnable action) {
        sCommands.put(cmd.trim().toLowerCase(), action);
    }

    public static boolean handlerCmd(String input) {
        if (input == null) {
            return false;
        }
        Runnable action;
        synchronized (LeCmdHandler.class) {
            action = sCommands.get(input.trim().toLowerCase());
        }
        if (action == null) {
            return false;
        }
        action.run();
        return true;
    }
}
