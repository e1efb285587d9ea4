// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo is a remote service: the
// stand-in reports a failed initialisation and shares nothing.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context ctx, AuthInfo authInfo, SdkListener listener) {
                if (listener != null) {
                    listener.onInitFailure(new Exception("Weibo SDK is not available"));
                }
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            }
        };
    }
}
