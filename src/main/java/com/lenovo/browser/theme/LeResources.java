/*
 * Looks up colours, drawables, strings, integers and bools by resource name in two Resources
 * objects. Every public getter tries the theme package's Resources first, then falls back to the
 * app's, which inner() fills from LeContextContainer when init has not run. Only colours and
 * drawables also try a _night name in the app's Resources, asking LeThemeManager through a guarded
 * isNight(). Missing values come back as 0, -1, false or null instead of throwing.
 */
package com.lenovo.browser.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lenovo.browser.core.LeLog;

/**
 * Name-based access to theme resources. The "outter" resources come from a loaded theme package
 * (null for the default theme); the "inner" ones are the app's own. Outer values win over inner
 * ones. Under the night theme an inner "<name>_night" variant wins over the plain inner name.
 */
public class LeResources {

    private static LeResources sInstance;

    private Context mContext;
    private Resources mInner;
    private Resources mOutter;
    private String mPackageName;

    private LeResources() {
    }

    public static synchronized LeResources getInstance() {
        if (sInstance == null) {
            sInstance = new LeResources();
        }
        return sInstance;
    }

    /**
     * Must run before name lookups work, because it sets the package name that every id() call
     * uses.
     */
    public void init(Context context, Resources resources) {
        mContext = context;
        mInner = resources;
        mPackageName = context.getPackageName();
    }

    /**
     * Setting null leaves only the app's own resources in use.
     */
    public void setOutterResources(Resources resources) {
        mOutter = resources;
    }

    private Resources inner() {
        // Falls back lazily to the global context when init has not been called; mInner stays null
        // while that context is null too.
        if (mInner == null && com.lenovo.browser.core.LeContextContainer.sContext != null) {
            init(com.lenovo.browser.core.LeContextContainer.sContext,
                    com.lenovo.browser.core.LeContextContainer.sContext.getResources());
        }
        return mInner;
    }

    private int id(Resources r, String name, String type) {
        // 0 means not found; null Resources, an empty name or no package name yet also give 0.
        // Names are resolved under the app's package name in either Resources.
        if (r == null || name == null || name.length() == 0 || mPackageName == null) {
            return 0;
        }
        return r.getIdentifier(name, type, mPackageName);
    }

    private int innerId(String name, String type) {
        Resources r = inner();
        if (r == null) {
            return 0;
        }
        // Night variant first: for example, common_text at night uses common_text_night when the
        // app defines it, otherwise common_text.
        if (isNight()) {
            int id = id(r, name + "_night", type);
            if (id != 0) {
                return id;
            }
        }
        return id(r, name, type);
    }

    /**
     * Re-entry flag for isNight.
     */
    private static boolean sAsking;

    /** guarded: LeThemeManager's constructor reads strings from here */
    private static boolean isNight() {
        // A nested call made while LeThemeManager is being asked, such as from its constructor,
        // answers day instead of recursing.
        if (sAsking) {
            return false;
        }
        sAsking = true;
        try {
            return LeThemeManager.getInstance().isNightTheme();
        } catch (RuntimeException e) {
            return false;
        } finally {
            sAsking = false;
        }
    }

    public boolean hasColor(String name) {
        return getOutterColorResId(name) != 0 || innerId(name, "color") != 0;
    }

    public int getOutterColorResId(String name) {
        return id(mOutter, name, "color");
    }

    /** 0 (transparent) when no theme defines the colour */
    public int getColor(String name) {
        int id = getOutterColorResId(name);
        if (id != 0) {
            // The theme package's value wins, with no night variant lookup.
            return mOutter.getColor(id);
        }
        id = innerId(name, "color");
        if (id != 0) {
            return mInner.getColor(id);
        }
        LeLog.w("LeResources: no color " + name);
        // Used as a colour, 0 is fully transparent.
        return 0;
    }

    public int getColor(Resources r, String name) {
        int id = id(r, name, "color");
        return id != 0 ? r.getColor(id) : 0;
    }

    public ColorStateList getColorStateList(String name) {
        int id = getOutterColorResId(name);
        if (id != 0) {
            return mOutter.getColorStateList(id);
        }
        id = innerId(name, "color");
        // The fallback is a one-colour list; getColor then returns 0 and logs the miss.
        return id != 0 ? mInner.getColorStateList(id) : ColorStateList.valueOf(getColor(name));
    }

    public Drawable getDrawable(String name) {
        Drawable d = getOutterDrawable(name);
        // When both are missing the result is null, and callers must expect it.
        return d != null ? d : getInnerDrawable(name);
    }

    public Drawable getDrawable(Resources r, String name) {
        int id = id(r, name, "drawable");
        return id != 0 ? r.getDrawable(id) : null;
    }

    public Drawable getOutterDrawable(String name) {
        return getDrawable(mOutter, name);
    }

    public Drawable getInnerDrawable(String name) {
        int id = innerId(name, "drawable");
        return id != 0 ? mInner.getDrawable(id) : null;
    }

    /**
     * A background "configName": the drawable "drawableName", tiled when the integer or bool
     * "tileFlagName" is set.
     */
    public Drawable getOutterDrawable(String configName, String tileFlagName, String drawableName) {
        return tile(getDrawable(mOutter, drawableName), mOutter, tileFlagName);
    }

    public Drawable getInnerDrawable(String configName, String tileFlagName, String drawableName) {
        return tile(getInnerDrawable(drawableName), inner(), tileFlagName);
    }

    private Drawable tile(Drawable d, Resources r, String tileFlagName) {
        // Only bitmap drawables can tile, and the flag is read from the same Resources as the
        // drawable. For example, an integer 1 or a bool true tiles; an absent flag (-1, false)
        // does not.
        if (d instanceof BitmapDrawable && (getInteger(r, tileFlagName) > 0 || getBool(r, tileFlagName))) {
            ((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        return d;
    }

    private boolean getBool(Resources r, String name) {
        int id = id(r, name, "bool");
        return id != 0 && r.getBoolean(id);
    }

    /** -1 when absent */
    public int getInteger(Resources r, String name) {
        int id = id(r, name, "integer");
        return id != 0 ? r.getInteger(id) : -1;
    }

    public String getString(String name) {
        String s = getString(mOutter, name);
        if (s == null) {
            // Strings have no night variant; the app's plain string is the fallback, and the
            // result is null when neither has it.
            s = getString(inner(), name);
        }
        return s;
    }

    public String getString(Resources r, String name) {
        int id = id(r, name, "string");
        return id != 0 ? r.getString(id) : null;
    }
}
