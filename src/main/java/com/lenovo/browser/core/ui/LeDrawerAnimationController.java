/*
 * Holds the state of something that slides in and out. Each public method sets mActionType and
 * mStateType, then calls its *Inner hook, so subclasses do the animating while callers read the
 * state here. The start methods set the target state at once, so during an animation getStateType
 * already reports where it is heading. The simulate methods change only the action, leaving the
 * state as it was. The finish and no-animation methods return the action to ACTION_NONE.
 */
package com.lenovo.browser.core.ui;

/**
 * State of something that slides in and out (a drawer, the title bar): shown (STATE_SHOWN) or
 * dismissed (STATE_DISMISSED), and what moves it now (ACTION_*). Subclasses do the drawing in the
 * *Inner hooks.
 */
public abstract class LeDrawerAnimationController {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SHOW = 1;
    public static final int ACTION_DISMISS = 2;
    /**
     * A finger is moving it; the state stays as it was.
     */
    public static final int ACTION_SIMULATE = 3;

    /**
     * States start at 4, so no state value equals an action value.
     */
    public static final int STATE_SHOWN = 4;
    public static final int STATE_DISMISSED = 5;

    private int mActionType = ACTION_NONE;
    /**
     * Starts dismissed until a show call.
     */
    private int mStateType = STATE_DISMISSED;

    public int getActionType() {
        return mActionType;
    }

    public void setActionType(int actionType) {
        mActionType = actionType;
    }

    public int getStateType() {
        return mStateType;
    }

    public void setStateType(int stateType) {
        mStateType = stateType;
    }

    /**
     * currProcess goes to the hook unchanged.
     */
    public void startShowAnimation(float currProcess) {
        mActionType = ACTION_SHOW;
        mStateType = STATE_SHOWN;
        startShowAnimationInner(currProcess);
    }

    public void startDismissAnimation(float currProcess) {
        mActionType = ACTION_DISMISS;
        mStateType = STATE_DISMISSED;
        startDismissAnimationInner(currProcess);
    }

    /** Follows a finger towards showing (process 0..1). */
    public void simulateShowAnimation(float process) {
        mActionType = ACTION_SIMULATE;
        simulateShowAnimationInner(process);
    }

    /** Follows a finger towards dismissing (process 1..0). */
    public void simulateDismissAnimation(float process) {
        mActionType = ACTION_SIMULATE;
        simulateDismissAnimationInner(process);
    }

    public void showWithoutAnimation() {
        mActionType = ACTION_NONE;
        mStateType = STATE_SHOWN;
        showWithoutAnimationInner();
    }

    public void dismissWithoutAnimation() {
        mActionType = ACTION_NONE;
        mStateType = STATE_DISMISSED;
        dismissWithoutAnimationInner();
    }

    public void onShowAnimationFinished() {
        mActionType = ACTION_NONE;
        mStateType = STATE_SHOWN;
        onShowAnimationFinishedInner();
    }

    public void onDismissAnimationFinished() {
        mActionType = ACTION_NONE;
        mStateType = STATE_DISMISSED;
        onDismissAnimationFinishedInner();
    }

    protected abstract void startShowAnimationInner(float currProcess);

    protected abstract void startDismissAnimationInner(float currProcess);

    protected abstract void simulateShowAnimationInner(float process);

    protected abstract void simulateDismissAnimationInner(float process);

    protected abstract void showWithoutAnimationInner();

    protected abstract void dismissWithoutAnimationInner();

    protected abstract void onShowAnimationFinishedInner();

    protected abstract void onDismissAnimationFinishedInner();
}
