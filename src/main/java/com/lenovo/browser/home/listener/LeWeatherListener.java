package com.lenovo.browser.home.listener;

import com.lenovo.browser.home.model.LeWeatherData;

/**
 * Success/error callback that delivers one parsed LeWeatherData record.
 */
public interface LeWeatherListener {
    void onSuccess(LeWeatherData data);

    void onError();
}
