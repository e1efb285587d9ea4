/*
 * Reads the music stream's level and maximum through AudioManager and passes volume-change
 * broadcasts on to registered listeners. The broadcast receiver is registered only while at least
 * one listener exists: the first add registers it, and removing the last listener unregisters it.
 */
package com.lenovo.browser.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The media volume: its level and maximum, and listeners told when it changes (e.g. by the
 * volume keys) while any listen.
 */
public class LeVideoVolume {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface OnVolumeChangedListener {
        void onVolumeChanged();
    }

    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Copy-on-write, so listeners can be added or removed while a broadcast is being delivered.
     */
    private final CopyOnWriteArrayList<OnVolumeChangedListener> mListeners = new CopyOnWriteArrayList<>();
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (OnVolumeChangedListener l : mListeners) l.onVolumeChanged();
        }
    };

    public LeVideoVolume(Context context) {
        // The application context is kept and used for both the service lookup and the receiver
        // registration.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        return mAudioManager == null ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        // Never below 1, so current/max is always defined; without an AudioManager it reports 0 of
        // 1.
        return mAudioManager == null ? 1 : Math.max(1, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }

    public void addListener(OnVolumeChangedListener listener) {
        // Duplicates are ignored, which keeps the size count exact, so the receiver is registered
        // only once.
        if (mListeners.contains(listener)) return;
        mListeners.add(listener);
        if (mListeners.size() == 1) {
            mContext.registerReceiver(mReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        }
    }

    public void removeListener(OnVolumeChangedListener listener) {
        // Unregisters only when a listener was actually removed and none remain, so removing an
        // unknown listener never unregisters twice.
        if (mListeners.remove(listener) && mListeners.isEmpty()) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
