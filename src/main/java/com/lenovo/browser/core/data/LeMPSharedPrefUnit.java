/*
 * Preference unit that ignores the installed factory and stores every value in one fixed
 * SharedPreferences file. The file is opened with the deprecated MODE_MULTI_PROCESS flag, which
 * makes the platform check it for changes made by another process. The MultiPro methods take an
 * explicit context and fall back to the app context when it is null.
 */
package com.lenovo.browser.core.data;

import android.content.Context;

import com.lenovo.browser.core.LePrimitiveType;

/** A preference unit kept in a file opened in multi-process mode, so other processes of the app see it. */
public class LeMPSharedPrefUnit extends LeSharedPrefUnit {
    private static final String MP_PREF_NAME = "le_mp_shared_pref";
    @SuppressWarnings("deprecation")
    private static final LeSpHelper MP_HELPER = new LeSpHelper(MP_PREF_NAME, Context.MODE_MULTI_PROCESS);

    public LeMPSharedPrefUnit(LePrimitiveType type, String key, Object defaultValue) {
        super(type, key, defaultValue);
    }

    @Override
    protected LeSpHelper getHelper() {
        return MP_HELPER;
    }

    public String getMultiProString(Context context) {
        return readString(context != null ? context : getContext());
    }

    public void setMultiProValue(Context context, Object value) {
        writeValue(context != null ? context : getContext(), value);
    }
}
