/*
 * Shows a web view's video full screen as a superior view and later restores the browser.
 * showFullscreenVideoPlayer wraps the given view, stores the caller's hook, switches the activity
 * to full-screen orientation and window flags, and shows the player through LeControlCenter.
 * Pressing back, calling exitFullscreenVideoPlayer or pausing the activity undoes those steps and
 * completes the stored hook. getInstance builds the singleton with double-checked locking on a
 * volatile field, and onRelease clears it so the next call builds a new one.
 */
package com.lenovo.browser.video;

import android.view.KeyEvent;
import android.view.View;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.framework.LeSuperiorView;
import com.lenovo.webkit.LeIHook;

public class LeVideoManagerLegacy extends LeBasicManager {
    private static volatile LeVideoManagerLegacy sInstance;
    
    private LeIHook<Object> mCallback;
    
    protected LeVideoManagerLegacy(){
    }
    
    public static LeVideoManagerLegacy getInstance() {
        if(null != sInstance && sInstance.reuse()) {
            return sInstance;
        }
        
        if(null == sInstance){
            synchronized(LeVideoManagerLegacy.class){
                if(null == sInstance){
                    sInstance = new LeVideoManagerLegacy();
                }
            }
        }
        return sInstance;
    }
    
    public boolean showFullscreenVideoPlayer(final View view, final LeIHook<Object> callback){        
        LeVideoPlayerViewLegacy videoplayerview = new LeVideoPlayerViewLegacy(view);
        // Replaces any earlier hook; only the most recent one is finished by
        // exitFullscreenVideoPlayer.
        mCallback = callback;
            
        LeVideoUtil.switchToFullscreenOrientation(LeContextContainer.sActivity);
        LeVideoUtil.switchToFullscreenWindowFlags(LeContextContainer.sActivity);
        LeControlCenter.getInstance().showSuperiorView(videoplayerview, new LeSuperiorView.LeSuperiorCallback() {
            @Override
            public boolean handleKey(KeyEvent event) {
                int keycode = event.getKeyCode();
                // On key down, every key except volume up and down is consumed; volume keys return
                // false so they pass through.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keycode != KeyEvent.KEYCODE_VOLUME_UP && keycode != KeyEvent.KEYCODE_VOLUME_DOWN){
                        return true;
                    }else{
                        return false;
                    }
                }else if(event.getAction() == KeyEvent.ACTION_UP){
                    // On key up, only back leaves full screen; other keys return false at the end.
                    if(keycode == KeyEvent.KEYCODE_BACK){
                        // Clears the field only if it still holds this call's hook, so a newer
                        // hook stored by a later call stays in place.
                        if(mCallback == callback){
                            mCallback = null;
                        }
                        callback.done(null);
                        LeControlCenter.getInstance().exitSuperiorView();
                        LeVideoUtil.switchToBrowserOrientation(LeContextContainer.sActivity);
                        LeVideoUtil.switchToBrowserWindowFlags(LeContextContainer.sActivity);
                        return true;
                    }
                }
                
                return false;
            }
            
            @Override
            public void onExit() {
                
            }
        });
        
        return true;
    }
    /**
     * Pausing the activity always leaves full screen and finishes the pending hook.
     */
    public void onActivityPause(){
        exitFullscreenVideoPlayer();
    }
    
    public void exitFullscreenVideoPlayer(){
        // The hook is taken and the field cleared before done runs, so a reentrant exit finds null
        // and a hook is completed at most once here.
        LeIHook<Object> callback = mCallback;
        mCallback = null;
        if(callback != null){
            callback.done(null);
        }
        LeControlCenter.getInstance().exitSuperiorView();
        LeVideoUtil.switchToBrowserOrientation(LeContextContainer.sActivity);
        LeVideoUtil.switchToBrowserWindowFlags(LeContextContainer.sActivity);
    }
    
    @Override
    public boolean onRelease() {
        // Clearing the field makes the next getInstance build a fresh instance.
        sInstance = null;
        return true;
    }
}
