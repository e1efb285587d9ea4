/*
 * Holds one entry of the title bar suggestion list: title and url with an optional display url,
 * the matched key and its position, a type, app download details and extra biz text. Its derived
 * values are the display url fallback, the empty-type default, the key end position, and the icon
 * cache file name and directory under the app image directory.
 */
package com.lenovo.browser.titlebar;

import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.utils.LeUriUtils;

import java.io.File;

public class LeSuggestListItemModel {
    
    /**
     * Directory for cached images, read once when the class is initialised.
     */
    public static final String IMAGE_CACHE_PATH = LeFileManager.getDirImages();
    private String mKey;
    private String mTitle;

    private String mDisplayUrl;
    private String mUrl;

    public  String mDownloadUrl;
    public  String mPackageName;
    public  String mAppIconUrl;
    public  String mVersionCode;
    private long   mAppSize;


    private String mType;
    private int mKeyStartPos;
    private int mKeyEndPos;
    private String mDownLoadNum;
    public boolean matchUrl;
    
    public String mbizinfo;
    
    public LeSuggestListItemModel() {
    }

    public LeSuggestListItemModel(String title, String url) {
        this.mTitle = title;
        this.mUrl = url;
    }

    /**
     * Prefixes the file name taken from the icon url with that url's hash code, which keeps icons
     * sharing a file name apart unless their hash codes collide; mAppIconUrl must be set first.
     */
    public String formImageName() {
        return String.valueOf(mAppIconUrl.hashCode()) + "_" + LeUriUtils.getFilenameFromUrl(mAppIconUrl);
    }

    public String getAppIconUrl() {
        return mAppIconUrl;
    }

    public long getAppSize() {
        return mAppSize;
    }

    public String getBizinfo() {
        return mbizinfo;
    }

    /**
     * Falls back to the real url when no display url was set.
     */
    public String getDisplayUrl() {
        return mDisplayUrl == null ? mUrl : mDisplayUrl;
    }

    public String getDownLoadNum(){
        return mDownLoadNum;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * Builds the full icon path and returns everything before its last separator, which is
     * IMAGE_CACHE_PATH itself unless the formed name contains a separator.
     */
    public String getIconDir() {
        String path = IMAGE_CACHE_PATH + File.separator + formImageName();
        if (path != null) {
            int lastSlash = path.lastIndexOf(File.separator);
            return (lastSlash != -1) ? path.substring(0, lastSlash) : null;
        } else {
            return null;
        }
    }

    public String getKey() {
        return mKey;
    }

    public int getKeyEndPos() {
        return mKeyEndPos;
    }

    public int getKeyStartPos() {
        return mKeyStartPos;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Never returns null; an unset type reads as "".
     */
    public String getType() {
        return (mType == null) ? "" : mType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVersionCode() {
        return mVersionCode;
    }

    public void setAppIconUrl(String appIconUrl) {
        mAppIconUrl = appIconUrl;
    }

    public void setAppSize(long appSize) {
        this.mAppSize = appSize;
    }

    public void setBizinfo(String bizinfo) {
        this.mbizinfo = bizinfo;
    }

    public void setDisplayUrl(String displayUrl) {
        this.mDisplayUrl = displayUrl;
    }

    public void setDownLoadNum(String downLoadNum){
        this.mDownLoadNum = downLoadNum;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    /**
     * Also derives the end as start plus key length, so key "abc" at 2 gives 5. setKey must be
     * called first, and a later key change does not update the end.
     */
    public void setKeyStartPos(int keyStartPos) {
        this.mKeyStartPos = keyStartPos;
        this.mKeyEndPos = keyStartPos + mKey.length();
    }

    public void setPackageName(String packagename) {
        this.mPackageName = packagename;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setVersionCode(String versioncode) {
        this.mVersionCode = versioncode;
    }
    
    /**
     * Shows only the title.
     */
    public String toString() {
        return "LeSuggestListItemModel{mTitle='"+mTitle+"'}";
    }
}
