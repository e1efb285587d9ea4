/*
 * Resolves themed colors and drawables by name through LeResources. Outer resources are preferred,
 * with fallbacks to inner ones or to plain color fills. Colors are cached per name in a static map
 * until clearColorMap empties it, and the color fallbacks go through getColor, so cached values
 * feed them too. State drawables are built by appending suffixes such as "_pressed" to a base name
 * and a color name, one lookup pair per state. Custom themes outside night mode skip resource
 * lookups for wallpapers and use the theme manager's image or average background color.
 */
package com.lenovo.browser.theme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeStateBgDrawable;
import com.lenovo.browser.core.ui.LeStateIconDrawable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeColorUtil;

import java.util.HashMap;

/**
 * Static-only helper; the private constructor prevents instances.
 */
public class LeTheme extends LeBasicContainer {
    private LeTheme() {
        super();
    }

    /**
     * Name-to-color cache shared by all callers. Entries stay until clearColorMap, so once the
     * resource set changes it must be cleared or earlier colors keep being returned.
     */
    private static HashMap<String, Integer> sColorMap = new HashMap<String, Integer>();

    public static void clearColorMap() {
        sColorMap.clear();
    }

    /**
     * Lookup order: the outer drawable by config, tile and drawable names; else a fill of the
     * outer color if one exists; else the inner drawable; else a fill of getColor's value. The
     * result is never null.
     */
    private static Drawable getBgDrawable(String configName, String defaultTileFlagStyleName, String defaultDrawableStyleName, String defaultColorStyleName) {
        Drawable drawable = LeResources.getInstance().getOutterDrawable(configName, defaultTileFlagStyleName, defaultDrawableStyleName);
        if (drawable == null) {
            // A zero resource id means no outer color is defined under that name.
            if (LeResources.getInstance().getOutterColorResId(defaultColorStyleName) != 0) {
                LeLog.e("gyy:name:" + defaultColorStyleName + "|color:" + getColor(defaultColorStyleName));
                drawable = new ColorDrawable(getColor(defaultColorStyleName));
            } else {
                if ((drawable = LeResources.getInstance().getInnerDrawable(configName, defaultTileFlagStyleName, defaultDrawableStyleName)) == null) {
                    drawable = new ColorDrawable(getColor(defaultColorStyleName));
                }
            }
        }
        return drawable;
    }

    public static int getColor(String colorName) {
        // Color.RED is returned only when the map is null; otherwise the value comes from the
        // cache or from LeResources.
        Integer color = Color.RED;
        if (sColorMap == null) {
            return color.intValue();
        }

        if (sColorMap.containsKey(colorName)) {
            color = sColorMap.get(colorName).intValue();
        } else {
            int val = LeResources.getInstance().getColor(colorName);
            sColorMap.put(colorName, val);
            color = val;
        }
        return color;
    }

    public static ColorStateList getColorStateList(String name) {
        return LeResources.getInstance().getColorStateList(name);
    }

    public static Drawable getDialogBackground() {
        return getHybridDrawable("dialog_bg");
    }

    public static Drawable getDrawable(String name) {
        Drawable drawable = LeResources.getInstance().getDrawable(name);
        // A missing plain drawable falls back to a state drawable that uses the name as its own
        // color name. E.g. "tab_bg" yields a LeStateBgDrawable from "tab_bg", "tab_bg_pressed" and
        // so on, tinted by colors with the same names.
        if (drawable == null)
            drawable = getDrawableWithStateColor(name, null);
        return drawable;
    }

    public static Drawable getDrawableWithColorFilter(String name, String colorName) {
        // The filter stays null when the color is undefined; setColorFilter(null) then removes any
        // filter the drawable had. Returns null when the drawable itself is missing.
        ColorFilter cmcf = null;
        if (LeResources.getInstance().hasColor(colorName)) {
            int cValue = LeTheme.getColor(colorName);
            cmcf = LeColorUtil.createColorFilterByColor(cValue);
        }

        Drawable drawable = LeResources.getInstance().getDrawable(name);
        if (drawable != null) {
            drawable.setColorFilter(cmcf);
        }
        return drawable;
    }

    public static Drawable getDrawableWithStateColor(String name, String colorName) {
        return getDrawableWithStateColor(name, colorName, false);
    }

    public static Drawable getDrawableWithStateColor(String bgname, String textColorName, boolean bBg) {
        // A null color name gives a background state drawable keyed on bgname alone. Otherwise bBg
        // chooses between a background and an icon state drawable using the given color name.
        if (textColorName == null)
            return getStateBgDrawable(bgname);
        else {
            if (bBg)
                return getStateBgDrawable(bgname, textColorName);
            else
                return getStateIconDrawable(bgname, textColorName);
        }

    }

    public static Drawable getFeatureWallpaper() {
        // Custom themes in day mode use the blurred custom wallpaper, or a fill of the average
        // background color when there is none. All other cases resolve "feature_wallpaper"
        // resources, with "feature_wallpaper_color" as the color name.
        if (LeThemeManager.getInstance().isCustomTheme() && !LeThemeManager.getInstance().isNightTheme()) {
            if (LeThemeManager.getInstance().getCustomBlurWallpaper() != null) {
                return LeThemeManager.getInstance().getCustomBlurWallpaper();
            } else {
                return new ColorDrawable(LeThemeManager.getInstance().getCurrentBgAvgColor());
            }
        } else {
            return getBgDrawable("feature_wallpaper", "feature_wallpaper" + "_tile",
                    "feature_wallpaper" + "_drawable",
                    "feature_wallpaper" + "_color");
        }
    }

    public static Drawable getHybridDrawable(String bgname) {
        // Uses bgname itself as the color name, unlike the wallpaper helpers, which append
        // "_color". E.g. "dialog_bg" reads tile "dialog_bg_tile", drawable "dialog_bg_drawable"
        // and color "dialog_bg".
        return getBgDrawable(bgname, bgname + "_tile", bgname + "_drawable", bgname);
    }

    private static Drawable getStateBgDrawable(String bgname) {

        Drawable drawable = LeResources.getInstance().getDrawable(bgname);
        // A resource drawable is returned as-is only if it already reacts to state; a missing or
        // stateless one is replaced by a built state drawable.
        if (drawable == null || !drawable.isStateful())
            return getStateBgDrawable(bgname, bgname);


        return drawable;
    }

    private static Drawable getStateBgDrawable(String bgname, String textColorName) {
        LeStateBgDrawable stateBgDrawable = new LeStateBgDrawable();
        // Each state follows one rule: an outer drawable is used with no color; otherwise the
        // inner drawable is used and tinted with the state's color, if that color exists.
        Drawable drawable = LeResources.getInstance().getOutterDrawable(bgname);
        if (drawable != null)
            stateBgDrawable.setBg(drawable);
        else {
            stateBgDrawable.setBg(LeResources.getInstance().getInnerDrawable(bgname));
            if (LeResources.getInstance().hasColor(textColorName))
                stateBgDrawable.setEnabledColor(getColor(textColorName));
        }


        // State names are formed by suffixing both names. E.g. bgname "btn" with color "btn_text"
        // checks outer "btn_pressed", then falls back to inner "btn_pressed" with color
        // "btn_text_pressed".
        String oBgName = bgname + "_pressed";
        String colorName = textColorName + "_pressed";
        drawable = LeResources.getInstance().getOutterDrawable(oBgName);
        if (drawable != null)
            stateBgDrawable.setPressedBg(drawable);
        else {
            stateBgDrawable.setPressedBg(LeResources.getInstance().getInnerDrawable(oBgName));
            if (LeResources.getInstance().hasColor(colorName))
                stateBgDrawable.setPressedColor(getColor(colorName));
        }


        oBgName = bgname + "_focused";
        colorName = textColorName + "_focused";
        drawable = LeResources.getInstance().getOutterDrawable(oBgName);
        if (drawable != null)
            stateBgDrawable.setFocusedBg(drawable);
        else {
            stateBgDrawable.setFocusedBg(LeResources.getInstance().getInnerDrawable(oBgName));
            if (LeResources.getInstance().hasColor(colorName))
                stateBgDrawable.setFocusedColor(getColor(colorName));
        }

        oBgName = bgname + "_disabled";
        colorName = textColorName + "_disabled";
        drawable = LeResources.getInstance().getOutterDrawable(oBgName);
        if (drawable != null)
            stateBgDrawable.setDisabledBg(drawable);
        else {
            stateBgDrawable.setDisabledBg(LeResources.getInstance().getInnerDrawable(oBgName));
            if (LeResources.getInstance().hasColor(colorName))
                stateBgDrawable.setDisabledColor(getColor(colorName));
        }


        // "_disabled_focused" is its own lookup, not a mix of the disabled and focused entries.
        oBgName = bgname + "_disabled_focused";
        colorName = textColorName + "_disabled_focused";
        drawable = LeResources.getInstance().getOutterDrawable(oBgName);
        if (drawable != null)
            stateBgDrawable.setDisabledFocusedBg(drawable);
        else {
            stateBgDrawable.setDisabledFocusedBg(LeResources.getInstance().getInnerDrawable(oBgName));
            if (LeResources.getInstance().hasColor(colorName))
                stateBgDrawable.setDisabledFocusedColor(getColor(colorName));
        }

        oBgName = bgname + "_selected";
        colorName = textColorName + "_selected";
        drawable = LeResources.getInstance().getOutterDrawable(oBgName);
        if (drawable != null)
            stateBgDrawable.setSelectedBg(drawable);
        else {
            stateBgDrawable.setSelectedBg(LeResources.getInstance().getInnerDrawable(oBgName));
            if (LeResources.getInstance().hasColor(colorName))
                stateBgDrawable.setSelectedColor(getColor(colorName));
        }


        return stateBgDrawable;
    }

    private static Drawable getStateIconDrawable(String iconname, String textColorName) {
        // Applies the same per-state rules as getStateBgDrawable, but to icons. textColorName is
        // not null here, because the null case is routed to getStateBgDrawable.
        LeStateIconDrawable stateIconDrawable = new LeStateIconDrawable();
        Drawable drawable = LeResources.getInstance().getOutterDrawable(iconname);
        if (drawable != null)
            stateIconDrawable.setIcon(drawable);
        else {
            stateIconDrawable.setIcon(LeResources.getInstance().getInnerDrawable(iconname));
            if (LeResources.getInstance().hasColor(textColorName))
                stateIconDrawable.setEnabledColor(getColor(textColorName));
        }


        String oIconName = iconname + "_pressed";
        String colorName = textColorName + "_pressed";
        drawable = LeResources.getInstance().getOutterDrawable(oIconName);
        if (drawable != null) {
            stateIconDrawable.setPressedIcon(drawable);
        } else {
            stateIconDrawable.setPressedIcon(LeResources.getInstance().getInnerDrawable(oIconName));
            if (LeResources.getInstance().hasColor(colorName))
                stateIconDrawable.setPressedColor(getColor(colorName));
        }

        oIconName = iconname + "_focused";
        colorName = textColorName + "_focused";
        drawable = LeResources.getInstance().getOutterDrawable(oIconName);
        if (drawable != null) {
            stateIconDrawable.setFocusedIcon(drawable);
        } else {
            stateIconDrawable.setFocusedIcon(LeResources.getInstance().getInnerDrawable(oIconName));
            if (LeResources.getInstance().hasColor(colorName))
                stateIconDrawable.setFocusedColor(getColor(colorName));
        }

        oIconName = iconname + "_disabled";
        colorName = textColorName + "_disabled";
        drawable = LeResources.getInstance().getOutterDrawable(oIconName);
        if (drawable != null) {
            stateIconDrawable.setDisabledIcon(drawable);
        } else {
            stateIconDrawable.setDisabledIcon(LeResources.getInstance().getInnerDrawable(oIconName));
            if (LeResources.getInstance().hasColor(colorName))
                stateIconDrawable.setDisabledColor(getColor(colorName));
        }

        oIconName = iconname + "_disabled_focused";
        colorName = textColorName + "_disabled_focused";
        drawable = LeResources.getInstance().getOutterDrawable(oIconName);
        if (drawable != null) {
            stateIconDrawable.setDisabledFocusedIcon(drawable);
        } else {
            stateIconDrawable.setDisabledFocusedIcon(LeResources.getInstance().getInnerDrawable(oIconName));
            if (LeResources.getInstance().hasColor(colorName))
                stateIconDrawable.setDisabledFocusedColor(getColor(colorName));
        }


        oIconName = iconname + "_selected";
        colorName = textColorName + "_selected";
        drawable = LeResources.getInstance().getOutterDrawable(oIconName);
        if (drawable != null) {
            stateIconDrawable.setSelectedIcon(drawable);
        } else {
            stateIconDrawable.setSelectedIcon(LeResources.getInstance().getInnerDrawable(oIconName));
            if (LeResources.getInstance().hasColor(colorName))
                stateIconDrawable.setSelectedColor(getColor(colorName));
        }

        return stateIconDrawable;
    }

    public static Drawable getTitleBarBackground() {
        return getHybridDrawable("titlebar_bg");
    }

    public static Drawable getFeatureTitleBarBackground() {
        return getHybridDrawable("feature_titlebar_bg");
    }

    public static Drawable getMultiWindowBackground() {
        return getHybridDrawable("multiwindow_bg");
    }

    public static Drawable getWallpaper() {
        // Same choice as getFeatureWallpaper, but with the unblurred custom wallpaper and the
        // "wallpaper" resource names.
        if (LeThemeManager.getInstance().isCustomTheme() && !LeThemeManager.getInstance().isNightTheme()) {
            if (LeThemeManager.getInstance().getCustomWallpaper() != null) {
                return LeThemeManager.getInstance().getCustomWallpaper();
            } else {
                return new ColorDrawable(LeThemeManager.getInstance().getCurrentBgAvgColor());
            }
        } else {
            return getBgDrawable("wallpaper", "wallpaper" + "_tile", "wallpaper" + "_drawable",
                    "wallpaper" + "_color");
        }

    }

    public static boolean isMeizu() {
        // These vendor checks delegate to LeAndroidUtils; LeStatusBarManager uses them to pick its
        // icon tint route.
        if (LeAndroidUtils.isMeizu()) {
            return true;
        }
        return false;
    }

    public static boolean isMiui() {
        if (LeAndroidUtils.isMIUI()) {
            return true;
        }
        return false;
    }

    public static boolean isSamsung() {
        if (LeAndroidUtils.isSamsung()) {
            return true;
        }
        return false;
    }

    public static void setFeatureWallpaper(View page) {
        // The wallpaper is resolved at call time, and the view keeps that drawable until this is
        // called again.
        page.setBackgroundDrawable(getFeatureWallpaper());
    }
}
