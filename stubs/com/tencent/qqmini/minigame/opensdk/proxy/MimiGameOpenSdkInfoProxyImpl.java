/*
 * Stand-in for the game-info proxy of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry) open-sdk module: the host overrides what
 * it needs. Without the SDK nothing calls it.
 */
package com.tencent.qqmini.minigame.opensdk.proxy;

public class MimiGameOpenSdkInfoProxyImpl {
    public boolean needCheckAntiAddictionToken() {
        return true;
    }
}
