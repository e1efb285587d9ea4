/*
 * Presents the flat history item list as a sectioned list, with one section per entry of the
 * section list. Each item is found by adding its offset within a section to that section's start
 * position. Recycled views are cast directly, so any view passed back must be one this adapter
 * created.
 */
package com.lenovo.browser.favorite;

import android.view.View;
import android.view.ViewGroup;

import com.lenovo.browser.core.ui.LeListViewModel;

public class LeHistorySectionedAdapter extends LeSectionedBaseAdapter {

    private LeListViewModel<LeHistoryItemModel> mListModel;
    private LeListViewModel<LeHistorySectionModel> mSectionModel;

    public LeHistorySectionedAdapter(LeListViewModel<LeHistoryItemModel> listModel,
            LeListViewModel<LeHistorySectionModel> sectionModel) {
        this.mListModel = listModel;
        this.mSectionModel = sectionModel;
    }

    /**
     * Returns null when section or item falls outside the section list or the section's child
     * count. For example, a section starting at 4 with item 2 maps to list index 6.
     */
    public LeHistoryItemModel findItemModel(int section, int item) {
        if (mSectionModel.getSize() > 0 && section < mSectionModel.getSize() && 
                item < mSectionModel.get(section).getChildCount()) {
            int index = mSectionModel.get(section).getStartPosition() + item;
            return mListModel.get(index);
        }
        return null;
    }

    public LeHistorySectionModel findSectionModel(int section) {
        if (mSectionModel.getSize() > 0 && section < mSectionModel.getSize()) {
            return mSectionModel.get(section);
        }
        return null;
    }

    /**
     * An out-of-range section yields 0 instead of an exception.
     */
    @Override
    public int getCountForSection(int section) {
        if (mSectionModel.getSize() > 0 && section < mSectionModel.getSize()) {
            return mSectionModel.get(section).getChildCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int section, int item) {

        return null;
    }

    @Override
    public View getItemView(int section, int item, View view, ViewGroup parent) {

        LeHistoryListItem itemView;
        if (view == null) {
            itemView = new LeHistoryListItem(parent.getContext());
        } else {
            itemView = (LeHistoryListItem)view;
        }

        // When the position is out of range, a null model is passed on to the item view.
        itemView.setItemModel(findItemModel(section, item));
        return itemView;
    }

    @Override
    public long getItemId(int section, int item) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return mSectionModel.getSize();
    }

    @Override
    public View getSectionHeaderView(int section, View view, ViewGroup parent) {
        LeHistoryListSection sectionView;
        
        if (view == null) {
            sectionView = new LeHistoryListSection(parent.getContext());
        } else {
            sectionView = (LeHistoryListSection)view;
        }
        sectionView.setSectionModel(findSectionModel(section));
        return sectionView;
    }

}
