package com.lenovo.browser.blacklist;

import java.util.List;

/**
 * Class for check whether an URL string is in black list
 *
 */
public final class LeBlackListChecker {
    interface BlackListMatchInterceptor {
        void onBlackListMatch();
    }

    private BlackListMatchInterceptor mMatchInterceptor;
    private LeBlackListSqlOperator mSqlOperator = new LeBlackListSqlOperator();

    LeBlackListChecker() {

    }

    /**
     * Rewrites the caller's list in place, which is why stored and queried URLs are normalized the
     * same way.
     */
    private void convertUrlFormat(List<String> urls) {
        int size = urls.size();
        for (int i = 0; i != size; ++i) {
            String oldUrl = urls.get(i);
            String newUrl = formatUrl(oldUrl);
            urls.set(i, newUrl);
        }
    }

    private String formatUrl(String url) {
        if (url == null || url.length() <= 0) {
            return url;
        }
        url = url.trim().toLowerCase();
        int index = url.indexOf("://");
        // With index > 0, a string that starts with "://" keeps it.
        if (index > 0) {
            url = url.substring(index + 3);
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Add black list to database
     */
    void addUrls(List<String> urls) {
        if (urls == null || urls.isEmpty())
            return;
        convertUrlFormat(urls);
        mSqlOperator.addUrls(urls);
    }

    /**
     * Check whether a given URL string is in black list
     */
    public boolean contains(String url) {
        if (url != null) {
            // The lookup is normalized like the stored entries, so case, scheme and a trailing
            // slash do not affect the match.
            url = formatUrl(url);
            boolean matched = mSqlOperator.contains(url);
            if (matched && mMatchInterceptor != null) {
                mMatchInterceptor.onBlackListMatch();
            }
            return matched;
        }
        return false;
    }

    /**
     * Delete black list from database
     */
    void deleteUrls(List<String> urls) {
        if (urls == null || urls.isEmpty())
            return;
        convertUrlFormat(urls);
        mSqlOperator.deleteUrls(urls);
    }

    /**
     * Set an interceptor for URL which is in black list
     */
    void setMatchInterceptor(BlackListMatchInterceptor interceptor) {
        this.mMatchInterceptor = interceptor;
    }
}
