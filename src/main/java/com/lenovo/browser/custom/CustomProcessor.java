/*
 * Declares the override points that a device-specific build implements for the home view,
 * settings, bookmarks, download prompts and script callbacks. LeBasicProcessor is the base those
 * implementations extend.
 */
package com.lenovo.browser.custom;

import android.content.Context;

import com.lenovo.browser.favorite.BookmarkCallback;
import com.lenovo.browser.settinglite.SettingItem;
import com.lenovo.browser.window.BrowserWindow;

import java.util.List;

import com.lenovo.browser.widget.AuthorityDialog;
import unnamed.BookmarkData;
import unnamed.HomeGridItems;

/**
 * Hooks a device-specific build can take over. A hook returning true (or a non-null value) means
 * the processor handled it; false or null leaves the browser's own behaviour.
 */
public interface CustomProcessor {
    boolean addHomeView(BrowserWindow window);

    boolean releaseHomeView(BrowserWindow window);

    boolean shouldHideAddToHome();

    boolean shouldHandleHomeClick();

    boolean refreshInHome();

    boolean freshHomepage();

    AuthorityDialog createAuthorityDialog();

    List<SettingItem> getSettingItemList(SettingItem.Callback callback);

    /**
     * The method name keeps this spelling, and an implementation must match it exactly to override
     * it.
     */
    SettingItem createDefalutPageItem(SettingItem.Callback callback);

    boolean isZukCustom();

    /**
     * Receives the home grid list itself, so an implementation can reorder or edit it in place.
     */
    boolean adjustHomeGridItem(List<HomeGridItems.Item> itemList);

    boolean loadDefaultPage();

    BookmarkData getBookmarkData();

    boolean showAddBookmarkMenu(int itemId, int parentId);

    boolean shouldAddBookmark(String title, String url, BookmarkCallback callback);

    boolean showToastToDownload(Context context, String url);

    boolean registerJsCallback();
}
