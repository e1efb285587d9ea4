/*
 * Provides helpers to pull the host from a URL and to collect every match of a regex.
 */
package com.lenovo.browser.adterminator;

import android.text.TextUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Returns the URL host, or "" for empty input, "about:blank", or a URL that cannot be parsed,
     * in which case the stack trace is printed.
     */
    public static String getDomain(String frameUrl){
        String host = "";
        try {
            if (!TextUtils.isEmpty(frameUrl) && !frameUrl.equals("about:blank")) {
                URL u = new URL(frameUrl);
                host = u.getHost();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Returns all non-overlapping matches in order: an empty list when nothing matches, and null
     * only for a null pattern or text.
     */
    public static List<String> getMatches(Pattern pattern, String text) {
        if (pattern == null || text == null) {
            return null;
        }

        java.util.regex.Matcher matcher = pattern.matcher(text);
        ArrayList<String> matches = new ArrayList<String>();
        while (matcher.find()) {
            matches.add(matcher.group());
        }

        return matches;
    }
}
