/*
 * Binds browser history to a grouped list in which each group shows a date header and its child
 * rows show visited pages. The group list is held by reference and can be swapped by setGroups,
 * setEditState or setIsSelectAll, each of which calls notifyDataChanged. The edit flag, set
 * through setEditState, is read by both bind methods and by the row click handlers. In edit mode
 * checkboxes appear, content shifts right, and clicks toggle selection; otherwise clicks and long
 * presses go to the item listeners. Colours follow LeThemeManager's default or night theme on
 * every bind.
 */
package com.lenovo.browser.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeDateUtils;
import com.lenovo.browser.history.holder.BaseViewHolder;
import com.lenovo.browser.history.model.LeHistoryChildModel;
import com.lenovo.browser.history.model.LeHistoryNewItemModel;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Shared with whoever passed it in, so clear() empties the caller's list object too.
     */
    protected List<LeHistoryNewItemModel> mGroups;
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    private OnCheckClickListener mOnCheckClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Read at bind time and again when a row is clicked, so it takes effect on visible rows only
     * after the data is rebound.
     */
    private boolean mIsEidt = false;

    public GroupedListAdapter(Context context, List<LeHistoryNewItemModel> groups) {
        super(context);
        this.mGroups = groups;
        this.mContext = context;
    }

    public void clear() {
        if (mGroups != null) {
            mGroups.clear();
            notifyDataChanged();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having zero children.
        List<LeHistoryChildModel> child = mGroups.get(groupPosition).getmChildren();
        return child == null ? 0 : child.size();
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    /**
     * Every group gets a header and none gets a footer, so the footer layout and footer binding
     * never receive group content here.
     */
    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.sticky_adapter_header_new;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.sticky_adapter_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.sticky_adapter_child_new;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        // An empty list or a position at or past the end returns without binding, leaving whatever
        // the recycled header last showed.
        if (mGroups == null || mGroups.size() < 1 || (groupPosition + 1 > mGroups.size())) {
            return;
        }
        LeHistoryNewItemModel model = mGroups.get(groupPosition);

        // In edit mode the header checkbox is INVISIBLE rather than GONE, so it still takes space
        // and the time text lines up with the child rows' checkboxes.
        holder.setVisible(R.id.cb_header, mIsEidt ? View.INVISIBLE : View.GONE);

        TextView mTvHeaderTime = (TextView) holder.get(R.id.tv_header_time);

        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.setBackgroundRes(R.id.ll_header_root, R.color.white);
            holder.setTextColor(R.id.tv_header_time, ContextCompat.getColor(mContext, R.color.text_title));
        } else {
            holder.setBackgroundRes(R.id.ll_header_root, R.color.window_bg_night);
            holder.setTextColor(R.id.tv_header_time, ContextCompat.getColor(mContext, R.color.text_title_night));
        }
        LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) mTvHeaderTime.getLayoutParams();
        // The margin is reset to 0 outside edit mode because a recycled header may still carry the
        // edit-mode offset.
        linearParam.leftMargin = mIsEidt ? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_13) : 0;
        mTvHeaderTime.setLayoutParams(linearParam);

        // Day and month are zero-padded to two digits, e.g. day 5 with getMonth returning 2
        // becomes month 3 and renders as "03-05".
        int expectedDayOfMonth = LeDateUtils.getDayOfMonth(model.getmDate());
        String date = Integer.toString(expectedDayOfMonth);
        if (expectedDayOfMonth < 10) {
            date = "0" + date;
        }
        int month = LeDateUtils.getMonth(model.getmDate()) + 1;
        String monthString = Integer.toString(month);
        if (month < 10) {
            monthString = "0" + monthString;
        }
        String result = monthString + "-" + date;

        // Yesterday is tested before today; a match prefixes the localised word and a space, e.g.
        // "<today> 03-05", while other dates show only the month and day.
        if (LeDateUtils.isYesterday(model.getmDate())) {
            result = mContext.getResources().getString(R.string.history_yesterday) + " " + result;
        } else if (LeDateUtils.isToday(model.getmDate())) {
            result = mContext.getResources().getString(R.string.history_today) + " " + result;
        }
        holder.setText(R.id.tv_header_time, result);

    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int itemPosition, final int groupPosition, final int childPosition) {
        LeLog.i("GroupedListAdapter", " itemPosition : " + itemPosition + "  groupPosition" + groupPosition + "  childPosition :" + childPosition);
        if (mGroups == null || mGroups.size() < 1) {
            return;
        }


        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.setBackgroundRes(R.id.ll_child_root, R.color.white);
            holder.setTextColor(R.id.tv_child_title, ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            holder.setTextColor(R.id.tv_child_url, ContextCompat.getColor(mContext, R.color.pad_setting_txt));
            holder.setBackground(R.id.fl_icon_bg, ContextCompat.getDrawable(mContext, (R.drawable.shape_default_his_bg)));
        } else {
            holder.setBackgroundRes(R.id.ll_child_root, R.color.window_bg_night);
            holder.setTextColor(R.id.tv_child_title, ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            holder.setTextColor(R.id.tv_child_url, ContextCompat.getColor(mContext, R.color.feature_titlebar_text));
            holder.setBackground(R.id.fl_icon_bg, ContextCompat.getDrawable(mContext, (R.drawable.shape_default_his_bg_night)));
        }

        // Assumes the group's child list is non-null and childPosition is within it, as
        // getChildrenCount reported.
        final LeHistoryChildModel entity = mGroups.get(groupPosition).getmChildren().get(childPosition);
        final CheckBox checkBox = holder.get(R.id.cb_childen);
        // Clearing the listener first stops setChecked from firing any change callback left on
        // this recycled checkbox while its state is restored from the model.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(mIsEidt ? View.VISIBLE : View.GONE);
        checkBox.setChecked(entity.isChecked());

        LinearLayout contentLayout = holder.get(R.id.ll_content);

        LinearLayout.LayoutParams LLParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        LLParam.leftMargin = mIsEidt ? mContext.getResources().getDimensionPixelSize(R.dimen.dimen_13) : 0;
        contentLayout.setLayoutParams(LLParam);


        holder.setText(R.id.tv_child_title, entity.getTitle());
        holder.setText(R.id.tv_child_url, entity.getUrl());
        ImageView imageView = holder.get(R.id.iv_icon);
        // With no icon URL the view is reset through GlideImageManager and given the
        // ic_default_his drawable; otherwise the URL is loaded with rounded corners.
        if (TextUtils.isEmpty(entity.getIcon())) {
            GlideImageManager.getInstance().clearImageView(mContext, imageView);
            imageView.setImageResource(ResourcesUtils.getDrawableIdByName(mContext, "ic_default_his"));
        } else {
            GlideImageManager.getInstance().displayBitmapWithRound(mContext, imageView, entity.getIcon());
        }

        holder.get(R.id.ll_child_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode toggles the model and the checkbox together, then reports the new
                // checked state; this path expects the check listener to be registered.
                if (mIsEidt) {
                    if (checkBox.isChecked()) {
                        entity.setChecked(false);
                        checkBox.setChecked(false);
                    } else {
                        entity.setChecked(true);
                        checkBox.setChecked(true);
                    }
                    mOnCheckClickListener.onCheckBoxClick(entity, checkBox.isChecked(), itemPosition, groupPosition, childPosition);

                } else {
                    mOnItemClickListener.onItemClick(entity, itemPosition, groupPosition, childPosition);
                }
            }
        });

        holder.get(R.id.ll_child_root).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // In edit mode a long press reports the current checked state without toggling it.
                if (mIsEidt) {
                    mOnCheckClickListener.onCheckBoxClick(entity, checkBox.isChecked(), itemPosition, groupPosition, childPosition);
                } else {
                    mOnItemLongClickListener.onItemLongClick(entity, itemPosition, groupPosition, childPosition);
                }
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the click handler on release.
                return false;
            }
        });
    }

    public void setEditState(boolean isEisit, List<LeHistoryNewItemModel> data) {
        // A null list is ignored entirely, so the edit flag also stays unchanged in that case.
        if (data != null) {
            this.mGroups = data;
            mIsEidt = isEisit;
            notifyDataChanged();
        }
    }

    public void setGroups(List<LeHistoryNewItemModel> data) {
        if (data != null) {
            this.mGroups = data;
            notifyDataChanged();
        }
    }

    public void setIsSelectAll(List<LeHistoryNewItemModel> data) {
        // Replaces the list only when one is already held and the new one is non-null.
        if (mGroups != null) {
            if (data != null) {
                this.mGroups = data;
                notifyDataChanged();
            }
        }
    }

    public void setOnCheckClickListener(OnCheckClickListener onClickListener) {
        this.mOnCheckClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Receives the tapped row's model with its flat, group and child positions when not in edit
     * mode.
     */
    public interface OnItemClickListener {

        void onItemClick(LeHistoryChildModel model, int itemPosition, int groupPosition, int childPosition);
    }

    public interface OnCheckClickListener {

        /**
         * isCheck is the checkbox state after a click has toggled it, or the unchanged state after
         * a long press.
         */
        void onCheckBoxClick(LeHistoryChildModel model, boolean isCheck, int itemPosition, int groupPosition, int childPosition);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(LeHistoryChildModel model, int itemPosition, int groupPosition, int childPosition);
    }

}
