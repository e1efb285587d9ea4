// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo is a remote service: the
// stand-in reports a failed initialisation and shares nothing.
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
