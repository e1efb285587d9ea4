package com.lenovo.webkit.basic;

/**
 * A web view of one engine back-end, seen through its four role objects.
 */
public interface IWebView {
    String version();

    void setEventClient(IEventClient eventClient);

    IUIComponent asUIComponent();

    IFeatureControl asFeatureControl();

    /** The back-end's own view object (e.g. AndroidView). */
    Object shitcast();

    INaviControl asNaviControl();

    ILifeControl asLifeControl();
}
