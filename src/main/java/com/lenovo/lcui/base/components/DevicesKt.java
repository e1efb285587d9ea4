/*
 * Static helpers only; deviceId does not use its context and returns whatever
 * LeMachineHelper.getDid gives.
 */
package com.lenovo.lcui.base.components;

import android.content.Context;

import com.lenovo.browser.core.utils.LeMachineHelper;

/** Device facts of the voice SDK glue (the Kotlin file facade name the callers use). */
public final class DevicesKt {
    private DevicesKt() {
    }

    /** The id the voice service knows this device by (the browser's device id). */
    public static String deviceId(Context context) {
        return LeMachineHelper.getDid();
    }
}
