/*
 * Decides whether a URL gets the next-page agent by searching it against a cached list of compiled
 * patterns, which is loaded lazily on the first matches call.
 */
package com.lenovo.browser.nextagent;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The addresses the next-page agent works on: regular expressions kept as a JSON array in the
 * preference "next_agent_url_patterns"; checkUpdate reads them again.
 */
public class UrlMatcher {
    static final LeSharedPrefUnit PATTERNS = new LeSharedPrefUnit(LePrimitiveType.STRING,
            "next_agent_url_patterns", "[]");
    private static List<Pattern> sPatterns;

    public static synchronized void checkUpdate() {
        List<Pattern> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(PATTERNS.getString());
            for (int i = 0; i < array.length(); i++) {
                list.add(Pattern.compile(array.getString(i)));
            }
        } catch (Exception e) {
            // An entry that fails to parse or compile ends the loop, but the patterns compiled
            // before it are kept and stored.
            LeLog.e(e);
        }
        sPatterns = list;
    }

    public static synchronized boolean matches(String url) {
        if (url == null) return false;
        if (sPatterns == null) checkUpdate();
        for (Pattern p : sPatterns) {
            // find() searches, so an unanchored pattern hits on any substring of the URL; an empty
            // list matches nothing.
            if (p.matcher(url).find()) return true;
        }
        return false;
    }
}
