/*
 * handlerCmd ignores its input and returns false, null included, without touching it.
 */
package com.lenovo.browser.titlebar;

/**
 * Typed address-bar commands: the searches ask handlerCmd first, and a handled command is neither
 * searched nor tracked. The source defines no command (none is named anywhere in the code), so every
 * text goes on to the search.
 */
public class LeCmdHandler {

    public static boolean handlerCmd(String input) {
        return false;
    }
}
