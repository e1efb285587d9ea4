/*
 * Runs the browser's bottom toolbar: a ViewGroup that sizes itself to the theme toolbar height,
 * places one LeToolbarContent child at its origin and forwards most button show, hide and enable
 * calls to it. Every filtered visibility request (window switches, full-screen changes, IME
 * events) passes through isShouldShow, which weighs device type, orientation, multi-window mode,
 * the current window's state and a force-hide flag. Clicks and resets go to one of three bridgers,
 * picked by the kind of window that is current. onSwitchContent sets the back, close and forward
 * buttons from the current wrapper's navigation state. executeKeyEvent moves D-pad focus among the
 * buttons and into an open menu or multi-window layout.
 */
package com.lenovo.browser.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeToolbarButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.framework.LeControlView;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.browser.window.LeHomeWindow;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowWrapper;
import com.lenovo.webkit.LeWebView;

public class LeToolbarView extends ViewGroup implements LeEventCenter.LeEventObserver {
    /**
     * While true, every setVisibility(int, String) call writes the new visibility and its caller
     * tag to the log.
     */
    private static final boolean DEBUG = true;

    private LeToolbarContent mToolbarContent;

    /**
     * All three bridgers are built once in the constructor; getListener returns one of them per
     * call, depending on the current window.
     */
    private LeHomeToolbarBridger mHomeToolbarBridger;
    private LeExploreToolbarBridger mExploreToolbarBridger;
    private LeUserHomeToolbarBridger mUserHomeToolbarBridger;

    /**
     * Set only by hideByForce and cleared only by showIfNecessary; while set, isShouldShow answers
     * false on pads and portrait phones, but not in the multi-window case, which is checked first.
     */
    private boolean mHideByForce;

    public LeToolbarView(Context context) {
        super(context);
        setBackgroundColor(LeTheme.getColor("MainPage_BackgroundColor"));
        mHomeToolbarBridger = new LeHomeToolbarBridger(getContext());
        mExploreToolbarBridger = new LeExploreToolbarBridger(getContext());
        mUserHomeToolbarBridger = new LeUserHomeToolbarBridger(getContext());
        // 102: IME shown, 103: IME hidden, 1001: return from explore to home
        LeEventCenter.getInstance().registerObserver(this, 102);
        LeEventCenter.getInstance().registerObserver(this, 103);
        LeEventCenter.getInstance().registerObserver(this, 1001);
        initViews();
    }

    public static int getButtonTop(Context context) {
        return LeUI.getDensityDimen(context, 0);
    }

    public static int getFixedHeight(Context context) {
        return LeDimen.getToolbarHeight(context);
    }

    private void initViews() {
        mToolbarContent = new LeToolbarContent(getContext(), this);
        addView(mToolbarContent);
    }

    /**
     * In multi-window mode on a screen that is not a wisdom screen, this counts as portrait
     * whatever the configuration says.
     */
    private boolean isPortrait() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = LeMainActivity.sInstance;
            if (activity != null && activity.isInMultiWindowMode() && !LeSystemUtils.isWisdomScreen(getContext())) {
                return true;
            }
        }
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Decides whether a VISIBLE request may stand. Multi-window (non-wisdom) always shows. On
     * isPad devices: force-hidden hides; in portrait it shows unless the window is FULL, and a
     * null window shows; in landscape only an explore window hides. On other portrait devices that
     * are not isMachineAPad: a null window hides, a FULL window hides unless it is the home
     * window, otherwise it shows unless force-hidden. Any other case hides. For example, on a
     * portrait phone an explore window in FULL state gives false, so both enterFullScreen and
     * backFullScreen end GONE.
     */
    private boolean isShouldShow() {
        LeWindowWrapper target = LeControlCenter.getInstance().getCurrentWrapper();
        if (null == target) {
            return false;
        }
        // This is the window of the same wrapper just checked, so it is non-null here.
        LeWindow window = LeControlCenter.getInstance().getCurrentWrapper().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = LeMainActivity.sInstance;
            if (activity != null && activity.isInMultiWindowMode() && !LeSystemUtils.isWisdomScreen(getContext())) {
                return true;
            }
        }
        if (LeMachineHelper.isPad(getContext())) {
            if (mHideByForce) {
                return false;
            }

            if (isPortrait()) {
                return null == window || window.getState() != LeWindow.STATES.FULL;
            }
            return !(null != window && window instanceof LeExploreWindow);

        } else if (!LeMachineHelper.isMachineAPad() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null == window) {
                return false;
            }
            if (window.getState() == LeWindow.STATES.FULL && !(window instanceof LeHomeWindow)) {
                return false;
            }
            return !mHideByForce;
        }

        return false;
    }

    /**
     * For an explore manager whose model has the new flag, a possible explore back shows an
     * enabled back button; otherwise the close path runs. Without the flag, back is shown and
     * enabled per canGoBack. Forward follows canGoForward in both cases. A home wrapper is reset
     * through its bridger; other wrapper types leave the buttons as they are.
     */
    private void onSwitchContent() {
        LeWindowWrapper target = LeControlCenter.getInstance().getCurrentWrapper();
        if (null == target) {
            return;
        }

        if (target instanceof LeExploreManager) {
            if (target.getModel().getNewFlag()) {
                if (((LeExploreManager) target).canExploreGoBack()) {
                    showBackButton();
                    getBackButton().setEnabled(true);
                } else {
                    showCloseButton();
                }
            } else {
                showBackButton();
                if (target.canGoBack()) {
                    getBackButton().setEnabled(true);
                } else {
                    getBackButton().setEnabled(false);
                }
            }
            if (target.canGoForward()) {
                getForwardButton().setEnabled(true);
            } else {
                getForwardButton().setEnabled(false);
            }
        } else if (target instanceof LeWindowWrapper.LeHomeWrapper) {
            reset();
        }
    }

    public void addToolbarButtons() {
        // The visibility request runs before the buttons are added and is filtered by
        // isShouldShow, so the buttons can be added while the toolbar stays GONE.
        setVisibilityIfNecessary(View.VISIBLE, "addbtns");
        mToolbarContent.addToolbarButtons();
    }

    public void backFullScreen() {
        setVisibilityIfNecessary(View.VISIBLE, "backfs");
    }

    public void cancelButtonText() {
        mToolbarContent.cancelButtonText();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first; the toolbar's own focus moves run only when no child
        // consumed the event.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    public void enterFullScreen() {
        setVisibilityIfNecessary(View.GONE, "enterfs");
    }

    /**
     * Handles key-down only. Up moves focus to the open menu or multi-window layout and is not
     * consumed when neither is open. Left and right search this group with FocusFinder. When no
     * target is found, focus is requested again on the current view, so a consumed key never lets
     * focus leave the toolbar.
     */
    public boolean executeKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        boolean consume = true;
        View theRect = null;

        View now = findFocus();
        // Button 3 is the same button getMenuButton returns.
        if (now == this) {// 当前焦点为 ToolBar 时，默认按钮得到焦点
            getToolbarButtonById(3).requestFocus();
            return true;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:// 上键
                LeControlView controlView = LeControlCenter.getInstance().getControlView();
                if (null == controlView) {
                    consume = false;
                    break;
                }
                if (controlView.isMenuShow()) {// 显示菜单
                    theRect = LeControlCenter.getInstance().getMenu();
                } else if (controlView.isMultiWinLayoutShow()) {// 显示多窗
                    theRect = LeControlCenter.getInstance().getMultiWinLayout();
                } else {
                    consume = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:// 下键
                // Consumed with no target, so the current view is refocused and Down cannot move
                // focus out of the toolbar.
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:// 左键
                theRect = FocusFinder.getInstance().findNextFocus(this, now, FOCUS_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:// 右键
                theRect = FocusFinder.getInstance().findNextFocus(this, now, FOCUS_RIGHT);
                break;
            default:
                consume = false;
                break;
        }

        if (!consume) {
            return consume;
        }

        if (null != theRect) {// 有选中区域
            theRect.requestFocus();
        } else {
            now.requestFocus();
        }

        return consume;
    }

    public LeToolbarButton getBackButton() {
        return mToolbarContent.getBackButton();
    }

    public LeToolbarButton getForwardButton() {
        return mToolbarContent.getForwardButton();
    }

    public LeToolbarButton getHomeButton() {
        return mToolbarContent.getHomeButton();
    }

    /**
     * The checks run in this order; when the current window is none of the three kinds it returns
     * null, and onButtonClick then drops the click.
     */
    public LeToolbarListener getListener() {
        if (LeControlCenter.getInstance().isCurrentHomeWindow()) {
            return mHomeToolbarBridger;
        } else if (LeControlCenter.getInstance().isCurrentExploreWindow()) {
            return mExploreToolbarBridger;
        } else if (LeControlCenter.getInstance().isCurrentUserHomeWindow()) {
            return mUserHomeToolbarBridger;
        }
        return null;
    }

    public LeToolbarButton getMenuButton() {
        return getToolbarButtonById(3);
    }

    public LeToolbarContent.LeMultiWindowButton getMultiButton() {
        return (LeToolbarContent.LeMultiWindowButton) mToolbarContent.getMultiButton();
    }

    public LeToolbarButton getToolbarButtonById(int id) {
        return mToolbarContent.getToolbarButtonById(id);
    }

    public LeToolbarContent getToolbarContent() {
        return mToolbarContent;
    }

    public LeToolbarButton getUserHomeButton() {
        return mToolbarContent.getPersonButton();
    }

    public void hideByForce() {
        mHideByForce = true;
        // Calls super directly, so isShouldShow is not consulted and nothing is logged.
        super.setVisibility(View.GONE);
    }

    /**
     * Mirrors showExploreToHomeButton: the person button takes back the slot and button text is
     * restored.
     */
    public void hideExploreToHomeButton() {
        mToolbarContent.getExploreToHomeButton().setVisibility(GONE);
        mToolbarContent.getPersonButton().setVisibility(VISIBLE);
        resetButtonText();
    }

    public boolean isHomeToolbar() {
        if ((getListener() instanceof LeHomeToolbarBridger)) {
            return true;
        }
        return false;
    }

    public void onButtonClick(LeToolbarButton button, int id) {
        LeToolbarListener listener = getListener();
        if (listener != null) {
            listener.onToolbarButtonClick(button, id);
        }
    }

    public void onCloseWindow(int id) {
        mToolbarContent.onWindowClose(id);
    }

    @Override
    public void onEventRecieved(int eventID, Object state) {
        switch (eventID) {
            case 102:
                setVisibilityIfNecessary(View.GONE, "imeshow");
                break;
            case 103:
                setVisibilityIfNecessary(View.VISIBLE, "imehide");
                break;
            case 1001:
                LeControlCenter.getInstance().hidePopupWithoutAnimation();
                LeExploreManager exploreManager = (LeExploreManager) LeControlCenter.getInstance().getCurrentWrapper();
                if (exploreManager != null)
                    exploreManager.switchToHome(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent's bounds are ignored; the child is placed at 0,0 and relies on onMeasure
        // having sized it to this view.
        LeUI.layoutViewAtPos(mToolbarContent, 0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = LeDimen.getToolbarHeight(getContext());

        setMeasuredDimension(width, height);

        LeUI.measureExactly(mToolbarContent, width, height);
    }

    public void onOpenFeatureView() {
        // Expects a current wrapper; unlike onSwitchContent, this does not check for null.
        if (LeControlCenter.getInstance().getCurrentWrapper().canGoForward()) {
            getForwardButton().setEnabled(true);
        } else {
            getForwardButton().setEnabled(false);
        }
    }

    public void onOpenWindow(int id) {
        mToolbarContent.onWindowOpen(id);
    }

    /**
     * Loading shows stop, otherwise forward; on isMachineAPad devices both branches show forward
     * and leave the stop button untouched.
     */
    public void onProgressChanged(LeWebView v, int level) {
        if (LeUtils.isLoading(level)) {
            showStopButton();
        } else {
            showForwardButton();
        }
    }

    public void onSwitchMode() {
        // The buttons are refreshed first, then visibility is requested through the isShouldShow
        // filter.
        onSwitchContent();
        setVisibilityIfNecessary(View.VISIBLE, "switchmode");
    }

    public void onSwitchWebView(LeWebView v) {
        onSwitchContent();
    }

    public void onSwitchWindow() {
        onSwitchContent();
    }

    /**
     * After this mToolbarContent is null; only resetContentBg and setTranslucenceContentBg check
     * for that, so the other forwarding methods must not be called.
     */
    public void release() {
        removeAllViews();
        mToolbarContent.release();
        mToolbarContent = null;
    }

    public void removeToolbarButtons() {
        setVisibilityIfNecessary(View.GONE, "rmbtns");
        mToolbarContent.removeToolbarButtons();
    }

    public void reset() {
        getListener().onReset(this);
    }

    public void resetButtonText() {
        mToolbarContent.resetButtonText();
    }

    public void resetContentBg() {
        if (mToolbarContent != null) {
            mToolbarContent.resetContentBg();
        }
    }

    public void selectMultiWinButton(boolean isMultiWinShowing) {
        getMultiButton().setSelected(isMultiWinShowing);
    }

    public void setIsShowRefreshTag(boolean value) {
        mToolbarContent.setIsShowRefreshTag(false);
    }

    public void setTranslucenceContentBg() {
        if (mToolbarContent != null) {
            mToolbarContent.setTranslucenceBg();
        }
    }

    public void setVisibility(int visibility, String from) {
        super.setVisibility(visibility);
        if (DEBUG) {
            LeLog.i("cw test:" + visibility + "^tag:" + from);
        }
    }

    /**
     * Can only turn a request into GONE; a GONE request always goes through. For example, an
     * IME-hidden event on a landscape phone reaches isShouldShow, gets false, and the toolbar
     * stays GONE.
     */
    public void setVisibilityIfNecessary(int visibility, String from) {
        if (!isShouldShow()) {
            visibility = GONE;
        }
        setVisibility(visibility, from);
    }

    public void showBackButton() {
        mToolbarContent.getBackButton().setVisibility(VISIBLE);
        mToolbarContent.getCloseButton().setVisibility(GONE);
        mToolbarContent.getHomeButton().setVisibility(GONE);
    }

    public void showCloseButton() {
        mToolbarContent.getBackButton().setVisibility(VISIBLE);
        mToolbarContent.getCloseButton().setVisibility(GONE);
    }

    public void showExploreMenuButton() {
        mToolbarContent.getHomeMenuButton().setVisibility(GONE);
        mToolbarContent.getMenuButton().setVisibility(VISIBLE);
    }

    /**
     * On a wisdom screen the explore-to-home button stays as it is, but the person button is still
     * hidden and button text cancelled.
     */
    public void showExploreToHomeButton() {
        if (!LeSystemUtils.isWisdomScreen(getContext())) {
            mToolbarContent.getExploreToHomeButton().setVisibility(VISIBLE);
        }
        mToolbarContent.getPersonButton().setVisibility(GONE);
        cancelButtonText();
    }

    public void showForwardButton() {
        if (!LeMachineHelper.isMachineAPad()) {
            mToolbarContent.getStopButton().setVisibility(GONE);
            mToolbarContent.getForwardButton().setVisibility(VISIBLE);
        } else {
            mToolbarContent.getForwardButton().setVisibility(VISIBLE);
        }
    }

    public void showHomeButton() {
        mToolbarContent.getBackButton().setVisibility(GONE);
        mToolbarContent.getCloseButton().setVisibility(GONE);
        mToolbarContent.getForwardButton().setVisibility(GONE);
        mToolbarContent.getHomeButton().setVisibility(VISIBLE);
    }

    public void showHomeMenuButton() {
        mToolbarContent.getHomeMenuButton().setVisibility(VISIBLE);
        mToolbarContent.getMenuButton().setVisibility(GONE);
    }

    /**
     * Hides the multi, stop and forward buttons so the home multi button stands alone.
     */
    public void showHomeMultiButton() {
        mToolbarContent.getMultiButton().setVisibility(GONE);
        mToolbarContent.getStopButton().setVisibility(GONE);
        mToolbarContent.getForwardButton().setVisibility(GONE);
        mToolbarContent.getHomeMultiButton().setVisibility(VISIBLE);
    }

    public void showIfNecessary() {
        // The flag is cleared first so that isShouldShow no longer refuses; the toolbar reappears
        // only if the other conditions allow it.
        mHideByForce = false;
        setVisibilityIfNecessary(View.VISIBLE, "exitEditMode");
    }

    public void showMultiButton() {
        mToolbarContent.getMultiButton().setVisibility(VISIBLE);
        mToolbarContent.getHomeMultiButton().setVisibility(GONE);
    }

    public void showStopButton() {
        if (!LeMachineHelper.isMachineAPad()) {
            mToolbarContent.getForwardButton().setVisibility(GONE);
            mToolbarContent.getStopButton().setVisibility(VISIBLE);
        } else {
            mToolbarContent.getForwardButton().setVisibility(VISIBLE);
        }
    }
}
