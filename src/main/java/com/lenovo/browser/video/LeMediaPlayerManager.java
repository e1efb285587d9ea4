/*
 * Process-wide singleton that sets up service connections the first time it is built. Construction
 * creates two ServiceConnection objects whose callbacks only log. It then binds the floating video
 * view service through the static activity with BIND_AUTO_CREATE, which starts the service if it
 * is not running. unbindMediaService releases both connections through that same activity and
 * clears each field, so a repeat call finds null fields and does nothing. Each connection must be
 * created before binding, since bindService receives the connection field.
 */
package com.lenovo.browser.video;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.webkit.video.service.FloatVideoViewService;

public class LeMediaPlayerManager extends LeContextContainer {
    private static LeMediaPlayerManager sInstance;
    
    private final String TAG = "LeMediaPlayerManager";
    
    private ServiceConnection mMediaPlayerServiceConn;
    private ServiceConnection mFloatVideoViewServiceConn;

    private LeMediaPlayerManager(){
        bindAndRegisterMediaPlayerService();
        bindAndRegisterFloatVideoViewService();
    }
    
    public static LeMediaPlayerManager getInstance() {
        // The whole check runs under the class lock, so concurrent first calls build one instance
        // and bind only once.
        synchronized (LeMediaPlayerManager.class) {
            if (null == sInstance) {
                sInstance = new LeMediaPlayerManager();
            }
            return sInstance;
        }
    }

    private void bindAndRegisterMediaPlayerService() {
        registerMediaPlayerService();

        bindMediaPlayerService();
    }
    private void bindAndRegisterFloatVideoViewService() {
        // Must run before binding; otherwise bindService would receive a null connection.
        registerFloatVideoViewService();
        bindFloatVideoViewService();
    }

    private void bindMediaPlayerService(){
    }
    
    private void registerMediaPlayerService(){
        Log.e(TAG, "registerMediaPlayerService in......");
        mMediaPlayerServiceConn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e(TAG, "onServiceConnected MediaPlayerService service=" + service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(TAG, "onServiceDisconnected iMediaPlayer = null...");
            }
        };
    }
    
    private void bindFloatVideoViewService(){
        // The explicit intent names FloatVideoViewService, but the binding is made through
        // sActivity, so it belongs to that activity.
        Intent intent = new Intent(sContext, FloatVideoViewService.class);
        Log.e(TAG, "bindFloatVideoViewService intent=" + intent);
        LeContextContainer.sActivity.bindService(intent, mFloatVideoViewServiceConn,
                Context.BIND_AUTO_CREATE);
    }
    
    private void registerFloatVideoViewService(){
        mFloatVideoViewServiceConn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.e(TAG, "onServiceConnected FloatVideoViewService service=" + service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e(TAG, "onServiceDisconnected iFloatVideoView = null...");
            }
        };
    }
    
    public void resumeMediaService(){
    }
    
    public void unbindMediaService(){
        unbindMediaPlayerService();
        unbindFloatVideoViewService();
    }
    
    private void unbindMediaPlayerService(){
        // A null field means the connection was already released or never created.
        if (null != mMediaPlayerServiceConn) {
            Activity activity = LeContextContainer.sActivity;
            if (null != activity) {
                // Unbinding a connection the system does not hold throws IllegalArgumentException;
                // it is logged, and the field is still cleared.
                try {
                    activity.unbindService(mMediaPlayerServiceConn);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "unbindMediaPlayerService not bound");
                }
                // Cleared only when an activity exists; with no activity the field stays set, so a
                // later call can unbind it.
                mMediaPlayerServiceConn = null;
            }
        }
    }
    
    private void unbindFloatVideoViewService(){
        if (null != mFloatVideoViewServiceConn) {
            Activity activity = LeContextContainer.sActivity;
            if (null != activity) {
                // The field is cleared after the unbind returns, so a repeat call skips this
                // block.
                activity.unbindService(mFloatVideoViewServiceConn);
                mFloatVideoViewServiceConn = null;
            }
        }
    }
}
