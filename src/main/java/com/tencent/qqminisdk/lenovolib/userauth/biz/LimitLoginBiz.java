/*
 * There is a single enum instance, INIT. limitLogin always logs, and shows a long toast only when
 * it gets a non-null context.
 */
package com.tencent.qqminisdk.lenovolib.userauth.biz;

import android.content.Context;
import android.widget.Toast;

import com.tencent.qqminisdk.lenovolib.userauth.LogUtil;

/** Login refused inside the hours the anti-addiction rules close games: the player is told so. */
public enum LimitLoginBiz {
    INIT;

    public void limitLogin(Context context, String st) {
        LogUtil.d("LimitLoginBiz", "login limited");
        if (context != null) {
            Toast.makeText(context, "Games are not available at this time", Toast.LENGTH_LONG).show();
        }
    }
}
