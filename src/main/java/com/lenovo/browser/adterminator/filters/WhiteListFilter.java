/*
 * Reduces a whitelist rule to a bare, lower-cased host, which getDomainText exposes for callers to
 * compare pages against.
 */
package com.lenovo.browser.adterminator.filters;

/**
 * "@@||example.com^" : requests from pages of that domain (and its subdomains) are never blocked.
 */
public class WhiteListFilter extends FilterBase {
    private final String mDomain;

    WhiteListFilter(String text) {
        super(text);
        // Drops the '@@' marker, then any start anchor and any scheme.
        String d = getTextWithoutOption().substring(2);
        if (d.startsWith("||")) d = d.substring(2);
        else if (d.startsWith("|")) d = d.substring(1);
        int scheme = d.indexOf("://");
        if (scheme >= 0) d = d.substring(scheme + 3);
        int end = 0;
        while (end < d.length() && "^/|*$?".indexOf(d.charAt(end)) < 0) end++;
        mDomain = d.substring(0, end).toLowerCase();
    }

    @Override
    public int getFilterType() {
        return TYPE_WHITELIST;
    }

    public String getDomainText() {
        return mDomain;
    }
}
