package com.lenovo.browser.core;

/** Name the older modules use for the context holder: its sContext / sActivity are LeContextContainer's. */
public class AppContextHolder extends LeContextContainer {
}
