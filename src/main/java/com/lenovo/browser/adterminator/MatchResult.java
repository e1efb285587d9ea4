/*
 * A plain mutable holder filled by newInstance. Nothing here checks matchedRule, so it may be
 * null.
 */
package com.lenovo.browser.adterminator;

/**
 * A cached answer of the Matcher: blocked or not, and the rule that decided.
 */
public class MatchResult {
    public boolean result;
    public String matchedRule;

    public static MatchResult newInstance(boolean result, String matchedRule) {
        MatchResult r = new MatchResult();
        r.result = result;
        r.matchedRule = matchedRule;
        return r;
    }
}
