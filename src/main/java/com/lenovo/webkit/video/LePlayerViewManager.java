/*
 * Tracks one web-page video player across three presentations and keeps the underlying
 * LeMediaPlayer's display mode in step with whichever is current: the inline view inside the page
 * container, a full-screen view added to the activity's content root, and a floating window run by
 * FloatViewManager. The constructor creates the media player. bulidSmallViewWithAssistFlag must
 * run before the float or full builders, because it stores the container and float-state listener
 * they use. The transition methods pause or resume playback, switch the display mode and record
 * curViewType, which isSmallView, isFloatView and isFullView read back. dismiss releases the
 * player first and then tears down whatever views exist.
 */
package com.lenovo.webkit.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.eventbusmessage.EventWebVideoMessage;
import com.lenovo.browser.floatwindow.manager.FloatViewManager;
import com.lenovo.browser.floatwindow.view.FloatCustomVideoView;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.video.LeVideoBackgroundTaskManager;
import com.lenovo.browser.video.LeVideoPlayerView;
import com.lenovo.webcore.MediaPlayerDelegate;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class LePlayerViewManager {
    public static final String TAG = "MeVideoManager";
    /**
     * Key for this player in FloatViewManager, and what isEqualCurFullView matches a full view
     * against.
     */
    public String mPlayerId;
    private Context mContext;
    /**
     * Set at most once, in the constructor, and stays null when the WebView has no context; every
     * player call below checks for null.
     */
    private LeMediaPlayer leMediaPlayer;
    /**
     * Set by bulidSmallViewWithAssistFlag and handed to the float manager and to the full view
     * when they are built.
     */
    private MeVideoManager.ManagerFloatViewListener mFloatViewStateListener;
    public static final int PLAYER_VIEW_SAMLL = 10;
    public static final int PLAYER_VIEW_FULL = 11;
    public static final int PLAYER_VIEW_FLOAT = 12;
    public LeWebVideoView mSmallView;
    public LeVideoPlayerView mFullView;
    public FloatCustomVideoView mFloatView;
    /**
     * Last value given to setBackgroundStatus, which also forwards it to the media player.
     */
    public boolean isBackground = false;
    //标识为别人加载的小窗口
    public boolean isSmallViewAssistent = true;
    public boolean isInblack = false;

    public WebView mWebView;
    /**
     * Parent of the inline view; both build methods read its context, so it must be set before
     * they run.
     */
    public ViewGroup mContainer;
    /**
     * Starts at 0, which matches none of the three constants, so all three isXxxView queries
     * return false until the first transition.
     */
    public int curViewType;

    /**
     * The WebView must be non-null. The weak reference is read once here; if it has already been
     * cleared, the player is built with a null web player.
     */
    public LePlayerViewManager(WebView webview, String playerId, WeakReference<MediaPlayerDelegate.WebPlayer> webPlayer, boolean isAssistent) {
        this.mWebView = webview;
        mPlayerId = playerId;
        mContext = webview.getContext();
        this.isSmallViewAssistent = isAssistent;
        if (leMediaPlayer == null && mContext != null) {
            leMediaPlayer = new LeMediaPlayer(mContext, playerId, webPlayer.get());
        }
    }

    private void playerPlay() {
        if (leMediaPlayer != null) {
            leMediaPlayer.mediaPlay(true);
        }
    }

    private void playerPause() {
        if (leMediaPlayer != null) {
            leMediaPlayer.mediaPause(true);
        }
    }

    /**
     * Points the player back at the web page's video surface and then releases it.
     */
    private void releaseMediaPlayer() {
        if (leMediaPlayer != null) {
            leMediaPlayer.mediaUseWebVideoSurface(true);
            leMediaPlayer.mediaRelease();
        }
    }

    /**
     * Returns the existing mFloatView, possibly null, without showing anything while there is no
     * player or the state is before STATE_PREPARED. The window is created only the first time for
     * this player id, and only when video info is available. show is called in either case.
     */
    public FloatCustomVideoView bulidAdAddFloatView(String from, String shareUrl) {
        if (leMediaPlayer == null) {
            return mFloatView;
        }
        LeMediaPlayer.PlayerState state = leMediaPlayer.mediaGetCurrentPlayerState();
        // The comparison relies on the declaration order of the PlayerState enum: every state
        // declared after STATE_PREPARED counts as ready.
        if (state.ordinal() >= LeMediaPlayer.PlayerState.STATE_PREPARED.ordinal()) {
            //显示悬浮框
            if (!FloatViewManager.getInstance().isInit(mPlayerId)) {
                LeMediaPlayer.VideoInfo videoInfo = leMediaPlayer.mediaGetCurrentVideoInfo();
                if (videoInfo != null) {
                    mFloatView = FloatViewManager.getInstance().init(mContainer.getContext(), mPlayerId, videoInfo, from, shareUrl);
                    FloatViewManager.getInstance().setMeListener(mFloatViewStateListener);
                }
            }
            FloatViewManager.getInstance().show(mPlayerId);
        }
        return mFloatView;
    }

    /**
     * 悬浮框  -> 全屏  流程中 第一步 配置播放视图
     *
     * @param from   视频来源
     * @param webUrl 网页地址
     */
    public LeVideoPlayerView bulidAdAddFullView(String from, String webUrl) {
        if (LeMainActivity.sInstance == null) {
            return null;
        }
        // A fresh view is built on every call and replaces the previous mFullView reference.
        mFullView = new LeVideoPlayerView(mContainer.getContext(), mPlayerId, from, webUrl, true);
        mFullView.setFloatViewStateListener(mFloatViewStateListener);
        //加载全屏播放视图
        LeMainActivity activity = LeMainActivity.sInstance;
        // Read before the view is added; it decides whether the browser must be brought back to
        // the front.
        boolean isFrontStage = false;
        if (activity != null) {
            isFrontStage = activity.getAppInFront();
        }
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // -1 is MATCH_PARENT for both dimensions, so the player covers the whole content root.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(-1, -1);
        rootView.addView(mFullView, rootParams);
        mFullView.setKeepScreenOn(true);
        //应用不在前台时，将浏览器页面拉回前台显示全屏播放
        ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            // The top activity is only null-checked; the branch taken depends on isFrontStage.
            ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
            if (componentInfo != null && !isFrontStage) {
                try {
                    // Uses a custom action limited to this package, with CLEAR_TOP. The
                    // full-screen event is posted only if startActivity did not throw.
                    Intent browserIntent = new Intent("android.intent.action.FLOATVIDEDRETUEN");
                    browserIntent.setPackage(activity.getPackageName());
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(browserIntent);
                    EventBus.getDefault().post(new EventWebVideoMessage(true));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each path that does not throw posts EventWebVideoMessage(true) to announce full
                // screen.
                EventBus.getDefault().post(new EventWebVideoMessage(true));
            }
        } else {
            EventBus.getDefault().post(new EventWebVideoMessage(true));
        }
        mContainer.requestLayout();
        return mFullView;
    }

    /**
     * Container and listener are stored on every call, even when the inline view already exists.
     * The view itself is created once and then reused. The isAssistent argument goes to the view;
     * the constructor's isSmallViewAssistent is not consulted here.
     */
    public LeWebVideoView bulidSmallViewWithAssistFlag(final ViewGroup container, final MeVideoManager.ManagerFloatViewListener listener, boolean isAssistent) {
        mContainer = container;
        mFloatViewStateListener = listener;
        if (mSmallView != null) {
            return mSmallView;
        }
        mSmallView = new LeWebVideoView(container, mWebView, mPlayerId, isAssistent);
        return mSmallView;
    }

    /**
     * The exit event is posted whenever mFullView was non-null, even when removeFullView found the
     * view detached and kept the reference. Fields other than mFullView are not cleared here.
     */
    public void dismiss() {
        releaseMediaPlayer();
        if (mFullView != null) {
            removeFullView();
            EventBus.getDefault().post(new EventWebVideoMessage(false));
        }
        if (mFloatView != null) {
            FloatViewManager.getInstance().dissmiss(mPlayerId);
        }
        if (mSmallView != null) {
            mSmallView.dismiss(false);
        }
    }

    /**
     * Pauses first. The web surface is restored only when the inline view is in assistant mode.
     * Only the float reference is dropped; the window itself is not dismissed here.
     */
    public void floatToSmallView() {
        //回小窗口
        playerPause();
        if (leMediaPlayer != null) {
            if (mSmallView != null && mSmallView.isAssistentMode()) {
                leMediaPlayer.mediaUseWebVideoSurface(true);
            }
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_INLINE);
        }
        if (mFloatView != null) {
            mFloatView = null;
        }
        curViewType = PLAYER_VIEW_SAMLL;
    }

    public void smallToFloatView() {
        //小窗口  -> 悬浮
        if (mSmallView != null && mContainer != null) {
            mSmallView.setExtra(true);
            mSmallView.dismiss(false);
            playerPlay();
        }
        if (leMediaPlayer != null) {
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_FLOAT);
        }
        curViewType = PLAYER_VIEW_FLOAT;
    }

    /**
     * Does not build the full view, which bulidAdAddFullView does; this only hides the inline
     * view, switches the mode and records a statistics event.
     */
    public void smallToFullView(String from) {
        if (mSmallView != null && mContainer != null) {
            mSmallView.setExtra(true);
            mSmallView.dismiss(false);
            playerPlay();
        }
        if (leMediaPlayer != null) {
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_FULLSCREEN);
        }
        curViewType = PLAYER_VIEW_FULL;
        LeStatisticsManager.trackEvent("into_full_screen", "full_screen_playback", "", 0, null);
    }

    /**
     * The full view is left in place here. The float location is refreshed only when a player
     * exists.
     */
    public void fullToFloatView() {
        //从全屏窗口 -> 浮动
        playerPlay();
        if (leMediaPlayer != null) {
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_FLOAT);
            FloatViewManager.getInstance().updateLocation();
        }
        curViewType = PLAYER_VIEW_FLOAT;
    }

    /**
     * No play or pause call is made, so the current playback state carries into full screen.
     */
    public void floatToFullView(String from) {
        if (mFloatView != null) {
            mFloatView = null;
        }
        if (leMediaPlayer != null) {
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_FULLSCREEN);
        }
        curViewType = PLAYER_VIEW_FULL;
        LeStatisticsManager.trackEvent("into_full_screen", "full_screen_playback", "", 0, null);
    }

    /**
     * The full view is switched to the web surface before removal. It is paused only when
     * background playback is allowed and no inline view was passed in.
     */
    public void fullToSmallView(LeWebVideoView webVideoView) {
        if (mFullView != null) {
            mFullView.setUseWebSurface();
            LeLog.d(TAG, "PlayerViewManager fullToSmallView setUseWebSurface");
            if (mFullView.getAllowBackgound() && webVideoView == null) {
                mFullView.pause();
            }
        }
        removeFullView();
        // backFromFullView runs only when the given view is this manager's own inline view,
        // compared by identity.
        if (webVideoView != null && mSmallView != null && webVideoView == mSmallView) {
            webVideoView.backFromFullView();
        }
        if (leMediaPlayer != null) {
            leMediaPlayer.setDisplayMode(MediaPlayerDelegate.DISPLAY_MODE_INLINE);
        }
        curViewType = PLAYER_VIEW_SAMLL;
    }

    // 全屏 窗口 清理
    public void removeFullView() {
        // mFullView is cleared, and its status bar's sources stopped, only when the view is actually
        // in the content root. With no activity, or with the view already detached, the reference
        // is kept.
        LeVideoPlayerView fullVideoView = mFullView;
        ViewGroup rootView = null;
        Activity activity = LeMainActivity.sInstance;
        if (fullVideoView != null && activity != null) {
            rootView = activity.findViewById(android.R.id.content);
        }
        // indexOfChild returns -1 when the view is not a direct child, so a detached view skips
        // the removal and the three background-task stops.
        if (rootView != null && rootView.indexOfChild(fullVideoView) != -1) {
            rootView.removeView(fullVideoView);
            fullVideoView.setKeepScreenOn(false);
            mFullView = null;
            LeVideoBackgroundTaskManager.getInstance().stopWifiBroadcastReceiver();
            LeVideoBackgroundTaskManager.getInstance().stopBatteryBroadcastReceiver();
            LeVideoBackgroundTaskManager.getInstance().stopUpdateTimeThread();
        }

    }

    public boolean isSmallView() {
        return curViewType == PLAYER_VIEW_SAMLL;
    }

    public boolean isFloatView() {
        return curViewType == PLAYER_VIEW_FLOAT;
    }

    public boolean isFullView() {
        return curViewType == PLAYER_VIEW_FULL;
    }

    public boolean isCurWebView(WebView wv) {
        // Identity comparison; null on either side gives false. The three checks below follow the
        // same rule.
        return mWebView != null && wv != null && mWebView == wv;
    }

    public boolean isCurSmallView(LeWebVideoView webVideoView) {
        return mSmallView != null && webVideoView != null && mSmallView == webVideoView;
    }

    public boolean isEqualCurFullView(LeVideoPlayerView w) {
        // Matches by player id rather than identity, so a different view instance with the same id
        // counts as equal.
        return w != null && TextUtils.equals(mPlayerId, w.getPlayerId());
    }

    public boolean isCurFullView(LeVideoPlayerView w) {
        return mFullView != null && w != null && mFullView == w;
    }

    public boolean isEqualSmallViewParent(ViewGroup con) {
        return mContainer != null && con != null && mContainer == con;
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (leMediaPlayer != null) {
            // Only STATE_STARTED counts as playing; having no player gives false.
            if (leMediaPlayer.mediaGetCurrentPlayerState() == LeMediaPlayer.PlayerState.STATE_STARTED) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }

    /**
     * True when there is no player, for any state declared before STATE_PREPARED, or for
     * STATE_ERROR. For example STATE_STARTED, declared after STATE_PREPARED and not an error,
     * gives false.
     */
    public boolean isNotPrepared() {
        if (leMediaPlayer != null) {
            LeMediaPlayer.PlayerState state = leMediaPlayer.mediaGetCurrentPlayerState();
            if (state.ordinal() < LeMediaPlayer.PlayerState.STATE_PREPARED.ordinal()) {
                return true;
            }
            if (state.ordinal() == LeMediaPlayer.PlayerState.STATE_ERROR.ordinal()) {
                return true;
            }
            return false;
        }
        return true;
    }

    public void setBackgroundStatus(boolean isBack) {
        isBackground = isBack;
        if (leMediaPlayer != null) {
            leMediaPlayer.setBackgroundStatus(isBackground);
        }
    }

    public LeMediaPlayer getMediaPlayer() {
        return leMediaPlayer;
    }


    /**
     * Forwards the rectangle to the inline view; does nothing when there is none.
     */
    public void setRectInFloatMode(final float left, final float top, final float right, final float bottom) {
        if (mSmallView != null) {
            mSmallView.updateLastRectInfo(left, top, right, bottom);
        }
    }


    public boolean getInblack() {
        return isInblack;
    }

    public void setInblack(boolean isInblack) {
        this.isInblack = isInblack;
    }
}
