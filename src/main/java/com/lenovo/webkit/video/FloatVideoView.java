/*
 * Shows a video in a small floating overlay window and lets the user drag, resize and close it.
 * initWindow builds the WindowManager layout params, with a default size of 660x375 at the
 * top-left below the status bar, and reads the screen size. addViewToWindowManager then attaches
 * the frame layout. onTouchEvent moves the window by the pointer's travel since ACTION_DOWN. The
 * zoom listener resizes it at a fixed width-to-height ratio, clamped to the screen. Surface
 * callbacks bind and unbind the media controller, and onExit hands the surface back through
 * MeVideoManager before removing the window.
 */
package com.lenovo.webkit.video;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.webkit.video.service.FloatVideoViewService;

public class FloatVideoView implements SurfaceHolder.Callback,OnClickListener,MediaController.MediaPlayerControl {
	
	/**
	 * Lower bound on the window width while resizing; the height follows from it through
	 * mZoomFactor.
	 */
	private static final int MINIMAL_VIDEO_WIDTH = 360;
	/**
	 * Intent action sent to FloatVideoViewService by startServiceToDestroyView.
	 */
	public static String DESTROY_ACTION = "destroyFloatView";
	public static String CREATE_ACTION = "createFloatView";
	public static String SURFACE_KEY = "surface";
    public static String SET_SURFACE_ACTION = "setSurface";
    private static final int DEFAULT_VIDEO_WIDTH = 660;
    private static final int DEFAULT_VIDEO_HEIGHT = 375;
    /**
     * Width-to-height ratio kept while resizing; 660/375 is about 1.76, so the default size
     * already fits it.
     */
    private static final float mZoomFactor = 1.76f;
	private SurfaceView mSurfaceView;
	private Display mDisplay;
	
	private Display mCurrentDisplay;
	private WindowManager.LayoutParams mSurfaceViewLayoutParams;
	
	private int mScreenWidth;
   
	private int mScreenHeight;
	/**
	 * Window position captured on ACTION_DOWN; moveView adds the pointer travel to it.
	 */
	private int mXPos,mYPos;
	
	private float mTouchStartX,mTouchStartY;
	
	/**
	 * Latest raw pointer position, written by both the drag and the zoom touch paths and read by
	 * moveView and dragAndZoomView.
	 */
	private float mMovePositionX,mMovePositionY;
	private ViewGroup mFrameLayoutForFloatView;

	
	private ImageButton mCloseButton,mFullscreenButton,mZoomButton;
    private SurfaceHolder mSurfaceHolder;
	private TextureView mTextureView;
	private Context mContext;
	private final String TAG = "FloatVideoView";
	private int mInitialHeight;
	private int mInitialWidth;
	/**
	 * Pointer position and window size at the start of a zoom gesture; each resize is computed
	 * from this baseline plus the total drag, not step by step.
	 */
	private float mDragStartRawX;
	private float mDragStartRawY;
	private WindowManager mWindowManager = null;
	private WindowManager.LayoutParams mWindowManagerParams = null;
	private final int MEDIA_CONTROL_SHOW_TIME = 3000;
	private Handler mHandler = new Handler();
	private final int ANIMATION_DURATION = 2000;
	/**
	 * Fallback top offset used when the platform status bar height cannot be looked up.
	 */
	private final int STATUS_BAR_HEIGHT = 50;
	private MediaControllerView mMediaController;
	private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
	// Resizes the floating window while dragging, keeping the zoom aspect ratio.
	private OnTouchListener mZoomTouchListener = new OnTouchListener() {
	   public boolean onTouch(View v, MotionEvent event) {
		 int action = event.getAction();
		 switch (action) {
		 case MotionEvent.ACTION_DOWN:
			 mDragStartRawX = event.getRawX();
			 mDragStartRawY = event.getRawY();			 
			 mInitialWidth = mWindowManagerParams.width;
			 mInitialHeight = mWindowManagerParams.height;
			 break;		 
		case MotionEvent.ACTION_UP:
			showControlsInFloatView();
		    break;  
		 case MotionEvent.ACTION_MOVE:
			 hideControlsInFloatView();
			 mMovePositionX = event.getRawX();
	         mMovePositionY = event.getRawY();
	         // Each move posts its own resize 25 ms later; the runnable reads mMovePositionX when
	         // it runs, so queued runs all apply the newest pointer position.
	         mHandler.postDelayed(new Runnable() {
	         public void run() {
	               dragAndZoomView();
	         }
	         }, 25);

			 break;
		}

		return true;
	 }
	};
    /**
     * Only horizontal drag counts: the width grows by deltaX and the height is recomputed from it.
     * Example: baseline 660 wide, drag +176 gives 836. In portrait with x=0 and mScreenWidth=720
     * it is clipped to 720, and the height becomes 720/1.76 = 409. Dragging -400 instead gives
     * 260, raised to 360, and the height becomes 204.
     */
    private void dragAndZoomView() {
		float deltaX = mMovePositionX - mDragStartRawX;
		float deltaY = deltaX/mZoomFactor;
        try {        
        	mWindowManagerParams.width = mInitialWidth + (int) deltaX;
        	mWindowManagerParams.height = mInitialHeight + (int) deltaY; 
        	// The containment result is only logged; the clamping below uses screen sizes
        	// directly.
        	boolean inView = isViewContains(mFrameLayoutForFloatView, mWindowManagerParams.x, mWindowManagerParams.y, mWindowManagerParams.width, mWindowManagerParams.height);
    	    Log.e(TAG, "dragAndZoomView inView=" + inView + " mOrientation=" + mOrientation);
        	int x = mWindowManagerParams.x;
        	boolean portrait = mOrientation == Configuration.ORIENTATION_PORTRAIT;
        	if(portrait){
        		if (x >= 0 && (mWindowManagerParams.width + x) > mScreenWidth)
            		mWindowManagerParams.width = mScreenWidth - x;
        		if(mWindowManagerParams.width > mScreenWidth)
        			mWindowManagerParams.width = mScreenWidth;
        	} else {
        		if (x >= 0 && (mWindowManagerParams.width + x) > mScreenHeight)
            		mWindowManagerParams.width = mScreenHeight - x;
        		if(mWindowManagerParams.width > mScreenWidth)
        			mWindowManagerParams.width = mScreenWidth;
        	}
    	   
    	   if(mWindowManagerParams.width < MINIMAL_VIDEO_WIDTH){
  		    mWindowManagerParams.width = MINIMAL_VIDEO_WIDTH;
  		  }
    	   // The height is recomputed after clamping, so the ratio holds even when the width was
    	   // cut.
    	   mWindowManagerParams.height = (int)(mWindowManagerParams.width/mZoomFactor);
    	   Log.e(TAG, " after width=" + mWindowManagerParams.width + " height=" + mWindowManagerParams.height + " x="+ mWindowManagerParams.x
    			   + " mScreenWidth=" + mScreenWidth + " mScreenHeight=" + mScreenHeight);  
    	   mWindowManager.updateViewLayout(mFrameLayoutForFloatView, mWindowManagerParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns -1 when the platform dimension is not found; callers must handle that value.
	 */
	private int getStatusBarHeight(){   
		int result = -1;
		Resources res = mContext.getResources();
		int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	 }
	private void hideControlsInFloatView(){
		if(mMediaController.isShowing())
			mMediaController.hide();
		mCloseButton.setVisibility(View.INVISIBLE);
		mFullscreenButton.setVisibility(View.INVISIBLE);
		mZoomButton.setVisibility(View.INVISIBLE);
	}
	/**
	 * For a negative rx the right edge rx+deltaW is tested instead of the left. Because && binds
	 * tighter than ||, the middle test reads as (deltaX > x+w && deltaX < w).
	 */
	private boolean isViewContains(View view, int rx, int ry, int deltaW, int deltaH) {
        int[] l = new int[2];
        view.getLocationOnScreen(l);
        int x = l[0];
        int y = l[1];
        int w = view.getWidth();
        int h = view.getHeight();
		int deltaX = rx < 0 ? (rx + deltaW) : rx;
		int deltaY = ry;
        if (deltaX < x || deltaX > (x + w) && deltaX < w|| deltaY < y || deltaY > (y + h)) {
            return false;
        }
        return true;
    }
	private void launchBrowserToForegroundIfNeeded(){		
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(mContext, LeMainActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a non-activity context.
        // RESET_TASK_IF_NEEDED makes the launch bring the existing browser task forward, as the
        // launcher would.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);    
        mContext.startActivity(intent);
	}

	/**
	 * Example: down at raw (100,200) with the window at (0,50), then a move to (160,230), places
	 * the window at (60,80).
	 */
	private void moveView(){
		mWindowManagerParams.x =(int) (mMovePositionX - mTouchStartX + mXPos);
		mWindowManagerParams.y =(int) (mMovePositionY - mTouchStartY + mYPos);
		mWindowManager.updateViewLayout(mFrameLayoutForFloatView, mWindowManagerParams); 
	}
	/**
	 * Animates only the window x from start to end over ANIMATION_DURATION ms. The view's params
	 * must be WindowManager.LayoutParams because updateViewLayout casts them.
	 */
	private void overlayAnimation(final View view, int start, int end){
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
            int currentValue = (Integer) animation.getAnimatedValue();
               updateViewLayout(view, currentValue, null, null, null);
                    }
	        });
		               animator.setDuration(ANIMATION_DURATION);
		               animator.start();
	}
	private void settingsForButton(ImageButton button, float alpha, int resourceId){
		button.setAlpha(alpha);
		button.setBackgroundResource(resourceId);
	}
	private void showControlsInFloatView(){
		mCloseButton.setVisibility(View.VISIBLE);
		mFullscreenButton.setVisibility(View.VISIBLE);
		mZoomButton.setVisibility(View.VISIBLE);
	}
	private void showOrHideMediaController(){
		if(mMediaController.isShowing())
			mMediaController.hide();
		else {
			mMediaController.show(MEDIA_CONTROL_SHOW_TIME);
		}
	}

	private void startServiceToDestroyView(){
		Intent floatViewIntent = new Intent(DESTROY_ACTION);
		floatViewIntent.setClass(mContext, FloatVideoViewService.class);
		mContext.startService(floatViewIntent);
	}
	
	/**
	 * A null argument leaves that field unchanged, and a width or height of zero or less is
	 * ignored. Nothing is applied once mWindowManager is null, as it is after onExit.
	 */
	private void updateViewLayout(View view, Integer x, Integer y, Integer width, Integer height) {
    	Log.e(TAG, "updateViewLayout .x=" + x + " y="+y + " w=" +width + " h=" + height);
        if (view != null) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            if (x != null) {
                params.x = x;
            }
            if (y != null) {
                params.y = y;
            }
            if (width != null && width > 0) {
                params.width = width;
            }
            if (height != null && height > 0) {
                params.height = height;
            }
            if (mWindowManager != null) {
                mWindowManager.updateViewLayout(view, params);
            }
        }
    }
	public void addViewToWindowManager(){
		mWindowManager.addView(mFrameLayoutForFloatView, mWindowManagerParams);
	}
	
	/**
	 * Stores the orientation for later resizing. If the window starts left of the screen or
	 * overflows it, the window is reset to x=0 below the status bar. mScreenWidth and
	 * mScreenHeight are read once in initWindow, so landscape compares against the swapped pair.
	 */
	public void adjustWindowManagerPosition(int orientation){
		mOrientation = orientation;
		if(mWindowManager != null && mWindowManagerParams != null){
			int width = mWindowManagerParams.width;
			int height = mWindowManagerParams.height;
			if(mWindowManagerParams.x < 0 || 
			(mWindowManagerParams.x + width > mScreenWidth || mWindowManagerParams.y + height > mScreenHeight) && orientation == Configuration.ORIENTATION_PORTRAIT||
			(mWindowManagerParams.x + width > mScreenHeight || mWindowManagerParams.y + height > mScreenWidth) && orientation == Configuration.ORIENTATION_LANDSCAPE			
			){
				mWindowManagerParams.x = 0;
				mWindowManagerParams.y = getStatusBarHeight();
				mWindowManager.updateViewLayout(mFrameLayoutForFloatView, mWindowManagerParams); 				
			}
		}
		
	}
	
	/**
	 * Must run before any method that touches mWindowManagerParams or mWindowManager.
	 */
	public void initWindow(){
		mWindowManager = (WindowManager)mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mWindowManagerParams = new WindowManager.LayoutParams();
		mWindowManagerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
		// touches outside the window to windows behind it. WATCH_OUTSIDE_TOUCH still reports those
		// touches as ACTION_OUTSIDE.
		mWindowManagerParams.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        		| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        		| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        		| WindowManager.LayoutParams.FLAG_SCALED
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		
		mWindowManagerParams.format = PixelFormat.RGBA_8888;
		mWindowManagerParams.alpha = 1.0f;
		// LEFT|TOP makes x and y offsets from the top-left corner, which the move and clamp
		// arithmetic assumes.
		mWindowManagerParams.gravity = Gravity.LEFT|Gravity.TOP;
		mWindowManagerParams.width = DEFAULT_VIDEO_WIDTH;
		mWindowManagerParams.height = DEFAULT_VIDEO_HEIGHT;
		mWindowManagerParams.x = 0;
		if(getStatusBarHeight()!= -1)
		    mWindowManagerParams.y = getStatusBarHeight();
		else 
			mWindowManagerParams.y = STATUS_BAR_HEIGHT;
		
		mDisplay = mWindowManager.getDefaultDisplay();
		
        // Read once here, so later rotations do not update these values.
        mScreenWidth = mDisplay.getWidth();

        mScreenHeight = mDisplay.getHeight();
        
        Log.e(TAG, "initWindow..."+"mScreenWidth=" + mScreenWidth + " mScreenHeight=" + mScreenHeight);       
	}
	
	/**
	 * mFrameLayoutForFloatView must already hold the inflated layout; this registers the class for
	 * surface callbacks.
	 */
	public void initialSurfaceView(){
		mSurfaceView = mFrameLayoutForFloatView.findViewById(R.id.floatVideoPlayerView);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
	}
	
	/**
	 * The null check makes repeated calls do nothing after a successful exit. The surface is
	 * recovered before the view is removed. If removal throws, the exception is swallowed and
	 * mWindowManager stays set.
	 */
	public void onExit() {
		if(mWindowManager== null){
			return;
		}
	  try {
        recoverVideoSurface();
    	mWindowManager.removeView(mFrameLayoutForFloatView);
    	mWindowManager = null;
    	// The new Exception is logged only to record the caller's stack trace.
    	Log.e(TAG, "onExit ", new Exception());
	  } catch (Exception e) {
	  }
	}
	/**
	 * Every ACTION_DOWN toggles the media controller, even when a drag follows. Returning true
	 * keeps the move events coming.
	 */
	public boolean onTouchEvent(View v, MotionEvent event){
		int action = event.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = event.getRawX();
			mTouchStartY = event.getRawY();
			mXPos = mWindowManagerParams.x;
			mYPos = mWindowManagerParams.y;
			showOrHideMediaController();
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			mMovePositionX = event.getRawX();
			mMovePositionY = event.getRawY();
			moveView();
			break;
		}
		return true;
	}
	
	public void recoverVideoSurface(){
		MeVideoManager.getInstance().recoverVideoSurface();
	}

	public void removeViewFromWindwoManager(){
		mWindowManager.removeView(mFrameLayoutForFloatView);
	}

	public void resetStatusForFloatVideoView(){
		MeVideoManager.getInstance().resetStatusForFloatVideoView();
	}
	
	/**
	 * Translates the texture view only vertically, from 50 to 80 pixels, bouncing back and forth
	 * every 5 s without end. mTextureView must be non-null.
	 */
	void setAnimations(){
		TranslateAnimation alphaAnimation = new TranslateAnimation(50.0f, 50.0f, 50.0f, 80.0f); 
		alphaAnimation.setDuration(5000); 
		alphaAnimation.setRepeatCount(Animation.INFINITE); 
		alphaAnimation.setRepeatMode(Animation.REVERSE); 
		alphaAnimation.setInterpolator(new BounceInterpolator());
		mTextureView.setAnimation(alphaAnimation);
		Log.e(TAG, " setAnimations alphaAnimation=" + alphaAnimation);
		alphaAnimation.start();
	}
	
	/**
	 * Binds the controller to this object as its player and anchors it to the video container once
	 * the surface exists.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		holder.getSurface();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.media_controller, null);
		mMediaController.setMediaPlayer(this);
		mMediaController.setAnchorView((FrameLayout) mFrameLayoutForFloatView.findViewById(R.id.videoSurfaceContainer));
		mMediaController.setEnabled(true);		
	}

	
	/**
	 * Clears the float-mode flag in MeVideoManager and detaches the controller, so it stops
	 * querying this object.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e(TAG, "surfaceDestroyed ..");
		MeVideoManager.getInstance().setIsInFloatViewMode(false);
		mMediaController.setMediaPlayer(null);
	}
	
	private void enterFullscreen(){
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * These report fixed values to the controller bound in surfaceCreated: it may pause and seek,
	 * while position, duration and buffer read 0 and isPlaying reads false.
	 */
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
	public int getAudioSessionId() {
		return 0;
	}
	@Override
	public int getBufferPercentage() {
		return 0;
	}
	@Override
	public int getCurrentPosition() {
		return 0;
	}
	@Override
	public int getDuration() {
		return 0;
	}
	
	@Override
	public boolean isPlaying() {
		return false;
	}
	@Override
	public void pause() {

	}
	@Override
	public void seekTo(int pos) {

	}
	@Override
	public void start() {

	}
	
	/**
	 * onDown returns true so the detector keeps tracking and can report a fling. onFling animates
	 * the overlay's "x" property to 200 whatever the fling direction, and returns false.
	 */
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e) {

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
		        float diffY = e2.getY() - e1.getY();
		        float diffX = e2.getX() - e1.getX();
		        Log.e(TAG, "onFling diffX=" + diffX + ", diffY=" + diffY);
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("x", 200f);
                ObjectAnimator.ofPropertyValuesHolder(mFrameLayoutForFloatView, pvh).start();
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
			return false;
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

}
