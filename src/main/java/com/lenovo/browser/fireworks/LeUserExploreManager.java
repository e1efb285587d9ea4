/*
 * Builds a per-user interest profile from keyword matches, pulls search terms out of URLs, injects
 * a page-height script into web views and passes a formatted dictionary to a listener. Matched
 * word rows carry JSON score content, which LeWordManager parses. Those scores are added to or
 * subtracted from the stored profile for the current user id, or for the device id when there is
 * no user id. Per-word usage counters are adjusted the same way, and getUserProfileInDB returns
 * the profile averaged by its update count. The singleton is created lazily, reused on later
 * getInstance calls and cleared on release.
 */
package com.lenovo.browser.fireworks;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.utils.LeDeviceUtils;
import com.lenovo.browser.core.utils.LeUrlUtils;
import com.lenovo.browser.explornic.LeJsCallbacker;
import com.lenovo.browser.explornic.LeJsInvoker;
import com.lenovo.browser.userid.LeUserIdManager;
import com.lenovo.webkit.LeWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetReader;

public class LeUserExploreManager extends LeBasicManager implements
        DictionaryFetcher.DictionaryCallback {

    private static LeUserExploreManager sInstance;
    /**
     * Parameter names tried in this order of priority; each includes its trailing '=', so it
     * compares directly with the names getParams returns.
     */
    private static final String[] searchKeys = {"search=", "keyword=", "query=", "kw=", "key=", "q=", "word=", "original=", "w="};
    private List<String> words;
    private DictionaryListener mListener;

    /**
     * When true, getUserScanDictionary skips the network fetch and formats null word data straight
     * away.
     */
    private static boolean isFakeData = false;

    /**
     * Registers a JS callback for event id 123. The callback parses the payload as an
     * ExploreHeight, logs the height and returns an empty string to the page.
     */
    private LeUserExploreManager() {
        LeJsCallbacker.getInstance().register(123, new LeJsCallbacker.Callback() {
            @Override
            public String onWebpageEvent(LeWebView webview, int event, String values) {
                if (event == 123){
                    LeUserExploreManager.ExploreHeight exploreHeight = LeUserExploreManager.ExploreHeight.parseHeight(values);
                    Logger.debug("cxx", "exploreHeight = " + String.valueOf(exploreHeight.height));
                }
                return "";
            }
        });
    }


    /**
     * For each matched word, parses its mContent into per-key scores and looks up the current
     * profile. A missing profile is created with those scores, negated when add is false, and
     * count 1; an existing one goes through saveUserProfile. Profiles are queried again on every
     * iteration, so a row inserted for an earlier word is found for later words. Example: scores
     * {"a":0.4} with add false stores {"a":-0.4}.
     */
    private void calProfile(List<LeWordItem> mPageWords, boolean add) {
        if (mPageWords != null) {
            for (int i = 0; i < mPageWords.size(); i++) {
                String sdata = mPageWords.get(i).mContent;
                WordData wordData = LeWordManager.getInstance().parseWordData(sdata);
                List<LeUserProfileData> profiles = LeUserProfileData.queryForAll();
                String id = LeUserIdManager.getInstance().getUserName(sContext);
                String did = LeDeviceUtils.getDeviceId();
                LeUserProfileData profile = getUserProfileData(id, did, profiles);
                if (profile == null) {
                    LeUserProfileData profileData = new LeUserProfileData();
                    // A new row holds the user id when there is one, otherwise only the device id,
                    // which matches the lookup order in getUserProfileData.
                    if (id != null) {
                        profileData.user_id = id;
                    } else {
                        profileData.device_id = did;
                    }
                    int mul = 1;
                    Map<String, Double> _score = new HashMap<String, Double>();
                    if (!add) {
                        mul = -1;
                    }
                    for (Map.Entry<String, WordData.WordScore> entry : wordData.scores.entrySet()) {
                        _score.put(entry.getKey(), mul * entry.getValue().score);
                    }
                    profileData.score = new JSONObject(_score).toString();
                    profileData.count = 1;
                    LeUserProfileData.insertNewUserProfileData(profileData);
                } else {
                    saveUserProfile(profile, wordData, add);
                }
            }
        }
    }

    /**
     * Prefers a row whose user_id equals id. Only if none matches does it fall back to a row with
     * no user_id whose device_id equals did, so a device-only row is never chosen over a matching
     * user row. Returns null when neither matches or when profiles is empty.
     */
    private LeUserProfileData getUserProfileData(String id, String did, List<LeUserProfileData> profiles) {
        for (LeUserProfileData item : profiles) {
            if (item.user_id != null && item.user_id.equals(id)) {
                return item;
            }
        }
        for (LeUserProfileData item : profiles) {
            if (item.user_id == null && item.device_id != null && item.device_id.equals(did)) {
                return item;
            }
        }
        return null;
    }

    /**
     * count grows on both add and subtract, so the average in getUserProfileInDB divides by the
     * number of updates, not by net additions. Example: stored {"a":1.0} with count 1, plus a word
     * score of 0.5 with add true, gives {"a":1.5} with count 2. getDouble throws when the stored
     * JSON lacks a key; the catch only logs, and update is not reached, so none of that call's
     * changes are saved.
     */
    private void saveUserProfile(LeUserProfileData profileData, WordData wordData, boolean add) {
        try {
            int sign = 1;
            if (!add) {
                sign = -1;
            }
            profileData.count = profileData.count + 1;
            JSONObject score = new JSONObject(profileData.score);
            for (Map.Entry<String, WordData.WordScore> entry : wordData.scores.entrySet()) {
                Double d = score.getDouble(entry.getKey());
                score.put(entry.getKey(), d + entry.getValue().score * sign);
            }
            profileData.score = score.toString();
            LeUserProfileData.update(profileData);
        } catch (Exception e) {
            Logger.error("cxx", e.getMessage());
        }
    }


    /**
     * Adds one to, or subtracts one from, both mTotalUsage and mNewUsage for each matched word. A
     * word with no statistics row gets a new row starting at +1 or -1. A word that appears twice
     * in the list is counted twice.
     */
    private void changeWordUsage(List<LeWordItem> mPageWords, boolean add) {
        if (mPageWords != null) {
            int mul = 1;
            if (!add) {
                mul = -1;
            }
            for (int i = 0; i < mPageWords.size(); i++) {
                String word = mPageWords.get(i).mWord;
                List<LeWordItemStatistics> stat = LeWordManager.getInstance().queryWordUsageByName(word);
                if (stat == null || stat.size() == 0) {
                    LeWordItemStatistics st = new LeWordItemStatistics();
                    st.mWord = word;
                    st.mTotalUsage = mul * 1;
                    st.mNewUsage = mul * 1;
                    LeWordItemStatistics.insertNewUserProfileData(st);
                } else {
                    LeWordItemStatistics todo = stat.get(0);
                    todo.mTotalUsage = todo.mTotalUsage + mul * 1;
                    todo.mNewUsage = todo.mNewUsage + mul * 1;
                    LeWordItemStatistics.update(todo);
                }
            }
        }
    }

    /**
     * Returns the URL-decoded value of the first key in searchKeys order that getParams finds in
     * the query. Returns null when there is no '?' or no key matches. Example: for a query
     * "kw=cat&q=dog", getParams gives ["kw=","q="]; "kw=" comes before "q=" in searchKeys, so
     * start = 0 + 3 and the value cut at '&' is "cat".
     */
    public String getQueryString(String url) {
        int qi = url.indexOf('?');
        if (qi > -1) {
            String queryStr = url.substring(qi + 1);
            ArrayList<String> keys = getParams(queryStr);
            int start = -1;
            for (int j = 0; j < searchKeys.length; j++) {
                if (start != -1)
                    break;
                for (int i = 0; i < keys.size(); i++) {
                    if (searchKeys[j].equals(keys.get(i))) {
                        if (start == -1) {
                            // Value offset: 0 when the query begins with the key, otherwise just
                            // past the '&' before the key, plus the key length.
                            start = (queryStr.startsWith(searchKeys[j]) ? 0 : queryStr.indexOf("&" + searchKeys[j]) + 1) + searchKeys[j].length();
                        }
                    }
                }
            }
            if (start > -1) {
                String values = queryStr.substring(start);
                int end = values.indexOf('&');
                if (end >= 0)
                    values = values.substring(0, end);

                values = LeUrlUtils.decodeQueryValue(values);
                return values;
            }
        }
        return null;
    }


    /**
     * Each pass takes the text up to and including the next '=' as a name, then skips past the
     * next '&'. The name is kept only when some character follows that '=' in the remaining
     * string, and the loop ends once no '=' is left. Example: "a=1&b=&c=3" yields
     * ["a=","b=","c="]; "b=" is kept because text still follows it, so only a bare "x=" at the
     * very end is dropped.
     */
    private ArrayList<String> getParams(String originString) {
        ArrayList<String> result = new ArrayList<String>();
        String string = originString;
        while (string.length() > 0) {
            int p = string.indexOf('=');
            if (p > -1) {
                if (p + 1 < string.length()) {
                    result.add(string.substring(0, p + 1));
                }
                p = string.indexOf('&');
                if (p < 0) {
                    string = "";
                } else {
                    string = string.substring(p + 1);
                }
                continue;
            }
            string = "";
        }
        return result;
    }

    /**
     * Uses the URL's search value in place of content when one exists. It then collects the word
     * row for every stored word that occurs as a substring of that text, and a word with more than
     * one row is logged and left out. It also caches the word list in words. Returns null only
     * when both the search value and content are null; otherwise it returns a list that may be
     * empty.
     */
    private synchronized List<LeWordItem> searchMatchWord(String url, String content) {
        List<LeWordItem> list = null;
        String q = getQueryString(url);
        if (q != null) {
            content = q;
        }
        if (content != null) {
            words = LeWordManager.getInstance().getAllWordName();
            if (words != null) {
                list = new ArrayList<LeWordItem>();
                for (int i = 0; i < words.size(); i++) {
                    if (words.get(i) != null && words.get(i).length() > 0) {
                        if (content.indexOf(words.get(i)) > -1) {
                            List<LeWordItem> item = LeWordManager.getInstance().queryByName(words.get(i));
                            if (item == null || item.size() == 0) {
                                Logger.error("cxx", "error in WordItem database!");
                            }
                            if (item.size() > 1) {
                                Logger.error("cxx", "found duplicate items in WordItem list");
                            } else {
                                list.add(item.get(0));
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    public void calUserProfile(String currentUrl, String content, boolean increase) {
    }

    /**
     * Divides each of the current profile's scores by its update count and formats the result to
     * at most five decimals, stored as strings. Example: {"a":1.5} with count 2 returns
     * {"a":"0.75"}. Returns an empty string when there is no profile or the stored JSON cannot be
     * parsed.
     */
    public String getUserProfileInDB() {
        List<LeUserProfileData> profiles = LeUserProfileData.queryForAll();
        String id = LeUserIdManager.getInstance().getUserName(sContext);
        String did = LeDeviceUtils.getDeviceId();
        LeUserProfileData profileData = getUserProfileData(id, did, profiles);
        if (profileData != null) {
            try {
                DecimalFormat df = new DecimalFormat("#.#####");
                JSONObject score = new JSONObject(profileData.score);
                Iterator<String> it = score.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    score.put(key, df.format(score.getDouble(key)/profileData.count));
                }
                return score.toString();
            } catch (JSONException e) {
                Logger.error(e.getMessage());
            }
        }
        return new String();
    }

    /**
     * Double-checked lazy creation; when an instance already exists, reuse() is called on it
     * before it is returned.
     */
    public static LeUserExploreManager getInstance() {

        if (sInstance == null) {
            synchronized (LeUserExploreManager.class) {
                if (sInstance == null) {
                    sInstance = new LeUserExploreManager();
                }
            }
        } else {
            sInstance.reuse();
        }
        return sInstance;
    }

    /**
     * Clearing the singleton makes the next getInstance build a new manager, and that constructor
     * registers the JS callback again.
     */
    @Override
    protected boolean onRelease() {
        super.onRelease();
        sInstance = null;
        return true;
    }

    /**
     * Injects the "js/exploreHeight.js" asset into the given view; this method itself returns no
     * data.
     */
    public void getAyncUserExploreData(LeWebView view) {
        LeJsInvoker.injectJsContent(view, AssetReader.readAsset(LeControlCenter.sContext, "js/exploreHeight.js"), true);
    }

    /**
     * Stores the listener before starting the work, so it is in place when onReceiveData fires; a
     * later call replaces it. The DictionaryFetcher gets this manager as its callback.
     */
    public void getUserScanDictionary(DictionaryListener listener) {
        mListener  = listener;
        if (isFakeData) {
            onReceiveData(null);
        } else {
            new DictionaryFetcher(this).fetch();
        }
    }

    public interface DictionaryListener {
        void onDictionaryReady(String dictionaryInfo);
    }

    /**
     * Formats the data with the current date and passes the text to the most recently stored
     * listener; getUserScanDictionary must have been called first.
     */
    @Override
    public void onReceiveData(List<WordData> wordData) {
        String result = DictionaryFormatter.format(new Date(), wordData);
        mListener.onDictionaryReady(result);
    }

    public static class ExploreHeight{

        public int height;
        static private String KEY = "explore_height";

        public ExploreHeight(int h){
            height = h;
        }

        public ExploreHeight() {
        }

        /**
         * Reads "explore_height" as a string and parses it as an int. Returns null for null input
         * and height -1 for any parse failure, so -1 marks an unreadable payload. Example:
         * {"explore_height":"812"} gives 812, and a numeric value of 812 works too, because
         * getString converts numbers.
         */
        public static ExploreHeight parseHeight(String json){
            if (json == null)
                return null;
            int height;
            try{
                JSONObject object = new JSONObject(json);
                height = Integer.parseInt(object.getString(KEY));
                return new ExploreHeight(height);
            }catch (JSONException e){
                Logger.error(e.getMessage());
                return new ExploreHeight(-1);
            }catch (Exception e){
                Logger.error(e.getMessage());
                return new ExploreHeight(-1);
            }
        }
    }

}
