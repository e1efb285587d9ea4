/*
 * Resolves colour and drawable resources from a name at run time. Every lookup goes through
 * getIdByName, which prefers the dark-theme variant and returns 0 for anything it cannot find. The
 * public methods turn that 0 into 0 or null.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.theme.LeThemeManager;

/**
 * Looks up app resources by name. Under a dark theme the "<name>_night" variant is used when the
 * app has one, else the plain name.
 */
public class ResourcesUtils {

    private static final String NIGHT_SUFFIX = "_night";

    /**
     * Returns 0 when no colour of that name exists, which a caller cannot tell apart from a fully
     * transparent colour.
     */
    public static int getColorByName(Context context, String name) {
        int id = getIdByName(context, name, "color");
        return id != 0 ? ContextCompat.getColor(context, id) : 0;
    }

    public static Drawable getDrawableByName(Context context, String name) {
        int id = getDrawableIdByName(context, name);
        if (id == 0) {
            // a colour of that name is shown as a flat drawable
            id = getIdByName(context, name, "color");
        }
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }

    /**
     * Example under a dark theme with name "bg": "bg_night" is tried first, and "bg" only when
     * that gives 0. A null context or name returns 0 at once.
     */
    private static int getIdByName(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        String pkg = context.getPackageName();
        android.content.res.Resources res = context.getResources();
        if (isNight()) {
            int id = res.getIdentifier(name + NIGHT_SUFFIX, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return res.getIdentifier(name, type, pkg);
    }

    private static boolean isNight() {
        // Any runtime failure of the theme manager counts as the light theme, so lookups still
        // return the plain resource.
        try {
            return LeThemeManager.getInstance().isDarkTheme();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
