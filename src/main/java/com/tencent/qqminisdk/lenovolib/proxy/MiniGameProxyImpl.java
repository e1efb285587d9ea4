/*
 * Extends the open-SDK info proxy only to return false from needCheckAntiAddictionToken, turning
 * that check off.
 */
package com.tencent.qqminisdk.lenovolib.proxy;

import com.tencent.qqmini.minigame.opensdk.proxy.MimiGameOpenSdkInfoProxyImpl;

public class MiniGameProxyImpl extends MimiGameOpenSdkInfoProxyImpl {

    // 开放域登录检查防沉迷token
    @Override
    public boolean needCheckAntiAddictionToken() {
        return false;
    }
}
