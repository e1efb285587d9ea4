/*
 * Keeps one panel on screen at a time and shows it in one of two hosts: a full host with a dimmed
 * background, or a side host for large screens. The panel may be the menu, bookmarks, history,
 * downloads, settings, add-bookmark or add-website. setFullParent and setExtraModeParent supply
 * the hosts and must run before anything is shown. getMenuView builds the panel for a type code
 * and styles the system bars. The show methods attach it and animate it in; the remove methods
 * animate it out and clear mView and mCurType when the animation ends. mCurType of -1 means
 * nothing is showing.
 */
package com.lenovo.browser.homephone.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.favorite.LeBookmarkAddView;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.home.manager.LePhoneHomeViewManager;
import com.lenovo.browser.home.view.LePhoneHomeRightView;
import com.lenovo.browser.home.view.LePhoneNativeHomeView;
import com.lenovo.browser.padcontent.LeHistoryView;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.settinglite.LeSettingPageView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.LeSystemUtils;
import com.lenovo.webkit.LeWebView;

public class LePhoneMenuManager extends LeBasicManager {

    private final String TAG = "LeMenuManager";
    private ViewGroup mParent;
    private ViewGroup mExtraParent;
    private ViewGroup mFullBg;
    private ViewGroup mExtraBg;
    public static final int TYPE_PHONE_MENU = 1;
    public static final int TYPE_PHONE_BOOKMARK = 2;
    public static final int TYPE_PHONE_HISTORY = 3;
    public static final int TYPE_PHONE_DOWNLOAD = 4;
    public static final int TYPE_PHONE_SETTING = 5;
    public static final int TYPE_PHONE_ADD_BOOKMARK = 6;
    public static final int TYPE_PHONE_HOME_ADD_WEBSITE = 7;
    /**
     * The panel attached to either host, or null; only one exists at a time across both hosts.
     */
    private SlideStrategy mView;
    /**
     * Type code of the shown panel, or -1 when none. It is set after the entry animation starts,
     * and reset when the exit animation finishes or the panel is dropped without animation.
     */
    private int mCurType = -1;
    private static LePhoneMenuManager sInstance;

    public LePhoneMenuManager() {
    }

    /**
     * The fast path returns the existing instance when reuse() allows it. Otherwise the class lock
     * is taken and a new instance is built only when none exists, so an instance that reuse()
     * rejects is still returned.
     */
    public static LePhoneMenuManager getInstance(){
        if(sInstance != null && sInstance.reuse()){
            return sInstance;
        }
        synchronized (LePhoneMenuManager.class) {
            if(sInstance == null) {
                sInstance = new LePhoneMenuManager();
            }
        }
        return sInstance;
    }

    /**
     * Host and background for the large-screen side panel, used by the large-screen and key-back
     * methods.
     */
    public void setExtraModeParent(ViewGroup parent,ViewGroup contentBg){
        mExtraParent = parent;
        mExtraBg = contentBg;
    }
    /**
     * Host for the full-screen panel and the background dimmed behind it; showView does nothing
     * until both are set.
     */
    public void setFullParent(ViewGroup parent,ViewGroup contentBg){
        mParent = parent;
        mFullBg = contentBg;
    }

    public void showMenuView(Context context){
        Log.i("pageSearch","phoneshowMenuView");
        // Any open in-page search is closed before the menu is shown.
        LeHomeManager.getInstance().closePageSearch(0,true);
        showView(context,TYPE_PHONE_MENU);
    }

    public void showMenuViewInLargeScreen(Context context){
        Log.i("pageSearch","phoneshowMenuViewInLargeScreen");
        LeHomeManager.getInstance().closePageSearch(0,true);
        showViewInLargeScreen(context,TYPE_PHONE_MENU);
    }

    public SlideStrategy getCurView() {
        return mView;
    }

    /**
     * Builds the panel for type, stores it in mView and returns it, and sets the status and
     * navigation bar styles for that type. For TYPE_PHONE_HOME_ADD_WEBSITE nothing is built when
     * there is no current explore page or it has no native home view; an unknown type also builds
     * nothing. Callers invoke this only when mView is null, so in those cases they get null and
     * hide the background again.
     */
    private SlideStrategy getMenuView(Context context, ViewGroup parent, int type,boolean isLargeScreen){
        switch (type){
            case TYPE_PHONE_MENU:
                mView = new LeMenu(context);
                ((LeMenu)mView).setMode(isLargeScreen);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 5);
                break;
            case TYPE_PHONE_BOOKMARK:
                mView = LeBookmarkManager.getInstance().getBookmarkViewWithParnt(parent);
                LeHomeManager.getInstance().setPhoneStatusBarColor(2);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 2);
                LeBookmarkManager.getInstance().refreshDataAsync();
                break;
            case TYPE_PHONE_HISTORY:
                mView = new LeHistoryView(context,true);
                LeHomeManager.getInstance().setPhoneStatusBarColor(2);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 2);
                break;
            case TYPE_PHONE_DOWNLOAD:
                mView = LeDownloadManager.getInstance().getDownloadViewWithParent(parent);
                LeHomeManager.getInstance().setPhoneStatusBarColor(2);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 2);
                LeDownloadManager.getInstance().loadItemModel(null);
                break;
            case TYPE_PHONE_SETTING:
                mView = LeSettingManager.getInstance().getSettingView();
                LeHomeManager.getInstance().setPhoneStatusBarColor(3);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 4);
                LeThemeManager.changeTheme((LeSettingPageView)mView);
                break;
            case TYPE_PHONE_ADD_BOOKMARK:
                // isRightAngle is true on any device that is not a pad.
                final boolean isRightAngle = !LeApplicationHelper.isDevicePad();
                LeHomeManager.getInstance().setPhoneStatusBarColor(2);
                LeHomeManager.getInstance().setNavBar(LeMainActivity.sInstance, 3);
                mView = LeBookmarkManager.getInstance().getBookmarkAddViewWithParent(parent,isRightAngle);
                break;
            case TYPE_PHONE_HOME_ADD_WEBSITE:
                LeExploreFrg explore = LeHomeManager.getInstance().getCurrentExplore();
                if(explore != null){
                    LePhoneNativeHomeView home = explore.getPhoneNativeHomeView();
                    if(home != null){
                        mView = new LePhoneHomeRightView(context, LeMainActivity.sInstance,parent,home);
                    }
                }
                break;
        }
        return mView;
    }

    public void removeCurView(Context context,IViewHide extra) {
        removeCurViewForce(context,false,extra);
    }

    /**
     * With dismissAll false and more than one child in the full host, only the topmost child is
     * removed, at once and without animation, and mView and mCurType stay as they are. Otherwise
     * the whole host slides out, its background fades out, and state is reset when the slide ends.
     */
    public void removeCurViewForce(Context context, boolean dismissAll, IViewHide extra){
        if(mView == null || mParent == null || mFullBg == null){
            return;
        }
        int id;
        // Menu and add-website panels leave vertically and the others horizontally, matching the
        // entry animations chosen in showView.
        if(mCurType == TYPE_PHONE_MENU || mCurType == TYPE_PHONE_HOME_ADD_WEBSITE){
            id = R.anim.vertical_translate_out;
        }else{
            id = R.anim.horizontal_translate_out;
        }
        if(mCurType == TYPE_PHONE_HOME_ADD_WEBSITE){
            LeControlCenter.getInstance().hideInput();
            LePhoneHomeViewManager.getInstance().setPhoneHomeEditState(false);
        }
        // The dim is cleared on both paths, including the early single-child removal below.
        mFullBg.setBackgroundColor(Color.TRANSPARENT);
        if(!dismissAll && mParent.getChildCount() > 1){
            mParent.removeViewAt(mParent.getChildCount()-1);
            return;
        }
        LeHomeManager.getInstance().setPhoneBackStatusBarColor();

        // The listener is attached after startAnimation, but the animation only runs on a later
        // frame, so onAnimationEnd still fires. Until it does, menuIsShowing() stays true.
        Animation animation = AnimationUtils.loadAnimation(context,
                id);
        mParent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Teardown order: the panel detaches itself, the host is cleared, state is reset,
                // and only then is the caller told the panel is hidden.
                if(mView != null){
                    mView.onRemove(mParent);
                }
                mParent.removeAllViews();
                mView = null;
                mCurType = -1;
                if(extra != null){
                    extra.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alPhyBackGround(context,false);
    }

    /**
     * Fades the full-host background in or out. After a fade-out the background is set GONE so it
     * no longer covers the screen.
     */
    private void alPhyBackGround(Context context,boolean isfadeIn){
        Animation alphy = AnimationUtils.loadAnimation(context,isfadeIn?R.anim.alphy_in:R.anim.alphy_out);
        mFullBg.startAnimation(alphy);
        alphy.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isfadeIn){
                    mFullBg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The Back key goes to the panel first, and the panel is closed through the full-host path
     * only when consumeKeyBack() reports false. The large-screen host and background must be set
     * even though removal uses the full host.
     */
    public void removeCurViewOnKeyBack(Context context,IViewHide extra) {
        if(mView == null || mExtraParent == null || mExtraBg == null){
            return;
        }
        if (mView.consumeKeyBack()) {
            return;
        }
        removeCurViewForce(context,false,extra);
    }

    /**
     * Drops the panel at once, choosing the host by which background is visible, with the full
     * host checked first. The panel's onRemove runs and that background is hidden; removeAllViews
     * is not called here.
     */
    public void removeCurViewWithoutAnim(){
        if(mView == null || mParent == null || mFullBg == null || mExtraBg ==null){
            return;
        }
        if (mFullBg.getVisibility() == View.VISIBLE){
            if (mView != null) {
                mView.onRemove(mParent);
            }
            mFullBg.setVisibility(View.GONE);
        }else if (mExtraBg.getVisibility() == View.VISIBLE){
            if (mView != null) {
                mView.onRemove(mExtraParent);
            }
            mExtraBg.setVisibility(View.GONE);
        }
        mView = null;
        mCurType = -1;
    }

    private void showView(Context context,int type){
        if(mParent == null || mFullBg == null){
            return;
        }
        // The background is shown and its fade-in started before the panel is built; if building
        // fails, the background is hidden again.
        mFullBg.setVisibility(View.VISIBLE);
        // Translucent black dim behind the panel.
        mFullBg.setBackgroundColor(Color.parseColor("#66000000"));
        alPhyBackGround(context,true);
        // An existing panel is kept rather than replaced, yet mCurType is still set to the new
        // type below.
        if(mView == null) {
            mView = getMenuView(context,mParent, type,false);
            if(mView == null){
                mFullBg.setVisibility(View.GONE);
                return;
            }
            mView.addToParent(mParent);
        }else {
            Log.i(TAG, "mView!=null");
        }
        int id;
        if(type == TYPE_PHONE_MENU || type == TYPE_PHONE_HOME_ADD_WEBSITE){
            id = R.anim.vertical_translate;
        }else{
            id = R.anim.horizontal_translate;
        }
        Animation animation = AnimationUtils.loadAnimation(context,id);
        mParent.startAnimation(animation);
        mCurType = type;
    }

    public boolean menuIsShowing(){
        return mView != null && mCurType != -1;
    }

    /**
     * In landscape with isShow true, centres the full host for a panel 460dp wide. The side
     * margins split the spare width, the top margin is the screen height minus 460dp, and each is
     * floored at 0. For example, with width 2000 px, height 1200 px and density 2, the layout is
     * 920 px, the side margins 540 and the top margin 280. In any other case all three margins go
     * back to 0.
     */
    public void phoneMenuRootLargeLayoutChange(boolean isShow,Context context){
        if(mParent == null){
            return;
        }
        // The cast requires the host's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mParent.getLayoutParams();
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int horizontalMargin = 0;
        int verticalMargin = 0;
        if(isShow && isLandscape){
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            int layoutWidth = (int) (460*metrics.density);
            horizontalMargin = (screenWidth-layoutWidth)/2;
            if(horizontalMargin<0){
                horizontalMargin =0;
            }
            verticalMargin = metrics.heightPixels-layoutWidth;
            if(verticalMargin<0){
                verticalMargin =0;
            }
        }
        params.leftMargin=horizontalMargin;
        params.rightMargin=horizontalMargin;
        params.topMargin=verticalMargin;
        mParent.setLayoutParams(params);
    }

    /**
     * Large-screen variant with no dim or fade, and every type slides in horizontally. mExtraBg is
     * used without a null check, so setExtraModeParent must have run first.
     */
    private void showViewInLargeScreen(Context context, int type) {
        mExtraBg.setVisibility(View.VISIBLE);
        if(mView == null) {
            mView = getMenuView(context,mExtraParent, type,true);
            if(mView == null){
                mExtraBg.setVisibility(View.GONE);
                return;
            }
            mView.addToParent(mExtraParent);
        }else {
            Log.i(TAG, "mView!=null");
        }
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.horizontal_translate);
        mExtraParent.startAnimation(animation);
        mCurType = type;
    }

    /**
     * Does nothing if the same type is already showing. Otherwise the current panel is detached
     * and dropped without animation and the new one is shown. extra.onShow then runs right away,
     * while the entry animation still plays, so it can fill the new view obtained from
     * getCurView().
     */
    public void  changeLargeScreenMenuView(Context context, int type, IViewShow extra){
        if (mCurType == type){
            return;
        }
        if(mView != null){
            mView.onRemove(mExtraParent);
            mView = null;
            mExtraBg.setVisibility(View.GONE);
        }
        showViewInLargeScreen(context,type);
        if(extra != null){
            extra.onShow();
        }
    }
    /**
     * Slides the side host out; as in removeCurViewForce, state is reset and extra.onHide called
     * only when the animation ends.
     */
    public void removeLargeScreenCurView(Context context,IViewHide extra) {
        if(mView == null || mExtraParent == null || mExtraBg == null){
            return;
        }
        int animid = R.anim.horizontal_translate_out;
        Animation animation = AnimationUtils.loadAnimation(context,
                animid);
        mExtraParent.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(mView != null){
                    mView.onRemove(mExtraParent);
                }
                mExtraParent.removeAllViews();
                mExtraBg.setVisibility(View.GONE);
                mView = null;
                mCurType = -1;
                if(extra != null){
                    extra.onHide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Full-host counterpart of changeLargeScreenMenuView; it also hides the current web view's
     * popups before showing the new panel.
     */
    public void changeMenuView(Context context, int type, IViewShow extra) {
        if (mCurType == type){
            return;
        }
        if(mView != null){
            mView.onRemove(mParent);
            mView = null;
            mFullBg.setVisibility(View.GONE);
        }
        LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
        if(webView != null){
            LeHomeManager.getInstance().hideWebPopups(webView);
        }
        showView(context,type);
        if(extra != null){
            extra.onShow();
        }
    }

    public boolean isMenuShow(){
        return mCurType == TYPE_PHONE_MENU;
    }

    public boolean isDownLoadShow(){
        return mCurType == TYPE_PHONE_DOWNLOAD;
    }

    public boolean isBookMarkShow(){
        return mCurType == TYPE_PHONE_BOOKMARK;
    }

    public boolean isSettingShow(){
        return mCurType == TYPE_PHONE_SETTING;
    }

    public boolean isHistoryShow() { return  mCurType == TYPE_PHONE_HISTORY;}

    public boolean isAddBookMarkShow(){
        return mCurType == TYPE_PHONE_ADD_BOOKMARK;
    }
    public boolean isAddWebSiteShow(){ return mCurType == TYPE_PHONE_HOME_ADD_WEBSITE; }

    /**
     * Clears both hosts and drops every reference, then nulls sInstance so the next getInstance()
     * builds a fresh manager.
     */
    @Override
    protected boolean onRelease() {
        if(mParent != null){
            mParent.removeAllViews();
            mParent = null;
        }
        if(mFullBg != null)
        {
            mFullBg = null;
        }
        if(mExtraParent != null){
            mExtraParent.removeAllViews();
            mExtraParent = null;
        }
        if(mExtraBg != null)
        {
            mExtraBg = null;
        }
        if(mView != null){
            mView = null;
        }
        mCurType = -1;
        sInstance = null;
        return true;
    }

    /**
     * Callback run right after a panel is switched in, while its entry animation is still playing.
     */
    public interface IViewShow{
        void onShow();
    }

    /**
     * Callback run once a panel's exit animation has ended and the state has been reset.
     */
    public interface IViewHide{
        void onHide();
    }

    /**
     * Uses the side host when the current display ID is above 1, the screen is landscape and
     * needSync is true, and the full host otherwise. For add-bookmark, the page title and URL are
     * read before the switch and written into the new LeBookmarkAddView from the onShow callback.
     * The instanceof check skips this when another view is current.
     */
    public void slectViewDisplayMode(Context context, int type, boolean needSync) {
            boolean isLandScape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (type == TYPE_PHONE_ADD_BOOKMARK){
                String title = LeHomeManager.getInstance().getCurrentWebViewTitle();
                String url = LeHomeManager.getInstance().getCurrentWebViewUrl();
                if (LeSystemUtils.getCurrDisplayID() > 1 && isLandScape && needSync) {
                    changeLargeScreenMenuView(context,TYPE_PHONE_ADD_BOOKMARK,()->{
                         SlideStrategy view = getCurView();
                        if (view instanceof LeBookmarkAddView) {
                            ((LeBookmarkAddView) view).setTitleAndLink(title,url,"",null);
                        }
                    });
                } else {
                    changeMenuView(context,TYPE_PHONE_ADD_BOOKMARK,()->{
                        SlideStrategy view = getCurView();
                        if (view instanceof LeBookmarkAddView) {
                            ((LeBookmarkAddView) view).setTitleAndLink(title,url,"",null);
                        }
                    });
                }
            }else {
                if (LeSystemUtils.getCurrDisplayID() > 1 && isLandScape && needSync) {
                    changeLargeScreenMenuView(context,type,null);
                } else {
                    changeMenuView(context,type,null);
                }
            }
    }
}
