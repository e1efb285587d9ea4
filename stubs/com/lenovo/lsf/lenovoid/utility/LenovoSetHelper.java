// Stand-in for the vendor account SDK (com.lenovo.lsf.lenovoid), which no registry serves. Sign-in is not rebuilt:
// the stand-in has no account settings (null), so AccountUtils uses its own default.
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

public class LenovoSetHelper {
    public static LenovoSetBean getLenovoSet(Context context) {
        return null;
    }
}
