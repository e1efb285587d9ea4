/*
 * Carries a pair of URLs: the origin, returned by getRefererUrl, and the destination, returned by
 * getWebUrl.
 */
package com.lenovo.browser.eventbusmessage;

public class EventWebviewLayerMessage {

    String mOriginUrl;
    String mDestUrl;
    public EventWebviewLayerMessage(String originUrl,String destUrl){
        mOriginUrl=originUrl;
        mDestUrl=destUrl;
    }

    public String getRefererUrl(){
        return mOriginUrl;
    }
    public String getWebUrl(){
        return mDestUrl;
    }
}
