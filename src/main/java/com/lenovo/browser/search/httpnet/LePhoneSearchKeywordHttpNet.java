/*
 * Declares no request logic of its own. It only narrows the listener type the constructor accepts,
 * while request and reply handling stay in the home keyword request class.
 */
package com.lenovo.browser.search.httpnet;

import com.lenovo.browser.home.httpnet.LeSearchKeywordHttpNet;

/** Keyword suggestions of the phone search view: the home keyword request with its own listener type. */
public class LePhoneSearchKeywordHttpNet extends LeSearchKeywordHttpNet {

    public interface LeKeywordHttpNetListener extends LeSearchKeywordHttpNet.LeKeywordHttpNetListener {
    }

    public LePhoneSearchKeywordHttpNet(LeKeywordHttpNetListener listener) {
        super(listener);
    }
}
