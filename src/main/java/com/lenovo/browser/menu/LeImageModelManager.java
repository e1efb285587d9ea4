/*
 * Keeps the browser's no-image settings in two shared-preference booleans and offers a dialog to
 * choose between turning images off and a smart mode. The manager is a lazily created singleton
 * that registers for event 115 and calls startSmartNoImage when created and when that event
 * arrives. That method returns early unless images are off and smart mode is on, and even then it
 * only queries network status. LeImageModelDialog writes both settings when a row is picked and
 * notifies a static listener; NoImageDialog adapts that listener to a Callback.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeSingleTextOptionDialogContent;

public class LeImageModelManager extends LeBasicManager implements LeEventCenter.LeEventObserver {
	/**
	 * Defaults to true, so images load until a mode is picked in the dialog.
	 */
	public static final LeSharedPrefUnit SHOULD_LOAD_IMAGE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, LeImageModelManager.KEY_SHOULD_LOAD_IMAGE, true);
	public static final LeSharedPrefUnit IS_SMART_IMAGE = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, LeImageModelManager.KEY_IS_SMART_IMAGE, false);
	public static final String KEY_SHOULD_LOAD_IMAGE = "should_load_image";
	public static final String KEY_IS_SMART_IMAGE = "image_model_b";
	private static LeImageModelManager sInstance;
    /**
     * Static, so it is shared by every dialog instance: the last listener set wins and stays
     * referenced after the dialog is dismissed.
     */
    private static LeImageModelDialogListener mDialogListener;

	public interface LeImageModelDialogListener{
		void onButtonClick();
	}

	public static LeImageModelManager getInstance() {
		// The outer test also consults reuse(), but the inner test creates an instance only when
		// the field is null, so an existing instance is returned either way.
		if (sInstance == null || !sInstance.reuse()) {
			synchronized (LeImageModelManager.class) {
				if (sInstance == null) {
					sInstance = new LeImageModelManager();
				}
			}
		}
		return sInstance;
	}
	
	public LeImageModelManager(){
		// Every construction registers for event 115, including direct calls to this public
		// constructor.
		LeEventCenter.getInstance().registerObserver(this, 115);
		startSmartNoImage();
	}
	
	@Override
	protected boolean onRelease() {
		// Clearing the field lets the next getInstance() build a fresh manager.
		sInstance = null;
		return true;
	}

	public void setIsSmartNoImage(boolean isSmartNoImage){
		IS_SMART_IMAGE.setValue(isSmartNoImage);
	}
	
	public boolean getIsSmartNoImage(){
		return IS_SMART_IMAGE.getBoolean();
	}
	
	public void setShouldLoadImage(boolean loadImage){
		SHOULD_LOAD_IMAGE.setValue(loadImage);
	}
	
	public boolean getShouldLoadImage(){
		return SHOULD_LOAD_IMAGE.getBoolean();
	}
	
	public void startSmartNoImage(){
		// Proceeds only when images are off and smart mode is on; any other combination returns
		// here.
		if (getShouldLoadImage())
			return;
		if(!getIsSmartNoImage())
			return;
		//仅查询网络状态，结果未使用
        LeNetStatus.isNetworkUp();
	}
	
	public static class LeImageModelDialog extends LeDialog implements
	LeSingleTextOptionDialogContent.LeSingleTextChoiceListener {
		private LeSingleTextOptionDialogContent mDialogContent;

		public LeImageModelDialog(Context context) {
			super(context);
			
			setTag("rss_toolbar_nopic_dialog");
			
			mDialogContent = new LeSingleTextOptionDialogContent(context);
			mDialogContent.setTitle(R.string.settings_no_image_model);
			mDialogContent.addChoice(0, getContext().getString(R.string.settings_image_off));
			mDialogContent.addChoice(1, getContext().getString(R.string.settings_image_smart));
			mDialogContent.setSingleTextChoiceListener(this);
			mDialogContent.getCancelButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

			setContentView(mDialogContent);
		}

		@Override
		public void onSelect(int id) {
			// 0: no images at all; 1: smart (no images on mobile data)
			getInstance().setShouldLoadImage(false);
			// Both rows turn image loading off. Picking 0 leaves smart mode false, and picking 1
			// sets it true.
			getInstance().setIsSmartNoImage(id == 1);
			getInstance().startSmartNoImage();
			dismiss();
			// The listener is notified after the preferences are written and the dialog is
			// dismissed.
			if (mDialogListener != null) {
				mDialogListener.onButtonClick();
			}
		}
		
		public void setCallbackListener(LeImageModelDialogListener listener){
			// This assigns the static field, so it replaces the listener for all dialogs, not just
			// this one.
			mDialogListener = listener;
		}

	}
	
	/** Hears that the user picked a no-image mode in a NoImageDialog. */
	public interface Callback {
		void onConfirm();
	}

	/** The no-image mode dialog, reporting through a Callback. */
	public static class NoImageDialog extends LeImageModelDialog {
		public NoImageDialog(Context context) {
			super(context);
		}

		/**
		 * This overload takes a Callback and wraps it in a listener; a null callback is tolerated
		 * and only checked when a row is picked.
		 */
		public void setCallbackListener(final Callback callback) {
			setCallbackListener(new LeImageModelDialogListener() {
				@Override
				public void onButtonClick() {
					if (callback != null) {
						callback.onConfirm();
					}
				}
			});
		}
	}

	private static boolean sIsFirstReq = false;
	
	@Override
	public void onEventRecieved(int event, Object object) {
		switch (event) {
			case 115: {
				// Repeats the same guard that startSmartNoImage applies.
				if (!getShouldLoadImage() && getIsSmartNoImage())
					startSmartNoImage();
				break;
			}
            default:
                break;
		}
	}
}
