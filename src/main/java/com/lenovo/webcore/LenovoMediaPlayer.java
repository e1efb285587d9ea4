package com.lenovo.webcore;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;
import android.webkit.WebView;

/**
 * Abstract player driven by a page's video element. LenovoMediaPlayerFactory creates the concrete
 * subclass by reflection, so a subclass needs an accessible no-argument constructor.
 */
public abstract class LenovoMediaPlayer {

    // pause video when app is stopped
    public static final int VIDEO_MODE_NORMAL = 0;
    // no pause when app is stopped.
    public static final int VIDEO_MODE_DONOT_STOP_IN_BACKGROUND = 1;

    // player events from html
    public static final int HTML_VIDEO_EVENT_PLAY = 0;
    public static final int HTML_VIDEO_EVENT_PAUSE= 1;
    public static final int HTML_VIDEO_EVENT_SEEKING= 2;
    public static final int HTML_VIDEO_EVENT_SEEKED= 3;
    public static final int HTML_VIDEO_EVENT_TIMEUPDATE= 4;
    public static final int HTML_VIDEO_EVENT_VOLUMECHANGE = 5;

    // Convert position to the position in the coordinates of the inflow.
    public static final int COORDINATE_TYPE_IN_FLOW = 0;
    // Convert position to the position in the coordinates of the outflow.
    public static final int COORDINATE_TYPE_OUT_FLOW = 1;

    public abstract void setVolume(double volume);
    public abstract void play();
    public abstract void pause();
    public abstract boolean setDataSource(String url, String cookie, String type);
    public abstract boolean prepare();
    public abstract void setPlaybackRate(float playbackRate);
    public abstract void setPoster(android.graphics.Bitmap poster);
    /**
     * coordinateType is one of the COORDINATE_TYPE_* values above, and rect is given in that
     * coordinate space.
     */
    public abstract void onUpdateVideoRect(int coordinateType, android.graphics.Rect rect);
    public abstract void onCreate(String playerId, WebView webView);
    public abstract void onDestroy();
    public abstract void setListener(LenovoMediaPlayerListener callback);
    public abstract void onHide();
    public abstract void onShow();
    public abstract int getCurrentPosition();
    public abstract int getDuration();
    public abstract android.util.Size getVideoSize();
}
