/*
 * Keeps the module's settings in static fields: the login values from miniGameSdkLoginInit and the
 * channel values from miniGameSdkChannelInit. Each init method overwrites what an earlier call
 * stored, and logs what it set. startMiniGame does nothing of its own besides logging. Whether a
 * game starts depends wholly on the boolean from GameLauncher.startGame.
 */
package com.tencent.qqminisdk.lenovolib;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.GameLauncher;
import com.tencent.qqminisdk.lenovolib.userauth.LogUtil;
import com.tencent.qqminisdk.lenovolib.userauth.UserAuthManager;

/**
 * Set-up of the mini-game module: the login settings (WeChat app id and game token, whether this
 * process needs its own HTTP client) and the distribution channel; games are started through the
 * mini-game SDK (its stand-in in this build has no engine and refuses every start).
 */
public class MiniGameApi {

    private static String sAppId;
    private static String sToken;
    private static boolean sOwnHttpClient;
    private static String sChannelId;
    private static String sChannelName;
    private static String sChannelAms;

    public static void miniGameSdkLoginInit(Context context, boolean initHttpClient, String appId, String token) {
        // Only the application context is stored in UserAuthManager's static field, so a
        // short-lived Activity passed in is not held for the life of the process. A null context
        // throws here.
        UserAuthManager.mAppContext = context.getApplicationContext();
        sOwnHttpClient = initHttpClient;
        sAppId = appId;
        sToken = token;
        LogUtil.d("MiniGameApi", "login init, own http client: " + sOwnHttpClient);
    }

    public static void miniGameSdkChannelInit(String channelId, String channelName, String channelAms) {
        sChannelId = channelId;
        sChannelName = channelName;
        sChannelAms = channelAms;
        LogUtil.d("MiniGameApi", "channel " + sChannelId + " " + sChannelName + " " + sChannelAms);
    }

    /** Hands the game to the mini-game SDK to start; answers whether it started. */
    public static boolean startMiniGame(Context context, String appId, String appName) {
        LogUtil.d("MiniGameApi", "start game " + appId);
        // The SDK's answer is returned unchanged, so false means GameLauncher did not start the
        // game.
        return GameLauncher.startGame(context, appId, appName);
    }
}
