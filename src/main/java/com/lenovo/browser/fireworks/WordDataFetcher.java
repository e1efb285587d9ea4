/*
 * start() performs no network or database work: it only logs a warning, so calling it never
 * changes the LeWordItem table.
 */
package com.lenovo.browser.fireworks;

import com.lenovo.browser.core.LeLog;

/**
 * Would download the word dictionary into the LeWordItem table. The address of the dictionary
 * service never appears in the source, so there is nothing to fetch from: start() only reports
 * that, and the stored dictionary stays as it is.
 */
public class WordDataFetcher {

    public void start() {
        LeLog.w("WordDataFetcher", "no dictionary service address; the stored dictionary is kept");
    }
}
