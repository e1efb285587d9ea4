// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo is a remote service: the
// stand-in reports a failed initialisation and shares nothing.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
