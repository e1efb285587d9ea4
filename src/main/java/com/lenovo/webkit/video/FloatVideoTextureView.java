/*
 * Shows video in a floating overlay window managed through WindowManager, holding a TextureView, a
 * MediaControllerView and close, fullscreen and zoom buttons. initWindow builds mWindowManager and
 * mWindowManagerParams and captures the display size. addViewToWindowManager, moveView,
 * dragAndZoomView and adjustWindowManagerPosition all read that state, so initWindow must run
 * first. Touching the window records the start point and window origin, and each later move shifts
 * the window by the finger's travel. The zoom button's touch listener resizes the window with a
 * fixed aspect ratio. onExit returns the surface to MeVideoManager and removes the window.
 */
package com.lenovo.webkit.video;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.webkit.video.service.FloatVideoViewService;

public class FloatVideoTextureView implements TextureView.SurfaceTextureListener, View.OnClickListener,
        MediaController.MediaPlayerControl {

    /**
     * Milliseconds passed to MediaController.show, after which the controller hides itself.
     */
    private final int MEDIA_CONTROL_SHOW_TIME = 3000;

    public static String CREATE_ACTION = "createFloatView";

    public static String SET_SURFACE_ACTION = "setSurface";

    /**
     * Sent to FloatVideoViewService by startServiceToDestroyView.
     */
    public static String DESTROY_ACTION = "destroyFloatView";

    public static String SURFACE_KEY = "surface";

    private Context mContext;

    private Handler mHandler = new Handler();
    
    private final String TAG = FloatVideoTextureView.class.getSimpleName();

    private final int ANIMATION_DURATION = 2000;
    /**
     * Fallback y offset in pixels, used when the system status_bar_height dimension cannot be
     * found.
     */
    private final int STATUS_BAR_HEIGHT = 50;
    /**
     * With DEFAULT_VIDEO_WIDTH this gives 660x375, which matches mZoomFactor because 660 / 1.76 =
     * 375.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = 375;
    private static final int DEFAULT_VIDEO_WIDTH = 660;
    /**
     * Lower bound on the width during a resize; the height then becomes 360 / 1.76 = 204.
     */
    private static final int MINIMAL_VIDEO_WIDTH = 360;

    /**
     * Width-to-height ratio that dragAndZoomView holds on every resize.
     */
    private static final float mZoomFactor = 1.76F;
    private Display mDisplay;
    /**
     * Both screen sizes are read once in initWindow. The landscape checks compare against them
     * swapped.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    private ViewGroup mFrameLayoutForFloatView;
    private ImageButton mZoomButton;
    /**
     * Window size and raw touch point captured on ACTION_DOWN of the zoom button, used as the base
     * of the resize.
     */
    private int mInitialWidth;
    private int mInitialHeight;
    private float mDragStartRawX;
    private float mDragStartRawY;
    /**
     * Latest raw touch point, written by both touch handlers and read by moveView and
     * dragAndZoomView.
     */
    private float mMovePositionX;
    private float mMovePositionY;

    private TextureView mTextureView;
    private ImageButton mCloseButton;
    private ImageButton mFullscreenButton;
    private MediaControllerView mMediaController;
    private Display mCurrentDisplay;

    private WindowManager mWindowManager = null;

    public FloatVideoTextureView() {
    }
    
    // Resizes the floating window from the horizontal drag, keeping the mZoomFactor aspect ratio
    private void dragAndZoomView() {
        // Only horizontal travel drives the resize; the vertical change comes from the ratio. For
        // example, an initial width of 660 dragged 88px right gives a width of 748 and a height of
        // 425.
        float deltaX = mMovePositionX - mDragStartRawX;
        float deltaY = deltaX / mZoomFactor;
        try {
            mWindowManagerParams.width = mInitialWidth + (int)deltaX;
            mWindowManagerParams.height = mInitialHeight + (int)deltaY;
            isViewContains(mFrameLayoutForFloatView, mWindowManagerParams.x, mWindowManagerParams.y,
            		mWindowManagerParams.width, mWindowManagerParams.height);
            int currentX = mWindowManagerParams.x;
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the width is clipped so the right edge stays on screen. For example,
                // x=200 with width 748 on a 720px screen gives a width of 520.
                if (currentX >= 0 && (currentX + mWindowManagerParams.width) > mScreenWidth) {
                	mWindowManagerParams.width = mScreenWidth - currentX;
                }
                if (mWindowManagerParams.width > mScreenWidth) {
                	mWindowManagerParams.width = mScreenWidth;
                }
            } else {
                // In landscape mScreenHeight serves as the horizontal extent, and the width is
                // then capped at mScreenWidth.
                if (currentX >= 0 && (currentX + mWindowManagerParams.width) > mScreenHeight) {
                	mWindowManagerParams.width = mScreenHeight - currentX;
                }
                if (mWindowManagerParams.width > mScreenWidth) {
                	mWindowManagerParams.width = mScreenWidth;
                }
            }
            
            // The minimum is applied after the clamps, so it can push the right edge past the
            // screen.
            if (mWindowManagerParams.width < MINIMAL_VIDEO_WIDTH) {
                mWindowManagerParams.width = MINIMAL_VIDEO_WIDTH;
            }
            // Height is recomputed from the final width so the ratio holds after clamping, for
            // example 520 / 1.76 = 295.
            mWindowManagerParams.height = (int)(mWindowManagerParams.width / mZoomFactor);
            mWindowManager.updateViewLayout(mFrameLayoutForFloatView, mWindowManagerParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the framework dimension by name and returns -1 when it does not exist. initWindow
     * uses that -1 to pick STATUS_BAR_HEIGHT instead.
     */
    private int getStatusBarHeight(){
        int result = -1;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * INVISIBLE, not GONE, so the buttons keep their space and the layout does not reflow while
     * the window is resized.
     */
    private void hideControlsInFloatView() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        }
        mCloseButton.setVisibility(View.INVISIBLE);
        mFullscreenButton.setVisibility(View.INVISIBLE);
        mZoomButton.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Tests a point against the view's on-screen rectangle. A negative rawX is first shifted by
     * parentWidth. The horizontal test also passes whenever rawX is at least the view's width.
     */
    private boolean isViewContains(View view, int rawX, int rawY,
            int parentWidth, int parentHeight) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        int width = view.getWidth();
        int height = view.getHeight();

        if (rawX < 0) {
            rawX = rawX + parentWidth;
        }

        return rawX >= x && (rawX <= x + width || rawX >= width)
                && rawY >= y && rawY <= y + height;
    }

    private void launchBrowserToForegroundIfNeeded() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(mContext, LeMainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is required to start an activity from a context that is not an activity.
        // RESET_TASK_IF_NEEDED brings the existing task forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mContext.startActivity(intent);
    }

    /**
     * New origin = window origin at touch-down + finger travel. For example, a touch down at
     * (100,300) with the window at (0,60), moved to (150,340), places the window at (50,100).
     */
    private void moveView(){
        WindowManager.LayoutParams params = mWindowManagerParams;
        params.x = (int) (mMovePositionX - mTouchStartX + mXPos);
        params.y = (int) (mMovePositionY - mTouchStartY + mYPos);
        mWindowManager.updateViewLayout(mFrameLayoutForFloatView, params);
    }

    /**
     * Animates only x, from from to to over ANIMATION_DURATION ms. It passes null for the other
     * values so updateViewLayout leaves them as they are.
     */
    private void overlayAnimation(final View view2animate, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                updateViewLayout(view2animate, animatedValue, null, null, null);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * onDown returns true so the detector keeps following the gesture and can report a fling. Any
     * fling animates the container's "x" property to 200, whatever its direction.
     */
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                Log.e(TAG, "onFling diffX=" + diffX + ", diffY=" + diffY);
                PropertyValuesHolder pro_ratio = PropertyValuesHolder.ofFloat("x", 200);

                ObjectAnimator.ofPropertyValuesHolder(mFrameLayoutForFloatView, pro_ratio).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private void settingsForButton(ImageButton button, float alpha, int drawableId) {
        button.setAlpha(alpha);
        button.setBackgroundResource(drawableId);
    }

    private void showControlsInFloatView() {
        mCloseButton.setVisibility(View.VISIBLE);
        mFullscreenButton.setVisibility(View.VISIBLE);
        mZoomButton.setVisibility(View.VISIBLE);
    }

    /**
     * Each call flips the controller. When shown, it hides again after MEDIA_CONTROL_SHOW_TIME.
     */
    private void showOrHideMediaController() {
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show(MEDIA_CONTROL_SHOW_TIME);
        }
    }

    /**
     * Teardown is delegated to FloatVideoViewService through DESTROY_ACTION instead of removing
     * the window here.
     */
    private void startServiceToDestroyView(){
        Intent intent = new Intent(FloatVideoTextureView.DESTROY_ACTION);
        intent.setClass(mContext, FloatVideoViewService.class);
        mContext.startService(intent);
    }

    /**
     * A null argument leaves that field unchanged, and a width or height of zero or less is
     * ignored. The view's layout params must be WindowManager.LayoutParams, or the cast throws.
     */
    private void updateViewLayout(View view, Integer newX, Integer newY, Integer newWidth, Integer newHeight) {
        if (view != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (newX != null)
                params.x = newX;
            if (newY != null)
                params.y = newY;
            if (newWidth != null && newWidth > 0)
                params.width = newWidth;
            if (newHeight != null && newHeight > 0)
                params.height = newHeight;
            // Skipped once onExit has cleared mWindowManager; the params are still changed.
            if (mWindowManager != null) {
                mWindowManager.updateViewLayout(view, params);
            }
        }
    }

    public void addViewToWindowManager(){
        // Needs initWindow to have built both the manager and the params.
        mWindowManager.addView(mFrameLayoutForFloatView, mWindowManagerParams);
    }

    /**
     * Keeps the window in place if it fits on screen, and otherwise resets it to (0, status bar
     * height). Portrait requires x >= 0, x+width <= mScreenWidth and y+height <= mScreenHeight.
     * Landscape requires x >= 0 and the same tests with the screen sizes swapped. Other
     * orientations need only x >= 0. For example, in landscape with sizes 720x1280, x=900 and
     * width 660 gives 1560 > 1280, so the window resets.
     */
    public void adjustWindowManagerPosition(int orientation) {
        mOrientation = orientation;
        if (mWindowManager != null && mWindowManagerParams != null) {
            int width = mWindowManagerParams.width;
            int height = mWindowManagerParams.height;
            if (mWindowManagerParams.x >= 0
                    && ((mWindowManagerParams.x + width) <= mScreenWidth
                    && (mWindowManagerParams.y + height) <= mScreenHeight || orientation != Configuration.ORIENTATION_PORTRAIT)) {
                if ((mWindowManagerParams.x + width) <= mScreenHeight
                        && (mWindowManagerParams.y + height) <= mScreenWidth
                        || orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
            }

            mWindowManagerParams.x = 0;
            mWindowManagerParams.y = getStatusBarHeight();
            mWindowManager.updateViewLayout(mFrameLayoutForFloatView,
                    mWindowManagerParams);
        }
    }

    public void initWindow() {
        // The application context keeps the overlay from being tied to one activity.
        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManagerParams = new WindowManager.LayoutParams();
        mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // NOT_FOCUSABLE leaves key input to the app behind. NOT_TOUCH_MODAL lets touches outside
        // the window pass through, and WATCH_OUTSIDE_TOUCH still reports them as ACTION_OUTSIDE.
        mWindowManagerParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_SCALED;
        mWindowManagerParams.format = PixelFormat.RGBA_8888;
        mWindowManagerParams.alpha = 1.0f;
        // TOP|LEFT makes x and y offsets from the top-left corner, which moveView and the width
        // clamps assume.
        mWindowManagerParams.gravity = Gravity.TOP | Gravity.LEFT;

        mWindowManagerParams.width = DEFAULT_VIDEO_WIDTH;
        mWindowManagerParams.height = DEFAULT_VIDEO_HEIGHT;
        mWindowManagerParams.x = 0;
        if (getStatusBarHeight() != -1){
            mWindowManagerParams.y = getStatusBarHeight();
        } else {
            mWindowManagerParams.y = STATUS_BAR_HEIGHT;
        }
        mDisplay = mWindowManager.getDefaultDisplay();
        // Captured in the orientation current at this moment and not reread later.
        mScreenWidth = mDisplay.getWidth();
        mScreenHeight = mDisplay.getHeight();

    }

    public void initialSurfaceView() {

        mTextureView = mFrameLayoutForFloatView.findViewById(R.id.floatVideoPlayerView);
        // Registering here makes onSurfaceTextureAvailable wire up the media controller once the
        // texture exists.
        mTextureView.setSurfaceTextureListener(this);

    }

    public boolean isPlaying() {
        return false;
    }

    public void onExit() {
        if (mWindowManager == null)
            return;
        try {
            // The surface goes back to MeVideoManager before the view that shows it is removed.
            recoverVideoSurface();
            mWindowManager.removeView(mFrameLayoutForFloatView);
            // Cleared so a second onExit returns early. If removal throws, the exception is
            // ignored and the manager stays set.
            mWindowManager = null;
        } catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
    }

    // Touching toggles the media controller, dragging moves the floating window
    public boolean onTouchEvent(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // Records where the finger and the window were, the base that moveView offsets from.
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getRawX();
                mTouchStartY = event.getRawY();
                WindowManager.LayoutParams params = mWindowManagerParams;
                mXPos = params.x;
                mYPos = params.y;

                // Every touch-down toggles the controller, including one that starts a drag.
                showOrHideMediaController();

                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                mMovePositionX = event.getRawX();
                mMovePositionY = event.getRawY();
                moveView();

                break;
            default:
                break;
        }
        // Consuming every event keeps the ACTION_MOVE events coming for the drag.
        return true;
    }

    public void recoverVideoSurface(){
    	MeVideoManager.getInstance().recoverVideoSurface();
    }

    public void removeViewFromWindwoManager(){
        mWindowManager.removeView(mFrameLayoutForFloatView);
    }

    public void resetStatusForFloatVideoView() {
    	MeVideoManager.getInstance().resetStatusForFloatVideoView();
    }

    void setAnimations(){
        // Arguments are fromX, toX, fromY, toY, so x stays at 50 while y moves from 50 to 80.
        TranslateAnimation animation = new TranslateAnimation(50,50,50,80);
        animation.setDuration(5000);
        // -1 is Animation.INFINITE; with REVERSE the view bounces back and forth without end.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.REVERSE );
        animation.setInterpolator(new BounceInterpolator());
        mTextureView.setAnimation(animation);

        animation.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Surface s = new Surface(surface);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.media_controller , null);
        // The controller drives this object as its player and is anchored to the
        // videoSurfaceContainer frame.
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView((FrameLayout) mFrameLayoutForFloatView.findViewById(R.id.videoSurfaceContainer));
        mMediaController.setEnabled(true);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    	// Leaves float mode and detaches the controller. Returning true lets the TextureView
    	// release the SurfaceTexture itself.
    	MeVideoManager.getInstance().setIsInFloatViewMode(false);
        mMediaController.setMediaPlayer(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

	@Override
	public void start() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public int getDuration() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@Override
	public void seekTo(int pos) {
		
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * State for dragging the window, set on ACTION_DOWN in onTouchEvent and read by moveView.
	 */
	private WindowManager.LayoutParams mWindowManagerParams = null;
    private float mTouchStartX;
    private float mTouchStartY;
    private int mXPos;
    private int mYPos;

    /**
     * On a drag, hides the controls and posts dragAndZoomView 25ms later. The posted task reads
     * the move fields when it runs, so it resizes to the newest finger position. ACTION_UP falls
     * into default, which only breaks.
     */
    private View.OnTouchListener mZoomTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mDragStartRawX = event.getRawX();
                    mDragStartRawY = event.getRawY();
                    // The base size is kept so each move resizes relative to the size at
                    // touch-down, not cumulatively.
                    mInitialWidth = mWindowManagerParams.width;
                    mInitialHeight = mWindowManagerParams.height;
                    break;
                case MotionEvent.ACTION_MOVE:
                    hideControlsInFloatView();
                    mMovePositionX = event.getRawX();
                    mMovePositionY = event.getRawY();
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dragAndZoomView();
                        }
                    }, 25);
                    break;
                case MotionEvent.ACTION_UP:
                    showControlsInFloatView();
                default:
                    break;
            }
            return true;
        }
    };

	private void enterFullscreen() {
	}
}
