/*
 * Immutable ReadModePage built from the detect script's results. The URL, title, content and
 * next-page flag are set in the constructor and returned exactly as given, without checks.
 */
package com.lenovo.browser.readmode;

/**
 * An article found in a web page by the detect script.
 */
public class ReadModeArticle extends ReadModePage {
    private final String mUrl;
    private final String mTitle;
    private final String mContent;
    private final boolean mHasNext;

    public ReadModeArticle(String url, String title, String content, boolean hasNext) {
        mUrl = url;
        mTitle = title;
        mContent = content;
        mHasNext = hasNext;
    }

    @Override public String getUrl() { return mUrl; }
    @Override public String getTitle() { return mTitle; }
    @Override public String getContent() { return mContent; }
    @Override public boolean hasNext() { return mHasNext; }
}
