/*
 * Holds the state of one browser window. The back target is either a previous window wrapper or a
 * previous action; setting one clears the other, so at most one is held. The state also covers
 * flags for auto-creation, background and already-loaded, a start URL, and an opaque data object.
 * release and reset drop the same two references. destroy first releases the previous wrapper and
 * then drops them.
 */
package com.lenovo.browser.window;

public class LeWindowModel {

    protected LeWindowWrapper mPrevWindowWrapper;

    /**
     * Mutually exclusive with mPrevWindowWrapper: each setter nulls the other field.
     */
    private Runnable mPreviousAction;

    private boolean mAutoCreated;

    private boolean mIsBackGround;

    private String mStartUrl;
    
    private boolean mNewFlag;

    private Object mData;

    private boolean mHasLoaded = false; //已经加载过

    /**
     * Releases the previous wrapper itself before dropping the reference, which release and reset
     * only clear.
     */
    public void destroy() {
        if(mPrevWindowWrapper != null)
        	mPrevWindowWrapper.release();
        release();
    }

    public Object getData() {
        return mData;
    }
    
    public boolean getNewFlag() {
        return mNewFlag;
    }

    public LeWindowWrapper getPrevWindowWrapper() {
        return mPrevWindowWrapper;
    }

    public Runnable getPreviousAction() {
        return mPreviousAction;
    }

    public String getStartUrl() {
        return mStartUrl;
    }

    public boolean hasLoaded() {
        return mHasLoaded;
    }

    public boolean isAutoCreated() {
        return mAutoCreated;
    }

    public boolean isBackGround() {
        return mIsBackGround;
    }
    
    public void release() {
        mPrevWindowWrapper = null;
        mData = null;
    }

    public void reset() {
        mPrevWindowWrapper = null;
        mData = null;
    }

    public void resume() {
    }

    public void setAutoCreated(boolean value) {
        mAutoCreated = value;
    }

    public void setData(Object value) {
        mData = value;
    }

    public void setHasLoaded(boolean value) {
        mHasLoaded = value;
    }

    public void setIsBackGround(boolean value) {
        mIsBackGround = value;
    }
    
    public void setNewFlag(boolean value) {
    	mNewFlag = value;
    }

    /**
     * Choosing a wrapper as back target discards any pending previous action.
     */
    public void setPrevWindowWrapper(LeWindowWrapper p) {
        mPrevWindowWrapper = p;
        mPreviousAction = null;
    }

    /**
     * Choosing an action as back target drops the previous wrapper reference without releasing it.
     */
    public void setPreviousAction(Runnable run) {
        mPreviousAction = run;
        mPrevWindowWrapper = null;
    }

    public void setStartUrl(String value) {
        mStartUrl = value;
    }
}
