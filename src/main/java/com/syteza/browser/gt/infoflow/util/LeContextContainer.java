package com.syteza.browser.gt.infoflow.util;

/** Moved to com.lenovo.browser.core.LeContextContainer; this name stays for the info-flow callers. */
public class LeContextContainer extends com.lenovo.browser.core.LeContextContainer {
}
