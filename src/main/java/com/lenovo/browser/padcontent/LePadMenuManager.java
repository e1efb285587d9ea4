/*
 * Shows one side panel at a time in the tablet layout, chosen by a type code: bookmark add, share,
 * bookmarks, history, downloads, menu, wallpaper, float-mode settings, full-screen settings or
 * add-website. The host layouts are injected through setMenuParentAndBg and setFullParentAndBg.
 * changeMenuView slides out any current view, builds the new one in getMenuView, attaches it and
 * slides it in. The settings type lives in the full-screen parent and every other type lives in
 * the regular parent over a dimmed backdrop. mView and mCurType record what is showing, and
 * removeCurView clears both only when its slide-out animation ends.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.download.facade.LeDownloadManager;
import com.lenovo.browser.favorite.LeBookmarkManager;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeCtaManager;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.padcontent.utils.ScreenUtils;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.settinglite.LeSettingPageView;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;

/**
 * pad:右侧view
 *
 * */
public class LePadMenuManager extends LeBasicManager {
	private final String TAG = "LeRightViewManager";
	public static final int TYPE_ADD_BOOKMARK = 0;// 书签添加
	public static final int TYPE_SHARE = 1;// 分享
	public static final int TYPE_BOOKMARK = 2;// 书签管理
	public static final int TYPE_HISTORY = 3;// 历史
	public static final int TYPE_DOWNLOAD = 4;// 下载
	public static final int TYPE_MENU = 5;// 菜单
	public static final int TYPE_WALLPAPER = 6;
	public static final int TYPE_PAD_FLOAT_MENU = 7;// 窗口模式下更多按键的设置
	public static final int TYPE_PAD_SETTINGS = 8;// pad设置界面
	public static final int TYPE_PAD_HOME_ADD_WEBSITE = 9;// 扩展Explore的添加界面

	/**
	 * Cleared by onRelease, so the next getInstance call builds a fresh manager.
	 */
	private static LePadMenuManager sInstance = null;

	public LePadMenuManager() {

	}

	/**
	 * The fast path skips locking when an instance exists and reuse() returns true. If an instance
	 * exists but reuse() returns false, the locked block leaves it in place and the same instance
	 * is returned.
	 */
	public static LePadMenuManager getInstance() {
		if (sInstance != null && sInstance.reuse()) {
			return sInstance;
		}
		synchronized (LePadMenuManager.class) {

			if (sInstance == null) {
				sInstance = new LePadMenuManager();
			}
		}
		return sInstance;
	}

	private ViewGroup mParent;
	/**
	 * The view currently attached to a parent, or null when nothing is shown.
	 */
	private SlideStrategy mView;
	/**
	 * Type code of the panel last shown, or -1 when none is shown.
	 */
	private int mCurType = -1;
	
	private ViewGroup mBackGround;//背景界面
	private ViewGroup mFullScreenParent;
	private ViewGroup mFullScreenBg;//全屏背景界面,无遮罩

	/**
	 * Empties both host parents and drops every reference, so the host must call the two setters
	 * again on a new instance before anything can be shown.
	 */
	@Override
	protected boolean onRelease() {
		if (mParent != null) {
			mParent.removeAllViews();
			mParent = null;
		}
		if (mBackGround != null) {
			mBackGround = null;
		}
		if (mFullScreenParent != null) {
			mFullScreenParent.removeAllViews();
			mFullScreenParent = null;
		}
		if (mFullScreenBg != null) {
			mFullScreenBg = null;
		}
		if (mView != null) {
			mView = null;
		}
		mCurType = -1;
		sInstance = null;
		return true;
	}

	/**
	 * Must be called before changeMenuView, which returns early while either value is null.
	 */
	public void setMenuParentAndBg(FrameLayout menuParent, ViewGroup backGround) {
		this.mParent = menuParent;
		this.mBackGround = backGround;
	}

	/**
	 * removeCurView returns early while mFullScreenParent is null, so without this call no panel
	 * of any type can be hidden.
	 */
	public void setFullParentAndBg(FrameLayout fullParent, FrameLayout fullBg) {
		this.mFullScreenParent = fullParent;
		this.mFullScreenBg = fullBg;
	}
	
	/**
	 * Shared by every removeCurView call. It is loaded once and cancelled before reuse so that a
	 * slide-out still in progress is stopped first.
	 */
	private Animation animationOut;

	/**
	 * 更换view
	 * */
	public void changeMenuView(Context context, int type, IViewShow listener) {
		// When this check returns true, only the keyboard is hidden and no panel changes.
		if(LeCtaManager.changeCtaDialog()){
			LeControlCenter.getInstance().hideInput();
			return;
		}
		if(mParent == null||mBackGround==null)return;
		// Asking again for the type already shown acts as a toggle and hides it.
		if(mCurType == type){//如果当前的界面已经是我们要显示的
			removeCurView(context, null);
			return;
		}
		if(type==TYPE_PAD_SETTINGS&&mFullScreenBg==null){
			return;
		}
		LeWebView webView = LeHomeManager.getInstance().getCurrentFrgWebView();
		if (webView != null) {
			LeHomeManager.getInstance().hideWebPopups(webView);
		}
		LeControlCenter.getInstance().hideInput();
		// Captured before the switch because mCurType is not updated until showView runs, and the
		// end callback must know which parent the old view sits in.
		final boolean isOldType = mCurType ==TYPE_PAD_SETTINGS;
		
		if (mView != null) {
			final Animation animationOut = AnimationUtils.loadAnimation(context,R.anim.horizontal_translate_out);
			if(isOldType){
				mFullScreenParent.startAnimation(animationOut);
			}else{
				mParent.startAnimation(animationOut);
			}
			animationOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The old view is detached and its background hidden before the new one is
					// built. Example: history (3) is showing and settings (8) is requested.
					// isOldType is false, so history leaves mParent, mBackGround goes GONE, then
					// showView builds settings in the full-screen parent. The listener fires after
					// showView.
					if(isOldType){
						if (mView != null)
							mView.onRemove(mFullScreenParent);
						mView = null;
						mFullScreenBg.setVisibility(View.GONE);
					}else{
						if (mView != null)
							mView.onRemove(mParent);
						mView = null;
						mBackGround.setVisibility(View.GONE);
					}
					
					showView(context, type);
					if (listener != null) {
						listener.onShow();
					}
				}
			});

		} else {
			// Nothing is showing, so the new panel appears at once with no slide-out.
			showView(context, type);
			if (listener != null) {
				listener.onShow();
			}
		}

	}

	/**
	 * 显示动画
	 * */
	private void showView(Context context, int type) {
		Log.i("pageSearch", "padshowView");
		// Any open in-page search is closed before the panel appears.
		LeHomeManager.getInstance().closePageSearch(0, true);
		if(mParent==null||mBackGround==null){
			return;
		}
		if (type==TYPE_PAD_SETTINGS&&mFullScreenParent==null) {
			return;
		}
		boolean isNeedFullRightView=type==TYPE_PAD_SETTINGS;
		if (isNeedFullRightView) {
			mFullScreenBg.setVisibility(View.VISIBLE);
			// An existing mView is kept, and only logged, rather than rebuilt.
			if (mView == null) {
				mView=getMenuView(context,mFullScreenParent,type);
				mView.addToParent(mFullScreenParent);
			}else{
				Log.i(TAG, "mView!=null");
			}
			
			final Animation animationIn = AnimationUtils.loadAnimation(context,R.anim.horizontal_translate);
			mFullScreenParent.startAnimation(animationIn);
		} else {
			mBackGround.setVisibility(View.VISIBLE);
			// Semi-transparent backdrop behind the panel. removeCurView turns it transparent
			// before sliding out.
			mBackGround.setBackgroundColor(Color.parseColor("#66000000"));
			if (mView == null) {
				mView=getMenuView(context,mParent,type);
				if(mView!=null){
					mView.addToParent(mParent);
				}
			}else{
				Log.i(TAG, "mView!=null");
			}

			final Animation animationIn = AnimationUtils.loadAnimation(context,R.anim.horizontal_translate);
			mParent.startAnimation(animationIn);
		}
		// The type is recorded even when getMenuView returned null. A repeated request for that
		// type then reaches removeCurView, which returns at once while mView is null.
		mCurType = type;
		LeMainActivity.sInstance.closeDrawerSpeedyState();
	}

	/**
	 * 更换view
	 * */
	private SlideStrategy getMenuView(Context context,ViewGroup parent,int type) {
		switch (type) {
		case TYPE_ADD_BOOKMARK:// 书签添加
			mView = LeBookmarkManager.getInstance().getBookmarkAddViewWithParent(
					parent, false);
			break;
		case TYPE_SHARE:// 分享
			mView = new LePadShareView(context);
			break;
		case TYPE_BOOKMARK:// 书签管理
			mView = LeBookmarkManager.getInstance()
					.getBookmarkViewWithParnt(parent);
			break;
		case TYPE_HISTORY:// 历史
			mView = new LeHistoryView(context, false);
			break;
		case TYPE_DOWNLOAD:// 下载
			mView = LeDownloadManager.getInstance().getDownloadViewWithParent(
					parent);
			LeDownloadManager.getInstance().loadItemModel(null);
			break;
		case TYPE_MENU:// 菜单
			mView = new LePadSettingView(context);
			break;
		case TYPE_WALLPAPER :
			mView=new LeHomeSetAndBgView(context, parent);
			break;
		case TYPE_PAD_FLOAT_MENU:
			mView = new LePadFloatModeSettingView(context);
			break;
		case TYPE_PAD_SETTINGS:
			mView =LeSettingManager.getInstance().getSettingView();
			LeSettingPageView settingView=(LeSettingPageView) mView;
			LeThemeManager.changeTheme(settingView);
			break;
		case TYPE_PAD_HOME_ADD_WEBSITE:
			LeExploreFrg exploreFrg = LeHomeManager.getInstance().getCurrentExplore();
			if(exploreFrg!=null){
					LePadNativeHomeView padNativeHomeView = exploreFrg.getPadNativeHomeView();
					if(padNativeHomeView!=null){
						mView = new LePadHomeRightView(context,LeMainActivity.sInstance,parent,padNativeHomeView);
					}
			}
			break;
		default:
			break;
		}
		return mView;
	}

	public SlideStrategy getCurView() {
		return mView;
	}
	
	public boolean isSettingShow(){
		return mCurType ==TYPE_PAD_SETTINGS;
	}

	public boolean isDownLoadShow() {
		return mCurType == TYPE_DOWNLOAD;
	}

	public boolean isHistoryShow() {
		return mCurType == TYPE_HISTORY;
	}

	public boolean isAddBookMarkShow() {
		return mCurType == TYPE_ADD_BOOKMARK;
	}
	
	public boolean isAddWebSiteShow() {
		return mCurType  == TYPE_PAD_HOME_ADD_WEBSITE;
	}

	public boolean isBookMarkShow() {
		return mCurType == TYPE_BOOKMARK;
	}

	/**
	 * The view gets the first chance to handle back. The panel is removed only when consumeKeyBack
	 * returns false.
	 */
	public void removeCurViewOnKeyBack(Context context,final IViewHide listener){
		if(mView==null||mParent==null||mBackGround==null){
			return;
		}
		if(mView.consumeKeyBack()){
			return;
		}
		removeCurView(context, listener);
	}
	/**
	 * 隐藏view
	 * */
	public void removeCurView(Context context,final IViewHide listener) {
		if (mView == null || mParent==null||mBackGround==null) {
			return;
		}
		if(mFullScreenParent==null){
			return;
		}
		// Leaving add-website restores the soft-input mode, hides the keyboard and reopens the
		// drawer state before the animation starts.
		if(mCurType ==TYPE_PAD_HOME_ADD_WEBSITE){
			LeHomeManager.getInstance().setSoftInputNOTHING(LeMainActivity.sInstance);
			LeControlCenter.getInstance().hideInput();
			LeMainActivity.sInstance.openDrawerSpeedyState(true);
		}
		
		if(animationOut==null){
			animationOut = AnimationUtils.loadAnimation(context,R.anim.horizontal_translate_out);
		}else{
			animationOut.cancel();
		}
				
		boolean isNeedFullRightView=mCurType ==TYPE_PAD_SETTINGS;
		if(isNeedFullRightView){
			mFullScreenParent.startAnimation(animationOut);
			animationOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mFullScreenBg.setVisibility(View.GONE);
					if (mView != null)
						mView.onRemove(mFullScreenParent);
					mView = null;
					mCurType = -1;
					if (listener != null) {
						listener.onHide();
					}
					LeMainActivity.sInstance.openDrawerSpeedyState(true);
				}
			});
		}else{
			mBackGround.setBackgroundColor(Color.TRANSPARENT);
			mParent.startAnimation(animationOut);
			animationOut.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBackGround.setVisibility(View.GONE);
					if (mView != null)
						mView.onRemove(mParent);
					// Only this path empties the whole regular parent. The settings path relies on
					// onRemove alone.
					mParent.removeAllViews();
					mView = null;
					mCurType = -1;
					if (listener != null) {
						listener.onHide();
					}
					LeMainActivity.sInstance.openDrawerSpeedyState(true);
				}
			});
		}
	}

	public interface IViewShow {
		public void onShow();
	}

	public interface IViewHide {
		public void onHide();
	}

	/**
	 * Hides the panel only while the regular parent is visible.
	 */
	public void removeWhenNeeded(Context context) {
		if (mParent != null&&mBackGround!=null&&mView!=null) {
			if(mParent.getVisibility() == View.VISIBLE){
				removeCurView(context, null);
			}
		}
	}

	/**
	 * Resizes the regular parent only after it has been attached to a parent. Its layout params
	 * must be FrameLayout.LayoutParams, because of the cast.
	 */
	public void changeRightViewValue(Context context, boolean isWindown) {
		if(mParent==null){
			return;
		}
		if (mParent.getParent() == null) {
			return;
		}
		if(mBackGround==null){
			return;
		}
		// In windowed mode the width is the smaller of four fifths of the screen width and the
		// density value for 320, and the height is seven tenths of the screen height, using
		// integer math. Example: a 1000×2000 px screen gives realwidth 800 and height 1400. If the
		// density value is 640, the width becomes 640.
		if (isWindown) {
			DisplayMetrics outMetrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(outMetrics);
			int mindefWidth = LeUI.getDensityDimen(context, 320);
			int realwidth = outMetrics.widthPixels * 4 / 5;
			Log.i("DISP", "min=" + mindefWidth + " real=" + realwidth + " "
					+ outMetrics.widthPixels);
			int realHeight = outMetrics.heightPixels * 7 / 10;

			FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mParent
					.getLayoutParams());
			layoutParams.width = Math.min(realwidth, mindefWidth);
			layoutParams.height = realHeight;

			mParent.setLayoutParams(layoutParams);
		} else {
			int width = context.getResources().getDimensionPixelOffset(
					R.dimen.dimen_378);
			int height = ScreenUtils.getPADRightViewHeight(context);
			FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) mParent
					.getLayoutParams());
			layoutParams.width = width;
			layoutParams.height = height;
			mParent.setLayoutParams(layoutParams);
		}

	}

}
