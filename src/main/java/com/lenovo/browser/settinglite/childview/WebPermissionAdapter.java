/*
 * Feeds a grouped list of web-permission entries to a RecyclerView. Each LeWebPermissionModel is
 * one group with a header that shows its allow or deny state, plus one child row per host in its
 * host list; groups have no footers. The group list, the isOpen flag and the delete listener are
 * shared state that is read only at bind time. clear and notifyData change that state and then
 * call notifyDataChanged so that rows are rebound. Delete taps on child rows are passed to the
 * listener given to setOnDeleteItemClickListener, which has to be set before any delete is tapped.
 */
package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.history.adapter.GroupedRecyclerViewAdapter;
import com.lenovo.browser.history.holder.BaseViewHolder;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.browser.settinglite.model.LeWebPermissionModel;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class WebPermissionAdapter extends GroupedRecyclerViewAdapter {
	private Context mContext;
	protected List<LeWebPermissionModel> mGroups;
	/**
	 * When false, child rows are drawn in the "off" colors and their delete buttons are disabled;
	 * a change takes effect only when rows are next bound.
	 */
	private boolean isOpen;
	public WebPermissionAdapter(Context context, List<LeWebPermissionModel> groups, boolean isOpen) {
		super(context);
		mGroups = groups;
		mContext = context;
		this.isOpen = isOpen;
	}

 	/**
 	 * mGroups holds the caller's list itself, not a copy, so this empties the caller's list as
 	 * well.
 	 */
 	public void clear() {
		mGroups.clear();
		notifyDataChanged();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		LeWebPermissionModel group = mGroups.get(groupPosition);
		List<LeWebPermissionItemModel> hostInfos = group.getmHostList();
		// A group whose host list is null counts as having no children, so no child rows are bound
		// for it.
		return hostInfos == null ? 0 : hostInfos.size();
	}

	@Override
	public int getChildLayout(int groupPosition) {
		return R.layout.web_sticky_adapter_child;
	}

	@Override
	public int getHeaderLayout(int groupPosition) {
		return R.layout.web_sticky_adapter_header;
	}

	@Override
	public int getFooterLayout(int groupPosition) {
		return R.layout.sticky_adapter_footer;
	}

	@Override
	public boolean hasHeader(int groupPosition) {
		return true;
	}

	@Override
	public boolean hasFooter(int groupPosition) {
		return false;
	}

	@Override
	public int getGroupCount() {
		return mGroups == null ? 0 : mGroups.size();
	}

	/**
	 * Swaps in the new list reference and flag together before the single rebind, so headers and
	 * rows never mix old and new state.
	 */
	public void notifyData(List<LeWebPermissionModel> historyModelList, boolean isOpen) {
		mGroups = historyModelList;
		this.isOpen = isOpen;
		notifyDataChanged();
	}

	@Override
	public void onBindChildViewHolder(BaseViewHolder holder, final int itemPosition, final int groupPosition, final int childPosition) {

		LeLog.i("GroupedListAdapter", " itemPosition : " + itemPosition + "  groupPosition" + groupPosition + "  childPosition :" + childPosition);

		if (mGroups != null && mGroups.size() >= 1) {
			holder.setText(R.id.tv_host, mGroups.get(groupPosition).getmHostList().get(childPosition).getmHost());
			int childSize = mGroups.get(groupPosition).getmHostList().size();
			// For a three-host group, child 0 gets the top background with a divider, child 1 the
			// center background with a divider, and child 2 the bottom background without one. The
			// single-host case is tested before the last-index case because child 0 is then also
			// the last child.
			if (childPosition == 0 && childSize > 1) {
				holder.setBackground(R.id.ll_child_root, ResourcesUtils.getDrawableByName(mContext, "bg_web_item_top"));
				holder.get(R.id.view_ling).setVisibility(View.VISIBLE);
			} else if (childPosition == 0 && childSize == 1) {
				holder.setBackground(R.id.ll_child_root, ResourcesUtils.getDrawableByName(mContext, "bg_web_item_all"));
				holder.get(R.id.view_ling).setVisibility(View.GONE);
			} else if (childPosition == childSize - 1) {
				holder.setBackground(R.id.ll_child_root, ResourcesUtils.getDrawableByName(mContext, "bg_web_item_bottom"));
				holder.get(R.id.view_ling).setVisibility(View.GONE);
			} else {
				holder.setBackground(R.id.ll_child_root, ResourcesUtils.getDrawableByName(mContext, "bg_web_item_center"));
				holder.get(R.id.view_ling).setVisibility(View.VISIBLE);
			}

			if (isOpen) {
				holder.setTextColor(R.id.tv_delete, ContextCompat.getColor(mContext, R.color.ad_filter_list_dele));
				holder.setTextColor(R.id.tv_host, ResourcesUtils.getColorByName(mContext, "setting_web_pm_title"));
				holder.setBackgroundColor(R.id.view_ling, ResourcesUtils.getColorByName(mContext, "view_ling_bg"));
				holder.get(R.id.tv_delete).setEnabled(true);
			} else {
				holder.setTextColor(R.id.tv_delete, ResourcesUtils.getColorByName(mContext, "setting_web_pm_title_off"));
				holder.setTextColor(R.id.tv_host, ResourcesUtils.getColorByName(mContext, "setting_web_pm_title_off"));
				holder.setBackgroundColor(R.id.view_ling, ResourcesUtils.getColorByName(mContext, "view_ling_bg_off"));
				holder.get(R.id.tv_delete).setEnabled(false);
			}

			// Positions are captured when the row is bound, and the item is looked up again in
			// mGroups when the tap happens.
			holder.get(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnDeleteItemClickListener.onDeleteClick(mGroups.get(groupPosition).getmHostList().get(childPosition), itemPosition, groupPosition, childPosition);
				}
			});
		}

	}

	@Override
	public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
		if (mGroups != null && mGroups.size() >= 1) {
			holder.setBackgroundColor(R.id.header_view_group, ResourcesUtils.getColorByName(mContext, "setting_bg"));
			holder.setTextColor(R.id.tv_web_state, ResourcesUtils.getColorByName(mContext, "text_title"));
			// Only a state of 1 shows the "allow" text; any other value shows "not allow".
			holder.setText(R.id.tv_web_state, mGroups.get(groupPosition).getmState() == 1 ? mContext.getString(R.string.settings_web_allow) : mContext.getString(R.string.settings_web_not_allow));
		}
	}

	@Override
	public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
	}

	private OnDeleteItemClickListener mOnDeleteItemClickListener;

	public interface OnDeleteItemClickListener {
		public void onDeleteClick(LeWebPermissionItemModel item, int itemPosition, int groupPosition, int childPosition);
	}

	public void setOnDeleteItemClickListener(OnDeleteItemClickListener onDeleteItemClickListener) {
		mOnDeleteItemClickListener = onDeleteItemClickListener;
	}
}
