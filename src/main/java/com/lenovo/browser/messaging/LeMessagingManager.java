/*
 * Keeps one lazily created manager that holds a messaging presenter, and opens the messaging view
 * full screen. getInstance builds a new instance whenever the static reference is null, which
 * onRelease causes, so access after a release gets a fresh presenter.
 */
package com.lenovo.browser.messaging;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;

import unnamed.MessagingPresenter;
import unnamed.MessagingContract;
import unnamed.MessagingView;

public class LeMessagingManager extends LeBasicManager {
    private static LeMessagingManager sInstance = null;
    private MessagingContract.Presenter mMessagingPresenter;

    private LeMessagingManager() {
        mMessagingPresenter = new MessagingPresenter();
    }

    public static LeMessagingManager getInstance() {
        // reuse() is still called on an existing instance, but a new one is created only when
        // sInstance is null.
        if (sInstance == null || !sInstance.reuse()) {
            if (sInstance == null) {
                synchronized (LeMessagingManager.class){
                    sInstance = new LeMessagingManager();
                }
            }
        }
        return sInstance;
    }

    public MessagingContract.Presenter getMessagingPresenter() {
        return mMessagingPresenter;
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return super.onRelease();
    }

    public void showMessagingView() {
        // A new view is built on every call and shown through the control center.
        MessagingView messagingView= new MessagingView(sContext);
        LeControlCenter.getInstance().showFullScreen(messagingView);
        LeControlCenter.getInstance().getFeatureView().getTopView().b();
    }
}
