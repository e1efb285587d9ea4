// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; wraps the system WebView's history item.
package com.mercury.webkit;

import android.graphics.Bitmap;

public class WebHistoryItem extends android.webkit.WebHistoryItem {
    private final android.webkit.WebHistoryItem mBase;

    WebHistoryItem(android.webkit.WebHistoryItem base) {
        mBase = base;
    }

    @Override public int getId() { return mBase.getId(); }
    @Override public String getUrl() { return mBase.getUrl(); }
    @Override public String getOriginalUrl() { return mBase.getOriginalUrl(); }
    @Override public String getTitle() { return mBase.getTitle(); }
    @Override public Bitmap getFavicon() { return mBase.getFavicon(); }
    @Override protected WebHistoryItem clone() { return new WebHistoryItem(mBase); }
}
