/*
 * Wraps the TextureView's SurfaceTexture in a Surface and passes it, with a player id and a
 * background flag, to the float view listener. The Surface is sent once a texture, a listener and
 * an id all exist, whichever arrives last among the texture and the listener. It is released when
 * the texture is destroyed.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * The surface a player draws its video on. Once its texture is available it hands a Surface for
 * its player id to the float view listener (mode 1 when playback may go on in the background, else 0).
 */
public class MeSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {
    private String mPlayerId;
    private MeVideoManager.ManagerFloatViewListener mListener;
    private boolean mAllowBackground;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. Its presence
     * decides whether setting a listener sends the Surface at once.
     */
    private Surface mSurface;

    public MeSurfaceView(Context context, String playerId) {
        super(context);
        mPlayerId = playerId;
        setSurfaceTextureListener(this);
    }

    /**
     * This constructor sets no player id. Nothing is sent until setPlayId is followed by
     * setFloatViewStateListener or by a new texture.
     */
    public MeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setPlayId(String playerId) {
        mPlayerId = playerId;
    }

    public void setFloatViewStateListener(MeVideoManager.ManagerFloatViewListener listener, boolean allowBackground) {
        mListener = listener;
        mAllowBackground = allowBackground;
        // Covers a listener that is set after the texture is already up; without this step the
        // listener would not get the current Surface until a new texture appears.
        if (mSurface != null) {
            notifySurface();
        }
    }

    private void notifySurface() {
        if (mListener != null && mPlayerId != null) {
            mListener.onSurfaceAvaliable(mPlayerId, mAllowBackground ? 1 : 0, mSurface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        notifySurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself; the Surface wrapping
        // it was released just above.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
