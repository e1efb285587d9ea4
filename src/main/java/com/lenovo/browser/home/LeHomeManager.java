/*
 * Keeps one shared home manager that holds the home view control interface, stores the home doodle
 * list as a string preference, and builds, caches and detaches one simple home view. It also tells
 * whether a website item is a native treasure entry.
 */
package com.lenovo.browser.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.home.contract.home.LeHomeViewControlContract;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeSimpleHomeView;
import com.lenovo.browser.window.LeContentView;

public class LeHomeManager extends LeBasicManager {
    private static LeHomeManager sInstance;
    private LeHomeViewControlContract.HomeView mHomeViewControlInterface;

    public static final String ACTION_VIEW_DETAIL = "com.lenovo.browser.action.VIEW_DETAIL";
    public static final String EXTRA_KEY_TYPE = "type";
    public static final String EXTRA_KEY_ID = "id";
    public static final String EXTRA_KEY_URL = "url";

    private LeSimpleHomeView leSimpleHomeView = null;

    private LeHomeManager() {}

    /**
     * Returns the existing instance when reuse() succeeds. A new one is built only while none
     * exists; otherwise the old instance is returned even if reuse() failed.
     */
    public static LeHomeManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (LeHomeManager.class) {
                sInstance = new LeHomeManager();
            }
        }
        return sInstance;
    }

    public void setHomeViewControlInterface(LeHomeViewControlContract.HomeView homeViewControlInterface) {
        mHomeViewControlInterface = homeViewControlInterface ;
    }

    public LeHomeViewControlContract.HomeView getHomeViewControlInterface() {
        return mHomeViewControlInterface;
    }

    /**
     * Backed by a string preference under "m_home_doodle_list" whose default is empty, so the
     * getter yields "" before anything is saved.
     */
    private LeSharedPrefUnit mHomeDoodleSp = new LeSharedPrefUnit(
            LePrimitiveType.STRING, "m_home_doodle_list", ""
    );

    public String getHomeDoodleData() {
        if (mHomeDoodleSp != null) {
            return mHomeDoodleSp.getString();
        }
        return "";
    }

    public void setHomeDoodleData(String value) {
        if (mHomeDoodleSp != null) {
            mHomeDoodleSp.setValue(value);
        }
    }

    @Override
    protected boolean onRelease() {
        return super.onRelease();
    }

    /**
     * The view is built on the first call. Later calls return it unchanged and ignore the passed
     * context.
     */
    public LeSimpleHomeView getSimpleHomeView(Context context) {
        if(leSimpleHomeView == null)
            leSimpleHomeView = new LeSimpleHomeView(context);
        return leSimpleHomeView;
    }

    /**
     * Detaches the view only when its parent is a LeContentView. The cached reference is dropped
     * in either case, so the next getSimpleHomeView call builds a fresh view.
     */
    public void handRelease() {
        if(leSimpleHomeView != null){
            ViewGroup parent = (ViewGroup) leSimpleHomeView.getParent();
            if(parent != null && parent instanceof LeContentView)
              parent.removeView(leSimpleHomeView);
            leSimpleHomeView = null;
        }
    }

    /**
     * True only for an item whose category matches the treasure string, whose link is empty, and
     * whose name matches the history-record or bookmark string.
     */
    public boolean isTreasureNative(Context context, LeWebsiteBean item) {
        if ( item != null
                && !TextUtils.isEmpty( item.cate )
                && item.cate.equals(context.getString( R.string.common_treausre) )
                && TextUtils.isEmpty(item.link)
                && (item.name.equals( context.getString( R.string.history_record ) )
                    || item.name.equals(context.getString(R.string.bookmark)) ) ) {
            return true ;
        } else {
            return false ;
        }
    }
}
