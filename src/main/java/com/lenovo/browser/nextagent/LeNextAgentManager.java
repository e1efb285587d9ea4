/*
 * Injects agent scripts from AgentScripts into LeWebViews whose current URL UrlMatcher accepts,
 * gated by the ExploreSettings.nextAgentEnabled switch. startNextAgent runs the init script and
 * then the start script, but skips both while read mode is showing. onReadModeExit then replays
 * them on the current explore view. stopNextAgent and injectJSToGetTitleAndUrl inject
 * unconditionally for any non-null view. onRelease drops the singleton and clears the script
 * cache, so the next getInstance builds a fresh manager.
 */
package com.lenovo.browser.nextagent;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.DeviceUtils;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.ExploreSettings;
import com.lenovo.browser.readmode.LeReadModeManager;
import com.lenovo.webkit.LeWebView;

public class LeNextAgentManager extends LeBasicManager {
    private static LeNextAgentManager sInstance = null;

    private LeNextAgentManager() {

    }

    public static void checkUpdate() {
        UrlMatcher.checkUpdate();
    }

    /**
     * On KitKat and later the script runs through evaluateJavascript with no result callback.
     * Older versions load it as a "javascript:" URL instead. Either way the script's return value
     * is discarded.
     */
    private void evaluateJavascript(LeWebView explorView, String script) {
        if(DeviceUtils.isAtLeastKitKat()) {
            explorView.evaluateJavascript(script, null);
        } else {
            explorView.loadUrl("javascript:" + script);
        }
    }

    /**
     * Returns the existing instance when reuse() accepts it; otherwise it creates one under the
     * class lock with a second null check. A non-null instance is returned as it stands, because
     * only a null sInstance leads to construction.
     */
    public static LeNextAgentManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }

        if (sInstance == null) {
            synchronized (LeNextAgentManager.class) {
                if (sInstance == null) {
                    sInstance = new LeNextAgentManager();
                }
            }
        }

        return sInstance;
    }

    private boolean isEnabled() {
        return ExploreSettings.nextAgentEnabled.getBoolean();
    }

    public void injectJSToGetTitleAndUrl(LeWebView webView) {
        if (webView != null) {
            evaluateJavascript(webView, AgentScripts.getTitleAndUrlScript());
        }
    }

    /**
     * Resumes the agent on the page that becomes visible once read mode closes, since
     * startNextAgent injected nothing while read mode was showing. It needs the feature enabled, a
     * current explore wrapper and view, and a URL that matches.
     */
    public void onReadModeExit() {
        if (isEnabled()) {
            LeExploreManager exploreWrapper = LeControlCenter.getInstance().getCurrentExploreWrapper();
            if (exploreWrapper != null) {
                LeWebView view = exploreWrapper.getExploreView();
                if (view != null && UrlMatcher.matches(view.getCurrUrl())) {
                    // The init script is injected before the start script, the same order that
                    // startNextAgent uses.
                    evaluateJavascript(view, AgentScripts.getInitScript());
                    evaluateJavascript(view, AgentScripts.getStartScript());
                }
            }
        }
    }

    @Override
    protected boolean onRelease() {
        // Nulling sInstance makes the next getInstance call construct a new manager, which then
        // reloads scripts after AgentScripts.clear().
        sInstance = null;
        AgentScripts.clear();
        return true;
    }

    public void startNextAgent(LeWebView webView) {
        if (isEnabled() && webView != null && UrlMatcher.matches(webView.getCurrUrl())) {
            // While the read-mode view is up, injection is deferred; onReadModeExit performs it
            // later.
            if (!LeReadModeManager.isShowing()) {
                evaluateJavascript(webView, AgentScripts.getInitScript());
                evaluateJavascript(webView, AgentScripts.getStartScript());
            }
        }
    }

    /**
     * Not gated by isEnabled or by UrlMatcher, so the stop script goes to any non-null view.
     */
    public void stopNextAgent(LeWebView webView) {
        if (webView != null) {
            evaluateJavascript(webView, AgentScripts.getStopScript());
        }
    }
}
