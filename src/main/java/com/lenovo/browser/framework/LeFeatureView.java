/*
 * Keeps a stack of feature layers drawn over the page, with each pushed view wrapped in a
 * ViewContainer and paired with a LeFeatureData record holding its callback, its screen-lock flag
 * and a payload. addViewWithData pushes a layer and sets the screen orientation lock, then
 * animates the new layer in through LeFeatureAnimController and hides the layer that was on top.
 * backView pops the top layer, unless its callback consumes the back key, and animates it out
 * before removing it. Layers that use the connected animation get a translucent strip beside their
 * target, so the user can swipe back. Gallery scroll events are posted to the UI thread, turned
 * into a percent of the strip width and run through a RESET, START, SCROLLING state machine that
 * reports to the LeFeatureListener. enter records the requested orientation, and exit pops every
 * layer and restores that orientation.
 */
package com.lenovo.browser.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.lenovo.browser.LeBasicActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeGallery;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.explornic.LeWebViewHelper;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeFeatureView extends LeView {
	private static final boolean DEBUG = false;
	
	private static final boolean DEBUG_ORENTATION = false;
	
	private static final int DOUBLE_CLICK_TIME = 400;

	LeFeatureListener mListener;
	/**
	 * Source and sink of the activity's requested orientation; it may be null, and every use
	 * checks for that.
	 */
	LeBasicActivity.LeActivityFeatureCallback mActivityCallback;
    /**
     * Shared by the nested containers and the default callbacks for animations, and its mAnimating
     * flag blocks touches while a layer moves.
     */
    LeFeatureAnimController mAnimController;
	

	/**
	 * Layers in push order; the last element is the top layer, and mChildList.size() - 2 is the
	 * layer beneath it.
	 */
	private List<ViewContainer> mChildList;
	/**
	 * Per-layer data keyed by container. A popped layer keeps its entry until reallyRemove has
	 * run, because removeView looks the callback up here.
	 */
	private Map<ViewContainer, LeFeatureData> mViewDataMap;

	/**
	 * Orientation handed to unlockScreen and restored by exit; it is captured in the constructor
	 * and recordOrentation, or replaced through changeRequestOrientation.
	 */
	private int mRequestOrientation;
    private long mLastDownTime = 0;

	/**
	 * Per-layer hooks that let each pushed view steer back-key handling, animations, keyboard
	 * padding and lifecycle notifications.
	 */
	public interface LeFeatureCallback {

		
		public void onShowAnimEnd();

		
		/**
		 * Fired by ViewContainer once per gesture cycle, when a swipe settles back at the target
		 * or the state is RESET.
		 */
		public void onReset();

		
		public boolean shouldTranslucent();
		
		
		/**
		 * When true, backView calls onKeyBack instead of popping the layer, and shouldExit refuses
		 * unless told to ignore it.
		 */
		public boolean shouldConsumeKeyBack();
		
		public boolean disableConnectedAnimTemporarily(boolean inputMethodShowing);
		
		/**
		 * Receives the layer's target view before its container is detached.
		 */
		public void beforeViewExit(View exitView);
		
		/**
		 * The feature view's own getContentPaddingBottom returns the top layer's answer to this.
		 */
		public int getContentPaddingBottom(boolean inputMethodShowing, int keyboardHeight);
		
		/**
		 * Read in ViewContainer.dispatchTouchEvent to decide whether ancestors may intercept the
		 * gesture.
		 */
		public boolean useConnectedAnim();

		
		/**
		 * Used when the connected animation does not apply; returning null shows the layer with no
		 * animation.
		 */
		public Animation getShowAnimation(LeFeatureView featureView);

		
		public Animation getHideAnimation(LeFeatureView featureView);

		public void onKeyBack();

		public void onMenu();

		public void onAddView();

		public void onRemoveView();
	}

	public static LeFeatureCallback createDefaultCallback() {
		return new LeDefaultCallback();
	}

	/**
	 * indexOf yields -1 both when the list is missing and when the container is not a layer.
	 */
	private int getIndex(ViewContainer view) {
		if (mChildList == null)
			return -1;
		return mChildList.indexOf(view);
	}

	/**
	 * Takes the spec size for EXACTLY and AT_MOST and falls back to def for UNSPECIFIED; for
	 * example, AT_MOST 500 gives 500, while UNSPECIFIED with def 320 gives 320.
	 */
	private int getRealSize(int def, int specMeasure) {
		int specMode = MeasureSpec.getMode(specMeasure);
		int specSize = MeasureSpec.getSize(specMeasure);
		int size = def;
		if (specMode == MeasureSpec.EXACTLY
				|| specMode == MeasureSpec.AT_MOST) {
			size = specSize;
		}
		return size;
	}

	/**
	 * True only with exactly one layer; an empty stack or two or more layers give false.
	 */
	private boolean isFirstViewShowing() {
		if (mChildList != null && mChildList.size() == 1)
			return true;
		return false;
	}

	private boolean isShowing() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * Creates the list, the map and the anim controller before any layer can be added.
	 * setWillNotDraw(false) makes the view group run onDraw.
	 */
	public LeFeatureView(Context context, LeFeatureListener listener, LeBasicActivity.LeActivityFeatureCallback callback) {
		super(context);
		mListener = listener;
		mActivityCallback = callback;
		mChildList = new ArrayList<ViewContainer>();
		mViewDataMap = new HashMap<LeFeatureView.ViewContainer, LeFeatureData>();
		mAnimController = new LeFeatureAnimController(this);
		if(mActivityCallback != null)
			mRequestOrientation = mActivityCallback.getRequestedOrientation();
		 setWillNotDraw(false);
		 setContentDescription("feature view");
	}

	
	/**
	 * Notifies the child's callback if the child is a registered container, and attaches any web
	 * view inside it. It attaches the child only when its parent is not already a LeFeatureView,
	 * which avoids the exception ViewGroup throws when a child that still has a parent is added
	 * again.
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		LeFeatureData fd = mViewDataMap.get(child);
		if(fd != null && fd.mCallback != null){
			fd.mCallback.onAddView();
		}
		LeWebView web = LeWebViewHelper.findWebView(child);
		if (web != null) {
			web.attach();
		}
		if (!(child.getParent() instanceof LeFeatureView)) {
			super.addView(child, index, params);
		}
	}
	
	void enter() {
		recordOrentation();
	}
	
	/**
	 * Pops every layer with no animation, then puts back the orientation recorded by enter or
	 * recordOrentation.
	 */
	public void exit() {
		backAllView();
		if (mActivityCallback != null) {
			mActivityCallback.setRequestedOrientation(mRequestOrientation);
		}
	}
	
	public void changeRequestOrientation(int requestOrientation) {
		mRequestOrientation = requestOrientation;
	}
	
	/**
	 * Leaving is allowed only when exactly one layer is shown and it has a callback. For example,
	 * a callback whose shouldConsumeKeyBack returns true blocks the exit unless ignoreIMEProtect
	 * is set; a null callback always gives false.
	 */
	public boolean shouldExit(boolean ignoreIMEProtect) {
		boolean exit = false;
		if(isFirstViewShowing()){
			ViewContainer container = mChildList.get(0);
			LeFeatureData data = mViewDataMap.get(container);
			if (data.mCallback != null) {
				boolean consumed = data.mCallback.shouldConsumeKeyBack();
				if (!consumed || ignoreIMEProtect) {
					exit = true;
				} 
			}
		} 
		return exit;
	}
	
	/**
	 * The current top is passed in before the list grows, so the new container's mSecondTopSet
	 * wraps the layer beneath it. The map entry is stored before the container joins the
	 * hierarchy.
	 */
	private ViewContainer addChild(View target, LeFeatureData data) {
		ViewContainer container = new ViewContainer(getContext(), target, data.mCallback, getTopView());
		mChildList.add(container);
		mViewDataMap.put(container, data);
		super.addView(container);
		return container;
	}

/**
 * Per-layer record: backView reads mShouldLockScreen to reconcile the orientation lock, and
 * getTopViewData returns mData.
 */
class LeFeatureData{
    private LeFeatureView.LeFeatureCallback mCallback;
    private boolean mShouldLockScreen;
    private Object  mData;
    
    LeFeatureData(LeFeatureView.LeFeatureCallback callback, boolean shouldLockScreen, Object data){
        mCallback = callback;
        mShouldLockScreen = shouldLockScreen;
        mData = data;
    }
}
/**
 * Receives swipe progress from the containers: a trigger when a swipe starts, the percent while it
 * scrolls, and an end flag that tells whether the layer is leaving.
 */
interface LeFeatureListener{
    public void beforeConnectedAnim();
    public void afterConnectedAnim();
    public void beforeTrigger(View containerView,LeSafeRunnable addViewRunnable);
    public void afterScroll(View containerView,LeSafeRunnable resetViewRunnable);
    public void onContainerTriggered(View topContainer,LeFeatureAnimController.AnimViewSet secondTopViewSet);
    public void onContainerScrolled(float percent, View topContainer, LeFeatureAnimController.AnimViewSet secondTopViewSet);
    public void onContainerScrollEnd(boolean finish, View topContainer,LeFeatureAnimController.AnimViewSet secondTopViewSet);
}

/**
 * Gallery that holds one target view. With the connected animation, the translucent strip is child
 * 0 and the target is child 1, and the default screen is the target. Scrolling toward the strip,
 * where scrollX reaches 0, means going back, and scrollX equal to the strip width is the rest
 * position.
 */
public class ViewContainer extends LeGallery{
    static final boolean ENABLE_SCROLL_SNAP_WEBVIEW = true;
    private static final boolean PRE_HANDLE = false;
    private static final boolean PRE_LOCK = false;
    private static final boolean DEBUG_STATE = false;
    LeFeatureCallback mCallback;
    /**
     * Gates forceFinishScroller; it is cleared once a released swipe is past the halfway point, so
     * that a new down no longer stops the running scroller.
     */
    private boolean mDownFinishScroller = true;
    /**
     * Moves RESET to START on the first onXChange, and START to SCROLLING on the next onXChange or
     * posted scroll; scrollEndAction sets it back to RESET.
     */
    STATES mState = STATES.RESET;
    View mTargetView;
    /**
     * Non-null only when the connected animation applies; postScroll and isResetState bail out
     * without it.
     */
    FrameLayout mTransluncentView;
    /**
     * Wraps the layer that was on top when this container was built; it is null for the first
     * layer or without the connected animation.
     */
    LeFeatureAnimController.AnimViewSet mSecondTopSet;
    boolean mIsTouching;
    /**
     * Set false on a down that does not interrupt a scroll and true on up or cancel; each scroll
     * event copies it, so the delayed runnable knows whether the finger had already lifted.
     */
    boolean mMotionEnd;
    boolean mIsEnterSelection;
    private boolean mKeyboarding;
    private boolean mPreHandle;
    /**
     * The strip is added before addTarget so the target ends up as the last child and default
     * screen; connected containers are also frozen here until unfreezeTopContainer runs.
     */
    ViewContainer(Context context, View target,LeFeatureCallback callback, ViewContainer secondTopContainer) {
        super(context, new DecelerateInterpolator(1.5f));
        mCallback = callback;
        forbitDriftOver();
        if (mAnimController.canAnimateConnected(callback)) {
            connectedInit(context, secondTopContainer);
            freeze();
        }
        addTarget(target);
        onThemeChanged();
        setContentDescription("feature layer");
    }

    private void connectedInit(Context context, ViewContainer secondTopContainer) {
        mTransluncentView = new FrameLayout(context);
        // On a pad the strip is transparent. A failure to load the background is logged, and the
        // strip is kept without it.
        try {
            if (LeMachineHelper.isMachineAPad()) {
                mTransluncentView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mTransluncentView.setBackgroundResource(R.drawable.feature_container_bg);
            }
        } catch (Exception e) {
            LeLog.e(e);
        }
        mTransluncentView.setClickable(false);
        addView(mTransluncentView);
        mSecondTopSet = secondTopContainer == null? null: new LeFeatureAnimController.AnimViewSet(secondTopContainer);
        setFocusableInTouchMode(true);
        addGalleryChangeListener(new LeGalleryAdapter() {
            // Ensures onReset fires once per cycle; it is cleared only when onXChange enters
            // START.
            private boolean mResetCalled;

            // Percent is 0 with the target fully shown and 1 with the strip fully shown, so past
            // 0.5 the layer is mostly slid away.
            private boolean shouldIgnoreTouch(float percent) {
                return percent > 0.5;
            }
            private boolean shouldBack(float percent) {
                return percent >= 1f;
            }
            private boolean shouldReset(float percent) {
                return percent <= 0;
            }

            @Override
            public void onGalleryScrolled(int l, int t, int oldl, int oldt) {
                super.onGalleryScrolled(l, t, oldl, oldt);
                postScroll(l, mMotionEnd);
            }

            // left and motionEnd are captured at scroll time, but mState is read when the runnable
            // runs on the UI thread 50 ms later.
            private void postScroll(final int left, final boolean motionEnd) {
                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void runSafely() {
                        if (mTransluncentView == null) return;
                        
                        if (mState == STATES.START) {
                            mState = STATES.SCROLLING;
                        }
                        float percent = 0;
                        // With scroll ratio enabled, percent is computed on every scroll to fade
                        // the strip and inform the listener; otherwise it is computed only after
                        // release.
                        if (mAnimController.mEnableScrollRatio) {
                            // For example, with a strip width of 1000 and left 250, percent is
                            // 0.75, so the strip alpha is 0.25.
                            percent = ((float) (mTransluncentView.getMeasuredWidth() - left))
                                    / mTransluncentView.getMeasuredWidth();
                            float alpha = percent;
                            if (mState == STATES.SCROLLING) {
                                if (mTransluncentView != null) {
                                    mTransluncentView.setAlpha(1f - alpha);
                                }

                                
                                if (mListener != null) {
                                    mListener.onContainerScrolled(alpha, ViewContainer.this, mSecondTopSet);
                                }
                            }                            
                        }

                        // After release, only the end positions act: 1 or more finishes with back,
                        // 0 or less resets, and values in between wait for later scroll events
                        // while the gallery settles.
                        if (mState == STATES.SCROLLING && motionEnd) {
                            if (!mAnimController.mEnableScrollRatio) {
                                percent = (float) (mTransluncentView.getMeasuredWidth() - left) / mTransluncentView.getMeasuredWidth();
                            }
                            boolean back = shouldBack(percent);
                            if (shouldIgnoreTouch(percent)) {
                                mDownFinishScroller = false;
                            }
                            
                            if(shouldReset(percent) || back){
                                scrollEndAction(back);
                                if (!back && !mResetCalled) {
                                    LeLog.i("CW", "Feature onReset");
                                    mCallback.onReset();
                                    mResetCalled = true;
                                }
                            }
                            
                        } else if (mState == STATES.RESET && !mResetCalled) {
                            LeLog.i("CW", "Feature onReset");
                            mCallback.onReset();
                            mResetCalled = true;
                        }
                    }
                }, 50);
            }

            @Override
            public void onXChange(int toChildIndex) {
                super.onXChange(toChildIndex);
                logState("state:" + mState);
                if (mState == STATES.RESET) {
                    mState = STATES.START;
                } else if (mState == STATES.START) {
                    mState = STATES.SCROLLING;
                }
                if (mState == STATES.START) {
                    if (mListener != null) {
                        mListener.onContainerTriggered(ViewContainer.this, mSecondTopSet);
                    }
                    mResetCalled = false;
                }
            }
        });
    }

    /**
     * The limit is the strip's visible right edge plus 20 px of slack; for example, width 100 and
     * scrollX 60 give 60.
     */
    private boolean inTransluncentArea(float x) {
        float limit = mTransluncentView.getMeasuredWidth() + 20 - getScrollX();
        return x < limit;
    }

    private void logState(String msg) {
    }
    /**
     * Detaches the target from any old parent, shows it, and makes the last child the default
     * screen: index 1 with a strip, 0 without one.
     */
    ViewContainer addTarget(View target) {
        mTargetView = target;
        mTargetView.setVisibility(View.VISIBLE);
        addView(LeUI.removeFromParent(mTargetView));
        setDefaultScreen(getChildCount() - 1);
        return this;
    }
    
    private void scrollEndAction(boolean finish){
        mState = STATES.RESET;
        if(mListener != null){
            mListener.onContainerScrollEnd(finish, this, mSecondTopSet);
        }
    }
    
    /**
     * Compares runtime class names; addViewWithData uses this to refuse pushing a layer of the
     * same class as the current top.
     */
    boolean sameTypeShowing(View view){
        return mTargetView.getClass().getName().equals(view.getClass().getName());
    }

    
    @Override
    protected void forceFinishScroller() {
        if (mDownFinishScroller) {
            super.forceFinishScroller();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (LeFeatureView.this.isAnimating())
            return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mKeyboarding = LeFeatureView.this.isKeyboardShowing();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mKeyboarding = false;
        }
        if (!mKeyboarding
                && (mCallback == null || (mCallback.useConnectedAnim() && (!mCallback
                        .useConnectedAnim() || !mCallback
                        .disableConnectedAnimTemporarily(mKeyboarding))))) {
            requestDisallowInterceptTouchEvent(false);
        } else {
            requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN && !isScrolling()) {
            mMotionEnd = false;
            logState("motionend:" + mMotionEnd);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mMotionEnd = true;
            checkStateOnTouchEnd();
            logState("motionend:" + mMotionEnd);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mIsTouching = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
        }
        return super.dispatchTouchEvent(event);
    }
    
    /**
     * Releasing exactly at the rest position will not produce a back-end scroll, so the gesture is
     * ended here as not finished, which returns the state to RESET.
     */
    private void checkStateOnTouchEnd() {
        logState("scrolling:" + isScrolling());
        logState("scrolled:" + getScrollX());
        if (isResetState()) {
            scrollEndAction(false);
        }
    }
    
    private boolean isResetState() {
        if (mTransluncentView == null) {
            return false;
        }
        return getScrollX() == mTransluncentView.getMeasuredWidth();
    }



    
    /**
     * On the first mostly horizontal move, when the start direction is positive, the listener gets
     * beforeTrigger once. afterScroll follows on up or cancel, and every event still reaches the
     * gallery.
     */
    private boolean preHandle(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            result = super.dispatchTouchEvent(event);
            mDownMotionX = event.getRawX();
            mPreHandle = false;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPreHandle) {
                if (mListener != null) {
                    mListener.afterScroll(this, null);
                }
                mPreHandle = false;
            }

            result = super.dispatchTouchEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mPreHandle && getStartDirection() > 0) {
                if (Math.abs(event.getX() - mDownMotionX) > Math.abs(event.getY() - mDownMotionY)) {
                    if (mListener != null) {
                        mListener.beforeTrigger(this, new LeSafeRunnable() {
                            @Override
                            public void runSafely() {
                            }
                        });
                    }
                    mPreHandle = true;
                }
            }
            result = super.dispatchTouchEvent(event);
            break;
        default:
            result = super.dispatchTouchEvent(event);
            break;
        }
        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    protected void touchEndSnap(int oldX, float xVelocity) {
        snapToScreen(oldX);
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
    }


}

/**
 * Defaults: no connected animation, no back-key consumption, and the show and hide animations come
 * from the controller.
 */
public static class LeDefaultCallback implements LeFeatureCallback {
    
    @Override
    public boolean shouldTranslucent(){
        return false;
    }
    
    @Override
    public boolean useConnectedAnim() {
        return false;
    }
    @Override
    public int getContentPaddingBottom(boolean ime, int height) {
        // The padding equals the keyboard height only while the IME shows; for example, true with
        // 600 gives 600 and false gives 0.
        return ime ? height : 0;
    }
    
    @Override
    public boolean shouldConsumeKeyBack() {
        return false;
    }
    
    @Override
    public boolean disableConnectedAnimTemporarily(boolean inputMethodShowing) {
        return false;
    }
    
    @Override
    public Animation getHideAnimation(LeFeatureView featureView) {
        return featureView.mAnimController.getExitAnimationSet();
    }
    
    @Override
    public Animation getShowAnimation(LeFeatureView featureView) {
        return featureView.mAnimController.getShowAnimationSet();
    }
    
    @Override
    public void beforeViewExit(View exitView) {
    }
    
    @Override
    public void onShowAnimEnd(){
        
    }
    
    @Override
	public void onKeyBack() {
	}

	@Override
	public void onMenu() {
	}

	@Override
	public void onAddView() {

	}

	@Override
	public void onRemoveView() {
	}
	
	@Override
	public void onReset(){
	    LeLog.i("CW", "Feature reset");
	}

}


/**
 * Adds a status-bar colour refresh and an unlock to the default callback when its layer is added.
 */
public static class LeThemeCallback extends LeDefaultCallback {

	@Override
	public void onAddView() {
		super.onAddView();
		LeStatusBarManager.updateStatusBarColor();
		LeAndroidUtils.unlockScreen(-1);
	}

	@Override
	public void onRemoveView() {
		super.onRemoveView();

		LeControlCenter.getInstance().isFullScreening();
	}

}

/**
 * Layer callback for a full-screen web view: back presses are consumed until the full web view is
 * ready, and they run the task built by setMainViews.
 */
public static class LeWebViewCallback extends LeDefaultCallback {
	private LeSafeRunnable mReadyForBackTask;
	protected LeWebView mFullWebView;
	View mFullView;
	private boolean mNotBack = true;

	/**
	 * The task reinserts the given container just below the feature view's current last child.
	 * Once its web view is ready, it stops consuming back and leaves full screen.
	 */
	public void setMainViews(final ViewContainer view) {
		mReadyForBackTask = new LeSafeRunnable() {
			@Override
			public void runSafely() {
				ViewGroup parent = LeControlCenter.getInstance().getFeatureView();
				parent.addView(view, parent.getChildCount() - 1);
				LeWebViewHelper.waitForReady(LeWebViewHelper.findWebView(view), new LeWebViewHelper.LeWebViewHelperListener() {
					
					@Override
					public void onReady() {
						mNotBack = false;
				    	LeControlCenter.getInstance().backFullScreen();
					}
				});
			}
		};
	}
	
	@Override
	public void onAddView() {
		mFullWebView.attach();
	}

	@Override
	public void onRemoveView() {
		mFullWebView.dettach();
	}

	/**
	 * Does nothing until setMainViews has built the task.
	 */
	@Override
	public void onKeyBack() {
		if (mReadyForBackTask != null) {
			mReadyForBackTask.runSafely();
		}
	}
	
	@Override
	public boolean shouldConsumeKeyBack() {
		return mNotBack;
	}

	public LeWebViewCallback(View full, LeWebView fullWeb) {
		mFullView = full;
		mFullWebView = fullWeb;
	}
}
    
    /**
     * Consumes every touch that reaches the feature view, so nothing behind the layers receives
     * it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

	/**
	 * Pins each visible child at the top-left with its measured size, so the layers overlap; GONE
	 * and INVISIBLE layers are skipped.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != VISIBLE)
				continue;
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public ViewContainer getTopView() {
		if (mChildList != null && mChildList.size() > 0)
			return mChildList.get(mChildList.size() - 1);
		return null;
	}
	
	/**
	 * Returns null for an empty stack; otherwise it relies on the top container having a map
	 * entry.
	 */
	public LeFeatureCallback getTopViewCallback() {
		ViewContainer container = getTopView();
		if (container == null) {
			return null;
		}
		LeFeatureData data = mViewDataMap.get(container);
		return data.mCallback;
	}

	Object getTopViewData() {
		ViewContainer container = getTopView();
		if (container == null) {
			return null;
		}
		LeFeatureData data = mViewDataMap.get(container);
		return data.mData;
	}
	
    /**
     * Reports handled whenever the view is visible, even with no layer or no callback.
     */
    public boolean onMenu() {
        if (isShowing()) {
            ViewContainer container = getTopView();
            if (container != null) {
                LeFeatureData data = mViewDataMap.get(container);
                if (data.mCallback != null)
                    data.mCallback.onMenu();
            }
            return true;
        }
        return false;
    }
    
    /**
     * Orientation -1 falls to the plain lock branch when shouldLockScreen is set.
     */
    public void addViewWithData(View view, LeFeatureCallback callback, boolean shouldLockScreen, Object data) {
        addViewWithData(view, callback, shouldLockScreen, -1, data);
    }
	
	/**
	 * A null target or a target of the top layer's class is ignored. The first layer is only
	 * added; later layers animate in over the old top, which is hidden when the animation ends.
	 */
	public void addViewWithData(View target, LeFeatureCallback callback, boolean shouldLockScreen, int requestedOrientation, Object data) {
		if (target == null) {
			return;
		}
		

        ViewContainer lastAdded = null;
        ViewContainer topView = null;
        if(mChildList != null && mChildList.size() > 0){
            lastAdded = mChildList.get(mChildList.size() - 1);
            topView = lastAdded;
        }
        
        if(lastAdded != null && lastAdded.sameTypeShowing(target)) return;
        
		if (shouldLockScreen) {
			// 1: portrait, 0: landscape, anything else: keep the current orientation
			if (requestedOrientation == 1) {
				LeAndroidUtils.lockScreenAsPortait();
			} else if (requestedOrientation == 0) {
				LeAndroidUtils.lockScreenAsLandscape();
			} else {
				LeAndroidUtils.lockScreen();
			}
		} else {
			// Without a lock request, the orientation recorded at enter is handed back.
			LeAndroidUtils.unlockScreen(mRequestOrientation);
		}
        
        ViewContainer currentAdd = addChild(target, new LeFeatureData(callback, shouldLockScreen, data));
        if(lastAdded != null){
            final View fTopView = topView;
            LeSafeRunnable run = new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    // The previous top becomes GONE only after the show animation, and
                    // onShowAnimEnd is reached only when a layer lay beneath.
                    realAdd(fTopView, mAnimController.canAnimateConnected(callback));
                    if(callback != null)
                        callback.onShowAnimEnd();
                }
            };

            if (mAnimController.canAnimateConnected(callback)) {
                // With the connected animation, the new layer stays invisible until the controller
                // reveals it.
                currentAdd.setVisibility(View.INVISIBLE); 
            }
            
            if (callback != null) {
                if (mAnimController.canAnimateConnected(callback)) {
                    mAnimController.connectedAnimateShow(currentAdd, new LeFeatureAnimController.AnimViewSet(lastAdded), run);
                } else if (callback.getShowAnimation(this) != null) {
                    mAnimController.normalAnimate(currentAdd, callback.getShowAnimation(this), run);
                } else {
                    run.runSafely();
                }
            } else {
                run.runSafely();
            }
        }
	}

	private void realAdd(View topView, boolean needConnectedAnim) {
	    topView.setVisibility(View.GONE);
        mAnimController.afterAnimation(needConnectedAnim, true);
	}
    
	/**
	 * Returns true when the back was consumed or a layer remains beneath; it returns false for an
	 * empty stack or after popping the last layer.
	 */
	public boolean backView(boolean animate) {
		if (mChildList != null && mChildList.size() != 0) {
			ViewContainer container = mChildList.get(mChildList.size() - 1);
			final LeFeatureData data = mViewDataMap.get(container);
			final ViewContainer finalContainer;
			if (data.mCallback != null
					&& data.mCallback.shouldConsumeKeyBack()) {
				data.mCallback.onKeyBack();
				return true;
			}

			// The layer beneath is made visible before the pop, so it shows through during the
			// hide animation.
			if (mChildList.size() - 2 >= 0) {
				finalContainer = mChildList.get(mChildList.size() - 2);
				if (finalContainer != null && finalContainer.getVisibility() != VISIBLE) {
					finalContainer.setVisibility(VISIBLE);
				}
			} else {
				finalContainer = null;
			}
			
			// removeChild returns the popped layer's lock flag. For example, popping a locked
			// layer onto an unlocked one unlocks to mRequestOrientation, and popping an unlocked
			// layer onto a locked one locks.
			boolean isLock = removeChild(finalContainer, animate);

			if (finalContainer != null) {
				if (mViewDataMap.get(finalContainer).mShouldLockScreen) {
					if (!isLock) {
						LeAndroidUtils.lockScreen();
					}
				} else if (isLock) {
					LeAndroidUtils.unlockScreen(mRequestOrientation);
				}
				return true;
			} else if (isLock) {
				LeAndroidUtils.unlockScreen(mRequestOrientation);
			}
		}
		return false;
	}

	/**
	 * beforeViewExit sees the target while it is still attached; removeView then fires
	 * onRemoveView and detaches any web view, and the controller is told the hide is done.
	 */
	private void reallyRemove(final LeFeatureCallback callback, ViewContainer container, boolean connectedAnim) {
		if (callback != null) {
			callback.beforeViewExit(container.mTargetView);
		}
    	removeView(container);
    	mAnimController.afterAnimation(connectedAnim, false);
	}

	private boolean removeChild(final ViewContainer targetContainer, boolean animate) {
		// The layer leaves the list at once, but its map entry stays until reallyRemove has run so
		// removeView can still find the callback. With no layer beneath, removal is immediate and unanimated.
		final ViewContainer container = mChildList.remove(mChildList.size() - 1);
		final LeFeatureCallback callback = mViewDataMap.get(container).mCallback;
		final boolean lock = mViewDataMap.get(container).mShouldLockScreen;
    	LeSafeRunnable run = new LeSafeRunnable() {
			@Override
			public void runSafely() {
				reallyRemove(callback, container, mAnimController.canAnimateConnected(callback));
				mViewDataMap.remove(container);
			}
		};
		
		if (targetContainer == null) {
			run.runSafely();
		} else {
            // Animates only when a callback exists and animate is set, preferring the connected
            // animation; otherwise the removal runs at once.
            if (callback != null && animate) {
                if (mAnimController.canAnimateConnected(callback)) {
                    mAnimController.connectedAnimateHide(container, new LeFeatureAnimController.AnimViewSet(targetContainer), run);
                } else if (callback.getHideAnimation(this) != null) {
                    mAnimController.normalAnimate(container, callback.getHideAnimation(this), run);
                } else {
                    run.runSafely();
                }
            } else {
                run.runSafely();
            }
		}
		return lock;
	}

	/**
	 * Tears down from the top with no animation. The list and map are cleared after the loop
	 * because removeView needs each entry, and the orientation is left to the caller.
	 */
	public boolean backAllView() {
		if (mChildList != null && mChildList.size() != 0) {
			ViewContainer container;
			for (int i = mChildList.size() - 1; i >= 0; i--) {
				container = mChildList.get(i);
				LeFeatureCallback callback = mViewDataMap.get(container).mCallback;
				reallyRemove(callback, container, mAnimController.canAnimateConnected(callback));
			}
			mChildList.clear();
			mViewDataMap.clear();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Keeps the first index layers and shows the last one kept. For example, with 4 layers and
	 * index 1, layers 3, 2 and 1 go and layer 0 is made visible; index 0 removes all, index equal
	 * to the size removes none, and a larger index returns false. No animation or lock change
	 * happens.
	 */
	public boolean backToIndexView(int index) {
		if (mChildList != null && mChildList.size() != 0
				&& (index <= mChildList.size())) {
			ViewContainer container;
			for (int i = mChildList.size() - 1; i > index - 1; i--) {
				container = mChildList.get(i);
				LeFeatureCallback callback = mViewDataMap.get(container).mCallback;
				reallyRemove(callback, container, mAnimController.canAnimateConnected(callback));
				mChildList.remove(i);
				mViewDataMap.remove(container);
			}
			if (index > 0 && mChildList.size() - index >= 0) {
				container = mChildList.get(index - 1);
				if (container != null
						&& container.getVisibility() != VISIBLE) {
					container.setVisibility(VISIBLE);
				}
			}
			return true;
		} else {
			return false;
		}
	}

	boolean isAnimating(){
		return mAnimController.mAnimating;
	}
	
	public View getCurrentTargetView(){
		if (mChildList != null && mChildList.size() > 0) {
			return mChildList.get(mChildList.size() - 1).mTargetView;
		}
		return null;
	}	

	 /**
	  * Lets the top container scroll again after the freeze applied in its constructor.
	  */
	 void unfreezeTopContainer() {
	        if(mChildList != null && mChildList.size() > 0){
	            ViewContainer container = mChildList.get(mChildList.size() - 1);
	            if(container != null)
	                container.unfreeze();
	        }
	    }

	 
	 boolean isTopTouching() {
	     ViewContainer container = getTopView();
	     return container != null && container.mIsTouching;
	 }

	 /**
	  * The keyboard is inferred from a non-zero bottom margin, which assumes FrameLayout layout
	  * params.
	  */
	 boolean isKeyboardShowing() {
        final android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
        return layoutParams.bottomMargin != 0;
	 }

	 public void recordOrentation() {
		if (mActivityCallback != null) {
			mRequestOrientation = mActivityCallback.getRequestedOrientation();
		}
	 }

	 /**
	  * Returns 0 when the view is hidden, has no layer, or the top layer has no callback.
	  */
	 int getContentPaddingBottom(boolean inputMethodShowing, int keyboardHeight) {
	     if (getVisibility() == VISIBLE) {
	         ViewContainer container = getTopView();

	         if (container != null) {
	             LeFeatureData data = mViewDataMap.get(container);
	             if (data.mCallback != null) {
	                 return data.mCallback.getContentPaddingBottom(inputMethodShowing, keyboardHeight);
	             }
	         }
	     }
	     return 0;
	 }

	
	 /**
	  * Looks the data up after detaching, so the map entry must still exist; this is why
	  * removeChild and the back methods drop entries only afterwards.
	  */
	 @Override
	 public void removeView(View view) {
		 super.removeView(view);
		 LeFeatureData data = mViewDataMap.get(view);
		 if(data != null && data.mCallback != null){
			 data.mCallback.onRemoveView();
		 }
		 LeWebView web = LeWebViewHelper.findWebView(view);
		 if(web != null){
		     web.dettach();
		 }
	 }
	 
	 
		/**
		 * Returns null if the callback or either of its views is missing; otherwise it shows the
		 * view full screen and returns the callback's back task.
		 */
		LeSafeRunnable showFullWebView(LeWebViewCallback callback, boolean fullscreenInFeatureview) {
			final LeWebViewCallback fwc = callback;
			if (fwc == null || fwc.mFullView == null || fwc.mFullWebView == null) {
				return null;
			}
			if (fullscreenInFeatureview) {
				return showFullWebViewInFeatureView(fwc);
			} else {
		    	LeControlCenter.getInstance().showFullScreen(fwc.mFullView, fwc, null);
		    	LeWebViewHelper.waitForReady(fwc.mFullWebView, new LeWebViewHelper.LeWebViewHelperListener() {
					
					@Override
					public void onReady() {
					}

				});
		    	return fwc.mReadyForBackTask;
			}
			
		}
		
		
		
		/**
		 * Uses the control centre's feature view, not this one. Its top container leaves the view
		 * hierarchy once the full web view is ready, but stays in the list and map, so the
		 * returned back task can reinsert it.
		 */
		LeSafeRunnable showFullWebViewInFeatureView(LeWebViewCallback callback) {
			final LeWebViewCallback fwc = callback;
			if (fwc == null || fwc.mFullView == null || fwc.mFullWebView == null) {
				return null;
			}
			final LeFeatureView featureView = LeControlCenter.getInstance().getFeatureView();
			final ViewContainer topView = featureView.getTopView();
			fwc.setMainViews(topView);
			LeControlCenter.getInstance().showFullScreen(fwc.mFullView, fwc, null);
			LeWebViewHelper.waitForReady(fwc.mFullWebView, new LeWebViewHelper.LeWebViewHelperListener() {
				@Override
				public void onReady() {
					featureView.removeView(topView);
				}
			});
	    	return fwc.mReadyForBackTask;
		}

	/**
	 * States of a container's swipe gesture, driven by onXChange, postScroll and scrollEndAction.
	 */
	private enum STATES {
		RESET,
		START,
		SCROLLING
	}
	 
}
