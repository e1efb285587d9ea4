/*
 * A title bar icon button that shares the current page's title and URL through the share manager.
 * Taps that come too soon after the previous one are dropped. Each accepted tap first closes any
 * open menu, and it shares only when the current window is an explore window rather than the home
 * window. A theme change swaps the icon between the light and dark drawables.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeIconButton;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeQuickShareButton extends LeIconButton implements View.OnClickListener {

    /**
     * Static, so every instance shares one click clock. It holds the time in milliseconds of the
     * latest tap, whether that tap was accepted or not.
     */
    private static long sLastClickTime;
    String mUrl = "";
    String mTitle = "";

    public LeQuickShareButton(Context context, LeTitlebarView titlebarView) {
        super(context);

        setTag("titlebar_share_button");
        setIcon(R.drawable.icon_titlebar_share);
        setFocusedColor(LeThemeOldApi.getFocusColor());
        setOnClickListener(this);
    }

    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeGaps = time - sLastClickTime;
        // The stamp moves forward even when a tap is rejected. With taps at 0, 600 and 1200 ms,
        // the second and third are both dropped, because each one is measured against the one
        // before it. A gap of zero or below counts as a new click.
        if (0 < timeGaps && timeGaps < 1000) {
            sLastClickTime = time;
            return true;
        }
        sLastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {

        if (isFastDoubleClick()) {
            return;
        }

        if (LeControlCenter.getInstance().isMenuShow()) {
            LeControlCenter.getInstance().hideMenuWithoutAnimation();
        }

        // With no share target, such as on the home window, nothing is shared, but the click
        // statistic below is still logged.
        if (!LeControlCenter.getInstance().isCurrentHomeWindow()
                && LeControlCenter.getInstance().isCurrentExploreWindow()) {
            mTitle = LeControlCenter.getInstance().getCurrentTitle();
            mUrl = LeControlCenter.getInstance().getCurrentUrl();

            LeShareManager.getInstance().share(mTitle, mUrl, null);
        }

        LeStatisticsManager.oneParamAndLabelStatistics("category_share", "click", "log", "source", "titlebar");
    }

    @Override
    public void onThemeChanged() {
        if (LeThemeManager.getInstance().isDarkTheme()) {
            setIcon(R.drawable.icon_titlebar_share_dark);
        } else {
            setIcon(R.drawable.icon_titlebar_share);
        }
    }

}
