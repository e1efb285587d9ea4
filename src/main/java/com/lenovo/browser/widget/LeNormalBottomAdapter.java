/*
 * Shows a list of strings as clickable rows. Each row shows one string in a title view, using a
 * pad or phone row layout chosen at construction. Rows are recycled through a holder kept in the
 * view tag. Each bind resets the text, the theme color and a click handler, which passes the
 * string and its position to the listener set through setOnClickItemLitener.
 */
package com.lenovo.browser.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeNormalBottomAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and getView, so it has to be non-null once the
     * adapter is attached to a list view.
     */
    private List<String> lists = null;
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Called from every row click, so it has to be set before any row can be tapped.
     */
    private LeNormalBottomAdapter.onClickItem sLitener;
    /**
     * Picks which row layout getView inflates.
     */
    private boolean mIsPad = false;

    public LeNormalBottomAdapter(Context context, boolean isPad, List<String> lists) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.lists = lists;
        this.mIsPad = isPad;
    }

    public int getCount() {
        return this.lists.size();
    }

    public Object getItem(int position) {
        return this.lists.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids run from 0 to getCount() - 1.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        LeNormalBottomAdapter.ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without attaching, since the list view adds the row itself.
            convertView = inflater.inflate(mIsPad ? R.layout.dialog_pad_normal_select_item : R.layout.dialog_normal_bottom_list_item, parent, false);
            holder = new LeNormalBottomAdapter.ViewHolder();
            holder.rl_root = convertView.findViewById(R.id.rl_root);
            holder.tv_title = convertView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
            // The holder in the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (LeNormalBottomAdapter.ViewHolder) convertView.getTag();

        // txt and position are final so the new listener keeps this row's values, and it replaces
        // the old listener, so a recycled row never reports a previous item.
        final String txt = lists.get(position);
        holder.tv_title.setText(txt);

        // The theme is read on every bind, so notifyDataSetChanged after a theme change recolors
        // the rows on screen.
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();

        holder.tv_title.setTextColor(ContextCompat.getColor(context,isDefaultTheme?R.color.home_text_color:R.color.home_name_dark));
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sLitener.onClickItem(txt, position);
            }
        });


        return convertView;
    }


    class ViewHolder {
        private TextView tv_title = null;
        private RelativeLayout rl_root = null;
    }

    public interface onClickItem {
        void onClickItem(String msg, int position);
    }

    public void setOnClickItemLitener(LeNormalBottomAdapter.onClickItem sLitener) {
        this.sLitener = sLitener;
    }

    /**
     * Stores the given list reference as it is and has the list view rebind all rows.
     */
    public void updateListView(List<String> list) {
        this.lists = list;
        notifyDataSetChanged();
    }


}
