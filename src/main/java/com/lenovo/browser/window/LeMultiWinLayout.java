/*
 * A popup panel for multi-window: a list of window bars with a centred create-window button below
 * it, sized to fit between the title bar and the toolbar. Its width is the shorter screen side, or
 * the given width in split screen. Tapping a bar or creating a window hides the panel without
 * animation and then switches windows through LeWindowManager. D-pad up and down move focus inside
 * the panel, with up falling back to the title bar.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LePopContent;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeCommonButton;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.toolbar.LeToolbarView;
import com.lenovo.browser.utils.LeSystemUtils;

import java.util.List;

public class LeMultiWinLayout extends LePopContent {

    /**
     * All of these spacing values are in dp and are multiplied by the display density before use.
     */
    public static final int UI_PADDING_X = 0;
    private static final int UI_PADDING_TOP = 0;
    private static final int UI_PADDING_BOTTOM = 16;
    private static final int UI_BARS_CREATE_GAP = 12;

    /**
     * This value is scaled as dp for the pivot point but used as raw pixels in getBottomMargin.
     */
    private static final int UI_PIVOTE_OFFSET_Y = 2;

    private LeWindowManager mWindowManager;
    private LeWinBarsContent mContent;
    private LeCreateWinButton mCreateButton;

    /**
     * mBarsHeight holds the last height computed for the bar list; mHeight caches the first
     * non-zero measured height.
     */
    private int mBarsHeight;
    private Point mPivotePoint;
    private int mHeight;

    public LeMultiWinLayout(Context context, LeWindowManager manager) {
        super(context);
        setTag("multiwin_view");
        mWindowManager = manager;
        addContent();
        mCreateButton = new LeCreateWinButton(context);
        mCreateButton.setTag("multiwin_create_view");
        mCreateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createWindow();
            }
        });
        addView(mCreateButton);
        setWillNotDraw(false);
        // The pivot point is computed once here from the sizes the root and toolbar have measured
        // at this moment; it is not recomputed later.
        caculatePivotePoint();
        onThemeChanged();
    }

    private void addContent() {
        mContent = new LeWinBarsContent(this, mWindowManager);
        addView(mContent);
    }

    private void createWindow() {
        // When isWisdomScreen is true, an unloaded explore window is opened and the panel then
        // switches to the last entry of the window list. Otherwise a new home window is opened,
        // and opening it is the only switch made.
        if (LeSystemUtils.isWisdomScreen(getContext())) {
            com.lenovo.browser.explornic.LeExploreManager window = mWindowManager.openUnloadedExploreWindow("https://live-portal.example/?f=stee", "", false, true);
            if (window != null) {
                if (LeControlCenter.getInstance() != null) {
                    LeControlCenter.getInstance().setShortcutFlag(false);
                }
                hideMutltiWindow();
                List<LeWindow> list = mWindowManager.getWindowList();
                if (list != null && list.size() > 0) {
                    // For a list of 3 windows this switches to index 2.
                    int index = list.size() - 1;
                    mWindowManager.switchWindow(index, null, false);
                }
            }
        } else {
            LeWindow window = mWindowManager.openNewHomeWindow();
            if (window != null) {
                if (LeControlCenter.getInstance() != null) {
                    LeControlCenter.getInstance().setShortcutFlag(false);
                }
                hideMutltiWindow();
            }
        }
    }

    private void caculatePivotePoint() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int toolbarHeight = LeDimen.getToolbarHeight(getContext());
        LeToolbarView toolbarLayout = LeControlCenter.getInstance().getToolbarView();
        FrameLayout rootLayout = LeControlCenter.getInstance().getRootView();
        int rootHeight = rootLayout.getMeasuredHeight();
        // The x value is the root width minus half the multi button's width: with a 1080 px root
        // and a 120 px button, cx is 1020. The y value is the top of the toolbar plus 2 dp, so at
        // density 3 with a 1920 px root and a 168 px toolbar, cy is 1758.
        int cx = rootLayout.getMeasuredWidth() - toolbarLayout.getMultiButton().getMeasuredWidth()/2;
        int cy = (int) (rootHeight - toolbarHeight + dm.density * UI_PIVOTE_OFFSET_Y);
        mPivotePoint = new Point(cx, cy);
    }


    private int getTitleBarHeight() {
        return LeControlCenter.getInstance().getControlView().getTitlebarView().getMeasuredHeight();
    }

    public int getBottomMargin() {
        View toolbarView = LeControlCenter.getInstance().getControlView().getToolbarView();
        // A visible toolbar reserves its measured height. Otherwise 2 is returned as plain pixels,
        // not scaled by density.
        if (toolbarView.getVisibility() == View.VISIBLE) {
            return toolbarView.getMeasuredHeight();
        }
        return UI_PIVOTE_OFFSET_Y;
    }

    public int getLeftMargin() {
        // This right-aligns the panel: a 1920 px wide root with a 1080 px shorter screen side
        // gives a left margin of 840.
        return LeControlCenter.getInstance().getRootView().getMeasuredWidth() - measureWidth();
    }

    public int getTopMargin() {
        return getTitleBarHeight();
    }

    public void scrollToRightPlace() {
        mContent.scrollToRightPlace();
    }

    public Point getPivotePoint() {
        return mPivotePoint;
    }

    public void notifyState(int state) {
        mContent.notifyState(state);
    }

    private int measureWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Using the shorter screen side keeps the panel the same width in portrait and landscape.
        int width = measureWidth();
        // split screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (LeMainActivity.sInstance != null && LeMainActivity.sInstance.isInMultiWindowMode()) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
        }

        setMeasuredDimension(width, measureHeight(width, MeasureSpec.getSize(heightMeasureSpec)));
    }

    @Override
    public int getContentWidth() {
        FrameLayout rootLayout = LeControlCenter.getInstance().getRootView();
        return rootLayout.getMeasuredWidth();
    }

    public int getContentHeight() {
        // The cache is filled only on the first call that sees a non-zero measured height; later
        // size changes are not reflected.
        if (mHeight == 0) {
            mHeight = getMeasuredHeight();
        }
        return mHeight;
    }

    private int measureHeight(int widthMeasureSpec, int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The bar list is forced to exactly the height left over by getBarsHeight.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getBarsHeight(height), MeasureSpec.EXACTLY);
        mContent.measure(widthMeasureSpec, childHeightMeasureSpec);
        // LeCreateWinButton ignores its specs and always measures 126x36 dp, so zero specs are
        // enough.
        mCreateButton.measure(0, 0);
        // The total is padding top, bars height, gap, button height and bottom padding. At density
        // 2 with 1000 px of bars that is 0 + 1000 + 24 + 72 + 32 = 1128.
        return (int) (dm.density * UI_PADDING_TOP) + mContent.getMeasuredHeight() + (int) (dm.density * UI_BARS_CREATE_GAP) + mCreateButton.getMeasuredHeight() + (int) (dm.density * UI_PADDING_BOTTOM);
    }

    public int getBarsHeight(int height) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The designed button height is used so the result does not depend on the button having
        // been measured. At density 2, with a height of 1920 and a title bar and toolbar of 112
        // each, this gives 1920 - 0 - 24 - 32 - 72 - 112 - 112 = 1568.
        mBarsHeight = height - (int) (dm.density * UI_PADDING_TOP) - (int) (dm.density * UI_BARS_CREATE_GAP) - (int) (dm.density * UI_PADDING_BOTTOM) - mCreateButton.getDesignedHeight() - getBottomMargin() - getTitleBarHeight();
        return mBarsHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int _top = (int) (dm.density * UI_PADDING_TOP);
        int _cLeft = 0;
        int _cTop = _top;
        // The bar list goes at the top-left, and the button goes one gap below it, centred
        // horizontally.
        LeUI.layoutViewAtPos(mContent, _cLeft, _cTop);
        _cTop += (mContent.getMeasuredHeight() + (int) (dm.density * UI_BARS_CREATE_GAP));
        _cLeft = (getMeasuredWidth() - mCreateButton.getMeasuredWidth()) / 2;
        LeUI.layoutViewAtPos(mCreateButton, _cLeft, _cTop);
    }

    void hideMutltiWindow() {
        // The panel is closed without animation and the toolbar's multi-window button is
        // deselected, so both stay in step.
        LeControlCenter.getInstance().getControlView().hideMultiWinWithoutAnimation();
        LeControlCenter.getInstance().getToolbarView().selectMultiWinButton(false);
    }


    public void clickBar(LeWindowBar bar) {
        hideMutltiWindow();
        // The bar's index is passed straight to the window manager as the window to show.
        mWindowManager.switchWindow(bar.getIndex(), null, false);
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the event first; only if none of them consume it does the D-pad handling
        // below run.
        return super.dispatchKeyEvent(event) || executeKeyEvent(event);
    }

    public boolean executeKeyEvent(KeyEvent event) {
        // Only key-down is handled, so key-up events are left unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        View currentFocusView = findFocus();
        View nextFocusView;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
                nextFocusView = FocusFinder.getInstance().findNextFocus(this, currentFocusView,
                        View.FOCUS_UP);
                if (nextFocusView == null) {
                    // Moving up past the topmost focusable view leaves the panel and focuses the
                    // title bar.
                    nextFocusView = LeControlCenter.getInstance().getTitlebarView();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                nextFocusView = FocusFinder.getInstance().findNextFocus(this, currentFocusView,
                        View.FOCUS_DOWN);
                if (nextFocusView == null) {

                    // Returning false when nothing lies below lets the down key propagate out of
                    // the panel.
                    return false;
                }
                break;
            default:
                return false;
        }
        if (nextFocusView != null) {
            nextFocusView.requestFocus();
        } else {
            currentFocusView.requestFocus();
        }
        return true;
    }

    public void onThemeChanged() {
        LeUI.setBackground(this, LeTheme.getMultiWindowBackground());
    }

    /**
     * A fixed-size button, 126x36 dp whatever specs it is given. getDesignedHeight returns the
     * same height without needing a measure pass, which getBarsHeight relies on.
     */
    class LeCreateWinButton extends LeCommonButton {

        private static final int UI_WIDTH = 126;
        private static final int UI_HEIGHT = 36;

        public int getDesignedHeight() {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return (int) (UI_HEIGHT * dm.density);
        }

        public LeCreateWinButton(Context context) {
            super(context, context.getResources().getString(R.string.create_new_window));
            onThemeChanged();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            setMeasuredDimension((int) (UI_WIDTH * dm.density),
                    (int) (UI_HEIGHT * dm.density));
        }

        public void onThemeChanged() {
            // The normal and pressed text colours are set to the same theme value, so pressing
            // changes only the background.
            LeUI.setBackground(this, LeTheme.getDrawable("special_button_bg"));
            setTextSize(LeDimen.getTextSize());
            setTextColor(LeThemeOldApi.getMultiWinButtonTextColor());
            setTextPressedColor(LeThemeOldApi.getMultiWinButtonTextColor());
        }
    }
}
