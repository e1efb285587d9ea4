// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in knows no contact apps.
package com.lenovo.lsf.lenovoid.data;

import android.content.Context;

public class ContactApkStore {
    public static String[] getContactApks(Context context) {
        return new String[0];
    }
}
