/*
 * Singleton that sends phone-layout navigation (home, forward, back) to the current explore
 * fragment or web view, both taken from LeHomeManager. It also holds the home view callback and
 * persists home doodle JSON in a shared preference unit. Going back first reopens any pending
 * search view and then hands off to the fragment. onRelease clears the callback, releases the
 * phone window manager and clears the singleton.
 */
package com.lenovo.browser.home.manager;

import android.content.Context;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.contract.home.LeHomeViewControlContract;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.window.LePhoneWindowManager;
import com.lenovo.webkit.LeWebView;

public class LePhoneHomeManager extends LeBasicManager {

    private static final String TAG = LePhoneHomeManager.class.getSimpleName();
    private LeHomeViewControlContract.HomeView mHomeViewControlInterface;
    private LeSharedPrefUnit SP_BIZ_KEY = new LeSharedPrefUnit(LePrimitiveType.STRING, "biz_key", "");
    private LeSharedPrefUnit mHomeDoodleSp = new LeSharedPrefUnit(LePrimitiveType.STRING, "m_home_doodle_list", "");

    private static LePhoneHomeManager sInstance = null;

    private LePhoneHomeManager() {
    }

    public static LePhoneHomeManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LePhoneHomeManager.class) {
                if (sInstance == null) {
                    sInstance = new LePhoneHomeManager();
                }
            }
        }
        return sInstance;
    }

    public void webViewGoHome() {
        LeExploreFrg exploreFrg = LeHomeManager.getInstance().getCurrentExplore();
        if (exploreFrg != null) {
            exploreFrg.webViewGoHome();
        }
    }

    public void webViewForward() {
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        // Moves forward only when the web view has forward history; otherwise nothing happens.
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
    }

    public void webViewGoBack(Context context) {
        if (context == null) {
            return;
        }
        // Each pending search flag reopens the search view once, with mode 3 for nonstop and mode
        // 5 for precise, and is then cleared. Both flags are checked independently, so both can
        // fire, and back navigation is still handed to the fragment afterward.
        if (LeSearchManager.getInstance().getIsSearcgNonstop()) {
            LeSearchManager.getInstance().showSearchView(LeMainActivity.sInstance, "", LeSearchManager.getInstance().getSearchNonstopText(), 3, null, false);
            LeSearchManager.getInstance().setIsSearcgNonstop(false);
        }
        if (LeSearchManager.getInstance().getIsPreciseSearch()) {
            LeSearchManager.getInstance().showSearchView(LeMainActivity.sInstance, "", LeSearchManager.getInstance().getPreciseSearchText(), 5, null, false);
            LeSearchManager.getInstance().setIsPreciseSearch(false);
        }
        LeExploreFrg exploreFrg = LeHomeManager.getInstance().getCurrentExplore();
        if (exploreFrg != null) {
            exploreFrg.dealGoBack();
        }

    }

    public LeHomeViewControlContract.HomeView getHomeViewControlInterface() {
        return mHomeViewControlInterface;
    }

    public void setHomeViewControlInterface(LeHomeViewControlContract.HomeView interfaces) {
        mHomeViewControlInterface = interfaces;
    }

    /**
     * The callback and the singleton are cleared before super.onRelease, so a later getInstance
     * starts without a home view until setHomeViewControlInterface is called again.
     */
    @Override
    protected boolean onRelease() {
        mHomeViewControlInterface = null;
        LePhoneWindowManager.getInstance().onRelease();
        sInstance = null;
        return super.onRelease();
    }

    public String getHomeDoodleData() {
        // The unit is created with an empty-string default, so a missing entry is also returned as
        // "".
        return mHomeDoodleSp != null ? mHomeDoodleSp.getString() : "";
    }

    public void setHomeDoodleData(String json) {
        if (mHomeDoodleSp != null) {
            mHomeDoodleSp.setValue(json);
        }
    }
}
