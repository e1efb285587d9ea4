/*
 * A menu entry for reporting the current page's URL. It inflates the shared menu item layout,
 * takes its label from the first styled attribute, and sets its text colour, icon and enabled
 * state in onThemeChanged. The constructor runs onThemeChanged once, and it must run again for the
 * entry to follow later page changes. It disables the entry while the native home page is showing,
 * or while the page's host is limited and the intercept page is shown.
 */
package com.lenovo.browser.homephone.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.urlreport.LeUrlReportManager;
import com.lenovo.webkit.LeWebView;

public class LeMenuUrlReportItem extends RelativeLayout implements LeThemable {
    private Context context;
    private FrameLayout mFlBg;
    private TextView mTvName;
    private ImageView mImgIcon;

    public LeMenuUrlReportItem(Context context) {
        this(context,null);
    }

    public LeMenuUrlReportItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LeMenuUrlReportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_view,this);
        mFlBg = v.findViewById(R.id.menu_img_bg);
        mImgIcon = v.findViewById(R.id.menu_img);
        mTvName = v.findViewById(R.id.menu_text);
        // Index 0 is the first attribute of the MenuReportItem styleable. With null attrs (the
        // one-argument constructor) no value is found, so the label is left empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.MenuReportItem);
        mTvName.setText(typedArray.getString(0));
        typedArray.recycle();
        // Run once here so the entry starts with the right colours and enabled state.
        onThemeChanged();
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public void onThemeChanged() {
        // When isDefaultTheme() is true the plain resources are chosen below; otherwise the _dark
        // or _night variants are used.
        boolean nightTheme = LeThemeManager.getInstance().isDefaultTheme();
        boolean isHome = false;
        LeExploreFrg exploreFragment = LeHomeManager.getInstance().getCurrentExplore();
        if (exploreFragment != null) {
            isHome = exploreFragment.nativeHomeIsShowing();
        }
        boolean isShieldUrl = false;
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        // If there is no web view, no URL or no host, isShieldUrl stays false, so the entry is
        // enabled unless the home page shows.
        if (webView!=null && webView.getCurrUrl()!=null){
            Uri uri = Uri.parse(webView.getCurrUrl());
            if (uri != null && uri.getHost() != null) {
                isShieldUrl =LeUrlReportManager.getInstance().isNeedLimit(uri.getHost())
                        && LeUrlReportManager.getInstance().isShowInterceptPage();
            }
        }
        if (isHome || isShieldUrl){
            mTvName.setTextColor(ContextCompat.getColor(context,nightTheme?R.color.p_s_dis:R.color.p_s_dis_dark));
            mImgIcon.setBackground(ContextCompat.getDrawable(context,nightTheme?R.drawable.menu_report_disable:R.drawable.menu_report_disable_night));
            setEnabled(false);
        }else {
            mTvName.setTextColor(ContextCompat.getColor(context,nightTheme?R.color.text_content:R.color.text_content_night));
            mImgIcon.setBackground(ContextCompat.getDrawable(context,nightTheme?R.drawable.menu_web_report:R.drawable.menu_web_report_night));
            setEnabled(true);
        }
        // Resource 0 clears any background on the icon frame.
        mFlBg.setBackgroundResource(0);
    }

}
