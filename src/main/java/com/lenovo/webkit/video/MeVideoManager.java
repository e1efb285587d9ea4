/*
 * Routes web-page video events to per-player controllers and moves each video between an inline
 * overlay on the page, a floating window and fullscreen. playerViewManagers maps a player id
 * string to the LePlayerViewManager that owns that player's small, float and full views and its
 * media player. webVideoInfos keeps per-player settings (scale, play state, speed, voice) under
 * the same ids. Engine and page callbacks register a player (onSetMecuryVideSurface), then show,
 * relocate, hide and destroy its overlay. The transition methods switch views, while
 * is_fullscreen_mode, the active web view and container, and the current small and full views are
 * shared by all of them.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.eventbusmessage.EventWebVideoMessage;
import com.lenovo.browser.feedback.PhoneFeedBackActivity;
import com.lenovo.browser.floatwindow.manager.FloatViewManager;
import com.lenovo.browser.floatwindow.view.FloatWindowPermissionUtil;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.padcontent.LeFeedBackActivity;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.video.LeVideoClock;
import com.lenovo.browser.video.LeVideoPlayerView;
import com.lenovo.browser.webvideolist.LeWebvideoListFilter;
import com.lenovo.browser.webvideolist.LeWebvideoListManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;
import com.lenovo.webcore.MediaPlayerDelegate;
import com.lenovo.webkit.LeWebView;
import com.lenovo.webkit.utils.MeUI;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.media.MediaPlayerProxy;
import org.greenrobot.eventbus.EventBus;

/**
 * A process-wide singleton obtained through getInstance(); onRelease() drops the static reference
 * so the next getInstance() call builds a fresh manager with empty maps.
 */
public class MeVideoManager extends LeBasicManager implements MeVideoClock.OnClockTickListener {

    /**
     * Set by showFullVideoView and smallToFullView and cleared by every exit path; while true,
     * measure and layout handle only the full view, and relocation and follow-position updates
     * return early.
     */
    private boolean is_fullscreen_mode = false;
    /**
     * Per-player settings keyed like playerViewManagers; getWebVideoInfo creates a default entry
     * on a miss, and entries are dropped when their player is destroyed or closed.
     */
    private HashMap<String, LeWebVideoInfo> webVideoInfos = new HashMap<>();

    /**
     * Being a ConcurrentHashMap, its iterators never throw ConcurrentModificationException, so the
     * loops below can remove entries through the iterator or call methods that touch the map while
     * iterating; it also cannot hold null keys or values.
     */
    private ConcurrentHashMap<String, LePlayerViewManager> playerViewManagers = new ConcurrentHashMap<>();

    /**
     * Web view the user is looking at; updated on visible show requests, resume, back, forward and
     * page start, and compared by reference to decide which page a small view is returned to.
     */
    private WebView mCurrentActiveWebView;
    /**
     * Container of the active web view; requestLayout() on it makes measureVideoControls and
     * layoutVideoControls run again after a player is removed or shifted.
     */
    private ViewGroup mCurrentActiveContainer;

    public static final String TAG = "MeVideoManager";
    /**
     * Default value for voidePosition when nothing has been stored yet.
     */
    public static final int DEFAULT_TOP = 150;

    /**
     * Persisted integer that onRequestlocateCustomVideoControls overwrites with the latest
     * truncated top coordinate of the relocated video.
     */
    public static LeSharedPrefUnit voidePosition = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "voide_Position", DEFAULT_TOP);

    /**
     * Small view that was last relocated, started playing or took part in a custom fullscreen;
     * cleared when its manager is dismissed or it is hidden.
     */
    private LeWebVideoView mCurrentSmallView;
    /**
     * Full view built by bulidAdAddFullView; while fullscreen it is measured with the parent's
     * specs and laid out at 0,0. It stays null for the engine's own custom-view fullscreen.
     */
    private LeVideoPlayerView mCurrentFullView;

    /**
     * Listener handed to small views and to the floating window; each callback looks up the
     * manager by player id and does nothing for an unknown id.
     */
    private ManagerFloatViewListener mFloatViewStateListener = new ManagerFloatViewListener() {
        @Override
        public void onVideoStartOrPasue(String playerId) {
            if (playerViewManagers.containsKey(playerId)) {
                LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
                LeMediaPlayer mediaPlayer = playerViewManager.getMediaPlayer();
                if (mediaPlayer != null) {
                    if (mediaPlayer.mediaGetCurrentPlayerState().equals(LeMediaPlayer.PlayerState.STATE_STARTED)) {
                        FloatViewManager.getInstance().getFloatCustomVideoView().setStartOrPause(true);
                        mediaPlayer.mediaPause(true);
                        isFloatViewPlayState = false;
                        FloatViewManager.getInstance().getFloatCustomVideoView().cancelDismissTControlViewTimer();
                        FloatViewManager.getInstance().getFloatCustomVideoView().setControlViewVisible(true, true);
                    } else if (mediaPlayer.mediaGetCurrentPlayerState().equals(LeMediaPlayer.PlayerState.STATE_PAUSED) || mediaPlayer.mediaGetCurrentPlayerState().equals(LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED)) {
                        FloatViewManager.getInstance().getFloatCustomVideoView().setStartOrPause(false);
                        mediaPlayer.mediaPlay(true);
                        isFloatViewPlayState = true;
                        FloatViewManager.getInstance().getFloatCustomVideoView().setControlViewVisible(true, false);
                    } else {
                        // An idle player that will start once ready only gets its UI switched to
                        // the playing look; no play call is issued here.
                        if (mediaPlayer.mediaGetCurrentPlayerState().equals(LeMediaPlayer.PlayerState.STATE_IDLE) && mediaPlayer.mediaGetPlayWhenReady()) {
                            FloatViewManager.getInstance().getFloatCustomVideoView().setStartOrPause(false);
                            isFloatViewPlayState = true;
                            FloatViewManager.getInstance().getFloatCustomVideoView().setControlViewVisible(true, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onCloseFloatVideo(String playerId) {
            if (playerViewManagers.containsKey(playerId)) {
                LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
                playerViewManager.floatToSmallView();
                reBackAddSmallView(playerId, false);
                LeStatisticsManager.trackEvent("close_click", "overlay_playback", "", 0, null);
            }
        }

        @Override
        public void onSurfaceAvaliable(String playerId, int mediaPlayerid, Surface surface) {
            if (playerViewManagers.containsKey(playerId)) {
                LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
                LeMediaPlayer mediaPlayer = playerViewManager.getMediaPlayer();
                if (mediaPlayer != null) {
                    mediaPlayer.setVideoSurface(surface, mediaPlayerid);
                }
            }
        }
    };

    /**
     * Play state of the floating window as last set by the user; starts true, is not changed when
     * the screen turns off, and decides on screen-on whether floating playback resumes.
     */
    private boolean isFloatViewPlayState = true;
    private boolean bFullScreenBackgroundVideoPlayState = false;
    /**
     * Exposed through getFullscreenVideoClock() for fullscreen playback.
     */
    private LeVideoClock mFullscreenVideoClock = new LeVideoClock();
    private MeVideoClock mVideoClock = new MeVideoClock(1000);
    /**
     * Built once from the application context stored in LeContextContainer when this manager is
     * created.
     */
    private MeVideoSpeedMonitor mVideoSpeedMonitor = new MeVideoSpeedMonitor(LeContextContainer.sContext);

    private MeWifiBroadcastReceiver mWifiBroadcastReceiver;

    /**
     * volatile so the double-checked locking in getInstance() never hands out a partly constructed
     * instance.
     */
    private static volatile MeVideoManager sInstance = null;

    /**
     * Callbacks from a small view or the floating window back to this manager, identified by
     * player id.
     */
    public interface ManagerFloatViewListener {
        void onVideoStartOrPasue(String playerId);

        void onCloseFloatVideo(String playerId);

        void onSurfaceAvaliable(String playerId, int mediaPlayerid, Surface surface);
    }

    private MeWifiBroadcastReceiver.WifiListener mWifiListener;

    /**
     * Stored only; onWebViewResume registers the Wi-Fi receiver with it, and without a listener no
     * receiver is started there.
     */
    public void setWifiListener(MeWifiBroadcastReceiver.WifiListener wifiListener) {
        mWifiListener = wifiListener;
    }

    private MeVideoManager() {
    }

    /**
     * Double-checked locking creates the instance once; every later call also invokes reuse() from
     * LeBasicManager on the existing instance before returning it.
     */
    public static MeVideoManager getInstance() {
        if (sInstance == null) {
            synchronized (MeVideoManager.class) {
                if (sInstance == null) {
                    sInstance = new MeVideoManager();
                }
            }
        } else sInstance.reuse();
        return sInstance;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }

    public MeVideoClock getVideoClock() {
        return mVideoClock;
    }

    public MeVideoSpeedMonitor getVideoSpeedMonitor() {
        return mVideoSpeedMonitor;
    }

    /**
     * For an id already present only scale and isPlay are copied, so the stored speed and voice
     * survive; a new id stores the given object itself.
     */
    public void addWebVideoInfo(String playerId, LeWebVideoInfo info) {
        if (webVideoInfos != null) {
            if (webVideoInfos.containsKey(playerId)) {
                webVideoInfos.get(playerId).scale = info.scale;
                webVideoInfos.get(playerId).isPlay = info.isPlay;
            } else {
                webVideoInfos.put(playerId, info);
            }
        }
    }

    /**
     * With a browser-built full view the back key is delegated to it; otherwise the engine's
     * custom fullscreen is closed by posting an exit message and clearing the flag.
     */
    public void keyBackExit() {
        if (mCurrentFullView != null) {
            mCurrentFullView.keyBackExit();
        } else {
            EventBus.getDefault().post(new EventWebVideoMessage(false));
            is_fullscreen_mode = false;
        }
    }

    /**
     * Converts the rate to its display text with LeWebVideoPopup.getSpeedString; an unknown id is
     * ignored and no entry is created.
     */
    public void updateWebVideoSpeed(String playerId, float rate) {
        if (webVideoInfos != null) {
            if (webVideoInfos.containsKey(playerId)) {
                webVideoInfos.get(playerId).speed = LeWebVideoPopup.getSpeedString(rate);
            }
        }
    }

    /**
     * Stores the volume only for a known id; unlike getWebVideoInfo it never creates an entry.
     */
    public void updateWebVideoVoice(String playerId, float voice) {
        if (webVideoInfos != null) {
            if (webVideoInfos.containsKey(playerId)) {
                webVideoInfos.get(playerId).voice = voice;
            }
        }
    }

    /**
     * Never returns null: a missing id gets a default LeWebVideoInfo that is stored, so later
     * updates for that id find it.
     */
    public LeWebVideoInfo getWebVideoInfo(String playerId) {
        if (webVideoInfos != null) {
            if (webVideoInfos.containsKey(playerId)) {
                return webVideoInfos.get(playerId);
            }
        }
        LeWebVideoInfo info = new LeWebVideoInfo();
        if (webVideoInfos != null) {
            webVideoInfos.put(playerId, info);
        }
        return info;
    }

    /**
     * Returns the player's small view only when its manager belongs to the given web view; null
     * for an unknown id, another page or no small view.
     */
    public LeWebVideoView getLeWebVideoViewInCurrent(WebView webview, String playerId) {
        LePlayerViewManager playerViewInCurrent = getPMInCurrentWebView(webview, playerId);
        if (playerViewInCurrent != null) {
            LeWebVideoView smallView = playerViewInCurrent.mSmallView;
            if (smallView != null) {
                return smallView;
            }
        }
        return null;
    }


    /**
     * Looks the manager up by id and returns it only if isCurWebView confirms it belongs to this
     * web view.
     */
    private LePlayerViewManager getPMInCurrentWebView(WebView webview, String playerId) {
        if (playerViewManagers.containsKey(playerId) && playerViewManagers.get(playerId) != null) {
            LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
            if (playerViewManager.isCurWebView(webview)) {
                return playerViewManager;
            }
        }
        return null;
    }

    /**
     * Decides whether a video rectangle in page coordinates should be drawn. A negative left edge
     * is replaced by the right edge (rx + w). Vertically, more than half the height above the top
     * (ry <= -h/2) or a top below the web view's bottom hides it. Example: h 400 gives offset
     * -200, so ry -150 stays visible and ry -250 is hidden; rx -100 with w 300 is tested as 200.
     */
    private boolean isViewContains(WebView webview, int rx, int ry, int w, int h) {
        int[] location = new int[2];
        webview.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        int viewX = location[0];
        // Clamping viewX to at most 0 means a web view placed right of the window origin is
        // treated as starting at 0, so no left part of the page is excluded.
        if (viewX > 0) viewX = 0;
        int viewY = location[1];

        int viewWidth = webview.getWidth();
        int viewHeight = webview.getHeight();
        int bottomY = ry;

        if (rx < 0) {
            rx = rx + w;
        }

        if (LeContextContainer.sContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // With viewX 0 and width 1080, the second test needs rx > 1080 and rx < 1080 at once,
            // so any rx >= 0 passes; only a negative viewX opens a gap between viewX + viewWidth
            // and viewWidth.
            if (rx < viewX || (rx > (viewX + viewWidth) && rx < viewWidth)) {
                return false;
            }
            int offset = -h / 2;
            if (bottomY <= offset || bottomY > (viewY + viewHeight)) {
                return false;
            }
        } else {
            if (rx < viewX || (rx > (viewX + viewWidth) && rx < viewWidth)) {
                return false;
            }
            int offset = -h / 2;
            if (bottomY <= offset || bottomY > (viewY + viewHeight)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Puts a player's small view back after it leaves float or full view. If the small view
     * belongs to the active page it is reattached, made visible, relocated and returned; with
     * isSmallView true it shows the manager's play state unless in assistant mode. A small view on
     * another page is reattached without relocating and null is returned.
     */
    private LeWebVideoView reBackAddSmallView(String playerId, boolean isSmallView) {
        if (mCurrentActiveWebView != null && mFloatViewStateListener != null) {
            LePlayerViewManager playerViewManager = getPlayerManager(playerId);
            LeWebVideoView videoView = getLeWebVideoViewInCurrent(mCurrentActiveWebView, playerId);
            if (videoView != null) {//网页内包含该video,需要重新绘制
                if (isSmallView) {
                    if (videoView.isAssistentMode()) {
                        videoView.updateWebInfo(false);
                    } else {
                        videoView.updateWebInfo(playerViewManager.isPlaying());
                    }
                } else {
                    videoView.updateWebInfo(false);
                }
                videoView.setExtra(false);
                videoView.setFloatViewStateListener(mFloatViewStateListener);
                videoView.addToParent();
                videoView.contentView.setVisibility(View.VISIBLE);
                videoView.relocateForReback(false);
                return videoView;
            } else if (playerViewManager.mSmallView != null) {
                playerViewManager.mSmallView.updateWebInfo(false);
                playerViewManager.mSmallView.setExtra(false);
                playerViewManager.mSmallView.setFloatViewStateListener(mFloatViewStateListener);
                playerViewManager.mSmallView.addToParent();
                Log.i(TAG, "reback add none-current smallView:" + playerViewManager.mSmallView + " " + playerViewManager.mSmallView.parentView);
                playerViewManager.mSmallView.contentView.setVisibility(View.VISIBLE);
            }
        }
        return null;
    }

    /**
     * Same steps as reBackAddSmallView, but the small view is relocated with
     * relocateForReback(true); autoExitFullVideoView passes its isScrollTop flag as isSmallView.
     */
    private LeWebVideoView reFullAutoBackSmallView(String playerId, boolean isSmallView) {
        if (mCurrentActiveWebView != null && mFloatViewStateListener != null) {
            LePlayerViewManager playerViewManager = getPlayerManager(playerId);
            LeWebVideoView videoView = getLeWebVideoViewInCurrent(mCurrentActiveWebView, playerId);
            if (videoView != null) {//网页内包含该video,需要重新绘制
                if (isSmallView) {
                    if (videoView.isAssistentMode()) {
                        videoView.updateWebInfo(false);
                    } else {
                        videoView.updateWebInfo(playerViewManager.isPlaying());
                    }
                } else {
                    videoView.updateWebInfo(false);
                }
                videoView.setExtra(false);
                videoView.setFloatViewStateListener(mFloatViewStateListener);
                videoView.addToParent();
                videoView.contentView.setVisibility(View.VISIBLE);
                videoView.relocateForReback(true);
                return videoView;
            } else if (playerViewManager.mSmallView != null) {
                playerViewManager.mSmallView.updateWebInfo(false);
                playerViewManager.mSmallView.setExtra(false);
                playerViewManager.mSmallView.setFloatViewStateListener(mFloatViewStateListener);
                playerViewManager.mSmallView.addToParent();
                Log.i(TAG, "reback add none-current smallView:" + playerViewManager.mSmallView + " " + playerViewManager.mSmallView.parentView);
                playerViewManager.mSmallView.contentView.setVisibility(View.VISIBLE);
            }
        }
        return null;
    }


    /**
     * Only a browser-built full view reacts to a configuration change, by rechecking its aspect
     * ratio.
     */
    public void isLeMainActivityConfigChange() {
        if (is_fullscreen_mode) {
            if (mCurrentFullView != null) {
                mCurrentFullView.checkAspectRatio();
            }
        }
    }

    /**
     * On activity pause during fullscreen the full view's gesture view is hidden; resume needs no
     * work here.
     */
    public void isLeMainActivityPauseOrResume(boolean isPause) {
        if (isPause) {
            if (is_fullscreen_mode) {
                if (mCurrentFullView != null) {
                    mCurrentFullView.hideGestureView();
                }
            }
        }
    }

    /**
     * Tears down the overlays of one web view. A player also shown floating or fullscreen loses
     * only its small view, so the manager and playback survive; otherwise the small view, its
     * settings and the manager are removed. Managers without a small view are left alone, and a
     * null web view skips the loop.
     */
    public void onRequestDestroyVideoControls(WebView webView) {
        Iterator<Entry<String, LePlayerViewManager>> it = playerViewManagers.entrySet().iterator();
        while (webView != null && it.hasNext()) {
            Entry<String, LePlayerViewManager> entry = it.next();
            LePlayerViewManager playerViewManager = entry.getValue();
            if (playerViewManager.isCurWebView(webView)) {
                String playerId = playerViewManager.mPlayerId;
                LeWebVideoView webVideoView = playerViewManager.mSmallView;
                if (webVideoView != null) {
                    if (playerViewManager.mFloatView != null || playerViewManager.mFullView != null) {
                        webVideoView.dismiss(false);
                        playerViewManager.mSmallView = null;
                    } else {
                        webVideoView.dismiss(true);
                        removeWebVideoInfo(playerId);
                        playerViewManager.dismiss();
                        it.remove();
                        LeLog.d(TAG, "onRequestDestroyVideoControls iterator.remove()");
                    }
                }
            }
        }
    }

    /**
     * Like onRequestDestroyVideoControls, except that only a float view keeps a manager alive. The
     * early return on an empty map also skips detaching from the relocate clock and stopping the
     * Wi-Fi receiver.
     */
    public void onRequestDismissAllVideoControls(WebView webView, boolean isStopPlaying) {
        Log.i(TAG, "onRequestDismissAllVideoControls:" + mCurrentSmallView);
        if (playerViewManagers.size() == 0) {
            return;
        }
        Iterator<Entry<String, LePlayerViewManager>> it = playerViewManagers.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, LePlayerViewManager> entry = it.next();
            LePlayerViewManager playerViewManager = entry.getValue();
            if (playerViewManager.isCurWebView(webView)) {
                LeWebVideoView smallView = playerViewManager.mSmallView;
                if (smallView != null) {
                    if (playerViewManager.mFloatView != null) {
                        smallView.dismiss(false);
                    } else {
                        smallView.dismiss(true);
                    }
                    if (mCurrentSmallView == playerViewManager.mSmallView) {
                        mCurrentSmallView = null;
                    }
                    if (playerViewManager.mFloatView != null) {
                        playerViewManager.mSmallView = null;
                    } else {
                        playerViewManager.dismiss();
                        it.remove();
                    }
                }
            }
        }
        mRelocateClock.removeListener(MeVideoManager.this);
        shutDownBroadcastReceiver();
    }

    /**
     * A player that is only inline is paused and its small view kept; one also floating or
     * fullscreen has its small view dismissed without stopping playback. The container is relaid
     * out so the hidden overlay is measured away.
     */
    public void onRequestHideCustomVideoControls(ViewGroup webViewContain, WebView webview, String playId) {
        new StringBuilder().append(" onRequestHideVideoControls enter :").append(playId);
        if (!playerViewManagers.containsKey(playId)) {
            return;
        }
        LeWebVideoView smallView = getLeWebVideoViewInCurrent(webview, playId);
        if (smallView != null) {
            LePlayerViewManager playerViewManager = getPlayerManager(playId);
            if (playerViewManager != null) {
                if (playerViewManager.mFullView == null && playerViewManager.mFloatView == null) {
                    smallView.pause();
                } else {
                    smallView.dismiss(false);
                }
            }
            if (mCurrentSmallView == smallView) {
                mCurrentSmallView.setVisibility(View.GONE);
                mCurrentSmallView = null;
            }
            webViewContain.requestLayout();//重新布局
        }
    }

    /**
     * Creates or resumes a player's inline overlay. A visible container becomes the active one
     * even when the id is unknown. An existing small view is only restarted if paused; a new one
     * is located from the page rectangle and the manager joins the relocate clock. The
     * SP_ONLY_USE_BASE preference disables the whole feature.
     */
    public void onRequestShowVideoControls(final ViewGroup webViewContainer, final WebView webView, final String playerId,
                                           float scaleX, float scaleY, float scaleW, float scaleH) {
        new StringBuilder().append("onRequestShowVideoControls playerId=").append(playerId).append(" webview=").append(webView)
                .append(" containsKey:").append(playerViewManagers.containsKey(playerId)).append(" x=").append(scaleX)
                .append(" y=").append(scaleY).append(" width=").append(scaleW).append(" url").append(webView.getUrl());

        //only use base
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) return;
        //该页面是否可见
        boolean isVisble = false;
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the container is on screen, so a
        // hidden tab never becomes the active page.
        if (webViewContainer.getLocalVisibleRect(rect)) {
            isVisble = true;
        }
        Log.i(TAG, "onRequestShowVideoControls local visible:" + isVisble + " " + rect);
        if (isVisble) {
            mCurrentActiveWebView = webView;
            mCurrentActiveContainer = webViewContainer;
        }
        // Managers are created only by onSetMecuryVideSurface, so a show request that arrives
        // before it is ignored.
        if (!playerViewManagers.containsKey(playerId)) {
            return;
        }
        LePlayerViewManager playerViewManager = getPlayerManager(playerId);
        if (playerViewManager.mSmallView != null) {
            if (playerViewManager.mSmallView.isPause()) {
                playerViewManager.mSmallView.reStart();
            }
        } else {
            // While the same player is floating or fullscreen, the new small view is marked extra
            // and not attached, so two views of one video are not drawn at once.
            LeWebVideoView smallView = playerViewManager.bulidSmallViewWithAssistFlag(webViewContainer, mFloatViewStateListener, playerViewManager.isSmallViewAssistent);
            if (LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean() && FloatViewManager.getInstance().isShowing(playerId)) {
                smallView.setExtra(true);
            } else if (is_fullscreen_mode && playerViewManager.isEqualCurFullView(mCurrentFullView)) {
                smallView.setExtra(true);
            } else {
                new StringBuilder().append("onRequestShowVideoControls getPlayerViewInBlack:").append(playerViewManager)
                        .append(" ").append(playerViewManager.getInblack());
                //在同一页面的黑场小窗口,可用webview的surface方法
                if (playerViewManager.getInblack()) {
                    // A player in the black state uses the web view's own surface instead of
                    // attaching its small view to the container.
                    smallView.setUseWebSurface();
                } else {
                    if (!smallView.hasParent()) {
                        smallView.addToParent();
                        smallView.setFloatViewStateListener(mFloatViewStateListener);
                        new StringBuilder().append("smallView add to parent:").append(smallView).append(" ").append(smallView.parentView);
                    }
                }
            }
            // In assistant mode the height includes the assistant bar dimension; for example, a
            // 360 px video with a 48 px bar is located with height 408.
            smallView.initLocation(scaleX, scaleY, scaleW, smallView.isAssistent() ? scaleH + webViewContainer.getResources().getDimensionPixelSize(R.dimen.video_assist_height) : scaleH);
            webViewContainer.requestLayout();
            mRelocateClock.addListener(this);
        }
    }

    /**
     * Moves an existing small view to the page's new rectangle and shows it only while
     * isViewContains accepts the rectangle. Unknown ids, fullscreen, a missing context or no small
     * view end the call early. While this player floats, the rectangle is stored in the manager
     * instead, so the small view does not move.
     */
    public void onRequestlocateCustomVideoControls(ViewGroup webViewContainer, WebView webview, String playerId,
                                                   float scaleX, float scaleY, float scaleW, float scaleH, boolean isStatic) {
        if (!playerViewManagers.containsKey(playerId)) {
            return;
        }
        if (is_fullscreen_mode) {
            return;
        }

        Context context = LeContextContainer.sContext;
        if (context == null) {
            return;
        }
        LePlayerViewManager playerViewManager = getPlayerManager(playerId);
        if (playerViewManager == null) {
            return;
        }
        Log.i(TAG, "onRequestlocateCustomVideoControls check smallview " + playerViewManager.mSmallView);
        if (playerViewManager.mSmallView == null) {
            return;
        }
        if (LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean()) {
            Log.i(TAG, "check floatmode smallview is " + playerViewManager.mSmallView);
            if (FloatViewManager.getInstance().isShowing(playerId)) {
                playerViewManager.setRectInFloatMode(scaleX, scaleY, scaleW, scaleH);
                return;
            }
        }

        mCurrentSmallView = playerViewManager.mSmallView;
        // The height is used as a magnitude, so -300 becomes 300 before the assistant bar is added
        // and visibility is tested.
        if (scaleH < 0) {
            scaleH = -scaleH;
        }
        // The cast truncates, so a top of 150.7 is stored as 150.
        voidePosition.setValue((int) scaleY);

        if (playerViewManager.mSmallView.isAssistent()) {
            scaleH = scaleH + webViewContainer.getResources().getDimensionPixelSize(R.dimen.video_assist_height);
        }

        playerViewManager.mSmallView.relocate(scaleX, scaleY, scaleW, scaleH);
        // Runs after relocate and with the height already including the assistant bar, so the
        // visibility test covers the whole overlay.
        boolean isConatian = isViewContains(webview, (int) scaleX, (int) scaleY, (int) scaleW, (int) scaleH);
        if (!isConatian) {
            playerViewManager.mSmallView.setVisibility(View.GONE);
        } else {
            playerViewManager.mSmallView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers a player, reusing an existing manager or creating one whose assistant flag comes
     * from the page URL. The web player is held only through a WeakReference, so the manager does
     * not keep it reachable. destoryVideoView then ends any fullscreen and float windows owned by
     * this web view, including the one just registered.
     */
    public void onSetMecuryVideSurface(WebView webView, final String playerId, MediaPlayerDelegate.WebPlayer webplayerObject) {
        Log.i(TAG, "onSetMecuryVideSurface:" + playerId);
        if (webView == null) {
            return;
        }
        String url = webView.getUrl();
        Log.i(TAG, "MeVideoManager onSetMecuryVideSurface create:" + webView + "  " + playerId);
        LePlayerViewManager playerViewManager;
        if (playerViewManagers.containsKey(playerId)) {
            playerViewManager = playerViewManagers.get(playerId);
        } else {
            boolean isAssistent = LeWebvideoListManager.isAssistent(url);
            playerViewManager = new LePlayerViewManager(webView, playerId, new WeakReference<MediaPlayerDelegate.WebPlayer>(webplayerObject), isAssistent);
        }
        // Re-putting an existing manager leaves the map unchanged.
        playerViewManagers.put(playerId, playerViewManager);
        destoryVideoView(webView);
    }

    /**
     * Same removal as onDesyoryMecuryVideSurface but keeps is_fullscreen_mode; a manager of
     * another web view with this id is not removed, though the container is still relaid out.
     */
    public void onCloseControlVideSurface(WebView webView, String playerId) {
        Log.i(TAG, "onDesyoryMecuryVideSurface:" + playerId);
        if (playerViewManagers.containsKey(playerId)) {
            LePlayerViewManager playerViewManager = getPMInCurrentWebView(webView, playerId);
            if (playerViewManager != null) {
                playerViewManager.dismiss();
                removeWebVideoInfo(playerId);
                playerViewManagers.remove(playerId);

                if (playerViewManager.isCurSmallView(mCurrentSmallView)) {
                    mCurrentSmallView = null;
                }
                if (playerViewManager.isCurFullView(mCurrentFullView)) {
                    mCurrentFullView = null;
                }
            }
            if (mCurrentActiveContainer != null) {
                mCurrentActiveContainer.requestLayout();
            }
        }
    }

    /**
     * Removes the player's manager and settings and clears the current small and full views if
     * they belonged to it. Only a manager bound to the given web view is removed, and only then is
     * the fullscreen flag cleared.
     */
    public void onDesyoryMecuryVideSurface(WebView webView, String playerId) {
        Log.i(TAG, "onDesyoryMecuryVideSurface:" + playerId);
        if (playerViewManagers.containsKey(playerId)) {
            LePlayerViewManager playerViewManager = getPMInCurrentWebView(webView, playerId);
            if (playerViewManager != null) {
                playerViewManager.dismiss();
                removeWebVideoInfo(playerId);
                playerViewManagers.remove(playerId);

                if (playerViewManager.isCurSmallView(mCurrentSmallView)) {
                    mCurrentSmallView = null;
                }
                if (playerViewManager.isCurFullView(mCurrentFullView)) {
                    mCurrentFullView = null;
                }

                is_fullscreen_mode = false;
            }
            if (mCurrentActiveContainer != null) {
                mCurrentActiveContainer.requestLayout();
            }
        }
    }

    /**
     * Only records the new active web view; unlike going back, nothing is paused.
     */
    public void onWebViewGoForward(WebView webView) {
        mCurrentActiveWebView = webView;
        LeLog.d(TAG, "onWebViewGoForward=" + mCurrentActiveWebView);

    }

    /**
     * After going back, every small view on the now-active page is paused.
     */
    public void onWebViewGoBack(WebView webView) {
        mCurrentActiveWebView = webView;
        LeLog.d(TAG, "onWebViewGoForward=" + mCurrentActiveWebView);
        if (mCurrentActiveWebView != null) {
            for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
                LePlayerViewManager playerViewManager = entry.getValue();
                LeWebVideoView smallView = playerViewManager.mSmallView;
                if (smallView != null && playerViewManager.isCurWebView(mCurrentActiveWebView)) {
                    smallView.pause();
                }
            }
        }
    }


    /**
     * True when a small view on the active page consumed the last touch move, so the caller can
     * keep the page from scrolling with it.
     */
    public boolean isTouchMoveConsumed() {
        if (mCurrentActiveWebView != null) {
            for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
                LePlayerViewManager playerViewManager = entry.getValue();
                LeWebVideoView smallView = playerViewManager.mSmallView;
                if (smallView != null && playerViewManager.isCurWebView(mCurrentActiveWebView) && smallView.isTouchMoveConsumed()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void shutDownBroadcastReceiver() {
        stopWifiBroadcastReceiver();
    }

    /**
     * Becomes the active page and registers the Wi-Fi receiver again, which first unregisters any
     * previous one.
     */
    public void onWebViewResume(ViewGroup webViewContainer, WebView webView) {
        //重新加载广播
        mCurrentActiveWebView = webView;
        mCurrentActiveContainer = webViewContainer;
        LeLog.d(TAG, "onWebViewResume:" + mCurrentActiveWebView);
        if (mWifiListener != null) {
            startWifiBroadcastReceiver(mWifiListener);
        }
    }

    /**
     * Applies the same guards as relocation, then asks the small view to update its follow
     * position.
     */
    public void updateFollowPos(String playerId) {
        if (!playerViewManagers.containsKey(playerId)) {
            return;
        }
        if (is_fullscreen_mode) {
            return;
        }
        Context context = LeContextContainer.sContext;
        if (context == null) {
            return;
        }
        LePlayerViewManager playerViewInBlack = getPlayerManager(playerId);
        if (playerViewInBlack == null) {
            return;
        }
        LeWebVideoView smallView = playerViewInBlack.mSmallView;
        if (smallView != null) {
            smallView.updateFollowPos();
        }
    }

    @Override
    public void onClockTick() {
        int size = playerViewManagers.size();
        if (size == 0) {
            return;
        }
    }

    /**
     * Every other small view, on any page, is told another player started; the given view then
     * becomes the current small view.
     */
    public void notifyOnOtherPlayerPlay(LeWebVideoView currentSmallView) {
        if (playerViewManagers.size() == 0) {
            return;
        }
        for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
            LeWebVideoView smallView = entry.getValue().mSmallView;
            if (smallView != null && smallView != currentSmallView) {
                smallView.onOtherPlayerPlay();
            }
        }
        mCurrentSmallView = currentSmallView;
    }


    /**
     * Fullscreen measures only the full view with the parent's specs. Otherwise each small view
     * whose parent is this container is measured exactly to its location rectangle, truncated; a
     * 640.6 by 360.9 rectangle measures 640 by 360.
     */
    public void measureVideoControls(ViewGroup viewGroup, int measureSpecWidth, int measureSpecHeight) {
        if (is_fullscreen_mode) {
            if (mCurrentFullView != null) {
                MeUI.measureExactly(mCurrentFullView, measureSpecWidth, measureSpecHeight);
            }
            return;
        }
        for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
            LePlayerViewManager playerViewManager = entry.getValue();
            if (playerViewManager.isEqualSmallViewParent(viewGroup)) {
                LeWebVideoView smallView = playerViewManager.mSmallView;
                if (smallView != null) {
                    RectF drawRect = smallView.getLocation();
                    MeUI.measureExactly(smallView.contentView, (int) (drawRect.width()), (int) (drawRect.height()));
                }
            }
        }
    }

    /**
     * The given bounds are ignored: the full view is placed at 0,0, and each small view at the
     * truncated top-left of its location rectangle.
     */
    public void layoutVideoControls(ViewGroup viewGroup, boolean b, int left, int top, int right, int bottom) {
        if (is_fullscreen_mode) {
            if (mCurrentFullView != null) {
                MeUI.layoutAtPos(mCurrentFullView, 0, 0);
            }
            return;
        }
        for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
            LePlayerViewManager playerViewManager = entry.getValue();
            if (playerViewManager.isEqualSmallViewParent(viewGroup)) {
                LeWebVideoView smallView = playerViewManager.mSmallView;
                if (smallView != null) {
                    RectF drawRect = smallView.getLocation();
                    MeUI.layoutAtPos(smallView.contentView, (int) (drawRect.left), (int) (drawRect.top));
                }
            }
        }
    }

    public LeVideoClock getFullscreenVideoClock() {
        return mFullscreenVideoClock;
    }

    public boolean isInFullViewMode() {
        return is_fullscreen_mode;
    }

    /**
     * Whether the full view was playing when the screen went off; read on screen-on so only a
     * video that was playing is resumed.
     */
    private boolean isFullViewPlayState;

    /**
     * true takes the pause path and false the resume path. On pause a full view is preferred over
     * floating players, and small views of the active page get screenStateOff. On resume floating
     * players come first, and only if the user last left them playing; nothing restarts small
     * views.
     */
    public void dealPlayorPauseInScreenstate(boolean isScreenState) {
        if (isScreenState) {
            LeLog.i(TAG, "MeVideoManager outScreen fullState:" + isFullViewPlayState + " flostState:" + isFloatViewPlayState);
            if (is_fullscreen_mode && mCurrentFullView != null) {
                isFullViewPlayState = mCurrentFullView.isPlaying();
                if (isFullViewPlayState) {
                    mCurrentFullView.pause();
                }
            } else if (LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean()) {
                // Pausing here leaves isFloatViewPlayState untouched, so it still holds the user's
                // choice for the resume path.
                setFloatVideoStartOrPause(false);
            }
            if (playerViewManagers.size() > 0) {
                for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
                    LePlayerViewManager playerViewManager = entry.getValue();
                    if (playerViewManager.isCurWebView(mCurrentActiveWebView)) {
                        LeWebVideoView smallView = playerViewManager.mSmallView;
                        if (null != smallView) {
                            smallView.screenStateOff();
                        }
                    }
                }
            }
        } else {
            LeLog.i(TAG, "MeVideoManager inScreen fullState:" + isFullViewPlayState + " flostState:" + isFloatViewPlayState);
            if (LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean() && isFloatViewPlayState) {
                setFloatVideoStartOrPause(true);
                isFloatViewPlayState = true;
            } else if (is_fullscreen_mode && mCurrentFullView != null && isFullViewPlayState) {
                mCurrentFullView.play();
            }
        }
    }


    private int getStatusBarHeight() {
        Context context = LeContextContainer.sContext;
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Plays or pauses the media player of every manager that has a float view; managers without
     * one are skipped.
     */
    public void setFloatVideoStartOrPause(boolean isPlay) {
        for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
            LePlayerViewManager playerViewManager = entry.getValue();
            LeMediaPlayer mediaPlayer = playerViewManager.getMediaPlayer();
            if (playerViewManager.mFloatView != null) {
                if (isPlay) {
                    mediaPlayer.mediaPlay(true);
                } else {
                    mediaPlayer.mediaPause(true);
                }
            }
        }
    }

    /**
     * Nothing happens unless a full view exists and reports a non-empty player id.
     */
    public void exitCurrentFullVideoView() {
        if (mCurrentFullView != null) {
            String playId = mCurrentFullView.getPlayerId();
            if (!TextUtils.isEmpty(playId)) {
                exitFullVideoView(playId);
            }
        }
    }

    /**
     * For each player of this web view, ends any fullscreen (exiting whichever full view is
     * current) and closes its float window when the float preference is set, removing its settings
     * in each case. A non-null web view always leaves fullscreen cleared.
     */
    private void destoryVideoView(WebView webView) {
        if (webView != null) {
            for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
                LePlayerViewManager playerViewManager = entry.getValue();
                if (playerViewManager.isCurWebView(webView)) {
                    String playerId = playerViewManager.mPlayerId;
                    if (is_fullscreen_mode) {
                        exitCurrentFullVideoView();
                        removeWebVideoInfo(playerId);
                        mCurrentFullView = null;
                        Log.i(TAG, "MeVideoManager destoryVideoView destoryVideoView FullView:" + playerId);
                    }
                    if (LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean()) {
                        Log.i(TAG, "MeVideoManager destoryVideoView destoryVideoView FloatView:" + playerId);
                        onlyCloseFloatView(playerId, false);
                        removeWebVideoInfo(playerId);
                    }
                }
            }
            is_fullscreen_mode = false;
        }
    }

    /**
     * Dismisses and removes every manager regardless of page; webVideoInfos is left unchanged.
     */
    public void onDestoryVideoView() {
        if (playerViewManagers.size() == 0) {
            return;
        }
        Iterator<Entry<String, LePlayerViewManager>> it = playerViewManagers.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, LePlayerViewManager> entry = it.next();
            LePlayerViewManager playerViewManager = entry.getValue();
            playerViewManager.dismiss();
            it.remove();
        }
    }

    /**
     * playType 0 yields five speed labels; any other value yields three scale labels. The entry
     * equal to currentSelect is selected and the rest are cleared; a value not in the list selects
     * none, and currentSelect must not be null.
     */
    public List<WebVideoFunModel> getWebViewFunData(int playType, String currentSelect) {
        List<WebVideoFunModel> dataList = new ArrayList<>();
        if (playType == 0) {
            WebVideoFunModel one = new WebVideoFunModel("0.5x");
            WebVideoFunModel two = new WebVideoFunModel("1.0x");
            WebVideoFunModel three = new WebVideoFunModel("1.5x");
            WebVideoFunModel four = new WebVideoFunModel("2.0x");
            WebVideoFunModel fifth = new WebVideoFunModel("3.0x");
            dataList.add(one);
            dataList.add(two);
            dataList.add(three);
            dataList.add(four);
            dataList.add(fifth);
        } else {
            WebVideoFunModel one = new WebVideoFunModel("50%");
            WebVideoFunModel two = new WebVideoFunModel("75%");
            WebVideoFunModel three = new WebVideoFunModel("100%");
            dataList.add(one);
            dataList.add(two);
            dataList.add(three);
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (currentSelect.equals(dataList.get(i).getValue())) {
                dataList.get(i).setSelect(true);
            } else {
                dataList.get(i).setSelect(false);
            }
        }
        return dataList;
    }

    /**
     * Drops the last character and parses the rest, so "1.5x" gives 1.5; any failure, such as
     * null, "" or "fastx", leaves the default 1.0.
     */
    public float getSpeedFloat(String speed) {
        float value = 1.0f;
        try {
            String valueString = speed.substring(0, speed.length() - 1);
            value = Float.parseFloat(valueString);

        } catch (Exception e) {

        }
        return value;
    }

    /**
     * Only "50%" and "75%" are recognised; every other label, including "100%", gives 1.0, and a
     * null label is caught and also gives 1.0.
     */
    public float getScaleFloat(String speed) {
        float value = 1.0f;
        try {
            if (speed.equals("50%")) {
                value = 0.5f;
            }
            if (speed.equals("75%")) {
                value = 0.75f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public void removeWebVideoInfo(String playerId) {
        LeLog.i(TAG, "MeVideoManager removeWebVideoInfo ");
        if (webVideoInfos != null) {
            if (webVideoInfos.containsKey(playerId)) {
                webVideoInfos.remove(playerId);
            }
        }
    }

    /**
     * Returns null for an unknown id.
     */
    public LePlayerViewManager getPlayerManager(String playerId) {
        if (playerViewManagers.containsKey(playerId)) {
            return playerViewManagers.get(playerId);
        } else {
            return null;
        }
    }

    /**
     * Returns null for an unknown id; otherwise whatever the manager holds, which may itself be
     * null.
     */
    public LeMediaPlayer getMediaPlayerFromPlayerid(String playerId) {
        if (playerViewManagers.containsKey(playerId)) {
            LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
            return playerViewManager.getMediaPlayer();
        } else {
            return null;
        }
    }

    public void setIsInFloatViewMode(boolean inFloatView) {
        synchronized (MeVideoManager.class) {
        }
    }

    /**
     * Reads the global float preference, not the state of any one player; the int overload asks
     * FloatViewManager about a specific player.
     */
    public boolean isInFloatViewMode() {
        return LeGlobalSettings.SP_VIDEO_FLOAT_IS_SHOWING.getBoolean();
    }

    /**
     * A new page load becomes the active page and dismisses all of its inline controls.
     */
    public void onPageStarted(WebView webView) {
        StringBuilder builder = new StringBuilder();
        builder.append("onPageStarted webView:").append(String.valueOf(webView));
        mCurrentActiveWebView = webView;
        onRequestDismissAllVideoControls(mCurrentActiveWebView, false);
    }

    /**
     * Returns false only when this web view has a player in float view; null arguments or an empty
     * map give true.
     */
    public boolean onWebViewPause(ViewGroup webViewContainer, WebView webView) {
        if (webViewContainer == null || webView == null || playerViewManagers == null || playerViewManagers.size() <= 0) {
            return true;
        }
        for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
            LePlayerViewManager playerViewManager = entry.getValue();
            if (playerViewManager.isCurWebView(webView) && playerViewManager.isFloatView()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the engine's custom-view fullscreen; an assistant-mode small view hidden by
     * onShowCustomView is attached again, and the empty id makes exitFullVideoView only post the
     * exit message.
     */
    public void onHideCustomView() {
        LeLog.i(TAG, "MeVideoManager onHideCustomView");
        is_fullscreen_mode = false;
        if (mCurrentSmallView != null && mCurrentSmallView.isAssistentMode()) {
            mCurrentSmallView.addToParent();
        }
        exitFullVideoView("");
    }

    /**
     * Hides an assistant-mode small view and enters fullscreen through the empty-id path of
     * showFullVideoView, with the page URL as videoScreenFrom.
     */
    public void onShowCustomView(View view, String url, LeWebView webView) {
        LeLog.i(TAG, "MeVideoManager onShowCustomView");
        if (mCurrentSmallView != null && mCurrentSmallView.isAssistentMode()) {
            mCurrentSmallView.setVisibility(View.GONE);
        }
        showFullVideoView("", "", url, view, webView);
    }

    /**
     * An empty videoUrl means the engine's custom view goes fullscreen: each floating player is
     * paused, its controls closed and its rate reset to 1.0, and it returns to a small view when
     * the requesting page is not the active one. The custom view is then posted with an
     * orientation flag. A non-empty id builds a browser full view for that player instead.
     */
    public void showFullVideoView(String videoUrl, String videoName, String videoScreenFrom, View videoView, LeWebView webView) {
        //全灭时关闭画中画
        if (TextUtils.isEmpty(videoUrl)) {
            LePlayerViewManager dd;
            Set<Entry<String, LePlayerViewManager>> set = playerViewManagers.entrySet();
            for (Iterator<Entry<String, LePlayerViewManager>> it = set.iterator(); it.hasNext(); ) {
                Entry<String, LePlayerViewManager> entry = it.next();
                dd = entry.getValue();
                if (dd.mFloatView != null) {
                    onlyCloseFloatView(dd.mPlayerId, false);
                    LeMediaPlayer mediaPlayer = dd.getMediaPlayer();
                    if (mediaPlayer != null) {
                        mediaPlayer.mediaSetPlaybackRate(1.0f);
                    }
                    if (webView != null && ((WebView) webView.getRealWebview()) != mCurrentActiveWebView) {
                        dd.floatToSmallView();
                        reBackAddSmallView(dd.mPlayerId, false);
                    }
                }
            }
        } else {
            // Passing true skips the pause and control close, so this player's playback carries on
            // into fullscreen while its float window is dismissed.
            onlyCloseFloatView(videoUrl, true);
        }

        is_fullscreen_mode = true;
        LePlayerViewManager playerViewManager = getPlayerManager(videoUrl);

        if (!TextUtils.isEmpty(videoUrl)) {
            // When the player has no small view on the active page, the current small view is
            // paused so two videos do not play at once.
            LeWebVideoView smallView = getLeWebVideoViewInCurrent(mCurrentActiveWebView, videoUrl);
            if (smallView == null) {
                if (mCurrentSmallView != null) {
                    mCurrentSmallView.pause();//暂停
                }
            }
            mCurrentFullView = playerViewManager.bulidAdAddFullView(videoName, videoScreenFrom);
            playerViewManager.floatToFullView(videoScreenFrom);
        } else {
            boolean isDisableOriention = LeWebvideoListFilter.acceptDisableOrientation(videoScreenFrom);
            EventBus.getDefault().post(new EventWebVideoMessage(true, videoView, isDisableOriention));
        }
    }

    /**
     * Acts only on a known player that has both a media player and a float view. false pauses
     * playback and closes the player's controls first; true keeps it playing. The float window is
     * then dismissed and the manager's float reference cleared.
     */
    public void onlyCloseFloatView(String playerId, boolean pauseVideo) {
        //ui 删除画中画,关闭进入画中画效果
        if (playerViewManagers.containsKey(playerId)) {
            LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
            LeMediaPlayer mediaPlayer = playerViewManager.getMediaPlayer();
            if (mediaPlayer != null && playerViewManager.mFloatView != null) {
                if (!pauseVideo) {
                    mediaPlayer.mediaPause(true);
                    mediaPlayer.closeControl();
                }
                FloatViewManager.getInstance().dissmiss(playerId);
                if (playerViewManager.mFloatView != null) {
                    playerViewManager.mFloatView = null;
                }
            }
        }
    }

    /**
     * Every floating player first goes back to its small view. The full view is built only if the
     * media player reports video info. Otherwise it returns with is_fullscreen_mode cleared.
     */
    public void smallToFullView(String videoUrl, String videoName, String videoScreenFrom, boolean fromManagerBtn) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        } else {
            LePlayerViewManager dd;
            Set<Entry<String, LePlayerViewManager>> set = playerViewManagers.entrySet();
            for (Iterator<Entry<String, LePlayerViewManager>> it = set.iterator(); it.hasNext(); ) {
                Entry<String, LePlayerViewManager> entry = it.next();
                dd = entry.getValue();
                if (dd.mFloatView != null) {
                    onlyCloseFloatView(dd.mPlayerId, false);
                    dd.floatToSmallView();
                    reBackAddSmallView(dd.mPlayerId, false);
                }
            }
        }
        // Set before the readiness checks below; each failed check clears it again before
        // returning.
        is_fullscreen_mode = true;
        LePlayerViewManager playerViewManager = getPlayerManager(videoUrl);

        // Going through getInstance() also calls reuse() on this same instance before the player
        // is looked up.
        LeMediaPlayer mediaPlayer = MeVideoManager.getInstance().getMediaPlayerFromPlayerid(videoUrl);
        if (mediaPlayer != null) {
            // A null video info means the player has no video yet, so fullscreen is abandoned.
            LeMediaPlayer.VideoInfo videoInfo = mediaPlayer.mediaGetCurrentVideoInfo();
            if (videoInfo != null) {
                mCurrentFullView = playerViewManager.bulidAdAddFullView(videoName, videoScreenFrom);
                playerViewManager.smallToFullView(videoScreenFrom);
            } else {
                is_fullscreen_mode = false;
                return;
            }
        } else {
            is_fullscreen_mode = false;
            return;
        }
    }

    /**
     * Phones and pads open different feedback activities, chosen by isDevicePad, each with the
     * page URL; a click statistic is sent in both cases.
     */
    public void openFeedBack(String url) {
        LeMainActivity activity = LeMainActivity.sInstance;
        if (LeApplicationHelper.isDevicePad()) {
            LeFeedBackActivity.launchFeedBackActivity(activity, 3, url);
        } else {
            PhoneFeedBackActivity.launchFeedBackActivity(activity, 4, url);
        }
        LeStatisticsManager.noParamStatistics("feedback_click", "web_playback");
    }

    /**
     * Leaves fullscreen for the floating window. The full view is removed and the exit message
     * posted only when both the manager and the main activity exist. With video info, a failed
     * float attempt, for lack of permission or an unprepared player, falls back to the small view.
     * The fullscreen flag is cleared on every path.
     */
    public void exitFullVideoToFloat(String videoUrl, String videoName, String videoScreenFrom, LeMediaPlayer.VideoInfo videoInfo) {
        if (TextUtils.isEmpty(videoUrl)) {
            //no video
        } else {
            LePlayerViewManager playerViewManager = playerViewManagers.get(videoUrl);
            LeMainActivity activity = LeMainActivity.sInstance;
            if (playerViewManager != null && activity != null) {
                playerViewManager.removeFullView();
                EventBus.getDefault().post(new EventWebVideoMessage(false));
            }

            if (videoInfo != null && playerViewManager != null) {
                // Any other floating player is returned to its small view inside setFloatVideoView
                // before this one floats.
                boolean bSuccessFull = setFloatVideoView(videoUrl, videoName, videoScreenFrom);
                if (bSuccessFull) {
                    playerViewManager.fullToFloatView();
                } else {
                    playerViewManager.fullToSmallView(reBackAddSmallView(videoUrl, true));
                }
            }
        }
        is_fullscreen_mode = false;
    }

    /**
     * An empty id only posts the exit message for the engine's custom view; otherwise the player
     * returns to its small view with its play state kept, and the current full view is cleared.
     */
    public void exitFullVideoView(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            //no video
            EventBus.getDefault().post(new EventWebVideoMessage(false));
        } else {
            LePlayerViewManager playerViewManager = playerViewManagers.get(videoUrl);
            if (playerViewManager != null) {
                playerViewManager.fullToSmallView(reBackAddSmallView(videoUrl, true));
            }
            mCurrentFullView = null;
            EventBus.getDefault().post(new EventWebVideoMessage(false));
        }
        is_fullscreen_mode = false;
    }

    /**
     * Like exitFullVideoView but uses reFullAutoBackSmallView, whose relocateForReback(true) call
     * differs, and passes isScrollTop on as its isSmallView flag.
     */
    public void autoExitFullVideoView(String videoUrl, boolean isScrollTop) {
        if (TextUtils.isEmpty(videoUrl)) {
            //no video
            EventBus.getDefault().post(new EventWebVideoMessage(false));
        } else {
            LePlayerViewManager playerViewManager = playerViewManagers.get(videoUrl);
            if (playerViewManager != null) {
                playerViewManager.fullToSmallView(reFullAutoBackSmallView(videoUrl, isScrollTop));
            }
            mCurrentFullView = null;
            EventBus.getDefault().post(new EventWebVideoMessage(false));
        }
        is_fullscreen_mode = false;
    }

    /**
     * Pauses the current small view only when the given web view is the active one and the video
     * is playing.
     */
    public void setCurreneSmallVideoStatus(WebView webView) {
        if (mCurrentActiveWebView != null && webView == mCurrentActiveWebView) {
            if (mCurrentSmallView != null) {
                if (mCurrentSmallView.isPlaying()) {
                    mCurrentSmallView.pause();
                }
            }
        }
    }

    /**
     * Returns true once the player is moved to the floating window. The overlay permission, a
     * known id and a prepared player are all required; any failure returns false with no change.
     * Any player already floating, including this one, is first returned to its small view, so at
     * most one float window is shown.
     */
    public boolean setFloatVideoView(String playerId, String videoName, String videoScreenFrom) {
        if (FloatWindowPermissionUtil.checkPermission(LeMainActivity.sInstance)) {
            if (playerViewManagers.containsKey(playerId)) {
                //没有prepare的时候,不能进入画中画.
                LePlayerViewManager playerViewManager = playerViewManagers.get(playerId);
                if (playerViewManager != null) {
                    if (playerViewManager.isNotPrepared()) {
                        return false;
                    }
                }

                // This loop runs before bulidAdAddFloatView, so the previous float window is
                // closed before the new one is built.
                for (Entry<String, LePlayerViewManager> entry : playerViewManagers.entrySet()) {
                    LePlayerViewManager playerViewManage = entry.getValue();
                    if (playerViewManage.mFloatView != null) {
                        onlyCloseFloatView(playerViewManage.mPlayerId, false);
                        playerViewManage.floatToSmallView();
                        reBackAddSmallView(playerViewManage.mPlayerId, false);
                    }
                }
                if (playerViewManager != null) {
                    playerViewManager.bulidAdAddFloatView(videoName, videoScreenFrom);
                    ParamMap map = new ParamMap();
                    map.put(1, "host", videoScreenFrom);
                    LeStatisticsManager.trackEvent("into_overlay_playback", "overlay_playback", "", 0, map);
                    playerViewManager.smallToFloatView();
                }
            } else {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unregisters any previous receiver first, so at most one is registered; the listener is
     * attached right after registration.
     */
    public void startWifiBroadcastReceiver(MeWifiBroadcastReceiver.WifiListener wifiListener) {
        stopWifiBroadcastReceiver();
        mWifiBroadcastReceiver = new MeWifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.RSSI_CHANGED");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        LeContextContainer.sContext.registerReceiver(mWifiBroadcastReceiver, filter);
        mWifiBroadcastReceiver.setWifiListener(wifiListener);
    }

    /**
     * Exceptions from unregistering, such as a receiver that is no longer registered, are
     * swallowed; the field is nulled only after a successful unregister.
     */
    public void stopWifiBroadcastReceiver() {
        try {
            if (mWifiBroadcastReceiver != null) {
                LeContextContainer.sContext.unregisterReceiver(mWifiBroadcastReceiver);
                mWifiBroadcastReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Declared late, but field initializers run in textual order before any constructor body, so
     * it exists before show or dismiss requests use it.
     */
    private MeVideoClock mRelocateClock = new MeVideoClock(250);

    public void relocateMediaPlayer() {
    }

    // ---- Players known by the engine's hash codes (the player id is the video hash as text) ----

    private void updateEngineState(int videoHashCode, LeMediaPlayer.PlayerState state, int error) {
        // The player id is the hash in decimal text, so 12345 looks up "12345"; an unknown player
        // is ignored.
        LeMediaPlayer player = getMediaPlayerFromPlayerid(String.valueOf(videoHashCode));
        if (player != null) {
            player.updateStateListener(state, error);
        }
    }

    public void onMediaPlayerOpen(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode) {
        updateEngineState(videoHashCode, LeMediaPlayer.PlayerState.STATE_PREPARING, 0);
    }

    public void onMediaPlayerPrepared(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode) {
        updateEngineState(videoHashCode, LeMediaPlayer.PlayerState.STATE_PREPARED, 0);
    }

    public void onMediaPlayerComplete(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode) {
        updateEngineState(videoHashCode, LeMediaPlayer.PlayerState.STATE_PLAYBACK_COMPLETED, 0);
    }

    public void onMediaPlayerError(ViewGroup container, WebView webView, int currentHashCode, int what, int extra) {
        // Errors are reported for currentHashCode with what as the error code; extra is not passed
        // on.
        updateEngineState(currentHashCode, LeMediaPlayer.PlayerState.STATE_ERROR, what);
    }

    public void onMediaPlayerSeekComplete(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode) {
        // After a seek the player refreshes the duration in its video info.
        LeMediaPlayer player = getMediaPlayerFromPlayerid(String.valueOf(videoHashCode));
        if (player != null) {
            player.updateVideoInfoDuration();
        }
    }

    public void onMediaPlayerBufferingUpdate(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode, int percent) {
    }

    public void onRequestShowVideoControls(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode,
                                           float x, float y, float width, float height) {
        // Converts the engine's video hash to the string id; currentHashCode is not used.
        onRequestShowVideoControls(container, webView, String.valueOf(videoHashCode), x, y, width, height);
    }

    public void onRequestHideVideoControls(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode) {
        onRequestHideCustomVideoControls(container, webView, String.valueOf(videoHashCode));
    }

    public void onRequestRelocateVideoControls(ViewGroup container, WebView webView, int currentHashCode, int videoHashCode,
                                               float x, float y, float width, float height) {
        // Engine relocation always passes isStatic as false.
        onRequestlocateCustomVideoControls(container, webView, String.valueOf(videoHashCode), x, y, width, height, false);
    }

    public void onRequestShiftVideoControls(ViewGroup container, WebView webView, float left, float top) {
        // The offsets are ignored; relaying out the active container makes layoutVideoControls
        // place each small view from its stored location.
        if (mCurrentActiveContainer != null) {
            mCurrentActiveContainer.requestLayout();
        }
    }

    public void closeFloatVideoView(int videoHashCode) {
        // Closes the float window and also pauses the player, since pauseVideo is false.
        onlyCloseFloatView(String.valueOf(videoHashCode), false);
    }

    public boolean isInFloatViewMode(int videoHashCode) {
        // Asks FloatViewManager about this player only, unlike the no-argument overload that reads
        // the global preference.
        return FloatViewManager.getInstance().isShowing(String.valueOf(videoHashCode));
    }

    public void setIsInFloatViewMode(int videoHashCode, boolean inFloatView) {
        setIsInFloatViewMode(inFloatView);
    }

    /** The engine's own media player proxy; pages' players reach the browser through MediaPlayerDelegate instead. */
    public void setMediaPlayer(MediaPlayerProxy mediaPlayer) {
    }

    /** Kernel path without a web player object (the page's player arrives later). */
    public void onSetMecuryVideSurface(WebView webView, String playerId) {
        // A manager created here wraps null in its WeakReference.
        onSetMecuryVideSurface(webView, playerId, null);
    }

    /** The floating video gives its picture back to the page. */
    public void recoverVideoSurface() {
        // Every registered player is asked, not only the one that was floating.
        for (LePlayerViewManager manager : playerViewManagers.values()) {
            LeMediaPlayer player = manager.getMediaPlayer();
            if (player != null) {
                player.setWebVideoSurface();
            }
        }
    }

    public void resetStatusForFloatVideoView() {
        setIsInFloatViewMode(false);
    }

    /**
     * Reference comparison: true only when both the active web view and the argument are non-null
     * and the same object.
     */
    public boolean checkCurrentWebview(WebView mockwebview) {
        if (mCurrentActiveWebView != null) {
            if (mockwebview != null && mCurrentActiveWebView == mockwebview)
                return true;
            else return false;
        } else {
            return false;
        }
    }
}
