/*
 * Stand-in for the WeChat request listener of the QQ mini-game SDK (com.tencent.qqmini, not served by any registry) open-sdk module.
 */
package com.tencent.qqmini.minigame.opensdk.proxy;

import org.json.JSONObject;

public interface IWXRequestListener {
    void onRequestFailed(int errorCode, String errorMsg);

    void onRequestSucceed(JSONObject resultJSONObject);
}
