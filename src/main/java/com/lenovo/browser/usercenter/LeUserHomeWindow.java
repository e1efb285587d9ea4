/*
 * Browser window that hosts the user home page: addRealContent builds an LeUserHomeView inside
 * this window's content view, and createWrapper pairs the window with an LeUserHomeWrapper and a
 * fresh model. Going back at window level is disabled. Going forward resumes the previous window
 * wrapper or runs the stored previous action. Resuming hides the shared title bar, and onDraw
 * fills the window with the theme background color.
 */
package com.lenovo.browser.usercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.window.LeContentView;
import com.lenovo.browser.window.LeWindow;
import com.lenovo.browser.window.LeWindowModel;
import com.lenovo.browser.window.LeWindowWrapper;

public class LeUserHomeWindow extends LeWindow{
    private LeUserHomeView realView;

    public LeUserHomeWindow(Context context, boolean mobileMode,
                            boolean isPrivate) {
        super(context, mobileMode, null, true);
    }

    public void addRealContent() {
        realView = new LeUserHomeView(getContext(), getContentView());
        realView.addToParent();
    }

    @Override
    public boolean canGoBack(LeWindowModel model) {
        return false;
    }

    @Override
    public boolean canGoForward(LeWindowModel model) {
        return model.getPrevWindowWrapper() != null
                || model.getPreviousAction() != null;
    }

    @Override
    protected LeContentView createContentView(Context context, Object incog) {
        LeContentView contentView = new LeContentView(context);
        contentView.setWindow(this);
        // The container's id is the absolute value of its hashCode rather than a fixed constant.
        contentView.setId(Math.abs(contentView.hashCode()));
        return contentView;
    }

    @Override
    public LeWindowWrapper createWrapper(LeWindowWrapper creator) {
        return new LeUserHomeWrapper(this, new LeWindowModel());
    }

    public LeUserHomeView getUserHomeView(){
        // Returns the view only while the content view holds exactly one child. Before
        // addRealContent has attached it, or if more children exist, callers get null.
        if (mContentView!=null &&
                mContentView.getChildCount() == 1){
           return realView;
        }
        return null;
    }

    @Override
    protected boolean couldMove(boolean isRight) {
        return false;
    }

    @Override
    protected boolean goBack(LeWindowModel model, boolean anim,
                             boolean animForSnapshot) {
        return false;
    }

    @Override
    public boolean goForward(LeWindowModel model, boolean anim) {
        if (!canGoForward(model)) {
            return false;
        }
        LeWindowWrapper prev = model.getPrevWindowWrapper();
        // A previous wrapper takes priority: it is resumed and the window manager switches to it.
        // The stored action is used only when there is no previous wrapper, which canGoForward
        // guarantees is non-null here.
        if (prev != null) {
            LeWindowWrapper.sWindowManager.changeMode(prev.resume(), true);
        } else {
            model.getPreviousAction().run();
        }
        return true;
    }

    @Override
    protected void normalLayout() {
        super.normalLayout();
    }

    @Override
    protected void normalMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.normalMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints the theme background over everything the superclass drew.
        canvas.drawColor(LeThemeOldApi.getBgColor());
    }

    @Override
    public boolean refresh() {
        return false;
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public LeWindow resumeWindow() {
        super.resumeWindow();
        // The title bar is hidden here and nothing in this class shows it again.
        ViewGroup titlebarView = LeControlCenter.getInstance().getTitlebarView();
        if (titlebarView != null) {
            titlebarView.setVisibility(View.GONE);
        }
        return this;
    }

}
