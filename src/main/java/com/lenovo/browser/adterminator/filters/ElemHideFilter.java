/*
 * Parsing a rule stores its values in static per-domain tables as a side effect, and the returned
 * instance only carries the text. Lookups walk from the given host up through its parent domains
 * to '' and merge what each level holds. The tables are shared by all instances, plain HashMaps
 * and HashSet with no locking, and nothing here ever clears them.
 */
package com.lenovo.browser.adterminator.filters;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Page-side rules, kept per domain ("" = every domain):
 * "a.com,b.com##selector" hides elements, "a.com#$cookie#name=value" sets a cookie,
 * "a.com#$local#'key','value'" sets a localStorage item, "a.com#$hidebottomfixed#" hides bottom-fixed bars.
 * A value may hold $gmttime$ for the current time.
 */
public class ElemHideFilter extends FilterBase {
    /**
     * Keys are lower-cased domains or ''. Each list holds a value once, in insertion order.
     */
    private static final Map<String, ArrayList<String>> sSelectors = new HashMap<>();
    private static final Map<String, ArrayList<String>> sCookies = new HashMap<>();
    private static final Map<String, ArrayList<String>> sLocals = new HashMap<>();
    private static final Set<String> sHideBottomFixed = new HashSet<>();

    private ElemHideFilter(String text) {
        super(text);
    }

    public static FilterBase fromText(String text) {
        int i = text.indexOf("##");
        if (i >= 0) {
            String selector = text.substring(i + 2).trim();
            // A rule with an empty selector stores nothing and yields null.
            if (TextUtils.isEmpty(selector)) return null;
            for (String d : domains(text.substring(0, i))) add(sSelectors, d, selector);
            return new ElemHideFilter(text);
        }
        i = text.indexOf("#$");
        // For example, 'a.com#$cookie#n=v' gives i=5 and j=13, so kind is 'cookie' and value is
        // 'n=v'.
        int j = text.indexOf('#', i + 2);
        if (j < 0) return null;
        String kind = text.substring(i + 2, j);
        String value = text.substring(j + 1).trim();
        for (String d : domains(text.substring(0, i))) {
            if (kind.equals("cookie") && !value.isEmpty()) add(sCookies, d, value);
            else if (kind.equals("local") && !value.isEmpty()) add(sLocals, d, value);
            else if (kind.equals("hidebottomfixed")) sHideBottomFixed.add(d);
            else return null;
        }
        return new ElemHideFilter(text);
    }

    private static String[] domains(String list) {
        // An empty domain part stands for every domain. For example, 'A.com,b.com' gives 'a.com'
        // and 'b.com'.
        return TextUtils.isEmpty(list) ? new String[]{""} : list.toLowerCase().split(",");
    }

    private static void add(Map<String, ArrayList<String>> map, String domain, String value) {
        ArrayList<String> list = map.get(domain);
        if (list == null) {
            list = new ArrayList<>();
            map.put(domain, list);
        }
        // Duplicate values for one domain are skipped, so a rule loaded twice is stored once.
        if (!list.contains(value)) list.add(value);
    }

    /** Values for the domain, its parent domains and "" (all domains). */
    private static ArrayList<String> collect(Map<String, ArrayList<String>> map, String domain) {
        ArrayList<String> out = new ArrayList<>();
        String d = domain == null ? "" : domain.toLowerCase();
        // For example, 'x.a.com' reads the keys 'x.a.com', 'a.com', 'com' and '' in that order,
        // most specific first. The loop ends after ''.
        while (true) {
            ArrayList<String> list = map.get(d);
            if (list != null) out.addAll(list);
            if (d.isEmpty()) break;
            int dot = d.indexOf('.');
            d = dot < 0 ? "" : d.substring(dot + 1);
        }
        return out;
    }

    @Override
    public int getFilterType() {
        return TYPE_ELEMHIDE;
    }

    /** "sel1, sel2" of the domain, or "" when none. */
    public static String getElemHideCSS(String domain) {
        // The joined selectors form one CSS selector group, and no selectors give ''.
        return TextUtils.join(", ", collect(sSelectors, domain));
    }

    public static ArrayList<String> getElemHideCookies(String domain) {
        return collect(sCookies, domain);
    }

    public static ArrayList<String> getElemHideLocals(String domain) {
        return collect(sLocals, domain);
    }

    /**
     * Uses the same walk up the parent domains as collect, but stops at the first domain listed.
     */
    public static boolean isDomainNeedToHideBottomFixed(String domain) {
        String d = domain == null ? "" : domain.toLowerCase();
        while (true) {
            if (sHideBottomFixed.contains(d)) return true;
            if (d.isEmpty()) return false;
            int dot = d.indexOf('.');
            d = dot < 0 ? "" : d.substring(dot + 1);
        }
    }

    public static int getMapSize() {
        // Counts domain keys in each table, not rules, so two selectors for one domain count once.
        return sSelectors.size() + sCookies.size() + sLocals.size() + sHideBottomFixed.size();
    }
}
