/*
 * Reads and writes the per-URL resume record that DownerRequest uses for Range.
 */
package com.lenovo.browser.version.download.model;

/** Where Downer keeps how much of each URL is already on disk. */
public interface DownerDataSource {
    DownerBuffer getUpgradeBuffer(String url);

    void setUpgradeBuffer(DownerBuffer downerBuffer);
}
