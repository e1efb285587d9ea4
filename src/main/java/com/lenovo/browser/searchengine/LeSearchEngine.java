/*
 * Holds one search engine: a display name, desktop and phone URLs, icon data, and a descriptor id
 * that links it to the saved engine setting. The nested enum maps each known descriptor string to
 * string and drawable resources. The main constructor copies those resources when it is given an
 * enum constant, and otherwise keeps a raw descriptor. Two engines are equal only when they share
 * a URL and a non-empty descriptor.
 */
package com.lenovo.browser.searchengine;

import android.text.TextUtils;

import com.lenovo.browser.R;

public class LeSearchEngine {
    /**
     * Known engines, keyed by the descriptor string that the server sends as nameId.
     */
    public enum SEARCH_ENGINE_NAMES {
        search_ai("search_ai", R.string.search_ai,
                R.drawable.icon_search_ai),
        search_google("search_google", R.string.search_google,
                R.drawable.icon_search_google),
        /**
         * Some descriptor strings differ from the constant names (search_sogou uses
         * "search_sougou"). Lookups must therefore go through fromString and getDesc, not valueOf
         * and name.
         */
        search_sogou("search_sougou", R.string.search_sogou,
                R.drawable.icon_search_sougou),
        search_360("search_360", R.string.search_360,
                R.drawable.icon_search_360),
        search_baidu("search_baidu", R.string.search_baidu,
                R.drawable.icon_search_baidu),
        search_shenma("search_shenma", R.string.search_shenma,
                R.drawable.icon_search_shenma),
        search_easou("search_yisou", R.string.search_easou,
                R.drawable.icon_search_esou),
        search_yuedu("search_yuedu", R.string.search_yuedu,
                R.drawable.search_icon_yuedu),
        search_taobao("search_taobao", R.string.search_taobao,
                R.drawable.icon_search_taobao),
        search_jd("search_jingdong", R.string.search_jd,
                R.drawable.icon_search_jd),
        search_amazon("search_amazon", R.string.search_amazon,
                R.drawable.icon_search_amazon),
        search_lestore("search_lestore", R.string.search_lestore,
                R.drawable.icon_search_lestore),
        search_bing("search_bing", R.string.search_bing,
                R.drawable.icon_search_bing),
        search_toutiao("search_toutiao",R.string.search_toutiao,
                R.drawable.icon_search_toutiao);

        SEARCH_ENGINE_NAMES(String description, Integer nameId, Integer iconId) {
            mDescription = description;
            mNameResId = nameId;
            mIconResId = iconId;
        }

        private Integer mNameResId;
        private String mDescription;
        private Integer mIconResId;

        public String getDesc() {
            return mDescription;
        }

        /**
         * Performs a linear, case-sensitive match on the descriptor. It returns null when nothing
         * matches, including for null input.
         */
        public static SEARCH_ENGINE_NAMES fromString(String name) {
            for (SEARCH_ENGINE_NAMES searchName : SEARCH_ENGINE_NAMES.values()) {
                if (searchName.mDescription.equals(name)) {
                    return searchName;
                }

            }
            return null;
        }


    }

    private String mName;
    private String mUrl;
    private String mPhoneUrl;
    private Integer mNameResId;
    private Integer mIconResId;
    private String mIconUrl;
    /**
     * This defaults to an empty string, so the constructors leave it non-null.
     */
    private String mDesc = "";

    /**
     * An engine whose desc is empty equals no engine, even one with the same URL.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LeSearchEngine) {
            LeSearchEngine engine = (LeSearchEngine) o;
            return ((engine.mUrl.equals(mUrl))
                    && (!TextUtils.isEmpty(engine.mDesc))&&(!TextUtils.isEmpty(mDesc))
                    && (engine.mDesc.equals(mDesc)));
        }
        return false;
    }

    /**
     * The name is left null. The desc comes from the constant, or stays "" when names is null.
     */
    public LeSearchEngine(SEARCH_ENGINE_NAMES names, String url, String phoneUrl, String iconUrl) {
        this(null, names, url, phoneUrl, iconUrl, null);
    }


    public LeSearchEngine(String name, SEARCH_ENGINE_NAMES names, String url, String phoneUrl, String iconUrl, String desc) {
        mName = name;
        mUrl = url;
        mPhoneUrl = phoneUrl;
        mIconUrl = iconUrl;
        // A known constant overrides the desc argument. The raw desc is used only when there is no
        // constant and it is non-empty.
        if (null != names) {
            mNameResId = names.mNameResId;
            mDesc = names.mDescription;
            mIconResId = names.mIconResId;
        } else {
            if (!TextUtils.isEmpty(desc)) {
                mDesc = desc;
            }
        }
    }


    /**
     * This id is matched against the saved SEARCH_ENGINE_ID when the engine list is rebuilt.
     */
    public String getDescID() {
        return mDesc;
    }

    public Integer getIconResId() {
        return mIconResId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getName() {
        return mName;
    }

    public Integer getNameResId() {
        return mNameResId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getmPhoneUrl() {
        return mPhoneUrl;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNameResId(int nameResId) {
        mNameResId = nameResId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setmPhoneUrl(String phoneUrl) {
        mPhoneUrl = phoneUrl;
    }


}
