/*
 * Builds a vertical debug screen: a titlebar whose back action leaves full-screen mode, above a
 * scroll view that wraps an LeDebugContentView built from the given panels. The constructor
 * creates the child views before applying the theme, and a theme change re-runs the same step over
 * the wallpaper, the titlebar and the content view.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeLinearLayout;
import com.lenovo.browser.core.ui.LeScrollView;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;

public class LeDebugView extends LeLinearLayout {
    private LeFrameTitlebar mTitlebar;
    private LeDebugContentView mContentView;
    private LeScrollView mScrollView;

    public LeDebugView(Context context, ArrayList<LeDebugContentView.Panel> panels) {
        super(context);
        // Vertical orientation stacks the children in the order initViews adds them, so the
        // titlebar sits above the scroll view.
        setOrientation(VERTICAL);
        initViews(context, panels);
        // applyTheme calls into mTitlebar and mContentView, so it must run after initViews has
        // created them.
        applyTheme();
    }

    private void applyTheme() {
        LeTheme.setFeatureWallpaper(this);
        mTitlebar.onThemeChanged();
        mContentView.onThemeChanged();
    }

    private void initViews(Context context, ArrayList<LeDebugContentView.Panel> panels) {
        // The titlebar is full width with the theme's titlebar height, while the scroll view is
        // added with default parameters.
        LinearLayout.LayoutParams titlebarLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LeDimen.getTitlebarHeight());
        mTitlebar = new LePaddingFrameTitlebar(context, context.getString(R.string.debug_title));
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar, titlebarLP);
        mScrollView = new LeScrollView(context);
        mContentView = new LeDebugContentView(context, panels);
        mScrollView.addView(mContentView);
        addView(mScrollView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // After the normal pass, the titlebar is measured again with the width size as its width
        // spec and 0 as its height spec.
        mTitlebar.measure(MeasureSpec.getSize(widthMeasureSpec), 0);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

}
