/*
 * Setting item that hands the showing of its option list to a listener given at construction,
 * passing itself and the target option view. All other values go straight to the LeSettingItem
 * constructor.
 */
package com.lenovo.browser.settinglite;

public class LeOptionSettingItem extends LeSettingItem {
	private LeItemListener mOptionListener;
	
	public LeOptionSettingItem(int id,String textTitle,String descript,String subDescript,SETTING_TYPE settingType,
			LeItemValue value,LeSettingPosition pos,LeItemTask task,String exFlag, LeItemListener listener) {
		super(id, textTitle, descript, subDescript, settingType, value, pos, task, exFlag);
		this.mOptionListener = listener;
	}
	
	@Override
	public void showOption(LeOptionView optionView) {
		// With no listener, showOption does nothing.
		if(mOptionListener != null) {
			mOptionListener.showOption(this,optionView);
		}
	}
}
