/*
 * Shows file entries in a list view backed by a LeListViewModel of LeFileListItemModel items,
 * reusing LeFileListItem rows when possible. Each row is given this view as its click and
 * long-click handler, and both handlers pass the row's model to the LeFileExplorerView stored by
 * setFileExplorerView. That setter must run before any row is tapped.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lenovo.browser.core.ui.LeListView;
import com.lenovo.browser.core.ui.LeListViewModel;

public class LeFileListView extends LeListView implements View.OnClickListener, View.OnLongClickListener {
    private LeFileExplorerView mFileExplorerView;

    public LeFileListView(Context context, AttributeSet attrs) {
        super(context, attrs, new LeListViewModel<LeFileListItemModel>());
    }

    public LeFileListView(Context context, LeListViewModel<LeFileListItemModel> model) {
        super(context, model);
    }

    @Override
    protected View getListItem(int position, View convertView) {
        LeFileListItem view;
        if (convertView == null) {
            view = new LeFileListItem(getContext());
        } else {
            view = (LeFileListItem) convertView;
        }

        // Listeners and the model are set on reused rows as well as new ones, so a recycled row
        // always reports the item now at this position.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        view.setItemModel((LeFileListItemModel) mModel.get(position));
        return view;
    }

    public void setFileExplorerView(LeFileExplorerView fileExplorerView) {
        mFileExplorerView = fileExplorerView;
    }

    @Override
    public void onClick(View v) {
        LeFileListItemModel item = ((LeFileListItem) v).getItemModel();
        mFileExplorerView.toFolder(item);
    }

    @Override
    public boolean onLongClick(View v) {
        LeFileListItemModel item = ((LeFileListItem) v).getItemModel();
        mFileExplorerView.onFileLongClick(item);
        // Returning true marks the long press as handled.
        return true;
    }
}
