/*
 * Provides the phone-layout find-in-page bar, which searches the current home fragment's web view
 * as the user types and lets them step through matches. The text watcher starts an asynchronous
 * find for each non-empty key. Its find listener updates the "n / total" counter, the clean icon
 * and the up/down arrows, and records in haveResult whether the last completed search found
 * anything. Theme handling and arrow state share that flag, because the arrow drawables depend on
 * both the theme and whether stepping is allowed. onLayoutChanged sizes the row for portrait or
 * landscape, and closePageSearch and initPageSearchState reset the bar for callers.
 */
package com.lenovo.browser.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;

public class LePhonePageSearchView extends RelativeLayout implements LeThemable {

    private RelativeLayout rl_root;
    private LinearLayout ll_root_content;
    private TextView tv_page_cancel;

    private RelativeLayout rl_content;

    private RelativeLayout rl_up_down;

    private ImageView iv_search_icon;
    private ImageView iv_page_up;
    private ImageView iv_page_down;
    private TextView tv_search_num;

    private ImageView iv_clean;
    private EditText et_page_search;
    /**
     * True only while the last completed search reported at least one match. onThemeChanged reads
     * it so the arrows are redrawn in the matching enabled or disabled style.
     */
    private boolean haveResult = false;

    public LePhonePageSearchView(Context context) {
        this(context, null);
    }

    public LePhonePageSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePhonePageSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Runs after initView because it styles the bound views. With haveResult still false, the
        // arrows start in their disabled look.
        onThemeChanged();
    }

    @SuppressLint("MissingInflatedId")
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_search_phone, this, true);
        if (view != null) {
            rl_root = view.findViewById(R.id.rl_root);
            ll_root_content = view.findViewById(R.id.ll_root_content);

            tv_page_cancel = view.findViewById(R.id.tv_page_cancel);

            rl_content = view.findViewById(R.id.rl_content);
            rl_up_down = view.findViewById(R.id.rl_up_down);
            iv_search_icon = view.findViewById(R.id.iv_search_icon);
            tv_search_num = view.findViewById(R.id.tv_search_num);

            iv_clean = view.findViewById(R.id.iv_clean);
            iv_page_up = view.findViewById(R.id.iv_page_up);
            iv_page_down = view.findViewById(R.id.iv_page_down);

            et_page_search = view.findViewById(R.id.et_page_search);
            et_page_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Looked up again on each text change, so the search always targets the
                    // fragment that is current at that moment.
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null){
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        if (webView != null){
                            String key =  s.toString();
                            // An empty key clears the highlights, resets the counter and hides
                            // both the counter and the clean icon, so there is nothing to clear or
                            // count.
                            if (TextUtils.isEmpty(key)){
                                haveResult = false;
                                webView.clearMatches();
                                tv_search_num.setText("0 / 0");
                                iv_clean.setVisibility(View.INVISIBLE);
                                tv_search_num.setVisibility(View.INVISIBLE);
                                setPageDownUpState(false);
                            }else {
                                webView.findAllAsync(key);
                                // Each non-empty change replaces the previous listener. Results
                                // come back asynchronously, possibly in several calls before
                                // counting is done.
                                webView.setFindListener(new WebView.FindListener() {
                                    @Override
                                    public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                                        if (isDoneCounting) {
                                            if (numberOfMatches != 0) {
                                                haveResult = true;
                                                setPageDownUpState(true);
                                                // activeMatchOrdinal is zero-based, so the third of
                                                // 7 matches shows as "3 / 7".
                                                tv_search_num.setText((activeMatchOrdinal + 1) + " / " + numberOfMatches);

                                            } else {
                                                haveResult = false;
                                                setPageDownUpState(false);
                                                tv_search_num.setText("0 / 0");
                                            }
                                            // The counter and the clean icon appear once counting
                                            // finishes, even when there are zero matches.
                                            tv_search_num.setVisibility(View.VISIBLE);
                                            iv_clean.setVisibility(View.VISIBLE);
                                        }else {
                                            // Intermediate callbacks mark the result as absent
                                            // until counting is done, so a theme change in between
                                            // draws disabled arrows.
                                            haveResult = false;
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

            tv_page_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("pageSearch","Phonetv_page_cancel.setOnClickListener");
                    // Closing is delegated to the home manager with index 0 and the current-page
                    // flag.
                    LeHomeManager.getInstance().closePageSearch(0,true);
                    LeStatisticsManager.noParamStatistics("page_search_cancel", "click");
                }
            });

            iv_page_down.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the soft keyboard, then findNext(true) moves to the next match on the
                    // current fragment's web view.
                    LeControlCenter.getInstance().hideInput();
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null){
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        webView.findNext(true);
                    }
                    LeStatisticsManager.noParamStatistics("page_search_next", "click");
                }
            });

            iv_page_up.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeControlCenter.getInstance().hideInput();
                    LeWebView currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
                    if (currentFrgWebView != null){
                        WebView webView = (WebView) currentFrgWebView.getRealWebview();
                        // false makes findNext step backward to the previous match.
                        webView.findNext(false);
                    }
                    LeStatisticsManager.noParamStatistics("page_search_previous", "click");
                }
            });

            iv_clean.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emptying the text fires the watcher, which clears the matches, hides this
                    // icon and the counter, and disables the arrows.
                    et_page_search.setText("");
                    LeStatisticsManager.noParamStatistics("page_search_clear", "click");
                }
            });

        }
        // Applies the sizing for the orientation that is current when the view is created.
        onLayoutChanged();
    }

    /**
     * Reads the theme on every call, so the arrow drawables always match both the current theme
     * and the enabled state. The background and the enabled flag are always changed together.
     */
    private void setPageDownUpState(boolean canClick) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (canClick) {
            iv_page_up.setBackgroundResource(isDefaultTheme?R.drawable.p_s_up:R.drawable.p_s_up_dark);
            iv_page_down.setBackgroundResource(isDefaultTheme?R.drawable.p_s_down:R.drawable.p_s_down_dark);
            iv_page_up.setEnabled(true);
            iv_page_down.setEnabled(true);
        } else {
            iv_page_up.setBackgroundResource(isDefaultTheme?R.drawable.p_s_up_disable:R.drawable.p_s_up_disable_dark);
            iv_page_down.setBackgroundResource(isDefaultTheme?R.drawable.p_s_down_disable:R.drawable.p_s_down_disable_dark);
            iv_page_up.setEnabled(false);
            iv_page_down.setEnabled(false);
        }
    }

    /**
     * Clears highlights on the current page or on the page at pageIndex, then empties the field
     * and hides the keyboard. The text watcher triggered by emptying the field clears matches only
     * on the current fragment, so the explicit clearMatches handles a non-current page. A missing
     * web view skips the whole reset.
     */
    public void closePageSearch(int pageIndex, boolean isCurrent) {
        LeWebView currentFrgWebView;
        if (isCurrent){
            currentFrgWebView = LeHomeManager.getInstance().getCurrentFrgWebView();
        }else {
            currentFrgWebView = LeHomeManager.getInstance().getPositionWebView(pageIndex);
        }
        if (currentFrgWebView != null){
            WebView webView = (WebView) currentFrgWebView.getRealWebview();
            if (webView != null) {
                webView.clearMatches();
                et_page_search.setText("");
                LeAndroidUtils.closeInputMethod(et_page_search);
            }
        }
    }

    /**
     * Readies the bar for a new search: arrows disabled, counter and clean icon hidden, keyboard
     * shown and field focused. Existing text is kept.
     */
    public void initPageSearchState() {
        setPageDownUpState(false);
        tv_search_num.setVisibility(INVISIBLE);
        iv_clean.setVisibility(View.INVISIBLE);
        LeAndroidUtils.invokeInputMethod(et_page_search);
        et_page_search.requestFocus();
    }

    /**
     * Sizes the row from the configuration's orientation. The outer content gets wider side
     * margins in landscape (dimen_6 and dimen_24 instead of dimen_4 and dimen_12), and the cancel
     * text, field and arrows share the row by layout weight.
     */
    public void onLayoutChanged() {
        Log.i("pageSearch","onLayoutChanged");
        boolean isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // ll_root_content takes RelativeLayout params from this view, while the three children
        // below are cast to LinearLayout params.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ll_root_content.getLayoutParams();
        layoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(isLandscape?R.dimen.dimen_6:R.dimen.dimen_4);
        layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(isLandscape?R.dimen.dimen_24:R.dimen.dimen_12);
        ll_root_content.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams pCancelParams = (LinearLayout.LayoutParams)tv_page_cancel.getLayoutParams();
        // Weights split the space in proportion. In portrait, cancel, field and arrows get 16, 65
        // and 19, so the field takes 65 of 100 parts. In landscape, 11, 76 and 14 give the field a
        // larger share.
        pCancelParams.weight = isLandscape?11:16;
        tv_page_cancel.setLayoutParams(pCancelParams);

        LinearLayout.LayoutParams rl_contentParams = (LinearLayout.LayoutParams)rl_content.getLayoutParams();
        rl_contentParams.weight = isLandscape?76:65;
        rl_content.setLayoutParams(rl_contentParams);

        LinearLayout.LayoutParams rl_up_downParams = (LinearLayout.LayoutParams)rl_up_down.getLayoutParams();
        rl_up_downParams.weight = isLandscape?14:19;
        // The arrows sit further from the field in landscape (dimen_24) than in portrait
        // (dimen_8).
        rl_up_downParams.leftMargin = getContext().getResources().getDimensionPixelSize(isLandscape?R.dimen.dimen_24:R.dimen.dimen_8);
        rl_up_down.setLayoutParams(rl_up_downParams);

    }

    @Override
    public void onThemeChanged() {
        // Picks the light or dark drawable and colour for each part from the default-theme flag.
        // It then redraws the arrows from haveResult, so their enabled look survives the theme
        // switch.
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        rl_root.setBackground(ContextCompat.getDrawable(getContext(),isDefaultTheme?R.drawable.page_search_bg:R.drawable.page_search_bg_dark));

        tv_page_cancel.setTextColor(ContextCompat.getColor(getContext(),isDefaultTheme?R.color.black:R.color.home_name_dark));
        rl_content.setBackground(ContextCompat.getDrawable(getContext(), isDefaultTheme?R.drawable.bg_p_s_edit:R.drawable.bg_p_s_edit_dark));
        iv_search_icon.setBackgroundResource(isDefaultTheme?R.drawable.p_s_s_icon:R.drawable.p_s_s_icon_dark);
        et_page_search.setTextColor(ContextCompat.getColor(getContext(),isDefaultTheme?R.color.toolbar_windows_text_color:R.color.label_guide_title_dark));
        iv_clean.setBackgroundResource(isDefaultTheme?R.drawable.p_s_clean_icon:R.drawable.p_s_clean_icon_dark);
        setPageDownUpState(haveResult);
    }
}
