/*
 * Offers one static method taking a context and an enable flag; its body performs no action.
 */
package com.lenovo.browser.thirdpush;

import android.content.Context;

public class UpushmessageUtils {
    private static final String LOG_TAG = "UpushmessageUtils";

    public static void setSwitchStatus(Context context, boolean enable) {
        


    }

}
