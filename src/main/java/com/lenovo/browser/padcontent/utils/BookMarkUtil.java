/*
 * Finds the current page's bookmark by walking the live bookmark tree depth-first and matching the
 * url exactly; the other helpers all build on that lookup. The star icon and the save-button text
 * in the add panel both come from getAddBookMarkState, so they agree with each other. saveBookMark
 * writes nothing itself: it asks the pad menu to show the add-bookmark view and fills that view
 * once onShow fires.
 */
package com.lenovo.browser.padcontent.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.favorite.LeBookmarkItemModel;
import com.lenovo.browser.favorite.LeBookmarkSqlModel;
import com.lenovo.browser.favorite.LeBookmarkSqlOperator;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.LePadMenuManager;
import com.lenovo.browser.utils.IvStateUtils;
import com.lenovo.webkit.LeWebView;

/**
 * Pad bookmark helpers for the current page: is it bookmarked, its bookmark, the title-bar star,
 * and opening the add-bookmark panel for it (Ctrl+D).
 */
public class BookMarkUtil {

    /** The live (not deleted) bookmark with this url, or null. */
    public static LeBookmarkItemModel getCurrBookMarkModel(String url) {
        // A null or empty url gives null without querying the tree.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return find(LeBookmarkSqlOperator.getInstance().queryAliveBookmarkTree(), url);
    }

    private static LeBookmarkItemModel find(LeBookmarkSqlModel fold, String url) {
        if (fold == null || fold.getChildList() == null) {
            return null;
        }
        // Children that are not item models are skipped. A folder is searched before its later
        // siblings, so when a url is bookmarked twice, the first match in tree order wins.
        for (Object child : fold.getChildList()) {
            if (!(child instanceof LeBookmarkItemModel)) {
                continue;
            }
            LeBookmarkItemModel item = (LeBookmarkItemModel) child;
            if (item.isFolder()) {
                // The folder item is passed as the new root, which compiles because an item model
                // is also a LeBookmarkSqlModel with its own child list.
                LeBookmarkItemModel found = find(item, url);
                if (found != null) {
                    return found;
                }
            } else if (url.equals(item.getUrl())) {
                return item;
            }
        }
        return null;
    }

    /** True when the page shown in the web view is bookmarked. */
    public static boolean getAddBookMarkState(LeWebView webView) {
        // A null web view counts as not bookmarked.
        return webView != null && getCurrBookMarkModel(webView.getCurrUrl()) != null;
    }

    /** Shows the filled star for a bookmarked page, the empty one otherwise. */
    public static void setBookmarkState(Context context, LeWebView webView, ImageView collectIv) {
        if (collectIv == null) {
            return;
        }
        // The state is worked out again on every call, so this has to be called again after the
        // page or its bookmark changes.
        if (getAddBookMarkState(webView)) {
            IvStateUtils.setCollectIvAlready(context, collectIv);
        } else {
            IvStateUtils.setCollectIv(context, collectIv);
        }
    }

    /** Opens the add-bookmark panel filled with the page in the web view. */
    public static void saveBookMark(final LeWebView webView, Context context) {
        if (webView == null || TextUtils.isEmpty(webView.getCurrUrl())) {
            return;
        }
        LePadMenuManager.getInstance().changeMenuView(context, LePadMenuManager.TYPE_ADD_BOOKMARK, new LePadMenuManager.IViewShow() {
            @Override
            public void onShow() {
                // getCurView is read inside onShow, after the menu has switched views; if another
                // view is current, the instanceof check skips filling it.
                SlideStrategy view = LePadMenuManager.getInstance().getCurView();
                if (view instanceof LeBookmarkAddView) {
                    LeBookmarkAddView addView = (LeBookmarkAddView) view;
                    addView.setBackFlag(0);
                    // The button text depends on whether the page is already bookmarked, checked
                    // again at show time.
                    addView.setSaveButtonText(getAddBookMarkState(webView));
                    addView.setTitleAndLink(webView.getCurrTitle(), webView.getCurrUrl(), "", webView);
                }
            }
        });
    }
}
