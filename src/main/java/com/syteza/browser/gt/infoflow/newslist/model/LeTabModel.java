/*
 * Keeps the user's tabs as two string lists, selected and unselected, saved in shared preferences
 * as space-joined strings. The constructor loads both lists. addSelectedItem and
 * removeSelectedItem move one entry between the lists, and moveTab reorders the selected list. All
 * of these change memory only until updateSharedPreference writes both lists back. Tab names must
 * not contain spaces, because a name joined and split on a space comes back as two tabs.
 */
package com.syteza.browser.gt.infoflow.newslist.model;

import com.lenovo.browser.LeSharedPrefManager;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.data.LeSpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LeTabModel {
	private LeSpHelper mSpHelper;
	private List<String> mSelectedTabList;
	/**
	 * Starts empty so the list is usable when no unselected list has been saved.
	 */
	private List<String> mUnselectedTabList = new ArrayList<String>();
	private static final String SP_SELECTED_TAB_KEY = "left_screen_selected_tab";
	private static final String SP_UNSELECTED_TAB_KEY = "left_screen_unselected_tab";

	public LeTabModel() {
		mSpHelper = LeSharedPrefManager.getFactory().createCommonHelper();
		loadFromSharedPreference();
	}

	/**
	 * Joins with single spaces and no trailing separator: [推荐, 视频] gives "推荐 视频", and an empty
	 * list gives "".
	 */
	private String listToString(List<String> list) {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			str = str + (i == 0 ? "" : " ") + list.get(i);
		}
		return str;
	}

	/**
	 * The early return matters: "".split(" ") yields one empty string, which would otherwise load
	 * as a blank tab.
	 */
	private List<String> stringToList(String str) {
		List<String> list = new ArrayList<String>();
		if (str == null || str.isEmpty()) {
			return list;
		}
		String[] strArray = str.split(" ");
		for (int i = 0; i < strArray.length; i++) {
			list.add(strArray[i]);
		}
		return list;
	}

	/**
	 * 增加一个项目,从未选列表移到已选列表.
	 * 
	 * @return 如果成功返回true,否则false
	 * 
	 */
	public boolean addSelectedItem(String item) {
		if (item == null || item.isEmpty())
			return false;
		// Only the first match moves; returns false when the item is not in the unselected list,
		// leaving both lists unchanged.
		for (Iterator<String> iterator = mUnselectedTabList.iterator(); iterator
				.hasNext();) {
			String value = iterator.next();
			if (value.equals(item)) {
				iterator.remove();
				mSelectedTabList.add(item);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made by the caller are what updateSharedPreference saves.
	 */
	public List<String> getSelectedTabList() {
		return mSelectedTabList;
	}

	public List<String> getUnselectedTabList() {
		return mUnselectedTabList;
	}

	/**
	 * Reads the lists saved by updateSharedPreference. Without a saved selection it is the
	 * defaults [推荐, 视频]; without a saved unselected list (default null) that list is left as it
	 * was, which is empty after construction.
	 */
	public void loadFromSharedPreference() {
		String selectedTabStr = mSpHelper.getString(LeContextContainer.sContext,
				SP_SELECTED_TAB_KEY, generateDefaultSelectedString());
		String unselectedTabStr = mSpHelper.getString(LeContextContainer.sContext,
				SP_UNSELECTED_TAB_KEY, generateDefaultUnselectedString());

		if (selectedTabStr != null) {
			mSelectedTabList = stringToList(selectedTabStr);
		}
		if (unselectedTabStr != null) {
			mUnselectedTabList = stringToList(unselectedTabStr);
		}
	}

	/**
	 * 将项目从旧位置移动到新位置.
	 */
	public boolean moveTab(int oldPos, int newPos) {
		// Both positions must index the selected list; otherwise nothing changes. Equal positions
		// return true with no swaps.
		if (oldPos < 0 || oldPos >= mSelectedTabList.size()
				|| newPos < 0 || newPos >= mSelectedTabList.size())
			return false;
		// Adjacent swaps shift the items in between by one place: on [a,b,c,d], moveTab(0,2) swaps
		// 0/1 then 1/2, giving [b,c,a,d].
		if (oldPos <= newPos) {
			for (int i = oldPos; i < newPos; i = i + 1) {
				Collections.swap(mSelectedTabList, i, i + 1);
			}
		} else if (oldPos > newPos) {
			// On [a,b,c,d], moveTab(3,1) swaps 3/2 then 2/1, giving [a,d,b,c].
			for (int i = oldPos; i > newPos; i = i - 1) {
				Collections.swap(mSelectedTabList, i, i - 1);
			}
		}
		return true;
	}

	/**
	 * 移除一个已选项目,并移到未选列表.
	 * 
	 * @return 如果成功返回true,否则false
	 */
	public boolean removeSelectedItem(String item) {
		if (item == null || item.isEmpty())
			return false;
		for (Iterator<String> iterator = mSelectedTabList.iterator(); iterator
				.hasNext();) {
			String value = iterator.next();
			if (value.equals(item)) {
				iterator.remove();
				mUnselectedTabList.add(item);
				return true;
			}
		}
		return false;
	}

	/**
	 * 将数据缓存到SharedPreference中.
	 */
	public void updateSharedPreference() {
		// Both keys are always written, so an empty selection is stored as "" and reloads as an
		// empty list rather than the defaults.
		String selectedTabStr = listToString(mSelectedTabList);
		String unselectedTabStr = listToString(mUnselectedTabList);
		mSpHelper.putString(LeContextContainer.sContext,
				SP_SELECTED_TAB_KEY, selectedTabStr);
		mSpHelper.putString(LeContextContainer.sContext,
				SP_UNSELECTED_TAB_KEY, unselectedTabStr);
	}

	private String generateDefaultSelectedString() {
		return "推荐 " + "视频";
	}

	private String generateDefaultUnselectedString() {
		return null;
	}
}
