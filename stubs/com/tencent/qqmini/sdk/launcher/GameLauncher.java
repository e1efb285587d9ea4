/*
 * Stand-in for the game-starting entry of the QQ mini-game SDK (com.tencent.qqmini, not served by any
 * registry). The SDK's game engine is not rebuilt: every start is refused, and the player is told so
 * through the SDK's own toast helper, naming the game that was handed over.
 */
package com.tencent.qqmini.sdk.launcher;

import android.content.Context;
import android.text.TextUtils;

import mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784Ooo.mdO6784oO6.ToastUtil;

public class GameLauncher {

    /** Returns whether the game started: never, as there is no engine. */
    public static boolean startGame(Context context, String appId, String appName) {
        String game = TextUtils.isEmpty(appName) ? appId : appName + " (" + appId + ")";
        ToastUtil.showToast(context, game + " cannot start: no mini-game engine here");
        return false;
    }
}
