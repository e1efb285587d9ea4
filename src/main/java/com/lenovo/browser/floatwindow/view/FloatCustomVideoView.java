/*
 * Floating video player window that sits directly in a WindowManager window and shows another
 * component's player through a TextureView. The TextureView's Surface is handed to a
 * FloatCustomViewListener, and taps on the controls are forwarded to that listener. Dragging the
 * video area moves the window, and dragging the zoom handle resizes it while keeping its aspect
 * ratio. Both gestures change the shared mWindowParams and then push it with updateViewLayout, and
 * startX/startY are the anchor that resizing moves from. The control overlay is toggled by taps
 * and hides itself after a 5-second countdown. Progress and loading state come from the
 * LeMediaPlayer found by mPlayerId.
 */
package com.lenovo.browser.floatwindow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.webkit.video.LeMediaPlayer;
import com.lenovo.webkit.video.MeVideoManager;

@SuppressLint("ClickableViewAccessibility")
public class FloatCustomVideoView extends RelativeLayout implements View.OnClickListener, FloatViewClickListener {
    private static final String TAG = "LiveFloatView";

    /**
     * Looked up by updatePlayerListener from mPlayerId. It stays null when the id is empty or no
     * player matches.
     */
    private LeMediaPlayer mMecuryPlayer;
    private boolean mMute = false;
    private WindowManager mWindowManager = null;
    /**
     * Shared by the drag, resize and clamp code. Each of them changes x, y, width or height here
     * and then calls updateViewLayout so the change takes effect.
     */
    private WindowManager.LayoutParams mWindowParams = null;
    private TextureView mPlayerView;
    private FloatCustomViewListener mListener;
    private SeekBar mSeekBar;
    private TextView tv_not_net;
    private Context mContext;
    private RelativeLayout rly_float_view;
    private RelativeLayout rl_video_content;
    private FrameLayout fl_background;
    private ImageView iv_close;
    private ImageView iv_video_center_start_or_pause;
    private FrameLayout  fl_zoom;
    private ImageView iv_fullscreen;
    private Surface mSurface;
    /**
     * Read only by getSurface.
     */
    private SurfaceTexture mSavedTexture;
    private String mTitle, mUrl;

    //播放器id
    private String mPlayerId;
    /**
     * Source of screen size, status bar height, min/max width and the two ratios used while
     * resizing. The resize and clamp methods read it without a null check.
     */
    private FloatViewParams floatViewParams;

    /**
     * The fields are assigned before init runs because init reads floatViewParams for the start
     * position and mPlayerId for the player lookup. mIsPad is also set first, because init uses it
     * to pick a 24 or 16 corner radius.
     */
    public FloatCustomVideoView(Context context, FloatViewParams floatViewParams, WindowManager.LayoutParams layoutParams, WindowManager windowManager, String playerId) {
        super(context);
        this.mWindowManager = windowManager;
        this.mWindowParams = layoutParams;
        this.floatViewParams = floatViewParams;
        this.mPlayerId = playerId;
        mIsPad = LeMachineHelper.isPad(context);
        init(context);
    }

    private int statusBarHeight;
    private float xInScreen;
    private float yInScreen;
    private float xDownInScreen;//手指按下时屏幕绝对位置。
    private float yDownInScreen;//手指按下时屏幕绝对位置。
    private float xInView;//手指按下时在屏幕中view的位置
    private float yInView;//手指按下时在屏幕中view的位置
    /**
     * Copy of the last ACTION_UP, kept so the next ACTION_DOWN can be tested for a double tap.
     */
    private MotionEvent mPreviousUpEvent;
    /**
     * Time of the last ACTION_DOWN. On ACTION_UP it tells a long drag apart from a short tap.
     */
    private long currentMS;
    /**
     * moveX and moveY grow on each single-finger move event by the finger's distance from its down
     * point, not by the step since the last event. For example, two moves at 15 px from the down
     * point give 30.
     */
    private float moveX;
    private float moveY;
    private CountDownTimer mDismissControlViewCountDownTimer;
    /**
     * In milliseconds. Used both as the largest gap between taps that counts as a double tap and
     * as the shortest press that can count as a drag on release.
     */
    private final int DOUBLE_TAP_TIMEOUT = 200;
    /**
     * The initializer runs before any constructor body. So the inflating constructors, which never
     * assign it, keep true and get the 24 px outline radius.
     */
    private boolean mIsPad = true;

    /**
     * The inflating constructors have no window manager, window params or player id. Window moves
     * and resizes are skipped when mWindowManager is null, and no player listener is attached.
     */
    public FloatCustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatCustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mListener != null) {
            mListener.onOrientationChange();
        }
    }

    private void init(Context context) {
        mContext = context;
        // Only the FloatViewParams constructor assigns floatViewParams before init. Inflated from a
        // layout the view has none, so it starts at 0 and keeps the layout's sizes until
        // updataFloatViewParams.
        if (floatViewParams != null) {
            statusBarHeight = floatViewParams.statusBarHeight;
            startX = floatViewParams.x;
            startY = floatViewParams.y;
        }
        // Passing this with attachToRoot true puts the layout's children directly under this
        // RelativeLayout, so every lookup below searches that tree.
        View videoViewRootView = LayoutInflater.from(context).inflate(R.layout.layout_float_player, this, true);
        iv_close = videoViewRootView.findViewById(R.id.iv_close);
        rly_float_view = videoViewRootView.findViewById(R.id.rly_float_view);
        // The outline plus setClipToOutline clips the whole float view, including the video, to
        // the rounded shape.
        rly_float_view.setOutlineProvider(new TextureVideoViewOutlineProvider(mIsPad?24F:16F));
        rly_float_view.setClipToOutline(true);
        rl_video_content = videoViewRootView.findViewById(R.id.rl_video_content);
        // The video area has both a touch listener and a click listener. When onTouchEvent2
        // returns false, the view still handles the event itself and can fire onClick. When it
        // returns true after a drag, no click follows.
        rl_video_content.setOnTouchListener(onMovingTouchListener);
        rl_video_content.setOnClickListener(this);

        fl_background = videoViewRootView.findViewById(R.id.fl_background);
        iv_video_center_start_or_pause = videoViewRootView.findViewById(R.id.iv_video_center_start_or_pause);
        iv_video_center_start_or_pause.setOnClickListener(this);

        fl_zoom = videoViewRootView.findViewById(R.id.fl_zoom);
        // The zoom handle only has a touch listener. That listener consumes every event, so the
        // handle never produces a click.
        fl_zoom.setOnTouchListener(onZoomBtnTouchListener);

        iv_fullscreen = videoViewRootView.findViewById(R.id.iv_fullscreen);
        tv_not_net = videoViewRootView.findViewById(R.id.tv_not_net);
        mPlayerView = videoViewRootView.findViewById(R.id.floatVideoPlayerView);


        iv_close.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        mSeekBar = videoViewRootView.findViewById(R.id.seek_bar);
        // The seek bar only displays progress from the player callbacks and takes no user input.
        mSeekBar.setEnabled(false);

        // Called after mPlayerView is found, because it edits that view's layout params.
        initViewLayout();

        mPlayerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.i("Float", "surface left:"+left+" "+top+" "+right+" "+bottom);
            }
        });
        mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
                Log.i("Float", "surface available:"+surfaceTexture+" "+mPlayerView);
                // A Surface is created and passed on only if a listener is already set when the
                // texture becomes available. setListener therefore has to be called before the
                // view is first laid out and drawn, or no Surface is ever delivered.
                if (mListener != null) {
                    mSurface = new Surface(surfaceTexture);
                    mListener.onSurfaceAvaliable(FloatCustomVideoView.this, mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // the view is detached.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // Attaches the player callbacks now, so progress and loading text update as soon as the
        // view exists.
        updatePlayerListener();
        bringToFront();
    }

    /**
     * Builds new RelativeLayout params from the inflated ones so the existing margins are kept. It
     * then centres the texture and sizes it to contentWidth by height. Without floatViewParams the
     * layout's own size stays.
     */
    private void initViewLayout() {
        if (mPlayerView != null && floatViewParams != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mPlayerView.getLayoutParams();
            LayoutParams mPlayerParams = new LayoutParams(lp);
            mPlayerParams.addRule(CENTER_IN_PARENT);
            mPlayerParams.width = floatViewParams.contentWidth;
            mPlayerParams.height = floatViewParams.height;
            mPlayerView.setLayoutParams(mPlayerParams);
        }
    }

    /**
     * 如果滑动的距离很多，则肯定不是点击事件
     */
    private boolean isClickedEvent() {
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        int touchSlop = configuration.getScaledTouchSlop();
        // The finger's total travel since ACTION_DOWN is compared per axis against the system
        // touch slop. Going past it on either axis makes this a drag rather than a tap.
        if (Math.abs(xDownInScreen - xInScreen) > touchSlop || Math.abs(yDownInScreen - yInScreen) > touchSlop) {
            return false;
        }
        return true;
    }

    /**
     * The second down must come at most 200 ms after the first up, and both must lie within a 100
     * px radius; the radius is compared squared to avoid a square root. For example, an offset of
     * (60, 80) gives 3600 + 6400 = 10000, which is not below 100*100, so it is not a double tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstUp, MotionEvent secondDown) {
        // 上次抬起与本次按下在double tap时间内且位置相近，视为双击
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        // The coordinates are cut to int before subtracting, so fractional pixel differences are
        // dropped.
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return deltaX * deltaX + deltaY * deltaY < 100 * 100;
    }

    private boolean isMoving = false;

    /**
     * Drag and double-tap logic for the video area. The window only starts to follow the finger
     * once a move passes the touch slop. The move that passes the slop only sets isMoving, and
     * later moves update the position.
     */
    public boolean onTouchEvent2(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new press starts as a possible tap. The down point and the point inside the
                // view are saved so the drag can keep the same grab offset.
                isMoving = false;
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                moveX = 0;
                moveY = 0;
                currentMS = System.currentTimeMillis();

                // The double tap is checked against the previous up before this down is handled
                // any further. A fast second tap toggles play/pause through the listener.
                if (mPreviousUpEvent != null &&
                        isConsideredDoubleTap(mPreviousUpEvent, event)) {
                    //双击屏幕
                    mListener.onVideoStartOrPasue(this);
                    LeStatisticsManager.noParamStatistics("double_click_video", "overlay_playback");
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only one-finger moves are tracked, so a second finger does not move the window.
                if (event.getPointerCount() == 1) {
                    moveX += Math.abs(event.getX() - xInView);
                    moveY += Math.abs(event.getY() - yInView);
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY();
                    if (!isMoving) { // 尚未判定为拖动
                        isMoving = !isClickedEvent();
                    } else {
                        updateViewPosition();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // The copy is kept because the framework may reuse the MotionEvent object after
                // this call returns.
                mPreviousUpEvent = MotionEvent.obtain(event);
                // The release is consumed, so no click follows, only when the press lasted over
                // 200 ms and the accumulated travel went past 20 px on either axis. A quick flick
                // or a still long press still counts as a click and toggles the controls.
                if (System.currentTimeMillis() - currentMS > DOUBLE_TAP_TIMEOUT && (moveX > 20 || moveY > 20)) {
                    LeStatisticsManager.trackEvent("move_location", "overlay_playback", "", 0, null);
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Places the window so the grab point stays under the finger. For example, a raw finger at
     * (500, 300) grabbed 40 px and 20 px into the view gives a window at (460, 280). Any y above
     * statusBarHeight is pushed down to it.
     */
    private void updateViewPosition() {
        int x = (int) (xInScreen - xInView);
        int y = (int) (yInScreen - yInView);
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        // The new position becomes the anchor that later resizes move from.
        startX = x;
        startY = y;
        updateWindowXYPosition(x, y);
    }

    /**
     * x and y are the window's position in the WindowManager's coordinates. This does nothing when
     * the view was inflated without a window manager.
     */
    public void updateWindowXYPosition(int x, int y) {
        if (mWindowManager != null) {
            mWindowParams.x = x;
            mWindowParams.y = y;
            mWindowManager.updateViewLayout(this, mWindowParams);
        }
    }

    /**
     * Anchor of the window's top-left corner, set in init from floatViewParams, after each drag
     * step and in updataFloatViewParams. These initializers run before the constructor body, so
     * init's values are not overwritten.
     */
    private int startX = 0;
    private int startY = 0;
    private final OnTouchListener onMovingTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onTouchEvent2(event);
        }
    };
    /**
     * Sum of half of each resize step during one handle drag. It is reset on down and on up, so
     * every drag starts from the anchor again.
     */
    private int changedX = 0;
    private boolean isDragged = false;

    /**
     * lastX and lastY hold the previous raw finger position. Each resize step is measured from it
     * rather than from the down point.
     */
    private final OnTouchListener onZoomBtnTouchListener = new OnTouchListener() {
        float lastX = 0;
        float lastY = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDragged = true;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    changedX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMoveEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // When the finger lifts, the window is fitted to its content and clamped on
                    // screen before the drag state is cleared.
                    rejuestWindow();
                    isDragged = false;
                    changedX = 0;
                    LeStatisticsManager.trackEvent("adjust_size", "overlay_playback", "",0,null );
                    break;
                default:
                    break;
            }
            return true;
        }

        // Turns finger motion into a size change. Motion that is both left and down shrinks the
        // window, and any other direction grows it. Steps shorter than 2 px are ignored but still
        // move lastX and lastY forward.
        private void handleMoveEvent(MotionEvent event) {
            isDragged = true;
            float moveX = event.getRawX();
            float moveY = event.getRawY();
            float disX = moveX - lastX;
            float disY = moveY - lastY;
            double dis = Math.sqrt(disX * disX + disY * disY);//dis表示移动的距离
            if (dis >= 2) {  //移动了一段距离，更新窗口view
                int currentWidth = rl_video_content.getWidth();
                if (moveX < lastX && moveY > lastY) { //向左下角移动
                    // Compared with ==, so the early return applies only when the content width is
                    // exactly at the limit.
                    if (currentWidth == floatViewParams.mMinWidth) {//已到达最小尺寸
                        return;
                    } else {
                        dis = -dis; //负数表示缩小
                    }

                } else { //向右上角移动
                    if (currentWidth == floatViewParams.mMaxWidth) { //已到达最大尺寸
                        return;
                    }
                }
                // The step's length is scaled by the factor Math.cos(45) and cut to int before it
                // is applied as a width change.
                int x = (int) (dis * Math.cos(45));
                updateFloatWindowSize(x);
            }
            lastX = moveX;
            lastY = moveY;
        }
    };

    /**
     * Keeps the window on screen after a resize. The right and bottom checks leave 1 px of margin,
     * and the left and top checks run after them. For example, with screenWidth 1080, width 600
     * and x 500, 500 + 600 >= 1080, so x becomes 479. If the window is wider than the screen, the
     * left check wins and x is 0. The new values are only stored in mWindowParams and take effect
     * at the next updateViewLayout call.
     */
    private void fixWindowXYPostion() {
        //修复停止拖动以后，悬浮窗的显示在屏幕之外的问题
        int curWidth = rl_video_content.getWidth();
        int curHeight = rl_video_content.getHeight();
        if (mWindowParams.x + curWidth >= floatViewParams.screenWidth) {
            mWindowParams.x = floatViewParams.screenWidth - curWidth - 1;
        }
        if (mWindowParams.x <= 0) {
            mWindowParams.x = 0;
        }
        if (mWindowParams.y + curHeight >= floatViewParams.screenHeight) {
            mWindowParams.y = floatViewParams.screenHeight - curHeight - 1;
        }
        if (mWindowParams.y <= statusBarHeight) {
            mWindowParams.y = statusBarHeight;
        }
    }

    /**
     * Offset of the content area inside the window, read on release and added to the window
     * position by the runnable below.
     */
    private int dx = 0;
    private int dy = 0;
    private final Runnable updateWindowPostionRunnable = new Runnable() {
        @Override
        public void run() {
            updateWindowXYPosition(mWindowParams.x + dx, mWindowParams.y + dy);
        }
    };


    /**
     * Runs on zoom release. First the content offset is read, then the position is clamped, then
     * the window is sized to the content width. That size update also pushes the clamped position.
     * The position shift is posted rather than done inline, and any pending shift is removed
     * first, so only one is applied. It runs after the current touch handling returns.
     */
    private void rejuestWindow() {
        dx = rl_video_content.getLeft();
        dy = rl_video_content.getTop();
        fixWindowXYPostion();
        updateWindowSize(rl_video_content.getWidth());

        if (dx > 0 && dy > 0) {
            //只有内容区存在偏移时才修正窗口位置
            removeCallbacks(updateWindowPostionRunnable);
            postDelayed(updateWindowPostionRunnable, 0);
        }
    }

    private void updateViewLayoutParams(int width, int height) {
        if (rl_video_content != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) rl_video_content.getLayoutParams();
            lp.height = height;
            lp.width = width;
            rl_video_content.setLayoutParams(lp);
        }
    }

    /**
     * Clamps a width to [mMinWidth, mMaxWidth]. The max check runs first, so if min were above max
     * the result would be min.
     */
    private int checkWidth(int nowLayoutWidth) {
        int totalWidth = floatViewParams.mMaxWidth;
        int minWidth = floatViewParams.mMinWidth;
        if (nowLayoutWidth > totalWidth) {
            nowLayoutWidth = totalWidth;
        }

        if (nowLayoutWidth < minWidth) {
            nowLayoutWidth = minWidth;
        }
        return nowLayoutWidth;
    }

    /**
     * Applies one resize step. The new width is the window width plus x, clamped, and the height
     * follows mRatio. The texture keeps the video's shape through mVideoRatio. For example, width
     * 600 and x -30 give 570, and with mRatio 0.5625 the height is 320 after the int cast. The
     * position is set before the size so both go out in one updateViewLayout call.
     */
    private void updateFloatWindowSize(int x) {
        int nowLayoutWidth = mWindowParams.width + x;
        nowLayoutWidth = checkWidth(nowLayoutWidth);
        int nowLayoutHeight = (int) (nowLayoutWidth * floatViewParams.mRatio); //计算出此时的高度(保证宽高的比例不变)

        setFloatViewXYPostion(x);
        updateWindowWidthAndHeight(nowLayoutWidth, nowLayoutHeight); //更新窗口
        updateViewLayoutParams(nowLayoutWidth, nowLayoutHeight);
        updateTextureViewLayoutParams((int) (nowLayoutHeight * floatViewParams.mVideoRatio), nowLayoutHeight);
    }

    /**
     * Sizes only the window, not the content or the texture. The content width passed in is
     * clamped and the height is derived with mRatio.
     */
    private void updateWindowSize(int nowLayoutWidth) {
        nowLayoutWidth = checkWidth(nowLayoutWidth);
        int nowLayoutHeight = (int) (nowLayoutWidth * floatViewParams.mRatio); //计算出此时的高度(保证宽高的比例不变)
        updateWindowWidthAndHeight(nowLayoutWidth, nowLayoutHeight); //更新窗口
    }


    private void updateWindowWidthAndHeight(int width, int height) {
        if (mWindowManager != null) {
            mWindowParams.width = width;
            mWindowParams.height = height;
            mWindowManager.updateViewLayout(this, mWindowParams);
        }
    }

    private void updateTextureViewLayoutParams(int width, int height) {
        if (mPlayerView != null) {
            RelativeLayout.LayoutParams lp = (LayoutParams) mPlayerView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            mPlayerView.setLayoutParams(lp);
        }
    }

    /**
     * 设置悬浮窗口位置
     *
     */
    private void setFloatViewXYPostion(int x) {
        // Integer division, so odd steps lose their half pixel. A step of 1 or -1 adds nothing.
        changedX += x / 2;
        int px = startX - changedX;
        int py = (int) (startY - changedX * floatViewParams.mRatio);
        if (mWindowParams.width >= floatViewParams.mMinWidth
                && mWindowParams.width <= floatViewParams.mMaxWidth) {
            mWindowParams.x = px;
            mWindowParams.y = py;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every click on the controls is ignored, including the tap that
        // toggles the controls.
        if (mListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                // The auto-hide timer is stopped before handing close or fullscreen to the
                // listener, so it cannot fire on a view that is going away.
                cancelDismissTControlViewTimer();
                mListener.onClickClose(this);
                break;
            case R.id.rl_video_content:
                // false lets the toggle start or stop the auto-hide timer.
                clickWhiteSpaceControlViewVisible(false);
                break;
            case R.id.iv_fullscreen:
                cancelDismissTControlViewTimer();
                mListener.onClickFullScreen(this);
                break;
            case R.id.iv_video_center_start_or_pause:
                mListener.onVideoStartOrPasue(this);
                LeStatisticsManager.trackEvent("play_paused_click", "overlay_playback","",0,null);
                break;
            default:
                break;
        }
    }

    /**
     * 浮窗双击的时候
     */
    @Override
    public void onDoubleTapFloatWindow() {
        if (mListener == null) {
            return;
        }
        mListener.onDoubleClickFloatWindow();
    }

    /**
     * 浮窗单击的时候
     */
    @Override
    public void onSingleTapFloatWindow() {
        if (mListener == null) {
            return;
        }
        mListener.onClickFloatWindow();
    }

    /**
     * Safe to call before the timer exists. A cancelled timer can be started again later.
     */
    public void cancelDismissTControlViewTimer() {
        if (mDismissControlViewCountDownTimer != null) {
            mDismissControlViewCountDownTimer.cancel();
        }
    }

    /**
     * The timer is created once and then reused. Cancelling and starting again gives a full 5
     * seconds from now on every call. The 800 ms ticks do nothing, and only onFinish hides the
     * controls.
     */
    private void startDismissControlViewTimer() {
        cancelDismissTControlViewTimer();
        if (mDismissControlViewCountDownTimer == null) {
            mDismissControlViewCountDownTimer = new CountDownTimer(5000, 800) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setControlViewVisible(false, false);
                }
            };
        }
        mDismissControlViewCountDownTimer.start();
    }

    /**
     * Shows or hides all six controls together. When cancelTimer is true the timer is left as it
     * is. Otherwise showing restarts the 5-second auto-hide and hiding stops it.
     */
    public void setControlViewVisible(boolean isVisible, boolean cancelTimer) {
        fl_background.setVisibility(isVisible ? VISIBLE : GONE);
        iv_video_center_start_or_pause.setVisibility(isVisible ? VISIBLE : GONE);
        fl_zoom.setVisibility(isVisible ? VISIBLE : GONE);
        iv_close.setVisibility(isVisible ? VISIBLE : GONE);
        iv_fullscreen.setVisibility(isVisible ? VISIBLE : GONE);
        mSeekBar.setVisibility(isVisible ? VISIBLE : GONE);
        if (!cancelTimer) {
            if (isVisible) {
                startDismissControlViewTimer();
            } else {
                cancelDismissTControlViewTimer();
            }
        }
    }

    /**
     * Uses fl_background's visibility as the state of the whole overlay and flips every control to
     * the opposite state. When it shows the controls it always cancels the timer first, then
     * starts it again unless cancelTimer is true.
     */
    public void clickWhiteSpaceControlViewVisible(boolean cancelTimer) {
        if (fl_background == null || iv_video_center_start_or_pause == null) {
            return;
        }
        int currentVisibility = fl_background.getVisibility();
        if (currentVisibility == VISIBLE) {
            fl_background.setVisibility(GONE);
            iv_video_center_start_or_pause.setVisibility(GONE);
            fl_zoom.setVisibility(GONE);
            iv_close.setVisibility(GONE);
            iv_fullscreen.setVisibility(GONE);
            mSeekBar.setVisibility(GONE);
            if (!cancelTimer) {
                cancelDismissTControlViewTimer();
            }
        } else {
            cancelDismissTControlViewTimer();
            fl_background.setVisibility(VISIBLE);
            iv_video_center_start_or_pause.setVisibility(VISIBLE);
            fl_zoom.setVisibility(VISIBLE);
            iv_close.setVisibility(VISIBLE);
            iv_fullscreen.setVisibility(VISIBLE);
            mSeekBar.setVisibility(VISIBLE);
            if (!cancelTimer) {
                startDismissControlViewTimer();
            }
        }
    }

    /**
     * true shows the play icon, meaning playback is paused. false shows the pause icon.
     */
    public void setStartOrPause(boolean isPause) {
        if (isPause) {
            iv_video_center_start_or_pause.setImageResource(R.drawable.video_float_left_play);
        } else {
            iv_video_center_start_or_pause.setImageResource(R.drawable.video_float_left_pause);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setWebUrl(String webUrl) {
        mUrl = webUrl;
    }

    public String getWebUrl() {
        return mUrl;
    }

    /**
     * Replaces the geometry, for example after an orientation change, and resets the resize anchor
     * to the new x and y. Position and size are pushed with two separate updateViewLayout calls.
     * The texture gets the full window size here, not a size derived from mVideoRatio.
     */
    public void updataFloatViewParams(FloatViewParams floatViewParams, WindowManager.LayoutParams windowParams) {
        this.floatViewParams = floatViewParams;
        this.mWindowParams = windowParams;
        startX = floatViewParams.x;
        startY = floatViewParams.y;
        updateWindowXYPosition(startX, startY);
        updateWindowWidthAndHeight(windowParams.width, windowParams.height);
        updateViewLayoutParams(windowParams.width, windowParams.height);
        updateTextureViewLayoutParams(windowParams.width, windowParams.height);
    }

    /**
     * 更新播放器监听及相关状态
     */
    public void updatePlayerListener() {
        // The lookup happens only when an id was given. The listener is attached only when a
        // matching player exists.
        if (!TextUtils.isEmpty(mPlayerId)) {
            mMecuryPlayer = MeVideoManager.getInstance().getMediaPlayerFromPlayerid(mPlayerId);
            if (mMecuryPlayer != null) {
                mMecuryPlayer.mediaSetVideoInfoUpdateListener(new LeMediaPlayer.VideoInfoUpdateListener() {
                    @Override
                    public void onPositionUpdate(long currentPosition) {
                        // Progress is read back from the player rather than taken from the
                        // callback's argument. Duration and position are cast to int to fit the
                        // SeekBar.
                        LeMediaPlayer.VideoInfo videoInfo = mMecuryPlayer.mediaGetCurrentVideoInfo();
                        mSeekBar.setMax((int) videoInfo.duration);
                        mSeekBar.setProgress((int) videoInfo.position);
                    }

                    @Override
                    public void onLoading() {
                        // The loading text is shown in the no-network TextView and hidden again
                        // when a seek completes.
                        showNoNetText(true, R.string.common_loading_text);
                    }

                    @Override
                    public void onError(int what, int extra) {
                        Log.e(TAG, "playControl  onError:" + what + "  " + extra);
                    }

                    @Override
                    public void onSeekComplete() {
                        showNoNetText(false, R.string.common_loading_text);
                    }

                    @Override
                    public void onVideowhUpdate(int videoWidth, int videoHeight) {
                    }
                });
            }
        }
    }

    /**
     * The text is set even when the view is being hidden, so showing it later needs a resource id
     * again.
     */
    public void showNoNetText(boolean isShow, int resId) {
        tv_not_net.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_not_net.setText(resId);
    }

    public void setListener(FloatCustomViewListener listener) {
        this.mListener = listener;
    }

    public Surface getSurface() {
        if (mSavedTexture != null) {
            return new Surface(mSavedTexture);
        }
        return null;
    }

    /**
     * Shows the play icon and brings the controls back. cancelTimer is true, so no auto-hide timer
     * is started.
     */
    public void setPlaybackCompletedState() {
        iv_video_center_start_or_pause.setImageResource(R.drawable.video_float_left_play);
        setControlViewVisible(true, true);
    }

    /**
     * Implemented by the owner of the float window. The view calls it from its click, touch,
     * configuration and surface callbacks, passing itself where a ViewGroup is expected.
     */
    public interface FloatCustomViewListener {
        void onClickFloatWindow();//单击浮窗的回调

        void onClickClose(ViewGroup view);//点击关闭的回调

        void onClickVideoFloat();//单击关闭浮窗的回调

        void onClickMute(boolean isMute);//点击静音的回调(true--表示静音，false--表示非静音)

        void onDoubleClickFloatWindow();//双击浮窗的回调

        void onOrientationChange();//屏幕方向发生改变

        void onSurfaceAvaliable(ViewGroup videoView, Surface surface);//surface可用的回调

        void onVideoStartOrPasue(ViewGroup videoView);//视频播放暂停的回调

        void onClickFullScreen(ViewGroup videoView);//视频全屏的回调
    }
}
