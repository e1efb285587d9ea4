/*
 * Full-screen settings page with a titlebar on top, a gallery in the middle and an edit toolbar
 * with a delete button at the bottom. Gallery screen 0 is the settings list; screen 1 is the
 * option or self-handle page of the clicked item. Opening a page adds its view to the gallery and
 * snaps to screen 1 after 100 ms; back paths snap to screen 0, and when that completes the page
 * views are removed and focus returns to the item. The view registers as the static item listener
 * and for events 112 and 98, which release undoes. Pending item changes are flushed on exit or on
 * event 98.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeGallery;
import com.lenovo.browser.core.ui.LeToggleButton;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.explornic.LeExploreWindow;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeEditToolBar;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.framework.ui.LeToolbarTextButton;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeStatusBarManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.ArrayList;
import java.util.List;

public class LeSettingView extends LeView implements LeSettingItem.LeItemListener, LeGallery.LeGalleryListener, View.OnClickListener, LeEventCenter.LeEventObserver {
	public static final int TOOLBAR_ID_BACK = 0;

	// 标题栏
	private LeFrameTitlebar mTitlebar;
	// 设置内容
	private LeSettingContentView mContentView;
	// Option
	private LeOptionView mOptionView;
	//自己管理
	private LeSelfHandleView mSelfHandleView;
	// 滑动控件
	private LeGallery mGallery;
	private LeEditToolBar mToolbar;
	/**
	 * True while a touch that began inside a toggle button is in progress; used to block the
	 * page-exit animation during a toggle swipe.
	 */
	private boolean isButtonOnTouch;
	/**
	 * Collected once in the constructor, so toggles added to the content later are not hit-tested.
	 */
	private List<LeToggleButton> mToggleButtons;
	
	LeItemView.LeItemViewListener mItemViewListener;
	/**
	 * Item whose page was opened last; focus returns to its view when screen 0 is reached again,
	 * so it must be set before that happens.
	 */
	LeSettingItem mCurrentClickedSettingItem;
	/**
	 * Runs only when the delete confirmation is accepted.
	 */
	LeSafeRunnable mDoRunnable;
	private String mSelfHandleViewTitleString;
	/**
	 * 设置界面
	 */
	public LeSettingView(Context context, List<LeSettingItem> list) {
		super(context);
		setTag("setting_view");
		// Registered before the item views exist, so their open-page requests reach this view.
		LeSettingItem.setListener(this);
		LeEventCenter.getInstance().registerObserver(this, 112);
        LeEventCenter.getInstance().registerObserver(this, 98); 
		initViews(list);
		// Created after initViews so the recursive search below has a list to fill from the
		// finished content view.
		mToggleButtons = new ArrayList<LeToggleButton>();
		findAllToggleButton(this.mContentView);
	    applyTheme();
	}
	
	private void applyTheme() {
		// A custom theme uses the feature wallpaper, the night theme a fixed dark color, and any
		// other theme the settings background color.
		if (LeThemeManager.getInstance().isCustomTheme()) {
			LeTheme.setFeatureWallpaper(this);
		} else if (LeThemeManager.getInstance().isNightTheme()){
			setBackgroundColor(Color.parseColor("#101010"));
		}else {
			setBackgroundColor(LeTheme.getColor("Settings_SettingView_BackgroundColor"));
		}
	}
	
	/**
	 * Child 0 and the content view are kept; other children met from index 1 upward are removed,
	 * so leftovers from an earlier page do not pile up in the gallery.
	 */
	private void clearAllOtherChildren() {
		if(this.mGallery != null) {
			int count = this.mGallery.getChildCount();
			for(int i = 1; i < count; ++i) {
				if(LeSettingView.this.mContentView != this.mGallery.getChildAt(i)) {
					this.mGallery.removeViewAt(i);
				}
			}
		}
	}
	
	private LeToolbarTextButton createToolbarButton() {
		LeToolbarTextButton button = new LeToolbarTextButton(getContext());
		button.setOnClickListener(this);
		return button;
	}
	
	/**
	 * Depth-first, so toggles nested at any depth inside the group are found.
	 */
	private void findAllToggleButton(ViewGroup group) {
		for(int i = 0; i < group.getChildCount(); ++i) {
			View child = group.getChildAt(i);
			if(child instanceof LeToggleButton) {
				mToggleButtons.add((LeToggleButton)child);
			}
			if(child instanceof ViewGroup) {
				findAllToggleButton((ViewGroup)child);
			}
		}
	}
	
	private void initViews(List<LeSettingItem> list) {
		// Back hides the toolbar, then leaves full screen from the list or returns to the list
		// from an open page.
		mTitlebar = new LePaddingFrameTitlebar(getContext(), getResources().getString(R.string.settings));
		mTitlebar.setBackAction(new LeSafeRunnable() {
			
			@Override
			public void runSafely() {
				LeSettingView.this.isShowToolbar(false);
				if(!LeSettingView.this.isOptionShowing()) {
					LeControlCenter.getInstance().exitFullScreen();
				} else {
					LeSettingView.this.dismissOption();
				}
			}
		});
		addView(mTitlebar);
		
		// 创建滑动控件
		mGallery = new LeGallery(getContext());
		mGallery.addGalleryChangeListener(this);
		mGallery.forbitDriftOver();
		addView(mGallery);

		mContentView = new LeSettingContentView(getContext(), list);
		mGallery.addView(mContentView);
		
		LeEditToolBar.LeEditToolBarListener listener = new LeEditToolBar.LeEditToolBarListener(){
			@Override
			public void onClickToolbarButton(int id) {
				LeSettingView.this.onDeleteClick();				
			}
		};
		// Toolbar with a single delete button; both start hidden.
		mToolbar = new LeEditToolBar(getContext(), 1, R.string.common_delete, 0, 0, true, listener) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Only keys the base class did not use, and only while a direct toolbar child has
				// focus: down, left and right are swallowed so focus stays put, and up moves focus
				// to the gallery's current view only on screen 1. Any exception is logged and the
				// key is left unhandled.
				boolean estate = super.dispatchKeyEvent(event);
                if (!estate) {
                    try {
                        if (indexOfChild(findFocus()) >= 0) {
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    estate = true;
                                    break;

                                case KeyEvent.KEYCODE_DPAD_UP:
                                    if (LeSettingView.this.mGallery.getCurScreen() == 1) {
                                        LeSettingView.this.mGallery.getChildAt(LeSettingView.this.mGallery.getCurScreen()).requestFocus();
                                        estate = true;
                                    }
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    	LeLog.e(e);
                    }
                }
                return estate;
			}
		};
		mToolbar.setVisibility(View.GONE);
		addView(mToolbar);
		this.isShowDelButton(false);
	}
	
	/**
	 * Uses raw screen coordinates with strict bounds, so a touch exactly on a button edge counts
	 * as outside.
	 */
	private boolean isInToggleButton(int x, int y) {
		for(LeToggleButton button : mToggleButtons){
			if(x > LeUI.getLeftOnScreen(button) && x < LeUI.getRightOnScreen(button) &&
					y > LeUI.getTopOnScreen(button) && y < LeUI.getBottomOnScreen(button)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * On rotation an open page is snapped to screen 1 again after 100 ms so it stays aligned.
	 */
	private void onActivityRotate() {
		if(isOptionShowing()) {
			postDelayed(new LeSafeRunnable() {
				
				@Override
				public void runSafely() {
					mGallery.snapToScreen(1);
				}
			}, 100);
		}
	}
	
	/**
	 * If no runnable was set, accepting the dialog does nothing.
	 */
	private void onDeleteClick() {
		String info = getResources().getString(R.string.settings_clear_data_or_not);
		LeSimpleDialog dialog = new LeSimpleDialog(getContext(), info);
        dialog.setOkText(getResources().getString(R.string.settings_clear));
		dialog.setOnClickListener(new LeSimpleDialog.OnClickListener() {
			
				@Override
				public void onPositiveClick() {
					if (mDoRunnable != null) {
						mDoRunnable.runSafely();
					}
				}
			});
		dialog.showWithAnim();
	}
	

	/**
	 * postRunnable runs 50 ms after the show animation ends; LeSettingManager.isShowSettingView is
	 * true from then until just before exit.
	 */
	public LeFeatureView.LeFeatureCallback createCallback(final LeSafeRunnable postRunnable) {
	    	return new LeFeatureView.LeThemeCallback() {

            @Override
            public void onShowAnimEnd() {
                super.onShowAnimEnd();
                if(postRunnable != null) {
                    LeSettingView.this.postDelayed(postRunnable, 50);
                }
                LeSettingManager.isShowSettingView = true;
            }

            @Override
            public void beforeViewExit(View exitView) {
                LeExploreWindow.sFullscreenPair.getBoolean();
                // Flushes pending changes of every item before the view leaves.
                if(LeSettingView.this.mContentView.mItemList != null) {
                    List<LeSettingItem> items = LeSettingView.this.mContentView.mItemList;
                    for(LeSettingItem item : items) {
                        item.runValueChangedTask();
                    }
                }
                LeSettingManager.isShowSettingView = false;
            }

            @Override
            public void onKeyBack() {
                LeSettingView.this.isShowToolbar(false);
                LeSettingView.this.dismissOption();
            }

            @Override
            public boolean useConnectedAnim() {
                return true;
            }

            // The connected animation is allowed only on the list screen with no toggle touch; a
            // toggle touch or any screen past 0 disables it.
            @Override
            public boolean disableConnectedAnimTemporarily(boolean forward) {
                if(LeSettingView.this.isButtonOnTouch) {
                    return true;
                }
                if(LeSettingView.this.mGallery.getCurScreen() <= 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean shouldConsumeKeyBack() {
                // Back is consumed only while a page is open, and onKeyBack then returns to the
                // list.
                return LeSettingView.this.isOptionShowing();
            }

        };
	}
	
	public void dismissOption() {
		this.mGallery.snapToScreen(0);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A second finger going down is consumed here, so multi-touch never reaches the children;
		// the other checks compare the whole action value.
		int pointer = ev.getAction() & MotionEvent.ACTION_MASK;
		if(pointer == MotionEvent.ACTION_POINTER_DOWN){
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			// Decided once on the first down and kept until up or cancel.
			isButtonOnTouch = isInToggleButton((int)ev.getRawX(), (int)ev.getRawY());
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
			isButtonOnTouch = false;
		}
	  return super.dispatchTouchEvent(ev);
	}
	
	public boolean isOptionShowing() {
		return this.mGallery.getCurScreen() == 1;
	}
	
	/**
	 * The delete button is the toolbar child with id TOOLBAR_ID_BACK (0); hidden means GONE.
	 */
	public void isShowDelButton(boolean isShow){
		if (isShow){
			this.mToolbar.findViewById(TOOLBAR_ID_BACK).setVisibility(View.VISIBLE);
		}else{
			this.mToolbar.findViewById(TOOLBAR_ID_BACK).setVisibility(View.GONE);
		}
	}
	public void isShowToolbar(boolean isShow) {
		if (isShow){
			this.mToolbar.setVisibility(View.VISIBLE);
		}else{
			this.mToolbar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Reacts only to views with id 0: back out like the titlebar, then hide the delete button.
		if(v.getId()==TOOLBAR_ID_BACK){
	        if(!this.isOptionShowing()) {
	            LeControlCenter.getInstance().exitFullScreen();
	        } else {
	            this.dismissOption();
	        }
	        this.isShowDelButton(false);
		}
	}

	
	@Override
	public void onEventRecieved(int event, Object object) {
		// 112 keeps an open page in place after rotation; 98 flushes pending item changes, as on
		// exit.
		switch (event) {
		case 112:
			onActivityRotate();
			break;
		case 98:
			if(mContentView.mItemList != null) {
				List<LeSettingItem> items = mContentView.mItemList;
				for(LeSettingItem item : items) {
					item.runValueChangedTask();
				}
			}
			break;
		}
	}

	@Override
	public void onGalleryScrolled(int l, int t, int oldl, int oldt) {
	}

	@Override
	public void onGalleryScreenChanged(View fromView, int toScreen) {
		// Screen 0 shows the general title; otherwise the option title is used when an option view
		// exists and fromView is an LeOptionView, else the stored self-handle title.
		if(toScreen == 0) {
			mTitlebar.setTitle(getResources().getString(R.string.common_setting));
		} else {
			if(this.mOptionView != null && (fromView instanceof LeOptionView)) {
				mTitlebar.setTitle(this.mOptionView.mOptionValue.mTitle);
			} else {
				mTitlebar.setTitle(mSelfHandleViewTitleString);
			}
		}
	}

	@Override
	public void onGalleryScreenChangeComplete(View fromView, int toScreen) {
		// Runs after returning to the list: hides the toolbar and delete button, focuses the last
		// clicked item's view, and removes both page views and any leftovers.
		if(toScreen == 0) {
            this.isShowDelButton(false);
			this.isShowToolbar(false);
			this.mCurrentClickedSettingItem.mView.requestFocus();
			this.mGallery.removeView(this.mOptionView);
			this.mGallery.removeView(this.mSelfHandleView);
			this.clearAllOtherChildren();
		}
	}

	@Override
	public void onXChange(int x) {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The titlebar sits at 0, the gallery just below it, and the toolbar is pinned to the
		// bottom. Example: height 1920 and toolbar 144 put the toolbar at y 1776.
		final int titleBarHeight = mTitlebar.getMeasuredHeight();
		// 布局Gallery
		LeUI.layoutViewAtPos(mGallery, 0, titleBarHeight);
		
		// 布局标题栏
		LeUI.layoutViewAtPos(mTitlebar, 0, 0);
		// 布局工具栏
		final int toolbarH = this.getMeasuredHeight() - mToolbar.getMeasuredHeight();
		LeUI.layoutViewAtPos(mToolbar, 0, toolbarH);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Gallery height is the full height minus the titlebar height, minus the status bar when
		// drawn. Example: 1920 - 168 - 72 = 1680.
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
	
		setMeasuredDimension(width, height);

        // 设置标题栏的大小
        LeUI.measureExactly(mTitlebar, width, 0);
        
        LeUI.measureExactly(mToolbar, width, 0);

        // 设置主界面大小
        int contentH = height - LeDimen.getTitlebarHeight();
        if (LeStatusBarManager.isDrawStatusBar()) {
        	contentH -= LeUI.getStatusbarHeight(LeMainActivity.sInstance);
		}
        LeUI.measureExactly(mGallery, width, contentH);
	}

	@Override
	public void onThemeChanged() {
		applyTheme();
	}
	
	/**
	 * Clears the static item listener for all items and drops both event registrations; call when
	 * the page is discarded.
	 */
	public void release(){
		LeSettingItem.setListener(null);
		LeEventCenter.getInstance().unregisterObserver(this, 112);
		LeEventCenter.getInstance().unregisterObserver(this, 98);
	}
	
	/**
	 * Only items whose value has a default change, each notifying its task.
	 */
	public void reset(){
		if(mContentView.mItemList != null){
			for(LeSettingItem item : mContentView.mItemList){
				item.reset();
			}
		}
	}
	/**
	 * Enables or disables the delete button found by id 0.
	 */
	public void resetDelButtonState(boolean isCked){
		if (isCked){
			this.mToolbar.findViewById(TOOLBAR_ID_BACK).setEnabled(true);
		}else{
			this.mToolbar.findViewById(TOOLBAR_ID_BACK).setEnabled(false);
		}
	}
	
	/**
	 * Hides the toolbar and puts the gallery back on the list screen with setToScreen.
	 */
	public void resume(){
		isShowToolbar(false);
		mGallery.setToScreen(0);
	}
	
	public void setDoRunnable(LeSafeRunnable doRunnable) {
		this.mDoRunnable = doRunnable;
	}

	public void setItemListener(LeItemView.LeItemViewListener itemViewListener) {
		this.mItemViewListener = itemViewListener;
	}
	@Override
	public void showOption(final LeSettingItem item, final LeOptionView oView) {
		this.mCurrentClickedSettingItem = item;
		this.mOptionView = oView;
		// 清除残留
		this.clearAllOtherChildren();
		
		// 增加本项的OptionView
		this.mOptionView.setListener(new LeOptionView.LeSettingChooserListenerChangedListener(){
			@Override
			public boolean onHandleDownFocused() {
				LeSettingView.this.mToolbar.requestFocus(View.FOCUS_DOWN);
				return true;
			}
		});
		this.mGallery.addView(this.mOptionView);
		this.postDelayed(new LeSafeRunnable() {
			
			@Override
			public void runSafely() {
				mGallery.snapToScreen(1);
			}
		}, 100);
	}
	
    @Override
    public void showSelfHandle(LeSettingItem item, LeSelfHandleView view) {
        this.mCurrentClickedSettingItem = item;
        this.mSelfHandleView = view;
        // 清除残留
        this.clearAllOtherChildren();
        
        // 增加本项的SelfHandleView
        this.mGallery.addView(this.mSelfHandleView);
        // Stored before the delayed snap so the title is ready when onGalleryScreenChanged fires.
        mSelfHandleViewTitleString = item.mModel.mTitle;
        this.postDelayed(new LeSafeRunnable() {
            
            @Override
            public void runSafely() {
                mGallery.snapToScreen(1);
            }
        }, 100);
    }

}
