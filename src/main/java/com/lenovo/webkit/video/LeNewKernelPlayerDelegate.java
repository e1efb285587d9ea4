/*
 * Implements LenovoMediaPlayer by forwarding calls to a LeMediaPlayer, which it takes from the
 * LePlayerViewManager that the MeVideoManager singleton keeps for this player id. onCreate records
 * the id and WebView, registers the video surface and fetches the manager and player.
 * setDataSource fetches them again, so it relies on the id set by onCreate. Showing, hiding and
 * placing the controls go through MeVideoManager with the WebView's AndroidView parent. Most
 * playback methods do nothing while no player is held.
 */
package com.lenovo.webkit.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.lenovo.webcore.LenovoMediaPlayer;
import com.lenovo.webcore.LenovoMediaPlayerListener;
import com.lenovo.webkit.implementation.android.AndroidView;

/**
 * New kernel video player delegate.
 */
public class LeNewKernelPlayerDelegate extends LenovoMediaPlayer {
    public static final String TAG = "LeNewKernelPlayer";

    private WebView mWebView;
    private String mPlayerId;
    private LenovoMediaPlayerListener videoListener;
    /**
     * Set only when the WebView's direct parent is an AndroidView; otherwise it stays null and
     * onShow returns early.
     */
    private AndroidView mParent;
    private LeMediaPlayer mMediaPlayer;

    private LePlayerViewManager curPlayerManager;

    @Override
    public void setVolume(double volume) {
        if (mMediaPlayer != null) {
            Log.i("MeVideoManager", "Delegate volumn:"+volume);
            float fvolumn = (float)volume;
            // When MeVideoManager holds info for this id, its stored voice replaces the incoming
            // value: an incoming 0.5 with a stored 1.0 applies 1.0.
            if (!TextUtils.isEmpty(mPlayerId)) {
                // the volume stored for this web video takes precedence
                LeWebVideoInfo webInfo = MeVideoManager.getInstance().getWebVideoInfo(mPlayerId);
                if (webInfo != null && fvolumn != webInfo.voice) {
                    fvolumn = webInfo.voice;
                }
            }

            mMediaPlayer.mediaSetVolume(fvolumn);
        }
    }

    @Override
    public void play() {
        Log.i(TAG, "player impl mediaPlay ===========" + mMediaPlayer);

        if (mMediaPlayer != null) {
            Log.i(TAG, "player impl mediaPlay ===========" + mMediaPlayer.mediaGetCurrentPlayerState());

            LeMediaPlayer.PlayerState curstate = mMediaPlayer.mediaGetCurrentPlayerState();
            // A player still in the INITIALIZED or IDLE state is prepared first; that prepare does
            // nothing when no listener has been set.
            if (curstate == LeMediaPlayer.PlayerState.STATE_INITIALIZED ||
                    curstate == LeMediaPlayer.PlayerState.STATE_IDLE) {
                prepare();
            }

            // needPlay stays false without a manager or WebView, or when checkCurrentWebview
            // rejects this WebView, so play then goes no further than prepare.
            boolean needPlay = false;
            if (curPlayerManager != null && mWebView != null) {
                needPlay = MeVideoManager.getInstance().checkCurrentWebview(mWebView);
            }

            if (needPlay) {
                mMediaPlayer.mediaPlay(true);
            }
        }
    }

    @Override
    public void pause() {
        Log.i(TAG, "player impl mediaPause ===========" + mMediaPlayer);

        if (mMediaPlayer != null) {
            // The pause is skipped while full view or float view mode is active.
            if (!MeVideoManager.getInstance().isInFullViewMode()
                    && !MeVideoManager.getInstance().isInFloatViewMode()) {
                mMediaPlayer.mediaPause(true);
            }
        }
    }

    @Override
    public boolean setDataSource(String url, String cookie, String type) {
        // Fetches the manager again and replaces mMediaPlayer. The result is false only when no
        // manager exists, and true even if that manager has no player.
        curPlayerManager = MeVideoManager.getInstance().getPlayerManager(mPlayerId);
        Log.i(TAG, "mediaSetDataSource:" + curPlayerManager + "  " + mPlayerId + " " + url);
        if (curPlayerManager != null) {
            // Stays empty when no WebView is held.
            String pageUrl = "";
            if (mWebView != null)
                pageUrl = mWebView.getUrl();

            mMediaPlayer = curPlayerManager.getMediaPlayer();
            if (mMediaPlayer != null) {
                mMediaPlayer.mediaSetDataSource(url, type, cookie, pageUrl);
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean prepare() {
        Log.i(TAG, "player impl  mediaPrepare ===========" + mMediaPlayer);
        // Both the player and the listener are needed, because the listener is handed to
        // mediaPrepare.
        if (mMediaPlayer != null && videoListener != null) {
            mMediaPlayer.mediaPrepare(videoListener);
            
            return true;
        }

        return false;
    }

    @Override
    public void setPlaybackRate(float playbackRate) {
        Log.i(TAG, "player impl setPlaybackRate ===========" + mMediaPlayer);

        if (mMediaPlayer != null) {
            mMediaPlayer.mediaSetPlaybackRate(playbackRate);
        }
    }

    @Override
    public void setPoster(android.graphics.Bitmap poster) {

    }

    @Override
    public void onUpdateVideoRect(int coordinateRectType, android.graphics.Rect rect) {

        // The size is taken from the edges: a rect of left 10, top 20, right 330 and bottom 200
        // gives x 10, y 20, width 320 and height 180. A zero-size rect is accepted.
        if (rect.bottom >= rect.top && rect.right >= rect.left) {
            MeVideoManager.getInstance().onRequestlocateCustomVideoControls(mParent,mWebView, mPlayerId, rect.left, rect.top, rect.right-rect.left, rect.bottom-rect.top,true);
        } else {
            Log.i(TAG, "player impl onUpdateVideoRect rect value error");
        }
    }

    @Override
    public void onCreate(String playerId, WebView webView) {
        Log.i(TAG, "player impl onCreate:" + playerId);

        mPlayerId = playerId;
        mWebView = webView;

        // webView must be non-null here, because getParent is called on it directly.
        ViewParent parent = mWebView.getParent();
        Log.i(TAG, "player impl onCreate get webview parent:" + parent);

        if (parent instanceof ViewGroup) {
            if (parent instanceof AndroidView) {
                mParent = (AndroidView) parent;
                Log.i(TAG, "player impl onCreate get real parent instance:" + mParent);
            }
        }

        MeVideoManager.getInstance().onSetMecuryVideSurface(mWebView, mPlayerId);

        curPlayerManager = MeVideoManager.getInstance().getPlayerManager(mPlayerId);

        // Without a manager, mMediaPlayer keeps its previous value.
        if (curPlayerManager != null) {
            mMediaPlayer = curPlayerManager.getMediaPlayer();
        }
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "player impl onDestroy ");
        // Only mParent is cleared; the player and manager references stay, so later calls still
        // reach the player.
        MeVideoManager.getInstance().onDesyoryMecuryVideSurface(mWebView, mPlayerId);

        mParent = null;
    }

    @Override
    public void setListener(LenovoMediaPlayerListener callback) {
        Log.i(TAG, "player impl setListener:");

        // The listener is stored even when no player is held yet, and prepare passes it to the
        // player later.
        videoListener = callback;
        if (mMediaPlayer != null && videoListener != null)
            mMediaPlayer.setDelegateVideoListener(callback);
    }

    @Override
    public void onHide() {
        Log.i(TAG, "player impl onHide ");
        MeVideoManager.getInstance().onRequestHideCustomVideoControls(mParent, mWebView, mPlayerId);
    }

    @Override
    public void onShow() {
        Log.i(TAG, "player impl onShow ");
        if (mParent == null) {
            Log.i(TAG, "player impl onShow no Parent");
            return;
        }
        // Passes zero for position and size; onUpdateVideoRect supplies the real rect.
        MeVideoManager.getInstance().onRequestShowVideoControls(mParent, mWebView, mPlayerId, 0, 0, 0, 0);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when no player is held.
        int curpos = 0;
        if (mMediaPlayer != null) {
            curpos = mMediaPlayer.mediaGetCurrentPosition();
            Log.i(TAG, "player impl getCurrentPosition:"+curpos);
        }
        return curpos;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mMediaPlayer != null) {
            // The player's duration is narrowed to int by the cast, and 0 is returned when no
            // player is held.
            duration = (int)mMediaPlayer.mediaGetDuration();
            Log.i(TAG, "player impl getDuration:"+duration);
        }
        return duration;
    }

    @Override
    public Size getVideoSize() {
        return null;
    }

    public void mediaSetAppVideoSurface(Surface surface){
    }

    public void mediaSetWebVideoSurface(Surface surface){
        Log.i("MeVideoManager", "mediaSetWebVideoSurface ==========="+mMediaPlayer+" "+surface);

        if (mMediaPlayer != null) {
            // When the manager reports getInblack as true, the player is switched to the web video
            // surface before the surface is assigned; otherwise that setting is left unchanged.
            if(curPlayerManager != null && curPlayerManager.getInblack() != false){
                Log.i(TAG, "mediaSetWebVideoSurface is no custom");
                mMediaPlayer.setUseWebVideoSurface(true);
            }
            mMediaPlayer.setWebVideoSurface(surface);
        }
    }
}
