/*
 * Resolves the URL, and optionally a string value, for one module key and detail key pair. Entries
 * from LeUrlPublishSqlOperator win over local settings; without one, the URL falls back to the
 * relative path joined to a server prefix, or to the absolute URL, and the value falls back to the
 * default value. Results are cached in mUrl and mValue, the getters load them lazily, and the
 * synchronized loaders refresh them.
 */
package com.lenovo.browser.push;

import com.lenovo.browser.core.utils.LeUtils;

class UrlUnit {

    private String mModuleKey;
    private String mDetailKey;
    private String mRelativeUrl;
    private String mAbsoluteUrl;
    private String mUrl;

    private String mDefaultValue;
    private String mValue;
    private String mDebugServer;
    private String mReleaseServer;

    /**
     * Each factory sets exactly one of relativeUrl and absoluteUrl and leaves the other null;
     * getLocalUrl and loadLink use this to pick the fallback.
     */
    private UrlUnit(String moduleKey, String detailKey, String relativeUrl, String absoluteUrl) {
        mModuleKey = moduleKey;
        mDetailKey = detailKey;
        mRelativeUrl = relativeUrl;
        mAbsoluteUrl = absoluteUrl;
    }

    static UrlUnit buildWithAbsolute(String moduleKey, String detailKey, String url) {
        return new UrlUnit(moduleKey, detailKey, null, url);
    }

    static UrlUnit buildWithRelative(String moduleKey, String detailKey, String relativeUrl) {
        return new UrlUnit(moduleKey, detailKey, relativeUrl, null);
    }

    /**
     * The url is treated as absolute, and a non-null defaultValue makes load() also fetch the
     * value.
     */
    static UrlUnit buildWithValue(String moduleKey, String detailKey, String url, String defaultValue) {
        UrlUnit unit = new UrlUnit(moduleKey, detailKey, null, url);
        unit.mDefaultValue = defaultValue;
        return unit;
    }

    static UrlUnit buildWithRelative(String moduleKey, String detailKey,String relativeUrl,String debugServer,String releaseServer) {
        UrlUnit unit = new UrlUnit(moduleKey, detailKey, relativeUrl, null);
        unit.setServers(debugServer,releaseServer);
        return unit;
    }

    String addServer(){

        if (mDebugServer != null && !mDebugServer.isEmpty()){
            if (mReleaseServer != null && !mReleaseServer.isEmpty()){
                return mReleaseServer+mRelativeUrl;
            }
        }
        return "https://config-server.example/"+mRelativeUrl;

    }

    /**
     * The store is queried only while mUrl is still null; after that the cached link is returned
     * until loadLink runs again.
     */
    String getDynamicUrl() {
        if (mUrl == null) {
            loadLink();
        }
        return mUrl;
    }

    String getDynamicValue(){
        if (mValue == null){
            loadValue();
        }
        return mValue;
    }

    /**
     * Ignores stored links and gives only the locally configured URL.
     */
    String getLocalUrl() {
        if (mRelativeUrl != null){
            return addServer();
        }
        return mAbsoluteUrl;
    }

    void load(){
        loadLink();
        if (mDefaultValue != null){
            loadValue();
        }
    }

    /**
     * A non-empty stored link always replaces mUrl, while an empty lookup keeps any earlier link
     * and only falls back locally on the first load.
     */
    synchronized void loadLink() {
        String netLink = LeUrlPublishSqlOperator.getInstance().getLink(mModuleKey,mDetailKey);
        if (!LeUtils.isEmptyString(netLink)) {
            mUrl = netLink;
        } else if (mUrl == null) {
            if (mRelativeUrl != null){
                mUrl = addServer();
            } else {
                mUrl = mAbsoluteUrl;
            }
        }
    }

    /**
     * If there is no stored value and no default, mValue stays null, so every getDynamicValue call
     * queries again.
     */
    synchronized void loadValue(){
        String netValue = LeUrlPublishSqlOperator.getInstance().getValue(mModuleKey,mDetailKey);
        if (!LeUtils.isEmptyString(netValue)){
            mValue = netValue;
        } else if (mValue == null){
            mValue = mDefaultValue;
        }
    }

    void setServers(String debugServer,String releaseServer){
        mDebugServer = debugServer;
        mReleaseServer = releaseServer;
    }
}
