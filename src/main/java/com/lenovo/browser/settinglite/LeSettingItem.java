/*
 * Represents one settings entry: an LeItemModel holding the value and optional task, plus a view
 * built lazily to match its SETTING_TYPE. A change flows from the view through valueChanged into
 * the model value, repaints the view, then notifies the task. When settings are left,
 * runValueChangedTask reports a pending change once. Requests to open an option or self-handle
 * page go to one static listener shared by all items, which must be set with setListener.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.View;

/*
 * 代表设置中的某一项
 */
public class LeSettingItem implements LeItemView.LeItemViewListener {
	/**
	 * Static, so a single listener serves every item and the last setListener call wins; while it
	 * is null, showOption and showSelfHandle do nothing.
	 */
	private static LeItemListener sListener;
	public String mTag;
	
	/**
	 * Gives the selected option's display text only for OPTION items and null for every other
	 * type; the cast expects OPTION items to carry an LeOptionValue.
	 */
	public String getOptionText(){
		if(mModel.mType == SETTING_TYPE.OPTION){
			LeItemValue.LeOptionValue optionValue=(LeItemValue.LeOptionValue) mModel.mValue;
			return optionValue.getValue().mText;
		}
		return null;
	}
	/**
	 * SWITCH gives the switch value, OPTION gives the selected option's mRealValue, and any other
	 * type gives null.
	 */
	public Object getRealValue(){
		if(mModel.mType == SETTING_TYPE.SWITCH){
			LeItemValue.LeSwitchValue switchValue = (LeItemValue.LeSwitchValue) mModel.mValue;
			return switchValue.getValue();
		}else if(mModel.mType == SETTING_TYPE.OPTION){
			LeItemValue.LeOptionValue optionValue=(LeItemValue.LeOptionValue) mModel.mValue;
			return optionValue.getValue().mRealValue;
		}
		return null;
	}
	
	private LeSettingItem(){
	}
	
	/**
	 * In this file onInit runs when the model is built, onValueChangedImediately after each
	 * valueChanged, and onExitSettingIfValueChanged only from runValueChangedTask while the value
	 * is flagged changed.
	 */
	public static interface LeItemTask {
		void onClick();
		void onInit(LeItemValue value);
		void onValueChangedImediately(LeItemValue value);
		void onConfirm();
		void onExitSettingIfValueChanged(LeItemValue value);
	}
	
	public static enum SETTING_TYPE {
		OPTION,
		SWITCH,
		CONFIRM,
		SELF_HANDLE,
		CHECK,
		SINGLE_SHOW,
	};
	
	class LeItemModel {

		int mId;
		String mTitle;
		String mDetail;
		SETTING_TYPE mType;
		LeItemValue mValue;
		LeSettingPosition mPosition;
		LeItemTask mItemTask;
		int mIndex;
		int mGroupSize;
		String mDescribe;
		
		/**
		 * onInit runs inside the constructor, so the task sees the starting value before any view
		 * exists; mIndex and mGroupSize are not set here and stay 0.
		 */
		public LeItemModel(int id, String title, String detail, String describe, SETTING_TYPE type, LeItemValue itemValue, LeSettingPosition position, LeItemTask task) {
			mId = id;
			mTitle = title;
			mDetail = detail;
			mType = type;
			mValue = itemValue;
			mPosition = position;
			mItemTask = task;
			mDescribe = describe;
			if(mItemTask != null) {
				mItemTask.onInit(mValue);
			}
		}
		
	}
	
	interface LeItemListener {
		void showOption(LeSettingItem item, LeOptionView view);
		void showSelfHandle(LeSettingItem item, LeSelfHandleView view);
	}
	
	LeItemView mView;
	LeItemModel mModel;
	public boolean mShowTag;

	public LeSettingItem(int id, String title, String detail, String describe, SETTING_TYPE type,LeItemValue itemValue, LeSettingPosition position, LeItemTask task){
		// Same as the full constructor with an empty tag.
		this(id, title, detail, describe, type, itemValue, position, task, "");
	}
	
	public LeSettingItem(
			int id, String title, String detail, String describe, SETTING_TYPE type,
            LeItemValue itemValue, LeSettingPosition position, LeItemTask task, String tag) {
		mModel = new LeItemModel(id, title, detail, describe, type, itemValue, position, task);
		this.mTag = tag;
		this.mShowTag = false;
	}
	
	public static void setListener(LeItemListener listener) {
		sListener = listener;
	}
	
	/**
	 * The view is built once and cached; later calls return the same view even for another
	 * Context, but still reapply the tag and show-tag flag. A type with no branch gets a plain
	 * LeItemView.
	 */
	LeItemView constructView(Context context) {
		if(mView == null) {
			SETTING_TYPE type = mModel.mType;
			if(type == SETTING_TYPE.SWITCH) {
				mView = new LeItemView.LeSwitchItemView(context, mModel);
			} else if(type == SETTING_TYPE.OPTION) {
				mView = new LeItemView.LeOptionItemView(context, mModel);
			} else if(type == SETTING_TYPE.CONFIRM) {
				mView = new LeItemView.LeConfirmView(context, mModel);
			} else if(type == SETTING_TYPE.SELF_HANDLE) {
                mView = new LeItemView.LeSelfHandleItemView(context, mModel);
            } else if(type == SETTING_TYPE.CHECK) {
            	mView = new LeItemView.LeCheckItemView(context, mModel);
            } else if(type == SETTING_TYPE.SINGLE_SHOW) {
            	mView = new LeItemView.LeSingleShowItemView(context, mModel);
            } else {
				mView = new LeItemView(context, mModel);
			}
			// A tap on the row is handed to the view's own onItemClick.
			mView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mView.onItemClick();
				}
			});
			mView.setItemListener(this);
		}
		mView.setTag(mTag);
		mView.setShowTag(mShowTag);
		return mView;
	}
	
	@Override
	public void showOption(LeOptionView optionView){
		if(sListener != null) {
			sListener.showOption(this, optionView);
		}
	}
	
	@Override
	public void showSelfHandle(LeSelfHandleView view) {
		if(sListener != null) {
		    sListener.showSelfHandle(this, view);
        }
	}
	
	/**
	 * Only values that have a default are reset, and through valueChanged, so the view repaints
	 * and the task is told as for a user change.
	 */
	void reset(){
		if(mModel.mValue != null && mModel.mValue.hasDefault()){
			valueChanged(mModel.mValue.getDefault());
		}
	}
	
	public LeItemModel getModel(){
		return mModel;
	}
	
	
	/**
	 * The task is called once and the flag cleared, so a second call with no new change does
	 * nothing; with no task the flag stays set.
	 */
	void runValueChangedTask() {
		if(mModel.mValue != null && mModel.mValue.mChanged) {
			if(mModel.mItemTask != null) {
				mModel.mItemTask.onExitSettingIfValueChanged(mModel.mValue);
				mModel.mValue.mChanged = false;
			}
		}
	}
	
	public void setShowTag(boolean show) {
		this.mShowTag = show;
		if(mView != null) {
			mView.setShowTag(mShowTag);
		}
	}
	
	@Override
	public void valueChanged(Object newValue) {
		mModel.mValue.changeValue(newValue);
		if(mView != null) {
			mView.postInvalidate();
		}
		if(mModel.mItemTask != null) {
			mModel.mItemTask.onValueChangedImediately(mModel.mValue);
		}
	}
	/**
	 * nextGroup and nextIndex advance this cursor and return a separate copy, so one cursor can
	 * hand out distinct positions. Example: (0,2).nextGroup() sets the cursor to (1,0) and returns
	 * (1,0); nextIndex() then returns (1,1).
	 */
	public static class LeSettingPosition {
		public LeSettingPosition(int group, int index) {
			mGroup = group;
			mIndex = index;
		}
		
		public LeSettingPosition nextGroup(){
			mGroup++;
			mIndex = 0;
			return new LeSettingPosition(mGroup, mIndex);
		}
		public LeSettingPosition nextIndex(){
			mIndex++;
			return new LeSettingPosition(mGroup, mIndex);
		}
		int mGroup;
		int mIndex;
	}
}
