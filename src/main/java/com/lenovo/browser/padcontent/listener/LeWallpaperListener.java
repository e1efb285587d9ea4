/*
 * Callback pair for a wallpaper-list request: the parsed beans on success, a bare onError
 * otherwise.
 */
package com.lenovo.browser.padcontent.listener;

import com.lenovo.browser.padcontent.model.LeHomeBgBean;

import java.util.List;

/**
 * Delivers the list of home wallpapers, or an error.
 */
public interface LeWallpaperListener {
    void onSuccess(List<LeHomeBgBean> list);

    void onError();
}
