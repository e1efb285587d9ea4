/*
 * Checks whether the UI language is English.
 */
package com.lenovo.browser;

import android.content.Context;

import java.util.Locale;

/** The UI language the app currently shows. */
public class LeLanguageManager {

    public static boolean isEnglish(Context context) {
        // Without a context the default locale decides; only the language is compared, so en-US
        // and en-GB both count.
        Locale locale = context != null ? context.getResources().getConfiguration().getLocales().get(0) : Locale.getDefault();
        return "en".equals(locale.getLanguage());
    }
}
