/*
 * Keeps one lazily created settings manager that owns the settings page view, rebuilding the view
 * whenever it has been released and resuming it otherwise. A theme observer registered at
 * construction recolours and relays out the page on event 200. showSettingView themes the page
 * before handing it to the control center as a full-screen view. updateSearchEngine resets the
 * search engine to its default and posts an EventBus message saying whether the home search view
 * must switch.
 */
package com.lenovo.browser.settinglite;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.eventbusmessage.EventChooseEngineMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.searchengine.LeSearchEngineManager;
import com.lenovo.browser.theme.LeThemeManager;

import org.greenrobot.eventbus.EventBus;

public class LeSettingManager extends LeBasicManager {
    private static LeSettingManager sInstance;
    LeSettingPageView mSettingView;
    public static LeMPSharedPrefUnit showWidgetRedDotSP = new LeMPSharedPrefUnit(LePrimitiveType.BOOLEAN, "show_widget_red_dot_type", true);

    /**
     * Builds the page with the application-wide context and registers the theme observer once per
     * manager instance.
     */
    private LeSettingManager() {
        super();
        if (mSettingView == null) {
            mSettingView = new LeSettingPageView(LeContextContainer.sContext);
        } else {
            mSettingView.resume();
        }
        registerEvent();
    }

    private void registerEvent() {
        LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

            @Override
            public void onEventRecieved(int eventThemeChange, Object prama) {
                // 200: theme change event
                if (eventThemeChange == 200) {
                    if (mSettingView != null) {
                        LeThemeManager.changeTheme(mSettingView);
                        // Recolouring can change sizes, so the whole page tree is forced to lay
                        // out again.
                        LeUI.forceChildrenRelayoutRecursively(mSettingView);
                    }
                }
            }
        };
        LeEventCenter.getInstance().registerObserver(eventObserver,
                200);
    }

    /**
     * The fast path returns the instance only while reuse() agrees; otherwise creation is done
     * under the class lock, which builds a manager only when none exists.
     */
    public static LeSettingManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LeSettingManager.class) {
            if (sInstance == null) {
                sInstance = new LeSettingManager();
            }
        }
        return sInstance;
    }

    /**
     * Reports whether a manager exists without creating one as getInstance would.
     */
    public static boolean isSettingInstance() {
        if (sInstance != null) {
            return true;
        }
        return false;
    }

    public void checkResume() {
        if (mSettingView != null) {
            mSettingView.resume();
        }
    }

    /**
     * Recreates the page if onRelease dropped it; otherwise resumes it and refreshes its red tags
     * before returning it.
     */
    public LeSettingPageView getSettingView() {
        if (mSettingView == null) {
            mSettingView = new LeSettingPageView(LeContextContainer.sContext);
        } else {
            mSettingView.resume();
            mSettingView.showRedTag();
        }
        return mSettingView;
    }

    @Override
    protected boolean onRelease() {
        if (mSettingView != null) {
            mSettingView.removeAllViews();
            mSettingView = null;
        }
        sInstance = null;
        return true;
    }
    public void setNotifyEnable(boolean enable) {
        if (mSettingView != null) {
            mSettingView.setNotifyState(enable);
        }
    }

    public void showSettingView(){
        if(mSettingView == null){
            mSettingView = new LeSettingPageView(LeContextContainer.sContext);
        }else{
            mSettingView.resume();
        }
        // The theme is applied before showing, so a page built or kept under another theme appears
        // in the current one.
        LeThemeManager.changeTheme(mSettingView);
        LeControlCenter.getInstance().showFullScreen(mSettingView, mSettingView.createCallback());
        mSettingView.showRedTag();
    }

    /**
     * Tells the ad-filter page that the ad-filter switch changed.
     */
    public interface AdFilterItemClick {
        void AdFilterItemClick(boolean isChecked);
    }

    private AdFilterItemClick mAdFilterItemClick;

    public void setAdFilterItemLitener(AdFilterItemClick listener) {
        mAdFilterItemClick = listener;
    }

    /** True while the (older, gallery) settings view is shown. */
    public static boolean isShowSettingView = false;

    /**
     * The settings page has no feedback entry (feedback is reached from the menu), so there is no
     * tag on it to show or hide.
     */
    public void showFeedbackItemTag(boolean show) {
    }

    /**
     * Acts only when isSelectedNow is true: clears the stored engine to -1, recomputes the
     * default, marks the choice as not user-made and empties the stored engine id.
     */
    public void updateSearchEngine(boolean isSelectedNow) {
        if (isSelectedNow) {
            String lastEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc();
            LeGlobalSettings.SP_ENGINE.setValue(-1);
            LeGlobalSettings.getDefaultEngine();
            LeSearchEngineManager.getInstance().setUserChanged(false);
            LeGlobalSettings.SEARCH_ENGINE_ID.setValue("");
            String newEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc();
            // True only when the engine changed and one side is "search_ai": "search_ai" to
            // another engine gives true, while one non-AI engine to another gives false.
            boolean changeHomeSearchView = !newEngineDesc.equals(lastEngineDesc)
                    &&
                    (newEngineDesc.equals("search_ai")
                            || lastEngineDesc.equals("search_ai"));
            // Posted through the UI thread so subscribers get the message there.
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    EventBus.getDefault().post(new EventChooseEngineMessage(true, changeHomeSearchView));
                }
            });

        }
    }

}
