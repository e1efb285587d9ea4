/*
 * Provides a find-in-page bar for the pad layout that searches the web view of the current home
 * fragment. Typing in the edit field drives the search. A non-empty key starts an asynchronous
 * find, and a listener later fills the "n / total" counter and enables the previous/next buttons.
 * An empty key clears the highlights and hides the counter. The up and down buttons step through
 * matches on that same web view, the cancel button hands closing to the home manager, and the
 * public reset methods let callers clear or prepare the bar.
 */
package com.lenovo.browser.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.padcontent.widget.LeQuickSearchClearEditText;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;

public class LePadPageSearchView extends RelativeLayout implements LeThemable {

    private RelativeLayout rl_page_search;
    private TextView tv_page_up;
    private TextView tv_page_down;
    private TextView tv_search_num;
    private TextView tv_page_cancel;

    /**
     * Search input; every find request in this view starts from a change to its text.
     */
    private LeQuickSearchClearEditText et_page_search;
    private boolean isPad=false;

    public LePadPageSearchView(Context context) {
        this(context, null);
    }

    public LePadPageSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePadPageSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        onThemeChanged();
    }

    @SuppressLint("MissingInflatedId")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_search_pad, this, true);
        if (view != null) {
            rl_page_search = view.findViewById(R.id.rl_page_search);

            tv_page_up = view.findViewById(R.id.tv_page_up);
            tv_page_down = view.findViewById(R.id.tv_page_down);
            tv_search_num = view.findViewById(R.id.tv_search_num);
            tv_page_cancel = view.findViewById(R.id.tv_page_cancel);

            et_page_search = view.findViewById(R.id.et_page_search);
            et_page_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The web view is looked up again on each text change, so the search follows
                    // whichever fragment is current at that moment.
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null) {
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        if (webView != null) {
                            String key = s.toString();
                            // An empty key, for example after the field is cleared, removes the
                            // highlights, resets the counter to 0 / 0, disables stepping and hides
                            // the counter instead of showing zeros.
                            if (TextUtils.isEmpty(key)){
                                webView.clearMatches();
                                tv_search_num.setText("0 / 0");
                                setPageDownUpState(false);
                                tv_search_num.setVisibility(View.INVISIBLE);
                            }else {
                                webView.findAllAsync(key);
                                // A new listener replaces the previous one on every non-empty
                                // change. Results arrive asynchronously, and only a callback with
                                // isDoneCounting set updates the UI, so partial counts are never
                                // shown.
                                webView.setFindListener(new WebView.FindListener() {
                                    @Override
                                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                                        if (isDoneCounting) {
                                                if (numberOfMatches != 0) {
                                                    setPageDownUpState(true);
                                                    // activeMatchOrdinal is zero-based, so the first of
                                                    // 5 matches shows as "1 / 5".
                                                    tv_search_num.setText((activeMatchOrdinal + 1) + " / " + numberOfMatches);
                                                } else {
                                                    setPageDownUpState(false);
                                                    tv_search_num.setText("0 / 0");
                                                }
                                                 // Made visible for both outcomes, so a finished
                                                 // search with no hits displays "0 / 0".
                                                 tv_search_num.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            tv_page_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("pageSearch","Padtv_page_cancel.setOnClickListener");
                    // Closing is routed through the home manager with index 0 and the current-page
                    // flag rather than being done locally.
                    LeHomeManager.getInstance().closePageSearch(0,true);
                    LeStatisticsManager.noParamStatistics("page_search_cancel", "click");
                }

            });
            tv_page_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard first, then findNext(true) moves forward to the next
                    // match of the last search on the current fragment's web view.
                    LeControlCenter.getInstance().hideInput();
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null) {
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        webView.findNext(true);
                    }
                    LeStatisticsManager.noParamStatistics("page_search_next", "click");
                }
            });
            tv_page_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeControlCenter.getInstance().hideInput();
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null) {
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        // false makes findNext step backward to the previous match.
                        webView.findNext(false);
                    }
                    LeStatisticsManager.noParamStatistics("page_search_previous", "click");
                }
            });

            et_page_search.setCleanBtnListener(new LeQuickSearchClearEditText.cleanBtnListener() {
                @Override
                public void onCleanBtn() {
                    LeStatisticsManager.noParamStatistics("page_search_clear", "click");
                }
            });
        }
    }

    /**
     * Enables or disables both step buttons together. Only a completed search with at least one
     * match turns them on.
     */
    private void setPageDownUpState(boolean canClick) {
        tv_page_up.setEnabled(canClick);
        tv_page_down.setEnabled(canClick);
    }


    /**
     * Clears find highlights on either the current page or the page at pageIndex, then empties the
     * field and hides the keyboard. Emptying the field also fires the text watcher, which clears
     * matches only on the current fragment, so the explicit clearMatches is what covers a
     * non-current page. If the chosen web view is missing, nothing is reset at all.
     */
    public void closePageSearch(int pageIndex, boolean isCurrent) {
        LeWebView currentFrgWebView;
        if (isCurrent) {
            currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        } else {
            currentFrgWebView = LeHomeManager.getInstance().getPositionWebView(pageIndex);
        }
        if (currentFrgWebView != null) {
            WebView webView = (WebView) currentFrgWebView.getRealWebview();
            if (webView != null) {
                webView.clearMatches();
                et_page_search.setText("");
                LeAndroidUtils.closeInputMethod(et_page_search);
            }
        }
    }
    /**
     * Resets the field and keyboard as closePageSearch does, but without looking up a web view.
     * The text watcher still clears matches on the current fragment's web view when one exists.
     */
    public void deleteclosePageSearch() {
        et_page_search.setText("");
        LeAndroidUtils.closeInputMethod(et_page_search);
    }


    /**
     * Prepares the bar for a new search by hiding the counter, disabling stepping, showing the
     * keyboard and focusing the field. Any existing text is left as it is.
     */
    public void initPageSearchState() {
        tv_search_num.setVisibility(INVISIBLE);
        setPageDownUpState(false);
        LeAndroidUtils.invokeInputMethod(et_page_search);
        et_page_search.requestFocus();

    }

    @Override
    public void onThemeChanged() {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
    }
}
