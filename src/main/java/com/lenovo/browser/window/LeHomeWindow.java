/*
 * A window that hosts the home page view and only ever moves forward. Back navigation and move
 * checks are disabled, and forward either resumes a remembered previous window wrapper or runs a
 * stored previous action. A right slide triggers forward. In normal layout, two border decor views
 * sit above and below the content. Resuming hides the control centre's title bar, and a dim window
 * paints the theme background.
 */
package com.lenovo.browser.window;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.framework.ui.LeBorderDecorView;
import com.lenovo.browser.home.LeHomeManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;

public class LeHomeWindow extends LeWindow {
    protected LeBorderDecorView mTitleBarDecorView;
    protected LeBorderDecorView mToolBarDecorView;

    public void release() {
        super.release();
    }

    public LeBorderDecorView createBorderDecorView(Context context) {
        return new LeBorderDecorView(context, 0);
    }

    public LeHomeWindow(Context context, boolean hide, boolean dim) {
        super(context, hide, null, true);
        mTitleBarDecorView = createBorderDecorView(context);
        addView(mTitleBarDecorView);
        mToolBarDecorView = createBorderDecorView(context);
        addView(mToolBarDecorView);
        // ViewGroups skip onDraw by default, so without this the background colour in onDraw would
        // never be painted; non-dim windows stay transparent there.
        if (dim) {
            setWillNotDraw(false);
        }
    }

    @Override
    protected LeContentView createContentView(Context context, Object parent) {
        LeContentView home = new LeContentView(context);
        home.setWindow(this);
        addHomeView(home);
        return home;
    }

    public void addHomeView(LeContentView contentView) {
        contentView.addView(LeHomeManager.getInstance().getSimpleHomeView(LeMainActivity.sInstance));
    }

    @Override
    public boolean goForward(LeWindowModel model, boolean anim) {
        LeWindowWrapper prevWrapper;
        // canGoForward guarantees that at least one of the previous wrapper or the previous action
        // is non-null before this branch is reached.
        if (!canGoForward(model)) {
            return false;
        }
        prevWrapper = model.getPrevWindowWrapper();
        if (prevWrapper != null) {
            // A remembered wrapper takes priority: it is resumed and the window manager switches
            // mode to it. The stored action runs only when no wrapper is kept.
            LeWindowWrapper.sWindowManager.changeMode(prevWrapper.resume(), true);
        } else {
            model.getPreviousAction().run();
        }
        return true;
    }

    @Override
    public LeWindowWrapper createWrapper(LeWindowWrapper home) {
        // The argument is ignored, and each call builds a fresh, empty model, so no navigation
        // state carries over from an earlier wrapper.
        return new LeWindowWrapper.LeHomeWrapper(this, new LeWindowModel());
    }

    @Override
    public LeWindow resumeWindow() {
        super.resumeWindow();
        // The title bar is hidden every time the home window resumes.
        LeControlCenter.getInstance().getTitlebarView().setVisibility(View.GONE);
        backFullScreen();
        return this;
    }

    public boolean canGoForward(LeWindowModel model) {
        return ((model.getPrevWindowWrapper() != null) || (model.getPreviousAction() != null));
    }

    public boolean refresh() {
        return false;
    }

    protected void normalLayout() {
        super.normalLayout();
        // Without a control view the decor views keep whatever position the superclass layout left
        // them in.
        if (LeControlCenter.getInstance().getControlView() == null) {
            return;
        }
        // `top` tracks a y position. It starts below a visible title bar to place the title decor,
        // then adds the content height and subtracts the tool decor height so that decor sits
        // flush with the content's bottom. With a 56 px title bar, 600 px of content and a 4 px
        // decor, the title decor lands at 56 and the tool decor at 652.
        int top = 0;
        View titleBarView = LeControlCenter.getInstance().getTitlebarView();
        if (titleBarView != null && titleBarView.getVisibility() == View.VISIBLE) {
            top += titleBarView.getMeasuredHeight();
        }
        if (mTitleBarDecorView != null && mTitleBarDecorView.getVisibility() == View.VISIBLE) {
            LeUI.layoutViewAtPos(mTitleBarDecorView, 0, top);
        }

        top += mContentView.getMeasuredHeight();
        top -= mToolBarDecorView.getMeasuredHeight();
        if (mToolBarDecorView != null && mToolBarDecorView.getVisibility() == View.VISIBLE) {
            LeUI.layoutViewAtPos(mToolBarDecorView, 0, top);
        }
    }

    protected void normalMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.normalMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTitleBarDecorView != null && mTitleBarDecorView.getVisibility() == View.VISIBLE) {
            // A height spec of 0 is UNSPECIFIED with size 0, so each decor view picks its own
            // height.
            mTitleBarDecorView.measure(widthMeasureSpec, 0);
        }
        if (mToolBarDecorView != null && mToolBarDecorView.getVisibility() == View.VISIBLE) {
            mToolBarDecorView.measure(widthMeasureSpec, 0);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(LeThemeOldApi.getBgColor());
    }

    /**
     * Going back is never possible from the home window, and couldMove and goBack below return
     * false to match.
     */
    public boolean canGoBack(LeWindowModel model) {
        return false;
    }

    protected boolean couldMove(boolean toRight) {
        return false;
    }

    protected boolean goBack(LeWindowModel model, boolean anim, boolean currentPolicy) {
        return false;
    }

    protected void slideMoveToLeft() {

    }

    /**
     * A right slide goes forward using the global animation flag; a left slide does nothing.
     */
    protected void slideMoveToRight() {
        getWindowWrapper().goForward(LeWindow.sBackForwardAnimEnabled);
    }
}
