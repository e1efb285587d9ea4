/*
 * fromText classifies a trimmed line by its markers and builds the matching subclass. The base
 * class keeps the rule text and supplies a default matches that never matches.
 */
package com.lenovo.browser.adterminator.filters;

import android.text.TextUtils;

/**
 * One line of an Adblock-Plus style rule list. Types: 1 element hiding ("domains##selector"),
 * 2 blocking ("||ads.example.com^$script,third-party"), 3 whitelist ("@@||example.com^").
 * Comments ("!") and headers ("[Adblock ...]") give no filter.
 */
public abstract class FilterBase {
    public static final int TYPE_ELEMHIDE = 1;
    public static final int TYPE_BLOCKING = 2;
    public static final int TYPE_WHITELIST = 3;

    protected final String mText;

    protected FilterBase(String text) {
        mText = text;
    }

    public static FilterBase fromText(String line) {
        if (line == null) {
            return null;
        }
        String text = line.trim();
        if (TextUtils.isEmpty(text) || text.startsWith("!") || text.startsWith("[")) {
            return null;
        }
        // The page-side markers are checked before '@@', so a line containing both goes to
        // ElemHideFilter, which may still return null.
        if (text.contains("##") || text.contains("#$")) {
            return ElemHideFilter.fromText(text);
        }
        if (text.startsWith("@@")) {
            return new WhiteListFilter(text);
        }
        // Every remaining line becomes a blocking rule.
        return new BlockingFilter(text);
    }

    public abstract int getFilterType();

    public String getOriginalText() {
        return mText;
    }

    /** The pattern part, without "$options". */
    public String getTextWithoutOption() {
        int i = mText.lastIndexOf('$');
        // Index 0 is excluded, so a line that starts with '$' keeps its whole text as the pattern.
        // For example, '||a.com^$script' gives '||a.com^'.
        return i > 0 ? mText.substring(0, i) : mText;
    }

    /**
     * This is the default for element-hiding and whitelist rules, which never match a request
     * here.
     */
    public boolean matches(String url, String contentType, String frameOrigin, boolean thirdParty) {
        return false;
    }
}
