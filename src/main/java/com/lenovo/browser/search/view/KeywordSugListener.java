/*
 * Takes the result of a suggestion request for one typed keyword and updates the phone search
 * view's panels on the UI thread. On success it reads the combined response: if it has
 * direct-result entries, one is chosen at random and shown with an icon, title and action label,
 * plus a click handler that opens a link or an app page; otherwise the plain suggestion list is
 * shown. On error or missing data, the direct-result and suggestion panels are hidden. Both
 * callbacks end by calling generateUrlSuggest with the same keyword, and all state is read from
 * and written to fields of the shared LePhoneSearchView.
 */
package com.lenovo.browser.search.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.search.manager.LeSugRequsetListener;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugInfo;
import com.lenovo.browser.search.model.LeSearchNonstopAndSugResponseBean;
import com.lenovo.browser.home.model.LeSearchNonstopBean;
import com.lenovo.browser.search.model.SugResponseBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

/**
 * The keyword is fixed at construction, so statistics and generateUrlSuggest use the text the
 * request was made for. The visibility checks, however, read the live text in et_search, which may
 * have changed since the request.
 */
class KeywordSugListener implements LeSugRequsetListener {
    final String keyword;
    final LePhoneSearchView searchView;

    KeywordSugListener(LePhoneSearchView view,String k){
        searchView = view;
        keyword = k;
    }

    @Override
    public void onError() {
        // This runs directly in the callback rather than inside the posted runnable, so it starts
        // before the panel changes below; in onSuccess the same call comes last, on the UI thread.
        searchView.generateUrlSuggest(keyword);
        // View changes go through postToUiThread because Android views may only be touched from
        // the UI thread.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (searchView.rl_search_nonstop.getVisibility() == View.VISIBLE) {
                    searchView.rl_search_nonstop.setVisibility(View.GONE);
                }
                // The AI item is shown only when the recommendation root is gone and the field has
                // text. The text is not trimmed here, so a field holding only spaces still counts
                // as non-empty.
                if (searchView.ll_recomm_root.getVisibility() ==View.GONE
                        && !TextUtils.isEmpty(searchView.et_search.getText().toString())) {
                    searchView.showAiItem(true);
                }
                if (searchView.ll_sug_root.getVisibility() == View.VISIBLE) {
                    searchView.ll_sug_root.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onSuccess(final Object bean) {

        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // The bean must be a LeSearchNonstopAndSugResponseBean; a null bean or any other
                // type fails at this cast inside runSafely.
                LeSearchNonstopAndSugInfo data = ((LeSearchNonstopAndSugResponseBean) bean).data;
                if (data != null) {
                    LeSearchNonstopAndSugInfo.LeSearchNonstopData search = data.getSearch();
                    SugResponseBean esosug = data.getEsosug();
                    if (search != null) {
                        String strategyName;
                        // A null or empty strategy name becomes "", so the "ploy" entry in every
                        // statistics map below is never null.
                        if (!TextUtils.isEmpty(search.strategyName)) {
                            strategyName = search.strategyName;
                        } else {
                            strategyName = "";
                        }
                        List<LeSearchNonstopBean> material = search.material;
                        if (material != null && material.size() > 0) {
                            // This flag is set as soon as the list is non-empty, whatever
                            // checkPackInfo returns below.
                            searchView.haveSearchNonstop = true;

                            // pick one of the offered entries at random
                            if (material.size() == 1) {
                                searchView.nonstopBean = material.get(0);
                            } else {
                                // For example, with three entries nextInt(3) yields 0, 1 or 2, so
                                // the index is always in range. A single entry skips Random
                                // entirely.
                                Random random = new Random();
                                searchView.nonstopBean = material.get(random.nextInt(material.size()));
                            }
                            LeLog.i("searchNonstopBean", searchView.nonstopBean.toString());
                            // The panel is revealed only when checkPackInfo reports false for the
                            // entry's pn. When it reports true, the panel's texts and icons are
                            // still filled in below, but its visibility is left as it was.
                            if (!LeAndroidUtils.checkPackInfo(searchView.mContext, searchView.nonstopBean.pn)) {
                                searchView.setNoStopParentVisible();
                                if (searchView.ll_search_optimize.getVisibility() == View.VISIBLE) {
                                    searchView.ll_search_optimize.setVisibility(View.GONE);
                                }
                                searchView.showAiItem(false);
                                // Unlike onError, the text is trimmed here, so input of only
                                // spaces leaves the direct-result panel hidden and the suggestion
                                // root untouched.
                                if (!TextUtils.isEmpty(searchView.et_search.getText().toString().trim())) {
                                    searchView.rl_search_nonstop.setVisibility(View.VISIBLE);
                                    searchView.ll_sug_root.setVisibility(View.GONE);
                                }

                            }

                            // cate 1 is a web link, anything else is an app
                            if (searchView.nonstopBean.cate == 1) {

                                // cate 1 is treated as a web link. The title icon has a light and
                                // a dark variant, chosen by whether the default theme is active.
                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                    searchView.iv_title_icon.setBackground(ContextCompat.getDrawable(searchView.mContext, R.drawable.icon_non_gw));

                                } else {
                                    searchView.iv_title_icon.setBackground(ContextCompat.getDrawable(searchView.mContext, R.drawable.icon_non_gw_dark));

                                }
                                searchView.tv_non_go.setText(searchView.mContext.getResources().getString(R.string.action_access));
                                // The note is preferred as the subtitle; without one, the raw link
                                // is shown. The app branch falls back to the literal "APP"
                                // instead.
                                if (!TextUtils.isEmpty(searchView.nonstopBean.note)) {
                                    searchView.tv_non_url.setText(searchView.nonstopBean.note);
                                } else {
                                    searchView.tv_non_url.setText(searchView.nonstopBean.link);
                                }
                                // LinkedHashMap keeps insertion order, so the JSON sent as "info"
                                // lists ploy, keyword, name, url in that order. search_type is "2"
                                // for the AI search engine and "1" otherwise.
                                LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                value.put("ploy", strategyName);
                                value.put("keyword", keyword);
                                value.put("name", searchView.nonstopBean.name);
                                value.put("url", searchView.nonstopBean.link);
                                LeStatisticsManager.twoParamAndLabelStatistics("url_show", "search_direct",
                                        "pv", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");


                            } else {

                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                    searchView.iv_title_icon.setBackground(ContextCompat.getDrawable(searchView.mContext, R.drawable.icon_non_tg));

                                } else {
                                    searchView.iv_title_icon.setBackground(ContextCompat.getDrawable(searchView.mContext, R.drawable.icon_non_tg_dark));
                                }

                                searchView.tv_non_go.setText(searchView.mContext.getResources().getString(R.string.download_install));
                                if (!TextUtils.isEmpty(searchView.nonstopBean.note)) {
                                    searchView.tv_non_url.setText(searchView.nonstopBean.note);
                                } else {
                                    searchView.tv_non_url.setText("APP");
                                }
                                LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                value.put("ploy", strategyName);
                                value.put("keyword", keyword);
                                // In the app branch, name and pkg are read from
                                // LeApplication.sInstance, so they carry this application's own
                                // version name and package, not the entry's.
                                value.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                value.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                LeStatisticsManager.twoParamAndLabelStatistics("app_show", "search_direct",
                                        "pv", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");


                            }
                                // The placeholder drawable follows the theme, just as the title
                                // icon does, and is used while the entry's icon loads or if it
                                // fails.
                                if (LeThemeManager.getInstance().isDefaultTheme()) {
                                    GlideImageManager.getInstance().displayPictureCorner(searchView.mContext,searchView.iv_web_icon,searchView.nonstopBean.icon, R.drawable.icon_search_ph, 80);
                                }else {
                                    GlideImageManager.getInstance().displayPictureCorner(searchView.mContext, searchView.iv_web_icon,searchView.nonstopBean.icon, R.drawable.icon_search_ph_dark, 80);
                                }
                            searchView.tv_non_title.setText(searchView.nonstopBean.name);
                            // Copying the entry into a final local makes the click handler act on
                            // the entry chosen now, even if a later response replaces
                            // searchView.nonstopBean.
                            final LeSearchNonstopBean nonstopBean = searchView.nonstopBean;
                            searchView.rl_search_nonstop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The link path stores the trimmed query as the nonstop text
                                    // before navigating, then logs the click and dismisses the
                                    // search view through mCancelCallBack.
                                    if (nonstopBean.cate == 1) {
                                        LeSearchManager.getInstance().setSearchNonstopText(searchView.et_search.getText().toString().trim());
                                        LeSearchManager.getInstance().navigate(nonstopBean.link, true, searchView.et_search.getText().toString().trim(), searchView.currentsearchState, false);

                                        LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                        value.put("ploy", strategyName);
                                        value.put("keyword", keyword);
                                        value.put("name", nonstopBean.name);
                                        value.put("url", nonstopBean.link);
                                        LeStatisticsManager.twoParamAndLabelStatistics("url_click", "search_direct",
                                                "click", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");

                                        searchView.mCancelCallBack.onCancel();

                                    } else {
                                        // with the app store installed, open the app page there; otherwise fall back to the download link
                                        if (LeAndroidUtils.checkPackInfo(searchView.mContext, "com.lenovo.leos.appstore")) {
                                            // Any Exception thrown while parsing the link or
                                            // starting the activity, such as no activity handling
                                            // the URI, falls through to the download link below.
                                            // If link is empty, nothing happens and the search
                                            // view stays open.
                                            try {
                                                if (!TextUtils.isEmpty(nonstopBean.link)) {
                                                    LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                                    value.put("ploy", strategyName);
                                                    value.put("keyword", keyword);
                                                    value.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                    value.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                    // "type" separates the two click outcomes in
                                                    // statistics: "2" for the app store page, "1" for
                                                    // the download link.
                                                    value.put("type", "2");
                                                    LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct",
                                                            "click", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");

                                                    // The action string equals Intent.ACTION_VIEW.
                                                    // FLAG_ACTIVITY_NEW_TASK lets the activity start
                                                    // from a non-activity context, and CLEAR_TASK, which
                                                    // only takes effect together with NEW_TASK, clears
                                                    // the target task first. On success the search view
                                                    // is not cancelled.
                                                    Intent goToAppDetail = new Intent("android.intent.action.VIEW", Uri.parse(nonstopBean.link));
                                                    goToAppDetail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    goToAppDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    searchView.mContext.startActivity(goToAppDetail);

                                                }
                                            } catch (Exception e) {
                                                // The fallback runs only when a download link
                                                // exists; otherwise the failed click does nothing
                                                // further.
                                                if (!TextUtils.isEmpty(nonstopBean.download)) {
                                                    LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                                    value.put("ploy", strategyName);
                                                    value.put("keyword", keyword);
                                                    value.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                    value.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                    value.put("type", "1");
                                                    LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct",
                                                            "click", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");
                                                    // Unlike the web-link path, this navigation passes
                                                    // false and an empty query string, and the nonstop
                                                    // text is not set.
                                                    LeSearchManager.getInstance().navigate(nonstopBean.download, false, "", searchView.currentsearchState, false);

                                                    searchView.mCancelCallBack.onCancel();

                                                }

                                            }
                                        } else {
                                            // Without the app store package, the click goes
                                            // straight to the same download path as the exception
                                            // fallback above, with the same rule that an empty
                                            // download link leaves the click without effect.
                                            if (!TextUtils.isEmpty(nonstopBean.download)) {
                                                LinkedHashMap<String, String> value = new LinkedHashMap<>();
                                                value.put("ploy", strategyName);
                                                value.put("keyword", keyword);
                                                value.put("name", LeAndroidUtils.getPackageVersionName(LeApplication.sInstance));
                                                value.put("pkg", LeMachineHelper.getAppPackageName(LeApplication.sInstance));
                                                value.put("type", "1");
                                                LeStatisticsManager.twoParamAndLabelStatistics("app_click", "search_direct",
                                                        "click", "info", JSON.toJSONString(value), "search_type", searchView.isAiSearchEngine ? "2" : "1");
                                                LeSearchManager.getInstance().navigate(nonstopBean.download, false, "", searchView.currentsearchState, false);

                                                searchView.mCancelCallBack.onCancel();
                                            }

                                        }


                                    }

                                }
                            });

                        } else {
                            // A null or empty material list falls back to the plain suggestion
                            // list. esosug is passed as is, even when null.
                            searchView.showSugView(esosug);
                        }
                    } else {

                        // With no direct-result section at all, the suggestion list is shown from
                        // esosug, in the same way as for an empty material list.
                        searchView.showSugView(esosug);

                    }
                } else {
                    // A response with null data hides both the direct-result panel and the
                    // suggestion root, as onError does, but does not touch the AI item.
                    if (searchView.rl_search_nonstop.getVisibility() == View.VISIBLE) {
                        searchView.rl_search_nonstop.setVisibility(View.GONE);
                    }
                    if (searchView.ll_sug_root.getVisibility() == View.VISIBLE) {
                        searchView.ll_sug_root.setVisibility(View.GONE);
                    }
                }

                // Every branch of the success path reaches this call, after all panel updates on
                // the UI thread.
                searchView.generateUrlSuggest(keyword);

            }
        });

    }
}
