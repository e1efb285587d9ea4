/*
 * Supplies a customisation processor that opts out of nearly every hook: every method returns
 * false or null except createAuthorityDialog, which builds an AuthorityDialog on the shared
 * context, and isZukCustom, which returns true. Callers can therefore detect this setup through
 * isZukCustom, while its other hooks contribute no views, setting items, bookmark data or URL
 * handling of their own.
 */
package com.lenovo.browser.custom;

import android.content.Context;

import com.lenovo.browser.explornic.ExploreParams;
import com.lenovo.browser.favorite.BookmarkCallback;
import com.lenovo.browser.settinglite.SettingItem;
import com.lenovo.browser.window.BrowserWindow;
import com.lenovo.webkit.LeWebView;

import java.util.List;

import com.lenovo.browser.widget.AuthorityDialog;
import unnamed.BookmarkData;
import unnamed.HomeGridItems;

public class LeZukProcessor extends LeBasicProcessor implements CustomProcessor{
    @Override
    public boolean addHomeView(BrowserWindow window) {
        return false;
    }

    @Override
    public boolean releaseHomeView(BrowserWindow window) {
        return false;
    }

    @Override
    public boolean shouldHideAddToHome() {
        return false;
    }

    @Override
    public boolean shouldHandleHomeClick() {
        return false;
    }

    @Override
    public boolean refreshInHome() {
        return false;
    }

    public boolean goBackInHome() {
        return false;
    }

    @Override
    public boolean freshHomepage() {
        return false;
    }

    @Override
    public AuthorityDialog createAuthorityDialog() {
        // A new dialog is created on each call; none is cached.
        return new AuthorityDialog(sContext);
    }

    @Override
    public List<SettingItem> getSettingItemList(SettingItem.Callback callback) {
        // Returns null rather than an empty list.
        return null;
    }

    @Override
    public SettingItem createDefalutPageItem(SettingItem.Callback callback) {
        return null;
    }

    @Override
    public boolean isZukCustom() {
        // The only hook in this class that reports true.
        return true;
    }

    @Override
    public boolean adjustHomeGridItem(List<HomeGridItems.Item> itemList) {
        return false;
    }

    @Override
    public boolean loadDefaultPage() {
        return false;
    }

    @Override
    public BookmarkData getBookmarkData() {
        return null;
    }

    @Override
    public boolean showAddBookmarkMenu(int itemId, int parentId) {
        return false;
    }

    @Override
    public boolean shouldAddBookmark(String title, String url, BookmarkCallback callback) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(LeWebView leWebView, String url, ExploreParams params) {
        return false;
    }

    @Override
    public boolean showToastToDownload(Context context, String url) {
        return false;
    }

    @Override
    public boolean registerJsCallback() {
        return false;
    }

    public boolean unregisterJsCallback() {
        return false;
    }
}
