/*
 * Loads text on a LeThreadCore pool thread. It first tries the file at mFilePath and, only when
 * that gives nothing, the named asset, read through the app context kept in LeContextContainer.
 * Subclasses override onCacheLoaded and onLoadFail; both run on that worker thread rather than the
 * main thread, so UI work must be posted. Each call to load starts a separate read.
 */
package com.lenovo.browser.core.data;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeThreadCore;
import com.lenovo.browser.core.LeThreadTask;

/**
 * Reads a local text file on a background thread: the file when it exists, else the asset copy
 * (isInternalContent true); onCacheLoaded gets the text, onLoadFail is called when there is none.
 */
public class LeLocalLoader {
    private final String mFilePath;
    private final String mAssetName;

    public LeLocalLoader(String filePath, String assetName) {
        mFilePath = filePath;
        mAssetName = assetName;
    }

    public void load() {
        LeThreadCore.getInstance().runAsDefaultPriority(new LeThreadTask() {
            @Override
            public void runSafely() {
                String content = mFilePath == null ? null : LeFileHelper.readFileToString(mFilePath);
                boolean internal = false;
                if (content == null && mAssetName != null) {
                    content = LeFileHelper.getFromAsset(LeContextContainer.sContext, mAssetName);
                    // Set before the asset result is known; it only matters when content ends up
                    // non-null.
                    internal = true;
                }
                if (content != null) {
                    onCacheLoaded(content, internal);
                } else {
                    onLoadFail();
                }
            }
        });
    }

    protected void onCacheLoaded(String content, boolean isInternalContent) {
    }

    protected void onLoadFail() {
    }
}
