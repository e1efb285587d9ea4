package com.syteza.browser.gt.infoflow.util;

/** Moved to com.lenovo.browser.core.LeInterface1; this name stays for the info-flow callers. */
public interface LeInterface1<Result> extends com.lenovo.browser.core.LeInterface1<Result> {
}
