/*
 * Feeds a list view with one row per ShieldAdModel, showing its URL and a delete button whose
 * colours and enabled state depend on whether ad filtering is on and on the night theme. The
 * owning page passes the list and switch state to the constructor or to updateListView, and
 * registers a deleteAdFilterItem listener that each row's delete click calls with that row's model
 * and position. The adapter keeps the caller's list reference and reads it on every count and
 * bind.
 */
package com.lenovo.browser.settinglite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.adterminator.ShieldAdModel;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeAdFilterAdapter extends BaseAdapter {
    private Context context;
    private List<ShieldAdModel> lists;
    private boolean isOpenFilter;
    private LayoutInflater inflater = null;

    /**
     * Stores the list by reference, so later changes the caller makes to it show up at the next
     * bind; a null list makes getCount throw.
     */
    public LeAdFilterAdapter(Context context, List<ShieldAdModel> lists, boolean isOpen) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lists = lists;
        this.isOpenFilter = isOpen;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so after a delete every row below gets a new id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; its child views are cached in a
        // ViewHolder kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ad_filter_list_item, parent, false);
            holder = new ViewHolder();
            holder.tv_web_url = (TextView) convertView.findViewById(R.id.tv_web_url);
            holder.tv_filter_delete = (TextView) convertView.findViewById(R.id.tv_filter_delete);
            holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_ad_filter_root);
            holder.view_line = convertView.findViewById(R.id.view_line_ad_filter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShieldAdModel model = lists.get(position);
        // The divider is hidden only under the last row, and is set in both branches because a
        // recycled row may carry the other state; with three items, positions 0 and 1 show it and
        // 2 hides it.
        if (position == lists.size() - 1) {
            holder.view_line.setVisibility(View.GONE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
        // With filtering on, the row background is cleared and delete is enabled; with it off,
        // delete is disabled and greyed, so taps on it do nothing.
        if (isOpenFilter) {
            holder.ll_root.setBackgroundDrawable(null);
            if (LeThemeManager.getInstance().isNightTheme()) {
                holder.tv_web_url.setTextColor(context.getResources().getColor(R.color.ad_filter_list_no));
            } else {
                holder.tv_web_url.setTextColor(context.getResources().getColor(R.color.ad_filter_list_name));
            }
            holder.tv_filter_delete.setTextColor(context.getResources().getColor(R.color.ad_filter_list_dele));
            holder.tv_filter_delete.setEnabled(true);
        } else {
            if (LeThemeManager.getInstance().isNightTheme()) {
                holder.tv_web_url.setTextColor(context.getResources().getColor(R.color.ad_filter_list_no));
            } else {
                holder.ll_root.setBackgroundResource(R.color.ad_filter_list_no);
                holder.tv_web_url.setTextColor(context.getResources().getColor(R.color.ad_filter_list_no_txt));
            }
            holder.tv_filter_delete.setTextColor(context.getResources().getColor(R.color.ad_filter_list_no_txt));
            holder.tv_filter_delete.setEnabled(false);
        }
        if (LeThemeManager.getInstance().isNightTheme()) {
            holder.view_line.setBackgroundResource(R.color.night_line);
        } else {
            holder.view_line.setBackgroundResource(R.color.ad_filter_list_header);
        }
        holder.tv_web_url.setText(model.getUrl());
        // A new listener is attached on every bind, capturing this bind's model and position, so a
        // recycled row reports the item it now shows; sLitener is called without a null check and
        // must be set before any delete click.
        holder.tv_filter_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sLitener.deleteAdFilterItemClick(model, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_web_url = null, tv_filter_delete = null;
        private LinearLayout ll_root = null;
        private View view_line = null;
    }

    /**
     * Callback the owning page implements to remove an entry when its delete text is tapped.
     */
    public interface deleteAdFilterItem {
        public void deleteAdFilterItemClick(ShieldAdModel adfileteModel, int position);
    }

    private deleteAdFilterItem sLitener;

    public void setDeleteAdFilterItemLitener(deleteAdFilterItem litener) {
        this.sLitener = litener;

    }

    /**
     * Swaps in the new list and switch state, then notifyDataSetChanged makes the list view rebind
     * all visible rows, recolouring them for the new state.
     */
    public void updateListView(List<ShieldAdModel> adModels, boolean isOpen) {
        this.isOpenFilter = isOpen;
        this.lists = adModels;
        notifyDataSetChanged();
    }
}
