/*
 * Pairs a LeWindow view with its LeWindowModel and forwards navigation calls to the window with
 * that model. The navigation calls are back, forward, refresh and the can-go checks, and each
 * returns false or does nothing once the window is gone. Full-screen, mode-switch and
 * window-switch events go to the control center's control view, title bar and toolbar. New explore
 * or user-home windows come from the static sWindowManager. The constructor, reset and resume each
 * call notifyWrapper, so the window keeps a link to its current wrapper.
 */
package com.lenovo.browser.window;

import android.view.View;
import android.widget.FrameLayout;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.INoProGuard;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.home.LeHomeManager;
import com.lenovo.browser.home.contract.home.LeHomeViewControlContract;
import com.lenovo.browser.titlebar.LeTitlebarView;
import com.lenovo.browser.toolbar.LeToolbarView;
import com.lenovo.browser.usercenter.LeUserHomeWrapper;

public class LeWindowWrapper extends LeBasicContainer implements INoProGuard {
    /**
     * Shared by all wrappers and must be assigned before either fetch method is called, since both
     * dereference it without a check.
     */
    public static LeWindowManager sWindowManager;
    /**
     * Set only by destroy, marking a wrapper whose window and model have been torn down.
     */
    protected boolean mRecycled;
    protected LeWindow mWindow;
    protected LeWindowModel mModel;

    public static class LeHomeWrapper extends LeWindowWrapper {

        /**
         * Wraps the home page, whose back handling differs from other windows.
         */
        public LeHomeWrapper(LeWindow window, LeWindowModel model) {
            super(window, model);
        }

        @Override
        public boolean canGoBack() {
            return false;
        }

        public LeHomeWindow getHomeWindow() {
            return (LeHomeWindow) mWindow;
        }

        @Override
        public boolean onBackPressed() {
            LeHomeViewControlContract.HomeView via = LeHomeManager.getInstance().getHomeViewControlInterface();
            return via != null && via.consumeBackKey();
        }
    }

    /**
     * The window must be non-null here, because notifyWrapper is called on it right away.
     */
    public LeWindowWrapper(LeWindow window, LeWindowModel model) {
        mWindow = window;
        mModel = model;
        mWindow.notifyWrapper(this);
    }

    public void backFullScreen() {
        if (LeControlCenter.getInstance().getControlView() != null) {
            LeControlCenter.getInstance().getControlView().backFullScreen();
        }
    }

    public boolean canGoBack() {
        return mWindow == null ? false : mWindow.canGoBack(mModel);
    }

    public boolean canGoForward() {
        return mWindow == null ? false : mWindow.canGoForward(mModel);
    }

    public boolean closeWindow() {
        return false;
    }

    /**
     * Unlike release, this calls destroy on the model, which also releases the model's previous
     * wrapper, and then marks this wrapper as recycled.
     */
    public void destroy() {
    	if(mWindow != null)
    		mWindow.release();
    	mWindow = null;
    	
    	if(mModel !=null)
    		mModel.destroy();
    	mModel = null;
    	mRecycled = true;
    }

    /**
     * Only visible requests act, and only when the main view has children and its topmost child is
     * not the home window. Both hidden requests and a home page on top leave the screen mode
     * unchanged.
     */
    public void enterFullScreen(boolean visible) {
        if (visible) {
            FrameLayout layoutMainView = LeControlCenter.getInstance().getRootView().getMainView();
            if (layoutMainView != null && layoutMainView.getChildCount() > 0
                    && !(layoutMainView.getChildAt(layoutMainView.getChildCount() - 1) instanceof LeHomeWindow)) {
                if (LeControlCenter.getInstance().getControlView() != null) {
                    LeControlCenter.getInstance().getControlView().enterFullScreen();
                }
            }
        }
    }

    /**
     * With fetchNewWindow true a fresh explore window is opened; with false the manager's
     * fetchExploreWindow result is returned.
     */
    public LeExploreManager fetchNewForegroundExplorer(boolean fetchNewWindow) {
        if (fetchNewWindow) {
            return LeWindowWrapper.sWindowManager.openNewExploreWindow();
        }
        return LeWindowWrapper.sWindowManager.fetchExploreWindow();
    }

    /**
     * The flag is ignored; every call goes to fetchUserHomeWindow.
     */
    public LeUserHomeWrapper fetchNewUserHomeWrapper(boolean fetchNewWindow) {
        return LeWindowWrapper.sWindowManager.fetchUserHomeWindow();
    }

    /**
     * The default answer is an immediate null result delivered on the caller's thread.
     */
    public void getAyncWebViewData(LeExploreManager.LeWebViewDataListener listener) {
        if (listener != null) {
            listener.onResult(null);
        }
    }

    public LeWindowModel getModel() {
        return mModel;
    }

    public LeWindow getWindow() {
        return mWindow;
    }

    /**
     * Delegates with forceBack set to false; isFullScreen is passed along but not used by the
     * three-argument form.
     */
    public boolean goBack(Boolean isFullScreen, boolean goHistory) {
        return goBack(isFullScreen, goHistory, false);
    }

    public boolean goBack(Boolean isFullScreen, boolean goHistory, boolean forceBack) {
        return mWindow == null ? false : mWindow.goBack(mModel, goHistory, forceBack);
    }

    public boolean goForward(boolean goHistory) {
        return mWindow == null ? false : mWindow.goForward(mModel, goHistory);
    }

    /**
     * Unlike the navigation methods, this has no null check, so it needs a live window.
     */
    public boolean isShowing() {
        return mWindow.getVisibility() == View.VISIBLE;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onFeatureViewOpen() {
        LeControlCenter.getInstance().getToolbarView().onOpenFeatureView();
    }

    public void onSettingTextSizeChanged(int size) {
    }

    public void onSwitchMode() {
        LeTitlebarView titlebarView = LeControlCenter.getInstance().getTitlebarView();
        if (titlebarView != null) {
            titlebarView.onSwitchMode();
        }
        LeToolbarView toolbarView = LeControlCenter.getInstance().getToolbarView();
        if (toolbarView != null) {
            toolbarView.onSwitchMode();
        }
    }

    public void onWindowSwitch() {
        // Assumes both bars exist, unlike onSwitchMode, which checks each for null.
        LeControlCenter.getInstance().getTitlebarView().onSwitchWindow();
        LeControlCenter.getInstance().getToolbarView().onSwitchWindow();
    }

    public void refresh() {
    	if(mWindow == null)
    		return;
        mWindow.refresh();
    }

    /**
     * Releases the window and the model, then drops both references, but leaves mRecycled
     * unchanged.
     */
    public void release() {
    	if(mWindow != null)
    		mWindow.release();
    	mWindow = null;
    	
    	if(mModel != null)
    		mModel.release();
    	mModel = null;
    }

    public LeWindowWrapper reset() {
        // Requires both model and window to be present. It clears the model's back references and
        // re-links the window to this wrapper.
        mModel.reset();
        mWindow.notifyWrapper(this);
        return this;
    }

    public LeWindowWrapper resume() {
        // The window resumes before the model, then the window is re-linked to this wrapper;
        // returns this for chaining.
        mWindow.resumeWindow();
        mModel.resume();
        mWindow.notifyWrapper(this);
        return this;
    }
    
    public String getCurrentTitle() {
        return "";
    }

    public String getCurrentUrl() {
        return "";
    }
}
