/*
 * Turns a flat list of setting items into a scrolling page of group views. A DataProcessor buckets
 * the items by their position's group number in ascending order, sorts each bucket by position
 * index and writes each item's rank and bucket size into its model; initViews then builds one
 * LeGroupView per bucket. mItemList must be set before the processor is created, and the processor
 * before initViews, which reads its map.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.lenovo.browser.core.ui.LeScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LeSettingContentView extends LeScrollView {
	private LeSettingScrollContentView mContentLayout;

	List<LeSettingItem> mItemList;
	
	private DataProcessor mProcessor;
	
	public LeSettingContentView(Context context,List<LeSettingItem> list) {
		super(context);
		mItemList = list;
		mProcessor = new DataProcessor();
		initViews();
		setBackgroundColor(Color.TRANSPARENT);
		
	}
	
	private void addGroup(LeGroupView groupView) {
		mContentLayout.addView(groupView);
	}

	private LeGroupView constructGroup(List<LeSettingItem> list) {
		LeGroupView groupView = new LeGroupView(getContext());
		// A null list yields an empty group view.
		if (list != null) {
			for (LeSettingItem item : list) {
				View view = item.constructView(getContext());
				groupView.addView(view);
			}
		}
		return groupView;
	}

	/**
	 * Groups are added in TreeMap key order, e.g. groups 3, 0 and 7 appear as 0, 3, 7 from top to
	 * bottom.
	 */
	private void initViews() {
		mContentLayout = new LeSettingScrollContentView(getContext());
		addView(mContentLayout);

		Set<Integer> groupKeys = mProcessor.mGroupMap.keySet();
		if (groupKeys != null) {
			Iterator<Integer> iterator = groupKeys.iterator();
			while (iterator.hasNext()) {
				Integer groupId = iterator.next();
				List<LeSettingItem> list = mProcessor.mGroupMap.get(groupId);
				LeGroupView groupView = constructGroup(list);
				groupView.setLastDivideLine(false); //每组都不要底部的divideLine
				addGroup(groupView);
			}
		}
	}
	/**
	 * Calls reset on every item; a null list does nothing.
	 */
	public void reset(){
		if(mItemList!=null){
			for(LeSettingItem item:mItemList){
				item.reset();
			}
		}
	}
	class DataProcessor {
		Map<Integer, ArrayList<LeSettingItem>> mGroupMap;

		public DataProcessor() {
			// 填充Group
			fillGroups();
			// 排序Group中的元素
			sortGroups();
			// 依次赋予index
			assignIndexs();
		}

		/**
		 * After sorting, mIndex is the item's place in its group and mGroupSize the group's count,
		 * e.g. a group sorted to position indexes [3, 5] gets mIndex 0 and 1 with mGroupSize 2.
		 */
		private void assignIndexs() {
			Set<Integer> groupKeys = mGroupMap.keySet();
			if (groupKeys != null) {
				Iterator<Integer> iterator = groupKeys.iterator();
				while (iterator.hasNext()) {
					Integer groupId = iterator.next();
					List<LeSettingItem> settingItems = mGroupMap.get(groupId);
					int size = settingItems.size();
					for (int i = 0; i < size; i++) {
						LeSettingItem item = settingItems.get(i);
						item.getModel().mIndex = i;
						item.getModel().mGroupSize = settingItems.size();
					}
				}
			}
		}

		/**
		 * A bucket is created on the first item of each group; putting the same list again leaves
		 * the map unchanged.
		 */
		private void fillGroups() {
			mGroupMap = new TreeMap<Integer, ArrayList<LeSettingItem>>();
			List<LeSettingItem> modelList = mItemList;
			if (modelList != null) {
				for (LeSettingItem model : modelList) {
					int group = model.mModel.mPosition.mGroup;
					ArrayList<LeSettingItem> groupModelList = mGroupMap.get(group);
					if (groupModelList == null) {
						groupModelList = new ArrayList<LeSettingItem>();
					}
					groupModelList.add(model);
					mGroupMap.put(group, groupModelList);
				}
			}
		}

		/**
		 * Collections.sort is stable, so items with equal position index keep their list order.
		 */
		private void sortGroup(List<LeSettingItem> modelList) {
			Collections.sort(modelList, new Comparator<LeSettingItem>() {

				@Override
				public int compare(LeSettingItem lhs, LeSettingItem rhs) {
					return lhs.mModel.mPosition.mIndex - rhs.mModel.mPosition.mIndex;
				}
				
			});
		}

		private void sortGroups() {
			Set<Integer> groupKeys = mGroupMap.keySet();
			if (groupKeys != null) {
				Iterator<Integer> iterator = groupKeys.iterator();
				while (iterator.hasNext()) {
					Integer groupId = iterator.next();
					List<LeSettingItem> settingItems = mGroupMap.get(groupId);
					sortGroup(settingItems);
				}
			}
		}

	}
}
