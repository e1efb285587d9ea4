/*
 * Connects a native player object to an external media player: native code creates the bridge,
 * then drives playback, bounds, visibility, poster and volume through the @CalledByNative methods.
 * The calls that reach the player return early, or return a fixed value, when the player could not
 * be created. Player events come back through the listener interface; each handler moves to the UI
 * thread if needed and forwards to a native method only while the native pointer is non-zero.
 * release clears both the player and that pointer, so events that arrive or were queued after
 * teardown are dropped.
 */
package org.chromium.android_webview.media;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lenovo.webcore.LenovoMediaPlayer;
import com.lenovo.webcore.LenovoMediaPlayerListener;
import com.lenovo.webcore.player.LenovoMediaPlayerFactory;

import org.chromium.android_webview.AwContents;
import org.chromium.android_webview.AwThreadUtils;
import org.chromium.base.Log;
import org.chromium.base.ThreadUtils;
import org.chromium.base.annotations.CalledByNative;
import org.chromium.content_public.browser.WebContents;

/**
 * Java side of the native LawPlayerBridge; forwards media calls to a LenovoMediaPlayer
 * and reports player events back to native code on the UI thread.
 */
public class LawPlayerBridge implements LenovoMediaPlayerListener {
    private static final String TAG = "LawPlayerBridge";
    private static final boolean TRACE = false;
    /**
     * Address of the native peer, passed back on every native call; it is zero after release,
     * which makes every event handler skip its native call.
     */
    private long mNativeLawPlayerBridge;
    private AwContents mAwContents;
    /**
     * Null when creation failed or after release; every method that touches it checks for null
     * first.
     */
    private LenovoMediaPlayer mMediaPlayer;

    private LawPlayerBridge(long nativeLawPlayerBridge, WebContents webContents,
            AwContents awContents, String userAgent) {
        ThreadUtils.checkUiThread();
        mNativeLawPlayerBridge = nativeLawPlayerBridge;
        mAwContents = awContents;
        // Any exception from creating the player or from the client callback is logged and leaves
        // mMediaPlayer null, so the bridge still exists but all player calls become no-ops. The
        // listener is set last, so it is attached only when both earlier steps succeed.
        try {
            mMediaPlayer = LenovoMediaPlayerFactory.createPlayer();
            awContents.getContentsClient().getLenovoWebViewClient()
                    .onMediaPlayerCreated(mMediaPlayer, userAgent);
            mMediaPlayer.setListener(this);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            mMediaPlayer = null;
        }
    }

    @CalledByNative
    private static LawPlayerBridge create(long nativeLawPlayerBridge, WebContents webContents,
            AwContents awContents, String userAgent) {
        return new LawPlayerBridge(nativeLawPlayerBridge, webContents, awContents, userAgent);
    }

    @CalledByNative
    private void onPlayerCreated() {
    }

    @CalledByNative
    private void onPlayerDestroyed() {
        // Native teardown goes through the same release path, which detaches the listener and
        // destroys the player.
        release();
    }

    @CalledByNative
    private void onUpdateBounds(int playerNo, int left, int top, int width, int height) {
        ThreadUtils.checkUiThread();
        if (mMediaPlayer == null) {
            return;
        }
        // The rectangle is shifted down by the content offset on both top and bottom, so its
        // height is unchanged; for example top 100, height 200 and offset 50 give top 150 and
        // bottom 350.
        int offset = mAwContents.getContentOffset();
        mMediaPlayer.onUpdateVideoRect(
                playerNo, new Rect(left, top + offset, left + width, top + height + offset));
    }

    @Override
    public void onPlayingModeChanged(int mode) {
    }

    @CalledByNative
    private void onVisibleChanged(boolean visible) {
        if (mMediaPlayer == null)
            return;
        if (visible)
            mMediaPlayer.onShow();
        else
            mMediaPlayer.onHide();
    }

    @CalledByNative
    private void pause() {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.pause();
    }

    @CalledByNative
    private void setPosterBitmap(Bitmap bitmap) {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.setPoster(bitmap);
    }

    @CalledByNative
    private void setVolume(double volume) {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.setVolume(volume);
    }

    @CalledByNative
    private void start() {
        if (mMediaPlayer == null)
            return;
        mMediaPlayer.play();
    }

    @CalledByNative
    protected int getCurrentPosition() {
        // -1 means no player exists, while getDuration reports 0 in the same case.
        if (mMediaPlayer == null)
            return -1;
        return mMediaPlayer.getCurrentPosition();
    }

    @CalledByNative
    protected int getDuration() {
        if (mMediaPlayer == null)
            return 0;
        return mMediaPlayer.getDuration();
    }

    @CalledByNative
    protected void initialize(String url, String pageUrl, String frameUrl, int left, int top,
            int width, int height, int playerNo, boolean anchor, boolean muted, String cookies,
            String userAgent) {
        ThreadUtils.checkUiThread();
        if (mMediaPlayer == null) {
            return;
        }
        // The data source, with its cookies and user agent, is set before prepare; the prepared
        // event later comes back through onPrepared.
        mMediaPlayer.setDataSource(url, cookies, userAgent);
        mMediaPlayer.prepare();
        mMediaPlayer.onUpdateVideoRect(playerNo, new Rect(left, top, left + width, top + height));
    }

    @CalledByNative
    protected void release() {
        ThreadUtils.checkUiThread();
        if (mAwContents != null) {
            mAwContents = null;
        }
        // Zeroing the native pointer makes any event still queued on the UI looper skip its native
        // call when it runs.
        mNativeLawPlayerBridge = 0;
        if (mMediaPlayer != null) {
            // The listener is removed before onDestroy, so callbacks are detached before the
            // player is destroyed.
            mMediaPlayer.setListener(null);
            mMediaPlayer.onDestroy();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onError(int error) {
        // Player events may arrive on any thread; off the UI thread the same call is reposted to
        // the UI looper and this call returns, so the native call always runs on the UI thread.
        // Most of the handlers below repeat this pattern.
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onError(error));
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnMediaError(mNativeLawPlayerBridge, error);
        }
    }

    @Override
    public void onHtmlEvent(int event) {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onHtmlEvent(event));
            return;
        }
        ThreadUtils.checkUiThread();
        // Event codes: 0 playing, 1 paused, 3 seek complete, 4 time update.
        switch (event) {
            case 0:
                onPlaying();
                break;
            case 1:
                onPaused();
                break;
            case 3:
                onSeekComplete();
                break;
            case 4:
                onTimeUpdate();
                break;
            // Any other code, including 2, is ignored.
            default:
                break;
        }
    }

    public void onPaused() {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onPaused());
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnPaused(mNativeLawPlayerBridge);
        }
    }

    @Override
    public void onPlaybackComplete() {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onPlaybackComplete());
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnPlaybackComplete(mNativeLawPlayerBridge);
        }
    }

    public void onPlaying() {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onPlaying());
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnPlaying(mNativeLawPlayerBridge);
        }
    }

    @Override
    public void onPrepared() {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onPrepared());
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnMediaPrepared(mNativeLawPlayerBridge);
        }
    }

    public void onSeekComplete() {
        // This handler does not move to the UI thread itself; its only caller here is onHtmlEvent,
        // which has already moved there, and checkUiThread asserts this.
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnSeekComplete(mNativeLawPlayerBridge);
        }
    }

    public void onTimeUpdate() {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onTimeUpdate());
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnTimeUpdate(mNativeLawPlayerBridge);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (!ThreadUtils.runningOnUiThread()) {
            AwThreadUtils.postToUiThreadLooper(() -> onVideoSizeChanged(width, height));
            return;
        }
        ThreadUtils.checkUiThread();
        if (mNativeLawPlayerBridge != 0) {
            nativeOnVideoSizeChanged(mNativeLawPlayerBridge, width, height);
        }
    }

    /**
     * Native counterparts of the event handlers; each one takes the pointer held in
     * mNativeLawPlayerBridge to find its native object.
     */
    private native void nativeOnMediaError(long nativeLawPlayerBridge, int error);
    private native void nativeOnMediaPrepared(long nativeLawPlayerBridge);
    private native void nativeOnPaused(long nativeLawPlayerBridge);
    private native void nativeOnPlaybackComplete(long nativeLawPlayerBridge);
    private native void nativeOnPlaying(long nativeLawPlayerBridge);
    private native void nativeOnSeekComplete(long nativeLawPlayerBridge);
    private native void nativeOnTimeUpdate(long nativeLawPlayerBridge);
    private native void nativeOnVideoSizeChanged(long nativeLawPlayerBridge, int width, int height);
}
