/*
 * Stand-in for the initializer of the AutoNavi (AMap auto) data service SDK (com.autonavi.data.service, not served by any registry) (nothing to set up without the service).
 */
package com.autonavi.data.service.c;

import android.content.Context;

public class DataServiceInitializer {
    public static void init(Context context) {
    }
}
