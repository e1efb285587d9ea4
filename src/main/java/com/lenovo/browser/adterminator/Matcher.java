/*
 * Indexes blocking filters under one keyword each and whitelist filters by domain, then answers
 * whether a request should be blocked. A request is checked against the whitelist using the frame
 * origin and its parent domains, then against a result cache, and only then against the filters
 * filed under keywords taken from the URL. Results are cached by the full request tuple, and the
 * cache is emptied whenever it reaches 1000 entries.
 */
package com.lenovo.browser.adterminator;

import android.text.TextUtils;

import com.lenovo.browser.adterminator.filters.FilterBase;
import com.lenovo.browser.adterminator.filters.WhiteListFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Matcher {

    private ArrayList<FilterBase> mFilters = new ArrayList<FilterBase>();

    /**
     * Whitelist filters keyed by their domain text; a later filter for the same domain replaces
     * the earlier one.
     */
    private HashMap<String, FilterBase> mWhiteListMap = new HashMap<String, FilterBase>();

    /**
     * Results keyed by "url contentType frameOrigin third_party".
     */
    private HashMap<String, MatchResult> mCacheResultMap = new HashMap<String, MatchResult>();

    private static final int MAX_CACHE_ENTRY = 1000;

    /**
     * Blocking filters grouped by their chosen keyword; a filter for which findKeywords returns ""
     * is not indexed.
     */
    private HashMap<String, ArrayList<FilterBase>> mFilterByKeywords = new HashMap<String, ArrayList<FilterBase>>();
    /**
     * A candidate is a separator (not a letter, digit, % or *) followed by three or more of
     * [a-z0-9%] and then another separator checked by lookahead. In "||ads.example.com^" this
     * finds "|ads", ".example" and ".com".
     */
    private static final Pattern sKeywordPattern = Pattern.compile("[^a-z0-9%*][a-z0-9%]{3,}(?=[^a-z0-9%*])");
    /**
     * URL keywords are runs of three or more [a-z0-9%] characters, with no separator attached.
     */
    private static final Pattern sKeywordURLPattern = Pattern.compile("[a-z0-9%]{3,}");
    static final boolean DEBUG_LOG = false;

    /**
     * Files filters by type code: type 2 goes into the keyword index, type 3 into the whitelist
     * map, and any other type is ignored.
     */
    public void addSubscription(Subscription subs){
        int blockFilters = 0;
        int whiteListFilter = 0 ;
        if (subs != null && subs.mFilters != null){
            for (int i = 0; i<subs.mFilters.size(); i++){
                FilterBase filter = subs.mFilters.get(i);
                if (filter != null){
                    switch (filter.getFilterType()){
                        case 2:
                            // blocking filter
                            blockFilters ++;
                            String keyword = findKeywords(filter);
                            if (!TextUtils.isEmpty(keyword)) {
                                if (!mFilterByKeywords.containsKey(keyword)) {
                                    ArrayList<FilterBase> filterlist = new ArrayList<FilterBase>();
                                    filterlist.add(filter);
                                    mFilterByKeywords.put(keyword,filterlist);
                                }else{
                                    ArrayList<FilterBase> filterlist = mFilterByKeywords.get(keyword);
                                    if (filterlist != null){
                                        filterlist.add(filter);
                                    }
                                }
                            }
                            break;
                        case 3:
                            // white list filter
                            whiteListFilter ++ ;
                            // Type 3 filters are cast directly, so they must be WhiteListFilter
                            // instances.
                            WhiteListFilter whiteFilter = (WhiteListFilter) filter;
                            mWhiteListMap.put(whiteFilter.getDomainText(),filter);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (subs != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("Matcher add subscription ").append(subs.getFilePath())
                    .append(", and add ").append(blockFilters).append(" blocking filters, ")
                    .append(mFilterByKeywords.size()).append(" keymaps pares, and ")
                    .append(whiteListFilter).append(" white list filter!");
        }
    }

    /**
     * find the keyword to index one filter by
     */
    private String findKeywords(FilterBase filter) {
        // Chooses the candidate already filed under the fewest filters and breaks ties by length,
        // which keeps the lists short. If "ads" holds 5 filters and "example" holds none,
        // "example" wins because 0 < 5. bestNum starts high, so the first candidate always wins
        // initially.
        String text = filter.getTextWithoutOption();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        text = text.toLowerCase();

        int bestNum = 16777215;
        String bestKey = "";
        int bestKeySize = 0;
        int keyNum = 0;
        List<String> keyList = Utils.getMatches(sKeywordPattern, text);
        if (keyList != null && keyList.size() > 0) {
            String keyStr = "";
            for (int i = 0; i < keyList.size(); i++) {
                keyStr = keyList.get(i);
                if (TextUtils.isEmpty(keyStr) || keyStr.length() < 2) {
                    continue;
                }

                //drop the leading separator character matched by the pattern
                keyStr = keyStr.substring(1);

                if (mFilterByKeywords.containsKey(keyStr)) {
                    keyNum = mFilterByKeywords.get(keyStr).size();
                } else {
                    keyNum = 0;
                }
                //choose the one with lest keynum (most detailed keyword), or same keynum plus most size
                if (keyNum < bestNum || (keyNum == bestNum && keyStr.length() > bestKeySize)) {
                    bestKeySize = keyStr.length();
                    bestNum = keyNum;
                    bestKey = keyStr;
                }
            }
        }

        return bestKey;
    }

    /**
     * Tries the domain, then each suffix after its first dot, so "a.b.com" checks "a.b.com", then
     * "b.com", then "com". A hit writes a marker to out[0].
     */
    private boolean isWhiteListMatches(String domain, String[] out) {
        int nextstart;

        //test the domain and each of its parent domains in white list
        while (true) {
            if (mWhiteListMap.containsKey(domain)) {
                FilterBase rule = mWhiteListMap.get(domain);
                if (rule != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("White list filter: ").append(rule.getOriginalText());
                }
                out[0] = "[WhiteList]";
                return true;
            }

            nextstart = domain.indexOf('.');
            if(nextstart < 0){
                break;
            }
            domain = domain.substring(nextstart +1);
        }

        return false;
    }

    /**
     * Tries each URL keyword's filters in order, plus an empty keyword at the end. The first
     * matching filter returns true and puts its original text in out[0].
     */
    private boolean isBlockingListMatches(String url, String contentType, String frameOrigin, boolean third_party, String[] out) {

        //1: get keywords from url
        List<String> keylist = Utils.getMatches(sKeywordURLPattern, url.toLowerCase());
        if (keylist == null) {
            keylist = new ArrayList<String>();
        }

        //2: open search for empty keyword
        keylist.add("");

        //3: loop each key match rules
        for (int i = 0; i < keylist.size(); i++) {
            String keyword = keylist.get(i);
            if (keyword == null) {
                continue;
            }

            if (mFilterByKeywords.containsKey(keyword)) {
                ArrayList<FilterBase> rules = mFilterByKeywords.get(keyword);
                if (rules != null) {
                    for (int j = 0; j < rules.size(); j++) {
                        FilterBase rule = rules.get(j);
                        if (rule == null) {
                            continue;
                        }
                        boolean matches = rule.matches(url, contentType, frameOrigin, third_party);
                        if(matches){
                            out[0] = rule.getOriginalText();
                            return matches;
                        }
                    }
                }
            }
        }

        //4: end match
        return false;
    }

    /**
     * Needs an exact key match and does not walk parent domains as isWhiteListMatches does.
     */
    public boolean isWhiteList(String domain) {
        Iterator it = mWhiteListMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            if (pairs.getKey().toString().equals(domain)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false for empty inputs and while no blocking filter is indexed. A whitelist hit
     * returns false without caching and leaves the marker in out[0].
     */
    public boolean matchesAny(String url, String contentType, String frameOrigin, boolean third_party,  String[] out) {
        //0: black out condition
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(contentType) || TextUtils.isEmpty(frameOrigin)) {
            return false;
        }
        if (mFilterByKeywords.size() == 0) {
            return false;
        }

        //1：test url in white list or not
        if(isWhiteListMatches(frameOrigin, out)){
            return false;
        }

        //2: check result cache
        StringBuilder keyBuilder = new StringBuilder();
        // The key holds all four inputs, so the same URL from another origin or content type is
        // matched separately.
        String early_cacheKey = keyBuilder.append(url).append(" ").append(contentType).append(" ").append(frameOrigin).append(" ").append(third_party).toString();

        MatchResult findTemp = mCacheResultMap.get(early_cacheKey);
        if (findTemp != null) {
            out[0] = findTemp.matchedRule;
            return findTemp.result;
        }

        //3: match for blocking list
        boolean blockingMatch = isBlockingListMatches(url, contentType, frameOrigin, third_party, out);

        //4: add cache
        if (mCacheResultMap.size() == MAX_CACHE_ENTRY) {
            mCacheResultMap.clear();
        }

        if (early_cacheKey != null) {
            // Negative results are cached too, so a repeated non-matching request skips the
            // keyword search.
            mCacheResultMap.put(early_cacheKey, MatchResult.newInstance(blockingMatch, out[0]));
        }

        return  blockingMatch;
    }

}
