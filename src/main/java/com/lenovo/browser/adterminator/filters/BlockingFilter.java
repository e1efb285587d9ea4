/*
 * Parses one blocking rule into a case-insensitive regex plus option lists, then tests requests
 * against them. The constructor splits the text at the last '$', feeds each comma-separated option
 * to parseOption and compiles the pattern part with toRegex. matches checks the cheap option
 * conditions first and runs the regex last, so most requests are rejected without regex work.
 */
package com.lenovo.browser.adterminator.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A blocking rule: the url pattern ("||" host anchor, "|" ends, "^" separator, "*" wildcard) and
 * the options type list, "third-party"/"~third-party" and "domain=a.com|~b.com".
 */
public class BlockingFilter extends FilterBase {
    private Pattern mPattern;
    private final List<String> mTypes = new ArrayList<>();
    private final List<String> mNotTypes = new ArrayList<>();
    /**
     * Null means the rule has no party option and accepts both first-party and third-party
     * requests.
     */
    private Boolean mThirdParty;
    private final List<String> mDomains = new ArrayList<>();
    private final List<String> mNotDomains = new ArrayList<>();

    BlockingFilter(String text) {
        super(text);
        String pattern = getTextWithoutOption();
        // Uses the same split as getTextWithoutOption: a '$' at index 0 stays part of the pattern,
        // and i > 0 keeps the two methods in step.
        int i = text.lastIndexOf('$');
        if (i > 0) {
            for (String opt : text.substring(i + 1).split(",")) {
                // Options are trimmed and lower-cased first, so '$Script' and '$ script' parse the
                // same way.
                parseOption(opt.trim().toLowerCase(Locale.ROOT));
            }
        }
        mPattern = Pattern.compile(toRegex(pattern), Pattern.CASE_INSENSITIVE);
    }

    private void parseOption(String opt) {
        if (opt.equals("third-party")) {
            mThirdParty = true;
        } else if (opt.equals("~third-party")) {
            mThirdParty = false;
        } else if (opt.startsWith("domain=")) {
            // For example, 'domain=a.com|~b.com' adds a.com to mDomains and b.com to mNotDomains.
            // Empty pieces between two '|' are dropped.
            for (String d : opt.substring(7).split("\\|")) {
                if (d.startsWith("~")) mNotDomains.add(d.substring(1));
                else if (!d.isEmpty()) mDomains.add(d);
            }
        } else if (opt.startsWith("~")) {
            // Type names lose their hyphens and are upper-cased to meet ContentType's names. For
            // example, '~image' puts IMAGE in mNotTypes.
            mNotTypes.add(opt.substring(1).replace("-", "").toUpperCase(Locale.ROOT));
        } else if (!opt.isEmpty()) {
            mTypes.add(opt.replace("-", "").toUpperCase(Locale.ROOT));
        }
    }

    static String toRegex(String p) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = p.length();
        if (p.startsWith("||")) {
            sb.append("^[a-z][a-z0-9+.-]*://([^/?#]*\\.)?");
            start = 2;
        } else if (p.startsWith("|")) {
            sb.append('^');
            start = 1;
        }
        // The end > start test keeps a lone '|' from being read as both the start anchor and the
        // end anchor.
        boolean anchoredEnd = end > start && p.endsWith("|");
        if (anchoredEnd) {
            end--;
        }
        for (int i = start; i < end; i++) {
            char c = p.charAt(i);
            if (c == '*') sb.append(".*");
            else if (c == '^') sb.append("(?:[^a-zA-Z0-9_.%-]|$)");
            else if ("\\.?+()[]{}$|".indexOf(c) >= 0) sb.append('\\').append(c);
            else sb.append(c);
        }
        if (anchoredEnd) {
            sb.append('$');
        }
        return sb.toString();
    }

    @Override
    public int getFilterType() {
        return TYPE_BLOCKING;
    }

    private static boolean domainIn(String host, List<String> domains) {
        for (String d : domains) {
            // Matching is by whole labels: 'a.com' covers 'x.a.com' but not 'xa.com'.
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(String url, String contentType, String frameOrigin, boolean thirdParty) {
        // Comparing a Boolean with a boolean unboxes, so this compares values, not references.
        if (mThirdParty != null && mThirdParty != thirdParty) {
            return false;
        }
        // A null content type becomes '', which fails any non-empty type list.
        String type = contentType == null ? "" : contentType.toUpperCase(Locale.ROOT);
        if (!mTypes.isEmpty() && !mTypes.contains(type)) {
            return false;
        }
        if (mNotTypes.contains(type)) {
            return false;
        }
        // The origin is lower-cased before the domain checks. A null origin becomes '', which
        // fails any domain= list.
        String host = frameOrigin == null ? "" : frameOrigin.toLowerCase(Locale.ROOT);
        if (!mDomains.isEmpty() && !domainIn(host, mDomains)) {
            return false;
        }
        if (domainIn(host, mNotDomains)) {
            return false;
        }
        // find is used, not matches, so the regex may occur anywhere in the url unless '|' or '||'
        // anchors it.
        return mPattern.matcher(url).find();
    }
}
