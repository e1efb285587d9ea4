/*
 * Plain holder of one theme's picker data, with getters and setters that check nothing; unset
 * strings stay null and numbers stay 0. isDark and isSettingCardView derive flags from the type
 * string and the setting view type.
 */
package com.lenovo.browser.theme.view;

import android.graphics.drawable.Drawable;

/**
 * Description of one theme package (read from its resources by LeThemeManager) as the theme picker
 * shows it.
 */
public class LeThemeItemData {

    /**
     * Type value that marks a theme as dark; the comparison is exact, case included.
     */
    public static final String TYPE_DARK = "dark";
    /** setting view type of themes whose settings page uses cards */
    public static final int SETTING_VIEW_CARD = 1;

    private String mDisplayName;
    private String mType;
    private int mVersion;
    private String mThemeLabel;
    /**
     * Exposed again through LeThemeItem.getThemeFileName.
     */
    private String mThemeFileName;
    private String mSupportVersion;
    private Drawable mThumb;
    /**
     * Fill colour LeThemeItem uses when mThumb is null.
     */
    private int mThumbColor;
    private int mWebTextSize;
    private int mSettingViewType;

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDiaplayName(String displayName) {
        mDisplayName = displayName;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public boolean isDark() {
        // A null type is not dark, because equals is called on the constant.
        return TYPE_DARK.equals(mType);
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getThemeLabel() {
        return mThemeLabel;
    }

    public void setThemeLabel(String themeLabel) {
        mThemeLabel = themeLabel;
    }

    public String getThemeFileName() {
        return mThemeFileName;
    }

    public void setThemeFileName(String themeFileName) {
        mThemeFileName = themeFileName;
    }

    public String getSupportVersion() {
        return mSupportVersion;
    }

    public void setSupportVersion(String supportVersion) {
        mSupportVersion = supportVersion;
    }

    public Drawable getThumb() {
        return mThumb;
    }

    public void setThumb(Drawable thumb) {
        mThumb = thumb;
    }

    public int getThumbColor() {
        return mThumbColor;
    }

    public void setThumbColor(int thumbColor) {
        mThumbColor = thumbColor;
    }

    public int getWebTextSize() {
        return mWebTextSize;
    }

    public void setWebTextSize(int webTextSize) {
        mWebTextSize = webTextSize;
    }

    public int getSettingViewType() {
        return mSettingViewType;
    }

    public void setSettingViewType(int settingViewType) {
        mSettingViewType = settingViewType;
    }

    public boolean isSettingCardView() {
        // The default 0 means no card view.
        return mSettingViewType == SETTING_VIEW_CARD;
    }
}
