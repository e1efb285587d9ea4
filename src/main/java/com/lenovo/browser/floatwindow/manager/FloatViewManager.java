/*
 * Holds one instance that creates floating video windows and tracks them, one FloatCustomVideoView
 * per player id in mVideoMap, and passes their clicks and surfaces to the MeVideoManager listener
 * set by setMeListener. init must run first: it stores the context and video info, sizes the
 * window from the screen size and the video aspect ratio, builds a FloatWindow tagged with the
 * player id and hooks the player's state listener. Size and position fields are shared by
 * initFloatViewParams, initWindowParams and updateLocation, and are recomputed on orientation
 * change. Player state changes switch the loading, no-network and play/pause indicators on the
 * most recently created view.
 */
package com.lenovo.browser.floatwindow.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.floatwindow.view.FloatCustomVideoView;
import com.lenovo.browser.floatwindow.view.FloatViewParams;
import com.lenovo.browser.floatwindow.view.FloatWindow;
import com.lenovo.browser.floatwindow.view.IFloatWindow;
import com.lenovo.browser.floatwindow.view.MoveType;
import com.lenovo.browser.floatwindow.view.ViewStateListener;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.webkit.video.LeMediaPlayer;
import com.lenovo.webkit.video.MeVideoManager;

import java.util.HashMap;

public class FloatViewManager implements FloatCustomVideoView.FloatCustomViewListener, LifeRecycleManager.StateListener {
    private static final String TAG = "FloatViewManager";
    private boolean mInit = false;

    /**
     * The view built by the latest init; state changes, updateLocation and orientation changes act
     * only on this one.
     */
    private FloatCustomVideoView mFloatView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowParams;
    private Context mContext;

    private MeVideoManager.ManagerFloatViewListener mMeVideoListener;
    private boolean showOnDesktop = true;
    /**
     * Player id to view. After setNewPlayerId several ids can point to the same view, so a reverse
     * lookup returns whichever matching key the map iterates first.
     */
    private HashMap<String, FloatCustomVideoView> mVideoMap = new HashMap<>();

    private LeMediaPlayer mMecuryPlayer;
    /**
     * Window position at the bottom-right corner, derived from width, height, the screen size and
     * the margins.
     */
    int initX;
    int initY;
    /**
     * Video height divided by width. If VideoInfo has no positive sizes, it keeps its previous
     * value (0 before any video).
     */
    private float ratio;
    private int width;
    private int height;
    private int marginBottom;
    private int marginRight;
    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;
    private LeMediaPlayer.VideoInfo mVideoInfo;

    public static FloatViewManager getInstance() {
        return FloatViewManager.Holder.INSTANCE;
    }

    private static class Holder {
        /**
         * The instance is created when Holder is first loaded, which happens on the first
         * getInstance call.
         */
        private static FloatViewManager INSTANCE = new FloatViewManager();
    }

    private FloatViewManager() {
        mWindowManager = null;
        // Registers for lifecycle callbacks such as onOrientationChange for as long as the
        // instance lives.
        LifeRecycleManager.getInstance().addStateListener(this);
    }

    /**
     * Identity search over the map. An empty string means the view is not registered, and callers
     * treat that as nothing to do.
     */
    private String getPlayerId(ViewGroup videoView) {
        if (mVideoMap.containsValue(videoView)) {
            for (String key : mVideoMap.keySet()) {
                if (mVideoMap.get(key) == videoView) {
                    return key;
                }
            }
        }
        return "";
    }

    /**
     * Reads the screen metrics into fields and derives the window size. Width is screenWidth times
     * a resource fraction chosen by device orientation and by whether the video is taller than
     * wide; height is width times ratio. Example with a fraction of 0.5, a screen width of 1080
     * and a 1920x1080 video: ratio 0.5625, width 540, height (int) 303.75 = 303, videoRatio
     * 540/303 ≈ 1.78.
     */
    private FloatViewParams initFloatViewParams() {
        screenWidth = ScreenUtil.getScreenRealWidth(mContext);
        screenHeight = ScreenUtil.getScreenRealHeight(mContext);
        LeLog.i("screenReal", "screenWidth : " + screenWidth + "  screenHeight : " + screenHeight);
        statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
        marginBottom = mContext.getResources().getDimensionPixelSize(R.dimen.video_float_m_b);
        marginRight = mContext.getResources().getDimensionPixelSize(R.dimen.video_float_m_r);
        FloatViewParams initParams = new FloatViewParams();

        float videoRatio;
        float widthRatio;
        float widthMaxRatio;

        // Prefers the decoded video size and falls back to the view size. The width set here is
        // replaced below by the fraction-based width.
        if (mVideoInfo != null) {
            if (mVideoInfo.videoHeight > 0 && mVideoInfo.videoWidth > 0) {
                ratio = mVideoInfo.videoHeight * 1.0f / mVideoInfo.videoWidth;
                width = mVideoInfo.videoWidth;
            } else if (mVideoInfo.height > 0 && mVideoInfo.width > 0) {
                ratio = mVideoInfo.height * 1.0f / mVideoInfo.width;
                width = mVideoInfo.width;
            }
        }

        if (LeUAManager.getInstance().getIsLandscape(mContext)) {
            // A ratio above 1 means the video is taller than wide, which selects the center
            // fractions.
            if (ratio > 1) {// 竖屏
                widthRatio = mContext.getResources().getFraction(R.fraction.floatwindow_center_width_radtio_landscape, 1, 1);
                widthMaxRatio = mContext.getResources().getFraction(R.fraction.floatwindow_center_max_width_radtio_landscape, 1, 1);
            } else {
                widthRatio = mContext.getResources().getFraction(R.fraction.floatwindow_width_radtio_landscape, 1, 1);
                widthMaxRatio = mContext.getResources().getFraction(R.fraction.floatwindow_max_width_radtio_landscape, 1, 1);
            }
        } else {
            if (ratio > 1) {// 竖屏
                widthRatio = mContext.getResources().getFraction(R.fraction.floatwindow_center_width_radtio, 1, 1);
                widthMaxRatio = mContext.getResources().getFraction(R.fraction.floatwindow_center_max_width_radtio, 1, 1);
            } else {
                widthRatio = mContext.getResources().getFraction(R.fraction.floatwindow_width_radtio, 1, 1);
                widthMaxRatio = mContext.getResources().getFraction(R.fraction.floatwindow_max_width_radtio, 1, 1);
            }
        }

        Log.i("Float", " check float radtio=" + widthRatio + " " + widthMaxRatio);

        width = (int) (screenWidth * widthRatio);
        height = (int) (width * ratio);

        // videoRatio is always the long side over the short side.
        if (width > height) {
            videoRatio = width * 1.0f / height;
        } else {
            videoRatio = height * 1.0f / width;
        }

        // Example: a 1080x2340 screen, a 540x303 window and margins of 30 right and 200 bottom
        // give x = 1080-540-30 = 510 and y = 2340-303-200 = 1837.
        initX = screenWidth - width - marginRight;
        initY = screenHeight - height - marginBottom;

        initParams.mMaxWidth = (int) (screenWidth * widthMaxRatio);
        initParams.width = width;
        initParams.height = height;
        initParams.x = screenWidth - width - marginRight;
        initParams.y = screenHeight - height - marginBottom;

        Log.i("Float", " init param contentWidth=" + width);
        initParams.contentWidth = width;
        initParams.screenWidth = screenWidth;
        initParams.screenHeight = screenHeight;

        initParams.statusBarHeight = statusBarHeight;
        // The minimum width is the same value as the initial width.
        initParams.mMinWidth = (int) (screenWidth * widthRatio);
        initParams.mRatio = ratio;
        initParams.mVideoRatio = videoRatio;

        return initParams;
    }

    /**
     * Copies width, height, initX and initY into mWindowParams, so it must run after
     * initFloatViewParams. TYPE_APPLICATION_OVERLAY needs the overlay permission.
     * FLAG_NOT_FOCUSABLE with FLAG_NOT_TOUCH_MODAL keeps key input out of the window and lets
     * touches outside it pass to the windows behind.
     */
    private void initWindowParams() {
        mWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        mWindowParams.format = PixelFormat.RGBA_8888;
        mWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        mWindowParams.width = width;
        mWindowParams.height = height;
        mWindowParams.x = initX;
        mWindowParams.y = initY;
    }

    public void addViewStateListener(ViewStateListener listener) {
        // Looks up the window tagged with the literal "FloatViewManager", not a player id; does
        // nothing when no such window exists.
        IFloatWindow floatWindow = FloatWindow.get("FloatViewManager");
        if (floatWindow == null) {
            return;
        }
        floatWindow.addViewStateListener(listener);
    }

    /**
     * Removes the mapping for this id before destroying the window with the same tag, if one
     * exists. Other ids that point to the same view stay in the map.
     */
    public void dissmiss(String playId) {
        mVideoMap.remove(playId);
        if (FloatWindow.get(String.valueOf(playId)) == null) {
            return;
        }
        FloatWindow.destroy(String.valueOf(playId));
    }

    public FloatCustomVideoView getFloatCustomVideoView() {
        if (mFloatView != null) {
            return mFloatView;
        }
        return null;
    }

    public void hide(String playId) {
        IFloatWindow floatWindow = FloatWindow.get(String.valueOf(playId));
        if (floatWindow == null) {
            return;
        }
        floatWindow.hide();
    }

    /**
     * Order matters here. mVideoInfo and mContext must be set before initFloatViewParams, which
     * fills width, height, initX and initY, and initWindowParams and the FloatWindow builder then
     * read those values. The view is created with the application context, starts GONE, and is
     * registered under playerId, replacing any earlier view for that id.
     */
    public FloatCustomVideoView init(final Context context, String playerId, LeMediaPlayer.VideoInfo videoInfo, String videoTitle, final String webUrl) {
        mVideoInfo = videoInfo;
        mContext = context;
        FloatViewParams params = initFloatViewParams();


        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new WindowManager.LayoutParams();
        initWindowParams();
        final Context appContext = context.getApplicationContext();
        mFloatView = new FloatCustomVideoView(appContext, params, mWindowParams, mWindowManager, playerId);
        mFloatView.setVisibility(View.GONE);
        mFloatView.setListener(this);
        mFloatView.setTitle(videoTitle);
        mFloatView.setWebUrl(webUrl);
        mVideoMap.put(playerId, mFloatView);
        // State changes are hooked only if MeVideoManager knows this id; otherwise no loading or
        // no-network indicator follows playback.
        mMecuryPlayer = MeVideoManager.getInstance().getMediaPlayerFromPlayerid(playerId);
        if (mMecuryPlayer != null) {
            mMecuryPlayer.mediaSetStateChangeListener(stateChangeListener);
        }
        // The status bar height becomes the fourth margin passed to the builder.
        int navHeight = ScreenUtil.getStatusBarHeight(context);

        // The window's tag is the player id, which show, hide, dissmiss and isShowing later use to
        // find it.
        FloatWindow.with(appContext)
            .view(mFloatView)
            .width(width)
            .height(height)
            .tag(String.valueOf(playerId))
            .moveType(MoveType.DEFAULT)
            .duration(300L)
            .viewClickListener(mFloatView)
            .x(initX)
            .y(initY)
            .margin(ScreenUtil.dipToPx(appContext, 6),
                ScreenUtil.dipToPx(appContext, 6),
                0, navHeight)
            .build();

        if (mFloatView != null) {
            mFloatView.setControlViewVisible(true, false);
        }

        return mFloatView;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * True from the moment init or setNewPlayerId registers the id until dissmiss removes it.
     */
    public boolean isInit(String playId) {
        if (mVideoMap.containsKey(playId)) {
            return true;
        }
        return false;
    }

    public boolean isShowing(String playId) {
        IFloatWindow floatWindow = null;
        // A null or empty id counts as not showing, and no lookup is made.
        if (TextUtils.isEmpty(playId)) {
            floatWindow = null;
        } else {
            floatWindow = FloatWindow.get(String.valueOf(playId));
        }
        if (floatWindow == null) {
            return false;
        }
        return floatWindow.isShowing();
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onClickClose(ViewGroup videoView) {
        if (mVideoMap.containsValue(videoView)) {
            for (String key : mVideoMap.keySet()) {
                if (mVideoMap.get(key) == videoView) {
                    String playerId = getPlayerId(videoView);
                    if (TextUtils.isEmpty(playerId)) {
                        return;
                    }
                    if (mMeVideoListener != null) {
                        dissmiss(playerId);
                        mMeVideoListener.onCloseFloatVideo(playerId);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onClickFloatWindow() {
        LeLog.i("onClickFloatWindow");
    }

    /**
     * Does nothing unless the main activity exists. The first id found for the view is handed to
     * MeVideoManager, with the view's title and page url, after a statistics event is logged.
     */
    @Override
    public void onClickFullScreen(ViewGroup videoView) {
        if (LeMainActivity.sInstance == null) {
            return;
        }
        if (mVideoMap.containsValue(videoView)) {
            String title = ((FloatCustomVideoView) videoView).getTitle();
            String url = ((FloatCustomVideoView) videoView).getWebUrl();
            String playerId = "";
            for (String key : mVideoMap.keySet()) {
                if (mVideoMap.get(key) == videoView) {
                    playerId = key;
                    break;
                }
            }
            LeStatisticsManager.trackEvent("full_screen_click", "overlay_playback", "", 0, null);
            MeVideoManager.getInstance().showFullVideoView(playerId, title, url, videoView, null);
            return;
        }
        return;
    }

    /**
     * Shows a short toast on the top activity; skipped when there is none.
     */
    @Override
    public void onClickMute(boolean mute) {
        Activity activity = LifeRecycleManager.getInstance().getTopActivity();
        if (activity != null) {
            Toast.makeText(activity, mute ? "开启静音" : "关闭静音", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickVideoFloat() {
    }

    /**
     * The toast appears only if a window tagged "FloatViewManager" exists and an activity is on
     * top.
     */
    @Override
    public void onDoubleClickFloatWindow() {
        Activity activity = LifeRecycleManager.getInstance().getTopActivity();
        IFloatWindow floatWindow = FloatWindow.get("FloatViewManager");
        if (floatWindow == null) {
            return;
        }
        if (activity != null) {
            Toast.makeText(activity, "双击屏幕", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onForeground() {
    }

    /**
     * Runs 100 ms later on the UI thread. It recomputes the size and the bottom-right position
     * from the current screen metrics and pushes both parameter sets to the view. Nothing happens
     * if init never created a view.
     */
    @Override
    public void onOrientationChange() {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                if (FloatViewManager.this.mFloatView != null) {
                    FloatViewParams params = initFloatViewParams();
                    //updata float window size
                    if (FloatViewManager.this.mWindowParams == null) {
                        FloatViewManager.this.mWindowParams = new WindowManager.LayoutParams();
                    }
                    initWindowParams();
                    FloatViewManager.this.mFloatView.updataFloatViewParams(params, FloatViewManager.this.mWindowParams);
                }
            }
        }, 100L);
    }

    /**
     * Forwards the surface under the first id mapped to the view. Nothing is sent when no listener
     * is set or the id is empty.
     */
    @Override
    public void onSurfaceAvaliable(ViewGroup videoView, Surface surface) {
        if (mVideoMap.containsValue(videoView)) {
            String playerId = "";
            for (String key : mVideoMap.keySet()) {
                if (mVideoMap.get(key) == videoView) {
                    playerId = key;
                    break;
                }
            }
            if (mMeVideoListener != null) {
                if (!TextUtils.isEmpty(playerId)) {
                    mMeVideoListener.onSurfaceAvaliable(playerId, 1, surface);
                }
                return;
            }
        }
    }

    @Override
    public void onVideoStartOrPasue(ViewGroup videoView) {
        // The toggle is forwarded only for registered views with a non-empty id and a listener.
        if (mVideoMap.containsValue(videoView)) {
            String playerId = getPlayerId(videoView);
            if (TextUtils.isEmpty(playerId)) {
                return;
            }
            if (mMeVideoListener != null) {
                mMeVideoListener.onVideoStartOrPasue(playerId);
            }
        }
    }

    public void removeViewStateListener(ViewStateListener listener) {
        IFloatWindow floatWindow = FloatWindow.get("FloatViewManager");
        if (floatWindow == null) {
            return;
        }
        floatWindow.removeViewStateListener(listener);
    }

    public void setMeListener(MeVideoManager.ManagerFloatViewListener listener) {
        mMeVideoListener = listener;
    }

    /**
     * Maps one more id to the current view without removing the old key, so the view can be found
     * under several ids. Returns false if init has not yet created a view.
     */
    public boolean setNewPlayerId(String playerId) {
        if (mFloatView != null) {
            mVideoMap.put(playerId, mFloatView);
            return true;
        }
        return false;
    }

    public void setShowOnDesktop(boolean showOnDesktop) {
        this.showOnDesktop = showOnDesktop;
    }

    public void show(String playId) {
        IFloatWindow floatWindow = FloatWindow.get(playId);
        if (floatWindow == null) {
            return;
        }
        floatWindow.show();
    }

    /**
     * The int id is turned into the string tag; the window is shown first and then moved to x, y.
     */
    public void show(int x, int y, int playId) {
        IFloatWindow floatWindow = FloatWindow.get(String.valueOf(playId));
        if (floatWindow == null) {
            return;
        }
        floatWindow.show();
        floatWindow.updateXY(x, y);
    }

    public void showNoNet(boolean isShow, int resId) {
        if (mFloatView != null) {
            mFloatView.showNoNetText(isShow, resId);
        }
    }

    /**
     * A field initializer, so it exists before init registers it with the player. On playback
     * completion it sets the completed state through the instance's current view.
     */
    LeMediaPlayer.StateChangeListener stateChangeListener = new LeMediaPlayer.StateChangeListener() {

        @Override
        public void onPlayerStateChange(LeMediaPlayer.PlayerState oldplayerState, LeMediaPlayer.PlayerState newplayerState) {
            LeLog.i(TAG, "oldplayerState : " + oldplayerState + "   newplayerState : " + newplayerState);
            if ("STATE_PLAYBACK_COMPLETED".equals(newplayerState.name())) {
                FloatViewManager.getInstance().getFloatCustomVideoView().setPlaybackCompletedState();
            }

            // An error with no network shows the bad-network text; any other state, or an error
            // while a network is present, hides it.
            if ("STATE_ERROR".equals(newplayerState.name())) {
                Log.e(TAG, "onPlayerStateChange  STATE_ERROR:");
                if (LeNetWorkUitls.isNoNet(mContext)) {
                    showNoNet(true, R.string.common_bad_network_two);
                }
            } else {
                showNoNet(false, R.string.common_bad_network_two);
            }


            // Runs after the error branch. STATE_PREPARING shows the loading text, and every other
            // state hides it, except an error with no network, which leaves it as it is.
            if (newplayerState == LeMediaPlayer.PlayerState.STATE_PREPARING) {
                showNoNet(true, R.string.common_loading_text);
            } else if (!("STATE_ERROR".equals(newplayerState.name()) && LeNetWorkUitls.isNoNet(mContext))) {
                showNoNet(false, R.string.common_loading_text);
            }

            // STATE_STARTED passes false and STATE_PAUSED passes true; all other states leave the
            // control unchanged.
            if (mFloatView != null) {
                if (newplayerState == LeMediaPlayer.PlayerState.STATE_STARTED) {
                    mFloatView.setStartOrPause(false);
                } else if (newplayerState == LeMediaPlayer.PlayerState.STATE_PAUSED) {
                    mFloatView.setStartOrPause(true);
                }
            }
        }
    };

    public void dissMissAll() {
    }

    /**
     * Re-reads the screen size but keeps the earlier width, height and margins, then moves the
     * current view back to the bottom-right corner. Needs init to have set mContext.
     */
    public void updateLocation() {
        if (mFloatView != null) {
            screenWidth = ScreenUtil.getScreenRealWidth(mContext);
            screenHeight = ScreenUtil.getScreenRealHeight(mContext);
            initX = screenWidth - width - marginRight;
            initY = screenHeight - height - marginBottom;
            mFloatView.updateWindowXYPosition(initX, initY);
        }
    }

}
