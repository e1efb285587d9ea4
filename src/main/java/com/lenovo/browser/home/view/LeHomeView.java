/*
 * A full-screen home container that watches for vertical drags over its children, sets the home
 * background for the current theme, and times how long the page stays in state 2 using events from
 * LeEventCenter. Static layout heights are computed when the class loads and again by resetValue
 * on each construction. onInterceptTouchEvent fills parallel lists of pointer ids and down Y
 * values and starts a drag once any tracked pointer moves far enough vertically. After that,
 * onTouchEvent follows the active pointer in mDownY. computeScroll mirrors mScroller into mDownY
 * and re-enables touch once the scroll ends.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.window.LeWindowWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LeHomeView extends FrameLayout implements LeThemable,
        LeEventCenter.LeEventObserver {
    /**
     * Screen index values that LeHomePagerAdapter reads to choose which view a page shows.
     */
    public static final int SCREEN_INDEX_LEFT_VIEW = 0;
    public static final int SCREEN_INDEX_RIGHT_VIEW = 1;

    public static final int DEFAULT_SCREEN_COUNT = 1;
    private static final float VIEW_OFFSET_RATIO = 1.5f;
    /**
     * Values that use STATUS_BAR_HEIGHT or PULL_DOWN_HEIGHT are built from them here and again in
     * resetValue, so those two must be set before the values derived from them.
     */
    private static int STATUS_BAR_HEIGHT = LeStatusBarManager.isDrawStatusBar() ? LeUI
            .getStatusbarHeight(LeContextContainer.sContext) : 0;
    public static int PULL_DOWN_HEIGHT = LeUI.getDensityDimen(
            LeContextContainer.sContext, 0);

    public static int NAVIGATION_PANEL_HEIGHT = LeUI.getDensityDimen(
            LeContextContainer.sContext, 44);
    public static int NAVIGATION_PANEL_MIN_HEIGHT = LeUI.getDensityDimen(
            LeContextContainer.sContext, 37);
    public static int NAVIGATION_PANEL_MIN_MARGIN_TOP = STATUS_BAR_HEIGHT
            + LeUI.getDensityDimen(LeContextContainer.sContext, 6);
    public static int NAVIGATION_PANEL_MAX_MARGIN_TOP = STATUS_BAR_HEIGHT
            + LeUI.getDensityDimen(LeContextContainer.sContext, 10);
    public static int NAVIGATION_PANEL_PULLING_MARGIN_TOP = NAVIGATION_PANEL_MAX_MARGIN_TOP
            + PULL_DOWN_HEIGHT;

    public static int HEAD_GRAPH_MIN_HEIGHT = NAVIGATION_PANEL_MIN_HEIGHT
            + STATUS_BAR_HEIGHT
            + LeUI.getDensityDimen(LeContextContainer.sContext, 6);
    public static int HEAD_GRAPH_MAX_HEIGHT = NAVIGATION_PANEL_HEIGHT
            + STATUS_BAR_HEIGHT
            + LeUI.getDensityDimen(LeContextContainer.sContext, 20);
    public static int HEAD_GRAPH_PULL_HEIGHT = HEAD_GRAPH_MAX_HEIGHT
            + PULL_DOWN_HEIGHT;
    /**
     * Tablets get a taller site panel, 220 instead of 156 before density conversion.
     */
    public static int SITE_PANEL_HEIGHT = LeMachineHelper
            .isPad(LeContextContainer.sContext) ? LeUI.getDensityDimen(
            LeContextContainer.sContext, 220) : LeUI.getDensityDimen(
            LeContextContainer.sContext, 156);
    public static int AD_BANNER_HEIGHT = LeUI.getDensityDimen(
            LeContextContainer.sContext, 48);
    public static int SITEPANEL_MAX_MOVE_HEIGHT = LeUI
            .getDensityDimen(LeContextContainer.sContext, 60);
    private LeHomePagerAdapter mAdapter;
    private ViewPager mViewPager;
    private LeHomeIndicator mIndicator;
    private int mCurrentPage;
    private static final int AUTO_SCROLL_DURATION = 400;
    private Scroller mScroller;

    private int mDownY;
    /**
     * Half the system touch slop, set in initResources, so a drag starts after less travel than
     * the platform default.
     */
    private int mTouchSlot;
    /**
     * Set from outside; onEventRecieved acts only on the values 0 and 2.
     */
    private int pageState;
    /**
     * Id of the pointer whose Y feeds mDownY; changePointer replaces it when that pointer lifts.
     */
    private int mPointerId;
    private VelocityTracker mVelocityTracker;
    /**
     * Persisted integer that the constructor resets to 0 whenever it holds another value.
     */
    private LeSharedPrefUnit mLoadFirst = new LeSharedPrefUnit(
            LePrimitiveType.INTEGER, "loadFist", 0);
    private boolean mEnterNewsListByClick = false;
    /**
     * Elapsed-realtime start of the current stay in page state 2; 0 means no stay is being timed.
     */
    private long mEnterTime = 0;


    private boolean mDragging = false;
    /**
     * Parallel lists: the entry at an index in mDownYList is the Y at which the pointer id at the
     * same index in mPointerIdList went down.
     */
    private ArrayList<Integer> mPointerIdList = new ArrayList<Integer>();
    private ArrayList<Integer> mDownYList = new ArrayList<Integer>();
    /**
     * While true, dispatchTouchEvent drops every event; computeScroll clears it when mScroller
     * reaches its final Y.
     */
    private boolean mDisableTouchEvent = false;
    private LeSharedPrefUnit mNewFeatureIntro = new LeSharedPrefUnit(
            LePrimitiveType.BOOLEAN, "new_feature_hot_toast_state", false);

    public LeHomeView(@NonNull Context context) {
        super(context);

        // resetValue runs before the init steps so the static heights match the current status bar
        // and device before any view uses them; applyTheme runs last to set the background.
        if (mLoadFirst.getInt() != 0) {
            mLoadFirst.setValue(0);
        }
        resetValue();
        initResources();
        initViews();
        initListeners();
        initPresenter();
        applyTheme();
    }

    private void applyTheme() {
        // A custom theme wins over night mode; otherwise a solid colour is read from the theme.
        if (LeThemeManager.getInstance().isCustomTheme()) {
            LeTheme.setFeatureWallpaper(this);
        } else if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundColor(LeTheme
                    .getColor("HeadGraphView_BackgroundColor_NightMode"));
        } else {
            setBackgroundColor(LeTheme
                    .getColor("HeadGraphView_BackgroundColor_Normal"));
        }
    }

    /**
     * Handles ACTION_POINTER_UP: the lifting pointer's id and down Y are removed at the same
     * position, and remove gets an int, so it removes by position rather than by value.
     */
    private void changePointer(MotionEvent event) {
        final int pointerIndex = event.getActionIndex();
        final int activePointerIndex = event.findPointerIndex(mPointerId);
        final int pointerId = event.getPointerId(pointerIndex);

        if (mPointerIdList.contains(pointerId)) {
            int index = mPointerIdList.indexOf(pointerId);
            mPointerIdList.remove(index);
            mDownYList.remove(index);
        }
        // If the active pointer lifted, the first remaining tracked pointer takes over and mDownY
        // jumps to its current Y, so later moves continue from that finger.
        if (pointerIndex == activePointerIndex) {
            mPointerId = mPointerIdList.get(0);
            mDownY = (int) event.getY(event.findPointerIndex(mPointerId));
        }
    }

    /**
     * Replaces ViewPager's private mScroller through reflection with a scroller that ignores the
     * requested duration and always runs AUTO_SCROLL_DURATION on a decelerating curve; if the
     * field cannot be read or set, the exception is printed and the pager keeps its own scroller.
     */
    private void changeViewPagerScroller(ViewPager viewPager) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new Scroller(getContext(),
                    new DecelerateInterpolator()) {

                @Override
                public void startScroll(int startX, int startY, int dx, int dy,
                                        int duration) {
                    super.startScroll(startX, startY, dx, dy,
                            AUTO_SCROLL_DURATION);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy,
                            AUTO_SCROLL_DURATION);
                }
            };
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initResources() {
        mTouchSlot = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 2;
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    private void initListeners() {

    }

    private void initPresenter() {

    }

    private void initStatistics(String stay_time) {

    }

    private void initViews() {

    }

    /**
     * An earlier showing or a nonempty persist.config.extrahomepage property ends this early, and
     * the property case also marks the intro as shown; a full-screen window other than
     * LeExploreManager ends it without marking.
     */
    private void showNewFeatureIntroView() {
        //如果已经展示过了，则直接返回不需要再显示
        if (mNewFeatureIntro.getBoolean()) {
            return;
        }
        if (!TextUtils.isEmpty(LeAndroidUtils
                .getSystemProperties("persist.config.extrahomepage"))) {
            mNewFeatureIntro.setValue(true);
            return;
        }

        LeWindowWrapper currentWindow = LeControlCenter.getInstance()
                .getCurrentWrapper();

        //如果当前不是首页则取消展示
        if (currentWindow != null && !(currentWindow instanceof LeExploreManager)
                && LeControlCenter.getInstance().isFullScreening()) {
            return;
        }

    }

    public boolean dumpViewHierarchy() {

        return false;
    }

    /**
     * Accepts every Y, so onInterceptTouchEvent intercepts whenever a drag has started.
     */
    private boolean shouldHandleDrag(int y) {

        return true;
    }

    @Override
    public void computeScroll() {
        // While mScroller runs, its current Y becomes mDownY; once that equals the final Y, touch
        // is re-enabled and the scroller is stopped.
        if (mScroller.computeScrollOffset()) {
            mDownY = mScroller.getCurrY();
            if (mDownY == mScroller.getFinalY()) {
                mDisableTouchEvent = false;
                mScroller.forceFinished(true);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Returning false drops the event before children or this view see it; a dropped
        // ACTION_DOWN also means the parent sends no more of that gesture here.
        if (mDisableTouchEvent) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getPageState() {
        return pageState;
    }

    @Override
    public void onEventRecieved(int id, Object arg1) {
        // Events are matched by numeric id; 98, 5001 and 500 may start the stay timer and 501 and
        // 99 end it, all only in page state 2.
        switch (id) {
            case 200: {
                LeThemeManager.changeTheme(this);
                break;
            }
            case 98: {
                ViewParent parent = getParent();
                // Timing starts only when this view is its parent's focused child, so a resume
                // while a sibling has focus is not counted.
                if (parent != null && parent instanceof ViewGroup) {
                    View focusedChild = ((ViewGroup) parent).getFocusedChild();
                    if (focusedChild != null && focusedChild == this) {
                        if (getPageState() == 2) {
                            LeLog.i("LeEventCenter: EVENT_ON_RESUME");
                            mEnterTime = SystemClock.elapsedRealtime();
                        }
                    }
                }
                break;
            }
            case 5001: {
                ViewParent parent = getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    if (getPageState() == 2) {
                        // Starts the timer only if none is running, so a repeated 5001 does not
                        // restart an ongoing stay.
                        if (mEnterTime <= 0) {
                            mEnterTime = SystemClock.elapsedRealtime();
                            Log.i("HomeView", "mEnter:" + mEnterTime);
                        }
                    }
                    if (getPageState() == 0 || getPageState() == 2) {
                        // In page state 0 or 2, an Intent argument returns early unless its action
                        // is null or ACTION_MAIN, or its main_intent_handled extra is true.
                        if (arg1 != null && arg1 instanceof Intent) {
                            Intent intent = (Intent) arg1;
                            String action = intent.getAction();
                            boolean isHandle = intent.getBooleanExtra("main_intent_handled", false);
                            if (action == null || Intent.ACTION_MAIN.equals(action) || isHandle) {

                            } else {
                                return;
                            }
                        }
                    }
                }
            }
            break;
            case 500: {
                if (getPageState() == 2) {
                    LeLog.i("LeEventCenter: EVENT_NEWS_DURATION_START");
                    mEnterTime = SystemClock.elapsedRealtime();
                }
                break;
            }
            case 501: {
                if (getPageState() == 2) {
                    LeLog.i("LeEventCenter: EVENT_NEWS_DURATION_END");
                    // Elapsed milliseconds go to initStatistics as a string: entering at 10000 and
                    // ending at 25500 passes "15500". Resetting to 0 keeps a later 501 or 99 from
                    // reporting the same stay again.
                    if (mEnterTime > 0) {
                        initStatistics(String.valueOf(SystemClock.elapsedRealtime() - mEnterTime));
                        mEnterTime = 0;
                    }
                }
                break;
            }
            case 99: {
                if (getPageState() == 2) {
                    LeLog.i("LeEventCenter: EVENT_ON_PAUSE");
                    if (mEnterTime > 0) {
                        initStatistics(String.valueOf(SystemClock.elapsedRealtime() - mEnterTime));
                        mEnterTime = 0;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        // handled is returned only once a drag has started and shouldHandleDrag agrees; otherwise
        // events keep flowing to children.
        boolean handled = true;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {

                // The tracker comes from ACTION_DOWN, which must arrive before any move.
                mVelocityTracker.addMovement(ev);

                // The first tracked pointer whose vertical travel from its own down Y reaches
                // mTouchSlot starts the drag: with mTouchSlot 8, a pointer down at 300 and now at
                // 292 qualifies. The break leaves only the loop, and mDownY comes from the active
                // pointer, not from the one that moved.
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    int id = ev.getPointerId(i);
                    int y = (int) ev.getY(i);
                    if (mPointerIdList.contains(id)) {
                        int index = mPointerIdList.indexOf(id);
                        int yDiff = y - mDownYList.get(index);
                        if (!mDragging && Math.abs(yDiff) >= mTouchSlot) {
                            mDownY = (int) ev.getY(ev.findPointerIndex(mPointerId));
                            mDragging = true;
                            break;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // A new gesture: the lists are replaced, every pointer in the event is recorded,
                // and pointer 0 becomes active.
                mDragging = false;

                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);

                mPointerIdList = new ArrayList<Integer>();
                mDownYList = new ArrayList<Integer>();
                int pointerCount = ev.getPointerCount();
                for (int i = 0; i < pointerCount; i++) {
                    mPointerIdList.add(ev.getPointerId(i));
                    mDownYList.add((int) ev.getY(i));
                }
                mPointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A later finger is appended with its own down Y so it can also start a drag.
                mPointerIdList.add(ev.getPointerId(ev.getActionIndex()));
                mDownYList.add((int) ev.getY(ev.getActionIndex()));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // A lifted finger ends any drag, so another slop crossing is needed before
                // intercepting again.
                changePointer(ev);
                mDragging = false;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The gesture ended without interception, so the tracker is released here.
                mVelocityTracker.recycle();
                break;
            }
            default:
                break;
        }

        if (mDragging && shouldHandleDrag((int) ev.getY(ev.findPointerIndex(mPointerId)))) {
            return handled;
        } else {
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }

    /**
     * Receives the gesture once interception starts or when no child takes it; returning true
     * keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                mVelocityTracker.addMovement(event);
                mDownY = (int) event.getY(event.findPointerIndex(mPointerId));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Velocity is computed in pixels per second (units of 1000 ms) before the tracker
                // is recycled, and the drag ends with the gesture.
                mVelocityTracker.computeCurrentVelocity(1000);
                mVelocityTracker.getXVelocity(mPointerId);
                mVelocityTracker.recycle();
                mDragging = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The pointer lists are kept here too because an intercepted gesture no longer
                // passes through onInterceptTouchEvent.
                mPointerIdList.add(event.getPointerId(event.getActionIndex()));
                mDownYList.add((int) event.getY(event.getActionIndex()));
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                changePointer(event);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Recomputes the statics in dependency order, STATUS_BAR_HEIGHT and PULL_DOWN_HEIGHT first; a
     * status bar of 24 and a dimen of 12 for 6 give NAVIGATION_PANEL_MIN_MARGIN_TOP 36. When the
     * status bar is not drawn, its height counts as 0.
     */
    public void resetValue() {
        STATUS_BAR_HEIGHT = LeStatusBarManager.isDrawStatusBar() ? LeUI
                .getStatusbarHeight(LeContextContainer.sContext) : 0;
        PULL_DOWN_HEIGHT = LeUI.getDensityDimen(LeContextContainer.sContext, 0);
        NAVIGATION_PANEL_HEIGHT = LeUI.getDensityDimen(
                LeContextContainer.sContext, 44);
        NAVIGATION_PANEL_MIN_HEIGHT = LeUI.getDensityDimen(
                LeContextContainer.sContext, 37);
        NAVIGATION_PANEL_MIN_MARGIN_TOP = STATUS_BAR_HEIGHT
                + LeUI.getDensityDimen(LeContextContainer.sContext, 6);
        NAVIGATION_PANEL_MAX_MARGIN_TOP = STATUS_BAR_HEIGHT
                + LeUI.getDensityDimen(LeContextContainer.sContext, 10);
        NAVIGATION_PANEL_PULLING_MARGIN_TOP = NAVIGATION_PANEL_MAX_MARGIN_TOP
                + PULL_DOWN_HEIGHT;
        HEAD_GRAPH_MIN_HEIGHT = NAVIGATION_PANEL_MIN_HEIGHT + STATUS_BAR_HEIGHT
                + LeUI.getDensityDimen(LeContextContainer.sContext, 6);
        HEAD_GRAPH_MAX_HEIGHT = NAVIGATION_PANEL_HEIGHT + STATUS_BAR_HEIGHT
                + LeUI.getDensityDimen(LeContextContainer.sContext, 20);
        HEAD_GRAPH_PULL_HEIGHT = HEAD_GRAPH_MAX_HEIGHT + PULL_DOWN_HEIGHT;
        SITE_PANEL_HEIGHT = LeMachineHelper
                .isPad(LeContextContainer.sContext) ? LeUI.getDensityDimen(
                LeContextContainer.sContext, 220) : LeUI.getDensityDimen(
                LeContextContainer.sContext, 156);
        AD_BANNER_HEIGHT = LeUI.getDensityDimen(LeContextContainer.sContext, 48);
        SITEPANEL_MAX_MOVE_HEIGHT = LeUI
                .getDensityDimen(LeContextContainer.sContext, 60);
    }

    /**
     * onEventRecieved reads this value on every event, so a change here takes effect from the next
     * event.
     */
    public void setPageState(int pageState) {
        this.pageState = pageState;
    }
}
