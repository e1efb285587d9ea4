/*
 * Bound service whose binder hands back the service instance itself, so a client in the same
 * process can call it directly. A start command whose action equals FloatVideoView.DESTROY_ACTION
 * stops it. START_NOT_STICKY keeps the system from restarting it after it is killed.
 */
package com.lenovo.webkit.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lenovo.webkit.video.FloatVideoView;

/**
 * Keeps the process alive while a floating video plays: the player manager binds to it; a
 * "destroyFloatView" start ends it.
 */
public class FloatVideoViewService extends Service {
    public class LocalBinder extends Binder {
        public FloatVideoViewService getService() {
            return FloatVideoViewService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && FloatVideoView.DESTROY_ACTION.equals(intent.getAction())) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }
}
