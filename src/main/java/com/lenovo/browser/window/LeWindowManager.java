/*
 * Keeps the browser's ordered list of window slots, capped at ten, and the index of the slot on
 * screen, and routes every open, switch, close and in-place mode change through LeControlCenter.
 * Opening methods pass the limit check, build a wrapper, then insert it after the current slot or
 * at the end, and either switch to it or leave it detached in the background. changeMode swaps the
 * wrapper inside the current slot and records the wrapper it replaced as the new one's previous,
 * which changeModeToHome later follows back. Removal first works out which slot to show and where
 * it will sit once the list shrinks, switches to it, and releases the old wrapper in the switch
 * callback. One home wrapper and its LeHomeWindow are shared by every home slot, and recycle tears
 * the whole list down.
 */
package com.lenovo.browser.window;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeBitmapUtil;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.home.biz.PushIntentBiz;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.usercenter.LeUserHomeWindow;
import com.lenovo.browser.usercenter.LeUserHomeWrapper;

import java.util.ArrayList;
import java.util.List;

public class LeWindowManager extends LeBasicContainer {

    /**
     * Checked by couldAddNewWindow against the slot count; at the cap a new window is refused with
     * a toast, except for push intents, which replace the current window instead.
     */
    private static final int MAX_WIN_NUM = 10;
    /**
     * Created by the first fetchUserHomeWindow call and reused after that; releaseWrapper never
     * releases a wrapper around its window type.
     */
    private LeUserHomeWrapper mUserHomeWindownWrapper;
    private static final boolean DEBUG = false;

    /**
     * Ordered slots, compared by reference in getIndex and hasWrraper; changeMode may swap the
     * wrapper held in a slot. Null after recycle.
     */
    private List<LeWindowWrapper> mWindowWrapperList;
    /**
     * Position in mWindowWrapperList of the slot on screen; releaseExploreWindw can leave it past
     * the end, and getCurrentWrapper clamps it.
     */
    private int mCurrentIndex;
    /**
     * Startup page wrapper, kept outside the slot list and torn down only by
     * destroyStartupExploreWrapper.
     */
    private LeExploreManager mStartupExplore = null;
    /**
     * The single home wrapper; openNewHomeWindow and changeModeToHome wrap its LeHomeWindow in
     * further wrappers, so that window instance is shared.
     */
    private LeWindowWrapper.LeHomeWrapper mHomeWindowWrapper;

    /**
     * The list starts empty, so changeMode below appends the home wrapper as slot 0 instead of
     * replacing a slot; refresh reaches the home window only when it is first created.
     */
    public LeWindowManager(boolean refresh) {

        LeLog.i("cw window manager create");
        LeWindowWrapper.sWindowManager = this;
        mWindowWrapperList = new ArrayList<>();
        mCurrentIndex = 0;
        LeWindowWrapper homeWrapper = createHomeWindow(refresh);
        changeMode(homeWrapper, false);
    }

    /**
     * Inserts at mCurrentIndex + 1 or at the end and returns that position; inserting after the
     * current slot never shifts mCurrentIndex. Example: slots [A,B,C] with current 1 and addToNext
     * put the new wrapper at 2 and push C to 3. Any exception is logged and the index computed so
     * far is still returned.
     */
    private int addNewWindow(LeWindowWrapper wrapper, boolean addToNext, boolean isSwitch, boolean isAnimation) {
        boolean animated = false;
        int index = 0;
        try {
            if (addToNext) {
                index = mCurrentIndex + 1;
            } else {
                index = mWindowWrapperList.size();
            }
            mWindowWrapperList.add(index, wrapper);
            if (isSwitch) {
                switchWindow(index , null, false);
            } else {
                if (isAnimation) {
                    // showParabolaAnimation reports whether it ran; when it did, the toolbar count
                    // update waits for its callback, otherwise the block below updates it at once.
                    // A switching insert never animates, so it always takes the immediate update.
                    animated = LeControlCenter.getInstance().showParabolaAnimation(new Runnable() {
                        @Override
                        public void run() {
                            LeControlCenter.getInstance().getToolbarView().onOpenWindow(getWindowNumber());
                        }
                    });
                }
            }
            if (!animated) {
                LeControlCenter.getInstance().getToolbarView().onOpenWindow(getWindowNumber());
            }
        } catch (Exception e) {
            Log.i("addNewWindow", e.getMessage());
        }
        return index;
    }

    /**
     * Same as fetchExploreWindow, then loads url in the explore window that now fills the current
     * slot.
     */
    private LeExploreManager changeModeToExplorer(String url) {
        LeExploreManager manager = fetchExploreWindow();
        manager.loadUrl(url);
        return manager;
    }

    private boolean couldAddNewWindow() {
        if (mWindowWrapperList.size() >= MAX_WIN_NUM) {
            // The current slot is removed with itself as destination, so removeWindow shows a
            // neighbour and frees a place, and the method then allows the add.
            if (PushIntentBiz.isPushIntent){//push的intent直接替换当前页面
                removeWindow(mCurrentIndex, mCurrentIndex);
            }else {
                Toast.makeText(LeContextContainer.sContext, R.string.multi_win_reach_limit,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The current wrapper is passed to createWrapper; the result is not placed in the list here.
     */
    private LeExploreManager createExploreWrapper(LeExploreWindow window) {
        return (LeExploreManager) window.createWrapper(getCurrentWrapper());
    }

    /**
     * Builds the home wrapper only once; later calls resume the existing one. The value resume
     * returns is ignored here, while changeDirectToHome and changeModeToHome use it.
     */
    private LeWindowWrapper createHomeWindow(boolean refresh) {
        if (mHomeWindowWrapper == null) {
            mHomeWindowWrapper = createHomeWrapper(new LeHomeWindow(LeContextContainer.sContext, true, refresh));
        } else {
            mHomeWindowWrapper.resume();
        }
        return mHomeWindowWrapper;
    }

    private LeWindowWrapper.LeHomeWrapper createHomeWrapper(LeHomeWindow window) {
        return (LeWindowWrapper.LeHomeWrapper) window.createWrapper(null);
    }

    /**
     * dstIndex uses the numbering before removal, because switchWindow runs while the old entry is
     * still listed; currIndex is the numbering after removal. Event 114 and the optional release
     * run in the callback handed to switchWindow rather than here; when dstIndex already equals
     * the current index, switchWindow runs that callback at once.
     */
    private boolean realRemoveWindow(final int removeIndex, int dstIndex, int currIndex, Animation animation, boolean removed, boolean alertAnimation, final boolean recycleWrapper) {

        final LeWindowWrapper oldWrapper = mWindowWrapperList.get(removeIndex);

        switchWindow(dstIndex, animation, removed, new LeSafeRunnable() {

            @Override
            public void runSafely() {
                LeEventCenter.getInstance().broadcastEvent(114, oldWrapper);

                if (recycleWrapper)
                    releaseWrapper(oldWrapper);
            }
        }, alertAnimation);

        // The entry leaves the list only after the switch has been requested, and mCurrentIndex
        // then takes its post-removal position.
        mWindowWrapperList.remove(removeIndex);
        setCurrentIndex(currIndex);

        LeControlCenter.getInstance().getToolbarView().onCloseWindow(getWindowNumber());

        return true;
    }

    /**
     * Null wrappers and wrappers around home or user home windows are left untouched; the home
     * window is shared by several wrappers and the user home wrapper is cached for reuse.
     */
    public static void releaseWrapper(LeWindowWrapper wrapper){
        if (wrapper == null ){
            return;
        }

        LeWindow window = wrapper.getWindow();
        if (window instanceof LeHomeWindow || window instanceof LeUserHomeWindow){
            return;
        }

        wrapper.release();
    }

    private void setCurrentIndex(int index) {
        mCurrentIndex = index;
        LeLog.i("multi wins curr:" + mCurrentIndex);
    }

    public LeExploreManager buildExploreWrapper() {
        LeExploreWindow exploreWindow = new LeExploreWindow(LeContextContainer.sContext, true, true);
        return createExploreWrapper(exploreWindow);
    }

    /**
     * Shown directly in the main view, outside the slot list; the bundled page is loaded only when
     * the asset reads non-empty. destroyStartupExploreWrapper undoes the insert and the attach.
     */
    public LeExploreManager buildStartupExploreWrapper() {

        LeExploreWindow exploreWindow = new LeExploreWindow(LeContextContainer.sContext, true, true);
        mStartupExplore = createExploreWrapper(exploreWindow);
        String data = LeFileHelper.getFromAsset(LeContextContainer.sContext, "explore/startup.html");
        if (!TextUtils.isEmpty(data)) {
            mStartupExplore.loadDataWithBaseUrl("startup", data, "text/html", "utf-8", null);
        }

        LeControlCenter.getInstance().insertToMainView(exploreWindow);
        exploreWindow.attach();
        return mStartupExplore;
    }

    /**
     * Unlike changeModeToHome, this always shows the shared home wrapper rather than the slot's
     * previous wrapper, and it does nothing once recycle has cleared the home wrapper.
     */
    public void changeDirectToHome(boolean isAnim) {
        LeWindowWrapper curr = getCurrentWrapper();
        if (curr == null) {
            return;
        }

        // go home window
        if (mHomeWindowWrapper != null) {
            changeMode(mHomeWindowWrapper.resume(), isAnim);
            LeControlCenter.getInstance().getTitlebarView().reset();
            LeControlCenter.getInstance().getToolbarView().reset();
        }
    }

    /**
     * Replaces the wrapper in the current slot, or appends it when the list is empty, and makes
     * the replaced wrapper its previous one, so each slot keeps one step of back history. Example:
     * the slot holds A whose previous is P; changeMode(B) sets B's previous to A and releases P; a
     * later changeMode(A) matches B's previous, so nothing is released and A's previous becomes B.
     */
    public void changeMode(final LeWindowWrapper wrapper, boolean isAnim) {

        LeWindow curWindow = null;
        LeWindowWrapper curWrapper = null;

        LeWindowWrapper lastWrapper = null;

        if (mWindowWrapperList.size() == 0) {
            mWindowWrapperList.add(wrapper);

        } else {
            curWrapper = mWindowWrapperList.get(mCurrentIndex);
            // Going back to the previous wrapper keeps it; any other target drops the older
            // previous wrapper, which is released at the end, after the switch.
            if (wrapper != curWrapper.getModel().getPrevWindowWrapper()) {
                lastWrapper = curWrapper.getModel().getPrevWindowWrapper();
            }
            if (wrapper.getModel() != null) {
                wrapper.getModel().setPrevWindowWrapper(curWrapper);
            }
            mWindowWrapperList.set(mCurrentIndex, wrapper);
        }

        if (curWrapper != null) {
            curWindow = curWrapper.getWindow();
        }

        final LeWindow newWindow = wrapper.getWindow();

        // For home and user home windows on devices that are not pads, the portrait lock runs 100
        // ms later on the main thread, after the switch below has been requested.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (newWindow instanceof LeHomeWindow || newWindow instanceof LeUserHomeWindow) {
                    if (LeMainActivity.sInstance != null && !LeMachineHelper.isPad(LeMainActivity.sInstance)) {
                        LeContextContainer.sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }, 100);

        LeControlCenter.getInstance().switchWindow(curWindow, wrapper.getWindow(), isAnim, null, false, null);

        // home to explore window
        if (curWindow != null && wrapper != null && wrapper.getWindow() != null && wrapper.getWindow() instanceof LeExploreWindow && curWindow instanceof LeHomeWindow) {
            if (LeExploreWindow.sFullscreenPair.getBoolean()) {
                // do nothing
            } else {
                wrapper.onSwitchMode();
            }

        } else {
            wrapper.onSwitchMode();
        }
        // Released only after the new window has been switched in; releaseWrapper itself skips
        // home and user home wrappers.
        if (lastWrapper != null) {
            releaseWrapper(lastWrapper);
        }
        LeStatusBarManager.updateStatusBarColor();
    }

    /**
     * Returns null without changes when the current slot already shows the home window; otherwise
     * returns the wrapper that was left.
     */
    public LeWindowWrapper changeModeToHome(boolean isAnim) {
        LeWindowWrapper curWrapper = getCurrentWrapper();
        if (curWrapper.getWindow() instanceof LeHomeWindow) {
            return null;
        }

        // The previous wrapper can be any window, not only home; when there is none, a new wrapper
        // over the shared home window is used instead. The wrapper returned by resume is the one
        // shown.
        LeWindowWrapper prevWindowWrapper = curWrapper.getModel().getPrevWindowWrapper();

        if (prevWindowWrapper == null) {
            LeHomeWindow homeWindow = mHomeWindowWrapper.getHomeWindow();
            prevWindowWrapper = createHomeWrapper(homeWindow);
        }
        prevWindowWrapper = prevWindowWrapper.resume();
        changeMode(prevWindowWrapper, isAnim);
        LeControlCenter.getInstance().getTitlebarView().reset();
        LeControlCenter.getInstance().getToolbarView().reset();

        return curWrapper;
    }

    /**
     * Reference lookups: a close wrapper not in the list gives -1 and the call returns false,
     * while a switch wrapper not found gives -1 and removeWindow picks the neighbour.
     */
    public boolean closeAndSwitch(LeWindowWrapper closeWrapper, LeWindowWrapper switchWrapper, Animation anim) {
        int closeIndex = getIndex(closeWrapper);
        int switchIndex = getIndex(switchWrapper);
        return removeWindow(closeIndex, null, switchIndex, anim);
    }

    /**
     * The last remaining slot is never taken out of the list; its wrapper's own closeWindow
     * handles it and null is returned. Otherwise the current slot is removed, the neighbour chosen
     * by removeWindow is shown, and the removed wrapper is returned.
     */
    public LeWindowWrapper closeCurrentWindow(Animation anim, boolean alertAnimation) {
        LeWindowWrapper curWrapper = getCurrentWrapper();
        if (getWindowNumber() == 1) {
            if (curWrapper != null) {
                closeWindow(curWrapper);
            }
            return null;

        } else {
            removeWindow(mCurrentIndex, anim, -1, null, alertAnimation, true);
            return curWrapper;
        }
    }

    public boolean closeWindow(LeWindowWrapper wrapper) {
        if (wrapper != null) {
            return wrapper.closeWindow();
        }

        return false;
    }

    /**
     * Detaches the view from its parent, then the window, then destroys the wrapper and drops the
     * reference, so a second call does nothing.
     */
    public void destroyStartupExploreWrapper() {
        if (mStartupExplore != null && mStartupExplore.getExploreWindow() != null) {
            LeUI.removeFromParent(mStartupExplore.getExploreWindow());
            mStartupExplore.getExploreWindow().dettach();
            mStartupExplore.destroy();
            mStartupExplore = null;
        }
    }

    /**
     * Only windows held in the slot list are touched: win is attached if it is among them and
     * every other window is detached.
     */
    public void dettachOthers(LeWindow win) {
        if (mWindowWrapperList == null) {
            return;
        }

        for (LeWindowWrapper wrapper : mWindowWrapperList) {
            LeWindow window = wrapper.getWindow();
            if (window == null) {
                continue;
            }

            if (window == win) {
                window.attach();
            } else {
                window.dettach();
            }
        }
    }

    /**
     * A fresh explore wrapper is swapped into the current slot, so the number of slots does not
     * change.
     */
    public LeExploreManager fetchExploreWindow() {

        LeExploreManager explore = buildExploreWrapper();
        changeMode(explore, false);

        LeControlCenter.getInstance().getToolbarView().reset();

        return explore;
    }

    /**
     * The first call creates the window, swaps it in and only then adds its real content; later
     * calls just swap the cached wrapper back into the current slot.
     */
    public LeUserHomeWrapper fetchUserHomeWindow() {
        if (mUserHomeWindownWrapper == null) {
            LeUserHomeWindow userHomeWindow = new LeUserHomeWindow(LeContextContainer.sContext, true, true);
            mUserHomeWindownWrapper = (LeUserHomeWrapper) userHomeWindow.createWrapper(getCurrentWrapper());
            changeMode(mUserHomeWindownWrapper, false);

            userHomeWindow.addRealContent();
        } else {
            changeMode(mUserHomeWindownWrapper, false);
        }
        return mUserHomeWindownWrapper;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public LeWindow getCurrentWindow() {
        LeWindowWrapper curWrapper = getCurrentWrapper();
        if (curWrapper == null) {
            return null;
        }
        return curWrapper.getWindow();
    }

    /**
     * An out-of-range index is pulled to the last slot and written back without logging. Example:
     * with 3 slots and mCurrentIndex 5, index 2 is used and stored.
     */
    public LeWindowWrapper getCurrentWrapper() {
        if (mWindowWrapperList.size() == 0) {
            return null;

        } else {
            if (mCurrentIndex < 0 || mCurrentIndex >= mWindowWrapperList.size()) {
                mCurrentIndex = mWindowWrapperList.size() - 1;
            }
            return mWindowWrapperList.get(mCurrentIndex);
        }
    }

    public List<LeExploreWindow> getExploreWindows() {
        List<LeExploreWindow> list = new ArrayList<>();
        for (LeWindowWrapper wrapper : mWindowWrapperList) {
            LeWindow window = wrapper.getWindow();
            if (window != null && (window instanceof LeExploreWindow)) {
                list.add((LeExploreWindow) window);
            }

        }
        return list;
    }

    public LeHomeWindow getHomeWindow() {
        return (LeHomeWindow) mHomeWindowWrapper.getWindow();
    }

    /**
     * Compares by reference and returns the first match, or -1 when the wrapper is not listed.
     */
    public int getIndex(LeWindowWrapper wrapper) {
        for (int i = 0; i < mWindowWrapperList.size();++i){
            if (wrapper == mWindowWrapperList.get(i)) {
                return i;
            }
        }

        return -1;
    }

    private void printWinList(String msg) {
    }

    /**
     * Null after recycle; entries follow slot order and may be null windows.
     */
    public List<LeWindow> getWindowList() {
        if (mWindowWrapperList == null) {
            return null;
        }
        List<LeWindow> list = new ArrayList<>();

        for (LeWindowWrapper wrapper : mWindowWrapperList) {
            list.add(wrapper.getWindow());
        }

        return list;
    }

    public int getWindowNumber() {
        return mWindowWrapperList.size();
    }

    public LeWindowWrapper getWrapper(int index) {
        if (index >= 0 && index < mWindowWrapperList.size()) {
            return mWindowWrapperList.get(index);
        }
        return null;
    }

    public boolean hasWrraper(LeWindowWrapper wrapper) {
        if (mWindowWrapperList == null) {
            return false;
        }

        for (LeWindowWrapper w : mWindowWrapperList) {
            if (w == wrapper) {
                return true;
            }
        }

        return false;
    }

    /**
     * The current window is updated first; the other slots get the new size only if they hold
     * explore windows.
     */
    public void onSettingTextSizeChanged(int size) {
        LeWindow currWindow = getCurrentWindow();
        if (currWindow == null) {
            return;
        }
        currWindow.onSettingTextSizeChanged(size);

        for (LeWindowWrapper wrapper : mWindowWrapperList) {
            LeWindow win = wrapper.getWindow();
            if (!win.equals(currWindow) && win instanceof LeExploreWindow) {
                ((LeExploreWindow) win).onSettingTextSizeChanged(size);
            }
        }
    }

    /**
     * The limit check runs before the url check, so at the cap with a push intent the current
     * window has already been removed when an empty url returns null.
     */
    public LeExploreManager openBackgroundExploreWindow(String url, boolean addToNext) {

        if (!couldAddNewWindow()) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // The hidden window is marked new and background, inserted without a switch but with the
        // parabola animation, loaded without being shown, then detached since it is not on screen.
        LeExploreWindow window = new LeExploreWindow(LeContextContainer.sContext, false, false);
        LeExploreManager manager = createExploreWrapper(window);

        manager.getModel().setNewFlag(true);
        manager.getModel().setIsBackGround(true);
        manager.getModel().setStartUrl(url);

        addNewWindow(manager,addToNext, false, true);
        manager.loadUrl(url, false);

        manager.mWindow.dettach();
        return manager;
    }

    public LeExploreManager openNewExploreWindow() {

        if (!couldAddNewWindow()) {
            return null;
        }

        // Inserted right after the current slot and switched to at once, so it becomes the shown
        // window.
        LeExploreManager manager = buildExploreWrapper();
        manager.getModel().setNewFlag(true);
        addNewWindow(manager, true, true, false);
        return manager;
    }

    public LeHomeWindow openNewHomeWindow() {
        return openNewHomeWindow(true);
    }

    public LeExploreManager openNewLocalWindow(String url) {
        if (!couldAddNewWindow()) {
            return null;
        }

        LeExploreManager manager = buildExploreWrapper();
        addNewWindow(manager, true, true, false);
        // The url is loaded only after the switch, into the window already on screen.
        manager.loadUrl(url);
        return manager;
    }

    /**
     * Appended at the end without a switch or animation, marked not loaded and given a placeholder
     * title; when isCycle is true the url is only stored as the start url and nothing loads.
     */
    public LeExploreManager openUnloadedExploreWindow(String url, String title, boolean isCycle, boolean isNew) {

        if (!couldAddNewWindow()) {
            return null;
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        LeExploreWindow window = new LeExploreWindow(LeContextContainer.sContext, false, false);
        LeExploreManager manager = createExploreWrapper(window);

        manager.getModel().setNewFlag(isNew);
        manager.getModel().setIsBackGround(true);
        manager.getModel().setStartUrl(url);
        manager.getModel().setHasLoaded(false);
        manager.setUnLoadedTitle(title);

        addNewWindow(manager, false, false, false);
        if (!isCycle) {
            manager.loadUrl(url, false);
        }

        manager.mWindow.dettach();
        return manager;
    }

    /**
     * Releases the current window's shared controls before destroying every wrapper, home
     * included, then clears the static LeWindow state. Afterwards only the methods that check for
     * a null list (dettachOthers, getWindowList, hasWrraper, releaseExploreWindw, removeWindows)
     * can still be called.
     */
    public void recycle() {
        LeWindowWrapper curWrapper = getCurrentWrapper();
        if (curWrapper != null) {
            curWrapper.mWindow.releaseSharedControls();
        }
        for (LeWindowWrapper wrapper : mWindowWrapperList) {
            wrapper.destroy();
        }
        LeWindow.recycle();

        mWindowWrapperList.clear();
        mWindowWrapperList = null;
        mHomeWindowWrapper = null;
    }

    /**
     * Drops the wrapper from the list at once and releases it 100 ms later on the main thread;
     * mCurrentIndex is left as is, so getCurrentWrapper clamps it if it now points past the end.
     */
    public void releaseExploreWindw(final LeWindowWrapper releaseWrapper) {

        if (releaseWrapper != null && mWindowWrapperList != null) {


            mWindowWrapperList.remove(releaseWrapper);

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseWrapper(releaseWrapper);
                }
            }, 100);
        }

    }

    public boolean removeWindow(int removeId, int dstId) {
        return removeWindow(removeId, null, dstId, null);
    }

    /**
     * Same as removeWindow(removeid, dstid), but the removed wrapper is not released, so the
     * caller keeps ownership of it.
     */
    public boolean removeWindowNoRelase(int removeid, int dstid) {
        return removeWindow(removeid, null,dstid,null,true,false);
    }

    @SuppressLint("NewApi")
    public void removeWindows(){
        if (mWindowWrapperList == null || mWindowWrapperList.size() <=0){
            return;
        }
        List<LeWindowWrapper> clearList =  new ArrayList<>();
        // Copied so the loop below can index a fixed snapshot while entries leave
        // mWindowWrapperList.
        clearList.addAll(mWindowWrapperList);
        int winCount = clearList.size();
        //清理时,先切换到homeWapper,然后再销毁
        switchWindow(0,null,false);
        LeWindowWrapper homeWrapper = getCurrentWrapper();
        LeWindowWrapper wrapper;
        // Walking from the end means every other slot is gone by the time index 0 is reached, so
        // the slot 0 wrapper is the one left. Example: with [H, E1, N, E2], where E1 and E2 are
        // explore managers, E2 is released, N dropped, E1 released and H kept.
        for (int i = winCount - 1; i >= 0; i--) {
            wrapper = clearList.get(i);
            // The window at index 0 and every wrapper that is not an explore manager take this
            // branch. Wrappers are dropped from the list without release until one remains.
            if (wrapper == homeWrapper || !(wrapper instanceof LeExploreManager) ){//为home界面,则需要保留
                if (mWindowWrapperList.size() != 1){
                    mWindowWrapperList.remove(wrapper);
                }
            }else {//不为home界面,则直接销毁,状态栏不用切换
                mWindowWrapperList.remove(wrapper);
                releaseWrapper(wrapper);
            }

        }
        // The title bar is hidden only when the surviving wrapper is not an explore manager.
        if (homeWrapper != null && !(homeWrapper instanceof LeExploreManager)){
            LeControlCenter.getInstance().getTitlebarView().setVisibility(View.GONE);
        }
        LeControlCenter.getInstance().getToolbarView().onCloseWindow(getWindowNumber());

    }

    public boolean switchWindow(int index, Animation animation, boolean isInner) {
        return switchWindow(index, animation, isInner, null);
    }

    /**
     * Wraps the shared home window in a new wrapper, inserts it and switches to it, and records a
     * statistics event; the returned window is that shared instance.
     */
    public LeHomeWindow openNewHomeWindow(boolean addToNext) {

        if (!couldAddNewWindow()) {
            return null;
        }

        LeHomeWindow window = (LeHomeWindow) mHomeWindowWrapper.getWindow();
        LeWindowWrapper wrapper = createHomeWrapper(window);
        addNewWindow(wrapper, addToNext, true, false);
        LeStatisticsManager.oneParamAndLabelStatistics("manage_mw","muti_window","log","type","1");
        return window;
    }

    public boolean removeWindow(int removeIndex, Animation floatViewAnimation, int dstIndex, Animation dstAnimation) {
        return removeWindow(removeIndex, floatViewAnimation, dstIndex, dstAnimation, true, true);
    }

    public boolean switchWindow(int index, Animation animation, boolean isInner, LeSafeRunnable listener) {
        return switchWindow(index, animation, isInner, listener, true);
    }

    /**
     * Computes dstIndex, the slot to show in the numbering before removal, and currIndex, its
     * position once the entry is gone: slots below removeIndex keep their number, and slots above
     * it drop by one.
     */
    @SuppressLint("NewApi")
    public boolean removeWindow(final int removeIndex, Animation floatViewAnimation, int dstIndex, Animation dstAnimation, boolean isremove, final boolean recycleWrapper) {

        LeLog.i("multi wins: rm " + removeIndex + "; sw " + dstIndex);

        if (removeIndex < 0 || removeIndex >= mWindowWrapperList.size()) {
            return false;
        }

        // make dstIndex correct
        int currIndex = dstIndex;

        // When dstIndex is below removeIndex, both values stay as given, since nothing before the
        // removed slot moves.
        if (dstIndex == -1 || dstIndex == removeIndex || removeIndex <= dstIndex) {

            if ((dstIndex != -1 && dstIndex != removeIndex && removeIndex < dstIndex)) {// removeId < dstId
                currIndex = dstIndex - 1;
                if (currIndex < 0) {
                    currIndex = 0;
                }

            } else {// dstId == -1 or dstId == removeId
                // Removing a slot after the current one keeps the current slot shown at the same
                // index.
                if ((dstIndex == -1 && removeIndex > mCurrentIndex) || dstIndex == removeIndex && removeIndex > mCurrentIndex) {// removeId > curr
                    dstIndex = mCurrentIndex;
                    currIndex = dstIndex;

                } else if ((dstIndex == -1 && removeIndex < mCurrentIndex) || dstIndex == removeIndex && removeIndex < mCurrentIndex) {// removeId < curr
                    // Removing a slot before the current one keeps the current slot shown, one
                    // index lower afterwards.
                    dstIndex = mCurrentIndex;
                    currIndex = dstIndex - 1;
                    if (currIndex < 0) {
                        currIndex = 0;
                    }

                } else { // removeId == currId

                    // Removing the current slot shows its left neighbour, or the right one for
                    // slot 0; with a single slot there is none and false is returned. Example:
                    // current 0 of 3 gives dstIndex 1 and currIndex 0.
                    dstIndex = mCurrentIndex - 1;
                    if (dstIndex < 0) {
                        dstIndex = mCurrentIndex + 1;
                    }

                    if (dstIndex >= mWindowWrapperList.size()) {// no window left
                        return false;
                    }
                    currIndex = mCurrentIndex - 1;
                    if (currIndex < 0) {
                        currIndex = 0;
                    }
                }
            }
        }

        LeLog.i("multi wins: dst " + dstIndex + "; curr " + currIndex);

        // animate the current window out over a snapshot of the destination window
        if (removeIndex == mCurrentIndex && floatViewAnimation != null) {
            // Reached only when removing the current slot with an animation: a snapshot of the
            // destination sits under the animated window, and the real removal runs at the
            // animation end with the indices captured now, so true is returned before anything
            // leaves the list.
            LeWindow currWindow = getCurrentWindow();
            if (currWindow != null) {
                final int fDstIndex = dstIndex;
                final int fCurrIndex = currIndex;
                LeWindow dstWindow = mWindowWrapperList.get(dstIndex).getWindow();

                final ImageView imageView = new ImageView(LeContextContainer.sContext);
                imageView.setContentDescription("temp imageview");
                Bitmap bitmap = LeBitmapUtil.getSnapBitmap(dstWindow);
                imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));

                LeControlCenter.getInstance().insertToMainView(imageView, false);
                LeControlCenter.getInstance().insertToMainView(dstWindow, false);

                floatViewAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LeControlCenter.getInstance().removeFromMainView(imageView);
                        realRemoveWindow(removeIndex, fDstIndex, fCurrIndex, dstAnimation, true, isremove, recycleWrapper);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });

                currWindow.startAnimation(floatViewAnimation);
                return true;
            }
        }

        // Without the float animation, the removal and switch happen immediately.
        return realRemoveWindow(removeIndex, dstIndex, currIndex, dstAnimation, false, isremove, recycleWrapper);
    }

    /**
     * Bounds-checked; asking for the slot already shown runs the callback at once and returns
     * false. Otherwise the current index moves first, then the destination is resumed and
     * LeControlCenter switches from the old window to it, taking the callback along.
     */
    public boolean switchWindow(int dstIndex, Animation switchAnimation, final boolean needShowAnimation, LeSafeRunnable runnable, final boolean quik) {
        if (dstIndex < 0 || !(dstIndex < mWindowWrapperList.size())) {
            return false;
        }

        if (dstIndex == mCurrentIndex) {
            if (runnable != null) {
                runnable.runSafely();
            }
            return false;
        }

        LeWindow currWindow = null;

        LeWindowWrapper currWrapper = getCurrentWrapper();
        if (currWrapper != null) {
            currWindow = currWrapper.getWindow();
        }

        setCurrentIndex(dstIndex);

        LeWindowWrapper dstWrapper = mWindowWrapperList.get(mCurrentIndex);
        LeWindow dstWindow = null;
        dstWrapper.resume();
        dstWindow = dstWrapper.getWindow();

        LeControlCenter.getInstance().switchWindow(currWindow, dstWindow, false, switchAnimation, needShowAnimation, runnable, quik);

        dstWrapper.onWindowSwitch();
        LeStatusBarManager.updateStatusBarColor();

        return true;
    }

    /**
     * Same as closeCurrentWindow(anim, true).
     */
    public LeWindowWrapper closeCurrentWindow(Animation anim) {
        return closeCurrentWindow(anim, true);
    }

}
