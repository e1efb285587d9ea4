package com.lenovo.browser.padcontent.listener;

import com.lenovo.browser.home.model.LeHomeDoodleInfo;

/**
 * Delivers the home doodle data, or an error.
 */
public interface LeDoodleListener {
    /**
     * Callback pair: onSuccess hands over the doodle data, and onError reports a failure with no
     * detail.
     */
    void onSuccess(LeHomeDoodleInfo.LeHomeDoodleData data);

    void onError();
}
