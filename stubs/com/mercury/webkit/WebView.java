// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; the engine's WebView is the system WebView, with the engine's extra calls answered here
// (top controls, screenshots, editable-field stepping ... have no renderer behind them).
package com.mercury.webkit;

import android.content.Context;
import android.webkit.ValueCallback;

import org.chromium.base.CommandLine;

import java.util.HashMap;
import java.util.Map;

public class WebView extends android.webkit.WebView {
    private static Object sLocationProvider;
    private static boolean sMultiProcess = true;

    private WebSettings mSettings;
    private int mTopControlHeight;

    public WebView(Context context) {
        super(context);
    }

    public static void appendCommandLineSwitch(String name, String value) {
        CommandLine.getInstance().appendSwitchWithValue(name, value);
    }

    public static void setEnableMultiProcess(boolean enable) {
        sMultiProcess = enable;
    }

    /** Source of the positions pages get through geolocation. */
    public static void setLocationProvider(Object provider) {
        sLocationProvider = provider;
    }

    @Override
    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettings(super.getSettings());
        }
        return mSettings;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        android.webkit.WebBackForwardList list = super.copyBackForwardList();
        return list == null ? null : new WebBackForwardList(list);
    }

    @SuppressWarnings("deprecation")
    public void clearPasswords() {
        android.webkit.WebViewDatabase.getInstance(getContext()).clearHttpAuthUsernamePassword();
    }

    public void setTopControlHeight(int height) {
        mTopControlHeight = height;
    }

    public int getTopControlHeight() {
        return mTopControlHeight;
    }

    public void updateTopControlsState(boolean stable, boolean hide, boolean animate) {
    }

    /** Page content starts below the top controls. */
    public int getContentOffsetYPix() {
        return mTopControlHeight;
    }

    public int getPageScrollY() {
        return getScrollY();
    }

    public int getViewScrollYRange() {
        return computeVerticalScrollRange();
    }

    public boolean isReadyToShow() {
        return true;
    }

    public boolean isTouchMoveConsumed() {
        return false;
    }

    public void setCanHaveScrollbars(boolean canHave) {
        setVerticalScrollBarEnabled(canHave);
        setHorizontalScrollBarEnabled(canHave);
    }

    /** The system WebView draws live; there is no snapshot to show, so onDone runs at once. */
    public void isShowScreenshot(boolean enable, Runnable onDone) {
        if (onDone != null) onDone.run();
    }

    public void showScreenShot(boolean enable, Runnable onDone) {
        if (onDone != null) onDone.run();
    }

    public void evaluateJavascriptInIsolatedWorld(String script, ValueCallback<String> callback, int worldId) {
        // The worldId argument is ignored here: the system evaluateJavascript runs the script in
        // the context of the displayed page itself, not in a separate isolated world, so the
        // script shares the page's globals.
        evaluateJavascript(script, callback);
    }

    public void advanceEditableFocus() {
    }

    public void backEditableFocus() {
    }

    public void canAdvanceEditableFocus(ValueCallback<Boolean> callback) {
        callback.onReceiveValue(false);
    }

    public void canBackEditableFocus(ValueCallback<Boolean> callback) {
        callback.onReceiveValue(false);
    }

    /** Network statistics of the engine: none are gathered here. */
    public Map<String, long[]> getAndResetNetworkStatData(long[] requestIntervals) {
        return new HashMap<>();
    }
}
