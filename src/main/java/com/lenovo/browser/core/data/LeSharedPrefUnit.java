/*
 * Describes a single stored setting by type, key and default, and reads or writes it through the
 * LeSpHelper that getHelper returns. The helper is requested again on every access, so a factory
 * installed later takes effect on the next call, and subclasses can redirect storage by overriding
 * getHelper. Reads fall back to the default when there is no context or the stored value has
 * another type. Writes first convert the given object to the unit's type.
 */
package com.lenovo.browser.core.data;

import android.content.Context;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;

/**
 * One typed preference value (type, key, default), stored through the helper of the installed factory
 * (the app's default preferences until a factory is set).
 */
public class LeSharedPrefUnit {
    /**
     * Static and shared by every unit; while it is null, units use the app's default preferences
     * file.
     */
    private static LeSpFactory sFactory;

    protected final LePrimitiveType mType;
    protected final String mKey;
    protected final Object mDefault;

    public LeSharedPrefUnit(LePrimitiveType type, String key, Object defaultValue) {
        mType = type;
        mKey = key;
        mDefault = defaultValue;
    }

    public static void setFactory(LeSpFactory factory) {
        sFactory = factory;
    }

    public static LeSpFactory getFactory() {
        return sFactory;
    }

    protected LeSpHelper getHelper() {
        // A new helper on every call; a helper holds only a name and a mode.
        return sFactory != null ? sFactory.createCommonHelper() : new LeSpHelper(null);
    }

    protected Context getContext() {
        return LeContextContainer.sContext;
    }

    public LePrimitiveType getType() {
        return mType;
    }

    public String getKey() {
        return mKey;
    }

    public Object getDefault() {
        return mDefault;
    }

    public boolean getBoolean() {
        return readBoolean(getContext());
    }

    public int getInt() {
        return readInt(getContext());
    }

    public long getLong() {
        return readLong(getContext());
    }

    public String getString() {
        return readString(getContext());
    }

    /** The stored value in the unit's own type (Boolean, Integer, Long or String). */
    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        // Returns the boxed type that matches mType, and the caller's T must match it; e.g.
        // assigning a LONG unit's value to an Integer throws ClassCastException at the caller.
        switch (mType) {
            case BOOLEAN:
                return (T) Boolean.valueOf(getBoolean());
            case INTEGER:
                return (T) Integer.valueOf(getInt());
            case LONG:
                return (T) Long.valueOf(getLong());
            default:
                return (T) getString();
        }
    }

    public void setValue(Object value) {
        writeValue(getContext(), value);
    }

    protected boolean readBoolean(Context context) {
        // The default is converted by the same rules as written values: an Integer default of 1
        // gives true, "true" gives true, and the string "1" gives false.
        boolean def = toBoolean(mDefault);
        if (context == null) return def;
        try {
            return getHelper().getBoolean(context, mKey, def);
        } catch (ClassCastException e) {
            LeLog.e(e);
            return def;
        }
    }

    protected int readInt(Context context) {
        // Narrowing cast: a long default outside the int range wraps, e.g. 4294967297L becomes 1.
        int def = (int) toLong(mDefault);
        if (context == null) return def;
        try {
            return getHelper().getInt(context, mKey, def);
        } catch (ClassCastException e) {
            LeLog.e(e);
            return def;
        }
    }

    protected long readLong(Context context) {
        long def = toLong(mDefault);
        if (context == null) return def;
        try {
            return getHelper().getLong(context, mKey, def);
        } catch (ClassCastException e) {
            LeLog.e(e);
            return def;
        }
    }

    protected String readString(Context context) {
        // Any default object becomes its string form, e.g. Integer 5 gives "5"; a null default
        // stays null.
        String def = mDefault == null ? null : String.valueOf(mDefault);
        if (context == null) return def;
        try {
            return getHelper().getString(context, mKey, def);
        } catch (ClassCastException e) {
            LeLog.e(e);
            return def;
        }
    }

    protected void writeValue(Context context, Object value) {
        // Without a context nothing is stored; the write is dropped after a warning.
        if (context == null) {
            LeLog.w("LeSharedPrefUnit", "no context, " + mKey + " not stored");
            return;
        }
        LeSpHelper helper = getHelper();
        switch (mType) {
            case BOOLEAN:
                helper.putBoolean(context, mKey, toBoolean(value));
                break;
            case INTEGER:
                // Same narrowing to int as in readInt, so values outside the int range wrap.
                helper.putInt(context, mKey, (int) toLong(value));
                break;
            case LONG:
                helper.putLong(context, mKey, toLong(value));
                break;
            default:
                // A null value goes to putString as null, which SharedPreferences treats as
                // removing the key.
                helper.putString(context, mKey, value == null ? null : String.valueOf(value));
                break;
        }
    }

    /**
     * Numbers are true when non-zero; other objects are true only when their string is "true" in
     * any letter case; null is false.
     */
    private static boolean toBoolean(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return v != null && Boolean.parseBoolean(String.valueOf(v));
    }

    /**
     * Numbers are truncated by longValue (2.9 gives 2), booleans become 1 or 0, and other objects
     * are trimmed and parsed; null or unparsable text gives 0.
     */
    private static long toLong(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        if (v != null) {
            try {
                return Long.parseLong(String.valueOf(v).trim());
            } catch (NumberFormatException e) {
                LeLog.e(e);
            }
        }
        return 0;
    }
}
