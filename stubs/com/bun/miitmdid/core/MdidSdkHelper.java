/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, not served by any registry). There is no
 * device-id provider here, so InitSdk always answers "device not supported" (1008612) and never
 * calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
