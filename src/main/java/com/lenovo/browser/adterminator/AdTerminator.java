/*
 * Decides whether a browser sub-resource request should be blocked as an ad, and gates
 * element-hiding script injection behind a boolean preference. initSubscription loads a rule list
 * from a data-directory file, falling back to a bundled asset, then adds an extra asset and a
 * frame-host whitelist file. Each load is parsed on a low-priority background thread and fed into
 * the shared static Matcher. onBeforeURLRequest screens out disabled, untyped, first-party and
 * whitelisted-frame requests before asking the matcher. The inject methods check the same
 * preference and the host whitelist before handing off to ElemHideHelper.
 */
package com.lenovo.browser.adterminator;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.webkit.LeWebView;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

public class AdTerminator {

    /**
     * Rule file in the app data directory; when it exists, initSubscription loads it instead of
     * RULES_ASSET_PATH.
     */
    public static final String RULES_FILE_PATH = LeFileManager.getDirData() + "/kernel.dat";
    public static final String RULES_ASSET_PATH = "adterminator/abp_block_rules";
    public static final String EXTRARULES_ASSET_PATH = "adterminator/abp_extra_rules";

    /**
     * Host list file; a host listed here exempts its frames from request blocking and its pages
     * from element hiding.
     */
    public static final String FRAMEHOST_WHITELIST_FILE_PATH = LeFileManager.getDirData() + "/kernel_extra.dat";

    private static AdTerminator sInstance = null;

    /**
     * Subscriptions already loaded, searched by path so the same file or asset is not parsed
     * twice.
     */
    private ArrayList<Subscription> mSubscriptions = new ArrayList<Subscription>();
    /**
     * Static matcher that every subscription is indexed into and every request check queries.
     */
    public static Matcher mDefaultMatcher = new Matcher();
    /**
     * Whitelisted frame hosts, filled on a background thread and read through the synchronized
     * checkFramehostIsWhitelisted.
     */
    private HashSet<String> mFramehostWhitelists = new HashSet<String>();

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static AdTerminator getInstance() {
        if (sInstance == null) {
            sInstance = new AdTerminator();
        }
        return sInstance;
    }

    /**
     * True when a loaded subscription has the same path; Subscription.isSameSubscription never
     * treats an empty path as equal.
     */
    private boolean alreadyHasSubcription(String filePath){
        if(mSubscriptions.size() == 0){
            return false;
        }

        for (int i = 0; i<mSubscriptions.size();i++){
            Subscription sub = mSubscriptions.get(i);
            if(sub != null && sub.isSameSubscription(filePath)){
                return true;
            }
        }

        return false;
    }

    /**
     * Skips the load when the set already holds hosts, because it is filled only once.
     */
    private synchronized void addFramehostWhitelistFromInternal (final Context context, final String filePath) {
        // framehost white list should be only added once.
        if (mFramehostWhitelists.size() > 0) {
            return;
        }

        // Reading and tokenizing run on a minimum-priority thread, so the caller does not wait on
        // file I/O and the set stays empty until the thread finishes.
        Thread th = new Thread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                long timeBegin = System.currentTimeMillis();
                String wlStr = null;

                if (!TextUtils.isEmpty(filePath)) {
                    wlStr = LeFileHelper.readFileToString(filePath);
                }

                if (!TextUtils.isEmpty(wlStr)) {
                    // Hosts are split on spaces, CR and LF without returning delimiters, so
                    // "a.com\r\nb.com" yields "a.com" and "b.com"; repeated hosts collapse in the
                    // set.
                    StringTokenizer tonenizer = new StringTokenizer(wlStr, " \r\n", false);
                    while (tonenizer.hasMoreTokens()) {
                        String host = tonenizer.nextToken();
                        StringBuilder sbName = new StringBuilder();
                        sbName.append("mFramehostWhitelists.add: ").append(host);
                        mFramehostWhitelists.add(host);
                    }
                }

                long timeEnd = System.currentTimeMillis();
                StringBuilder sbName = new StringBuilder();
                sbName.append("real parse FHWL time: ").append(timeEnd - timeBegin);
            }
        });
        th.setPriority(Thread.MIN_PRIORITY);
        th.start();
    }
    /**
     * Reads rules from filePath when it is non-empty, otherwise from assetPath, then parses them
     * on a low-priority thread and registers the result. Returns at once; a null context does
     * nothing.
     */
    private void addSubscriptionInternal(final Context context, final String filePath, final String assetPath) {

        if (context == null){
            return;
        }
        long timeBegin = System.currentTimeMillis();

        Thread th = new Thread(new LeSafeRunnable() {
            @Override
            public void runSafely() {

                String ruleStr = null ;

                String targetPath = null;
                long parseBegin = System.currentTimeMillis();
                if(!TextUtils.isEmpty(filePath)) {
                    targetPath = filePath;
                    // The duplicate check runs on the worker thread against the path about to be
                    // read; a known path ends the worker before any I/O.
                    if(alreadyHasSubcription(targetPath)){
                        return;
                    }
                    ruleStr = LeFileHelper.readFileToString(filePath);

                }
                else if(!TextUtils.isEmpty(assetPath)){
                    targetPath = assetPath;
                    if(alreadyHasSubcription(targetPath)){
                        return;
                    }
                    ruleStr = LeFileHelper.getFromAsset(context,assetPath);
                }

                // Empty or unreadable content creates no subscription, so the path is not recorded
                // and a later call tries it again.
                if (!TextUtils.isEmpty(ruleStr)) {
                    Subscription subs = new Subscription(ruleStr, targetPath);
                    addSubscriptionToMatcher(subs);
                }
                long parseEnd = System.currentTimeMillis();
                StringBuilder sbName = new StringBuilder();
                sbName.append("real parse subscription time: ").append(parseEnd - parseBegin);
            }
        });
        th.setPriority(Thread.MIN_PRIORITY);
        th.start();
        long timeEnd = System.currentTimeMillis();

        StringBuilder sbName = new StringBuilder();
        sbName.append("add subscription time: ").append(timeEnd - timeBegin);
    }

    /**
     * Records the subscription for duplicate checks and indexes its filters into the shared
     * matcher.
     */
    private void addSubscriptionToMatcher(Subscription subscription) {

        mSubscriptions.add(subscription);

        mDefaultMatcher.addSubscription(subscription);
    }

    /**
     * Returns true to block the request. It never blocks when the preference is off, the content
     * type is 0, the request is first-party, frameOrigin is null, or the frame origin is a
     * whitelisted host. Otherwise the matcher decides, using the string name of the int content
     * type.
     */
    public boolean onBeforeURLRequest(String url, String frameOrigin, int contentType, boolean third_party) {
        StringBuilder sbName = new StringBuilder();
        sbName.append("onBeforeURLRequest: frameOrigin=").append(frameOrigin)
                .append(" contentType=").append(contentType)
                .append(" third_party=").append(third_party);

        if (!checkAdBlockSetting()) {
            return false;
        }

        if (contentType == 0) {
            return false;
        }

        if (!third_party) {
            //don't block first-party request.
            return false;
        }

        if (frameOrigin != null && checkFramehostIsWhitelisted(frameOrigin)) {
            return false;
        }

        // One-element array the matcher fills with the text of the matching rule.
        String[] out= {null};
        if (frameOrigin != null && matchesAny(url, ContentType.mapResourceMimeTypeIntToString(contentType), frameOrigin, third_party, out)) {
            StringBuilder sb = new StringBuilder();
            sb.append("block url frameOrigin=").append(frameOrigin)
                    .append(" third_part=").append(third_party)
                    .append(" matchedRule=").append(out[0]);
            return true;
        }
        return false;
    }

    /****
     * check setting.
     * @return true means open ad block, false means close ad block.
     */
    private boolean checkAdBlockSetting () {
        // Reads the "setting_ad" boolean preference on every call, defaulting to true when unset.
        LeSharedPrefUnit setting_ad = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad", Boolean.TRUE);
        return setting_ad.getBoolean();
    }

    private synchronized boolean checkFramehostIsWhitelisted (String frameHost) {
        return mFramehostWhitelists.contains(frameHost);
    }

    /**
     * Only the first 50 characters of the URL are matched and used in the cache key, so for a
     * 120-character URL any rule text beyond the 50th character cannot take part.
     */
    public boolean matchesAny(String url, String contentType, String frameOrigin, boolean third_party, String[] out) {
        return mDefaultMatcher.matchesAny(url.substring(0, Math.min(50, url.length())), contentType, frameOrigin, third_party, out);
    }

    /**
     * Does nothing when the preference is off. The local rule file wins over the bundled block
     * rules, the extra asset rules are added either way, and the host whitelist loads only if its
     * file exists. Because loading is asynchronous, matchesAny returns false until some blocking
     * filter has been indexed.
     */
    public void initSubscription(Context context) {

        if (!checkAdBlockSetting()) {
            return;
        }

        boolean result = addSubscriptionFromLocalFile(context ,RULES_FILE_PATH);
        if(!result){
            addSubscriptionFromAssets(context, RULES_ASSET_PATH);
        }

        addSubscriptionFromAssets( context, EXTRARULES_ASSET_PATH);

        addFramehostWhitelistFromLocalFile(context, FRAMEHOST_WHITELIST_FILE_PATH);
    }

    public void injectOnErrorHandler(LeWebView webView) {
        // Injects the handler only when blocking is enabled and needInjectOnErrorHandler accepts
        // the current page.
        if (checkAdBlockSetting() && needInjectOnErrorHandler(webView)) {
            ElemHideHelper.injectOnErrorHandler(webView);
        }
    }

    public void injectElemHideCSS(LeWebView webView, String frameUrl) {
        if (!checkAdBlockSetting()) {
            return;
        }

        // Like the other inject methods, this skips frames whose host is whitelisted or cannot be
        // parsed.
        if (urlShouldBeSkipped(frameUrl)) {
            return;
        }
        ElemHideHelper.injectElemHideCSS(webView, frameUrl);
    }

    public void injectElemHideBlockBottomFixed(LeWebView webView, String frameUrl) {
        if (!checkAdBlockSetting()) {
            return;
        }

        if (urlShouldBeSkipped(frameUrl)) {
            return;
        }
        ElemHideHelper.injectElemHideBlockBottomFixed(webView, frameUrl);
    }

    public void injectElemHideRuleCSS(LeWebView webView, String frameUrl, String isDomainWhite, String ruleCSS) {
        if (!checkAdBlockSetting()) {
            return;
        }

        if (urlShouldBeSkipped(frameUrl)) {
            return;
        }
        ElemHideHelper.injectElemHideRuleCSS(webView, frameUrl, isDomainWhite, ruleCSS);
    }

    public void injectElemHideLocals(LeWebView webView, String frameUrl) {
        if (!checkAdBlockSetting()) {
            return;
        }

        if (urlShouldBeSkipped(frameUrl)) {
            return;
        }
        ElemHideHelper.injectElemHideLocals(webView, frameUrl);
    }

    public void injectElemHideCookies(LeWebView webView, String frameUrl) {
        if (!checkAdBlockSetting()) {
            return;
        }

        if (urlShouldBeSkipped(frameUrl)) {
            return;
        }
        ElemHideHelper.injectElemHideCookies(webView, frameUrl);
    }

    /**
     * Returns true, meaning skip, when java.net.URL cannot parse the URL or yields no host, or
     * when the host is in the frame-host whitelist.
     */
    private boolean urlShouldBeSkipped(String url) {
        String host = null;
        try {
            URL u = new URL(url);
            host = u.getHost();
        } catch (Exception e) {}

        if (host != null) {
            return checkFramehostIsWhitelisted(host);
        }

        return true;
    }

    /**
     * Returns true as soon as a load is scheduled, which needs an existing file; a false result
     * lets initSubscription fall back to the asset. True does not mean the parse succeeded.
     */
    public boolean addSubscriptionFromLocalFile(Context context, String filePath){
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if(file.exists()) {
            addSubscriptionInternal(context, filePath,null);
            return true ;
        }
        return false;
    }

    /**
     * Schedules a bundled asset for loading; a null context or empty path does nothing.
     */
    public void addSubscriptionFromAssets(Context context ,String assetPath){
        if (context == null || TextUtils.isEmpty(assetPath)) {
            return;
        }

        addSubscriptionInternal(context, null, assetPath);
    }

    /**
     * Same contract as addSubscriptionFromLocalFile, but it fills the frame-host whitelist.
     */
    public boolean addFramehostWhitelistFromLocalFile (Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if(file.exists()) {
            addFramehostWhitelistFromInternal(context, filePath);
            return true ;
        }
        return false;
    }

    /**
     * Only non-https pages whose host contains one fixed domain string qualify; an empty URL or a
     * parse failure yields false.
     */
    private boolean needInjectOnErrorHandler(LeWebView webView) {
        if (webView == null) {
            return false;
        }

        String currUrl = webView.getCurrUrl();
        if (!TextUtils.isEmpty(currUrl)) {
            // match domain we care only.
            try {
                URL u = new URL(currUrl);
                //dont care about https.
                if (u.getProtocol().equals("https")) {
                    return false;
                }

                String host = u.getHost();
                if (host.contains("3g.163.com")) {
                    return true;
                }
            }catch (Exception e) {}
        }

        return false;
    }
}
