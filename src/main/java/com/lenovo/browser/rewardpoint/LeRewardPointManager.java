/*
 * Manages reward points: finishing tasks and listing their status go through one shared
 * RewardPointPresenter, and only for a user with a non-empty token. The credit mall opens as
 * CreditActivity with a URL built from the AppConfig mall URL plus token and flags. The mall's
 * callbacks are installed as a static CreditActivity.a handler. A login click stores an encoded
 * value in sCurrentUrl, which startTargetActivity later appends. showRewardPointView opens a
 * full-screen container view that mall refreshes update until it is closed.
 */
package com.lenovo.browser.rewardpoint;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.utils.UrlUtils;
import com.lenovo.browser.login.LeLoginManager;
import com.lenovo.browser.rewardpoint.cn.com.duiba.credits.CreditActivity;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.usercenter.LeUserCenterManager;
import com.lenovo.webkit.LeWebView;

import java.util.ArrayList;

import unnamed.FeatureWindow;
import unnamed.AppConfig;
import unnamed.RewardPointContract;
import unnamed.RewardTaskStatus;
import unnamed.RewardPointPresenter;
import unnamed.RewardPointContainerView;

public class LeRewardPointManager extends LeBasicManager {
    private static LeRewardPointManager sInstance = null;
    private RewardPointPresenter mPresenter = new RewardPointPresenter();
    /**
     * Written by the mall's login callback and read by startTargetActivity, which appends it as
     * current_url.
     */
    public static String sCurrentUrl = null;
    private RewardPointContainerView mRewardPointContainerView;

    private LeRewardPointManager() {
    }

    /**
     * Builds the manager while sInstance is null. onRelease clears it, so the next call builds a
     * new one.
     */
    public static LeRewardPointManager getInstance() {
        if (sInstance == null) {
            synchronized (LeRewardPointManager.class) {
                sInstance = new LeRewardPointManager();
            }
        }
        return sInstance;
    }

    private void startDuiBaActivity(Activity activity, int coinNum) {
        // The handler is static, so each launch replaces the previous one and the latest launch's
        // callbacks are active.
        CreditActivity.a = new CreditActivity.a() {
            @Override
            public void onCopyCode(LeWebView higWebView, String title) {
                Log.d("reward_debug", "onCopyCode");
            }

            @Override
            public void onShareClick(LeWebView idWebView, String dbwebUrl, String dbwebTitle, String dbwebImg, String dbwebDesc) {
                Log.d("reward_debug", "onShareClick");
                // Sharing happens only when both the image and the URL are present.
                if(dbwebImg != null && dbwebUrl != null){
                    LeShareManager.getInstance().share(dbwebImg, dbwebUrl, null);
                }
            }

            @Override
            public void onLoginClick(LeWebView loginWebView, String loginTitle) {
                Log.d("reward_debug", "onLoginClick");
                // Stores the encoded title for a later current_url, closes the mall, and then
                // starts login.
                sCurrentUrl = UrlUtils.encodeUrl(loginTitle);
                CreditActivity.finishUpActivity();
                LeLoginManager.getInstance().loginWithLenovoId(true);
            }

            @Override
            public void onLocalRefresh(LeWebView topWebView, String topUrl) {
                Log.d("reward_debug", "onLocalRefresh");
                // Goes through getInstance and refreshes the container view only if it is still
                // open.
                LeRewardPointManager.getInstance().updateRewardPointView();
            }
        };
        String uToken = LeUserCenterManager.getInstance().getUserInfoToken();
        String newUrl = AppConfig.getInstance().getCreditMallUrl();
        if (uToken != null) {
            newUrl = newUrl + "?token=" + uToken;
        }
        // With mall URL M, token T and coinNum 5 this gives
        // "M?token=T&new_lecenter=true&new_coins=5". Without a token it gives
        // "M?new_lecenter=true&new_coins=5".
        newUrl = newUrl + (uToken != null ? "&" : "?") + "new_lecenter=true";
        newUrl += "&new_coins=" + coinNum;
        Intent intent = new Intent();
        intent.setClass(activity, CreditActivity.class);
        intent.putExtra("navColor", "#0acbc1");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", newUrl);
        // Started for a result with request code 999.
        activity.startActivityForResult(intent, 999);
    }

    /**
     * Every caller shares the single presenter; the given view is set on it before it is returned.
     */
    public RewardPointContract.Presenter bindViewToPresenter(RewardPointContract.View bindView) {
        mPresenter.setView(bindView);
        return mPresenter;
    }

    public void finishRewardPointTask(int rewardType) {
        // A null or empty token counts as logged out, so the call does nothing.
        if (LeUserCenterManager.getInstance().getUserInfoToken() == null
                || LeUserCenterManager.getInstance().getUserInfoToken().isEmpty())
            return;
        mPresenter.finishTask(rewardType);
    }

    public ArrayList<RewardTaskStatus> getRewardTaskStatusList() {
        // Returns null when logged out, so callers must handle a null list.
        if (LeUserCenterManager.getInstance().getUserInfoToken() == null
                || LeUserCenterManager.getInstance().getUserInfoToken().isEmpty())
            return null;
        return mPresenter.getTaskStatusList();
    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return super.onRelease();
    }

    public void showRewardPointMallView() {
        Log.d("zn", "showRewardPointMallView");
        // Opens the mall from sActivity with a coin count of 0.
        startDuiBaActivity(sActivity, 0);
    }

    public void showRewardPointMallView(Activity activity, int coinNum) {
        startDuiBaActivity(activity, coinNum);
    }

    public void showRewardPointView() {
        // A new container view is created and refreshed on each call. onClosed clears the field,
        // which turns updateRewardPointView into a no-op.
        mRewardPointContainerView = new RewardPointContainerView(sContext);
        mRewardPointContainerView.refresh();
        LeControlCenter.getInstance().showFullScreen(mRewardPointContainerView, new FeatureWindow.Callback() {
            @Override
            public void onClosed() {
                super.onClosed();
                mRewardPointContainerView = null;
            }
        }, true, null);
    }

    /**
     * Builds the mall URL with the token and any stored current_url, then launches CreditActivity
     * from sContext without waiting for a result.
     */
    public void startTargetActivity() {
        Intent intent = new Intent();
        String url = AppConfig.getInstance().getCreditMallUrl();
        String uToken = LeUserCenterManager.getInstance().getUserInfoToken();
        if (uToken != null) {
            url = url + "?token=" + uToken;
        }
        if (sCurrentUrl != null) {
            url = url + "&current_url=" + sCurrentUrl;
        }
        intent.setClass(sContext, CreditActivity.class);
        intent.putExtra("navColor", "#0acbc1");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", url);
        sContext.startActivity(intent);
    }

    public void updateRewardPointView() {
        if (mRewardPointContainerView != null) {
            mRewardPointContainerView.refresh();
        }
    }
}
