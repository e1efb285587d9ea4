// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; wraps the system WebView's back/forward list.
package com.mercury.webkit;

public class WebBackForwardList extends android.webkit.WebBackForwardList {
    private final android.webkit.WebBackForwardList mBase;

    WebBackForwardList(android.webkit.WebBackForwardList base) {
        mBase = base;
    }

    private static WebHistoryItem wrap(android.webkit.WebHistoryItem item) {
        return item == null ? null : new WebHistoryItem(item);
    }

    @Override public WebHistoryItem getCurrentItem() { return wrap(mBase.getCurrentItem()); }
    @Override public int getCurrentIndex() { return mBase.getCurrentIndex(); }
    @Override public WebHistoryItem getItemAtIndex(int index) { return wrap(mBase.getItemAtIndex(index)); }
    @Override public int getSize() { return mBase.getSize(); }
    @Override protected WebBackForwardList clone() { return new WebBackForwardList(mBase); }
}
