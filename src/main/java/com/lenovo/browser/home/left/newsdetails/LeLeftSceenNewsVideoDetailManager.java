/*
 * Opens a full-screen video detail page for a news entry. A lazily created singleton builds a new
 * VideoDetailView on every showVideoView call and hands it, with that view's own window callback,
 * to LeControlCenter.
 */
package com.lenovo.browser.home.left.newsdetails;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;

import unnamed.NewsListSection;

/**
 * 显示详情的Manager
 */
public class LeLeftSceenNewsVideoDetailManager extends LeBasicManager {

    public static LeLeftSceenNewsVideoDetailManager sInstance;

    /**
     * Double-checked locking under the class lock, so concurrent first calls still create only one
     * instance.
     */
    public static LeLeftSceenNewsVideoDetailManager getInstance() {
        if (sInstance == null) {
            synchronized (LeLeftSceenNewsVideoDetailManager.class) {
                if (sInstance == null) {
                    sInstance = new LeLeftSceenNewsVideoDetailManager();
                }
            }
        }
        return sInstance; 
    }

    public void showVideoView(NewsListSection vItem) {
        VideoDetailView videoDetailView = new VideoDetailView(sContext, vItem);
        LeControlCenter.getInstance().showFullScreen(
                videoDetailView, videoDetailView.getFeatureCallback());
    }
    
    LeLeftSceenNewsVideoDetailManager() {
    }
}
