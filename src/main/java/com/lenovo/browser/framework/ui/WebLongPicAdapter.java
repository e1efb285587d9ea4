/*
 * Feeds a list widget with rows built in code: a square icon and a one-line title that takes the
 * rest of the width. getView builds a row only when no recycled one is passed in. On every call it
 * then binds the icon looked up by name, the title, the text colour and a click listener for that
 * position's bean. Positions index the list given to the constructor, and each item id is the
 * bean's menu id.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.List;

/**
 * Rows (icon + title) of the long-press picture menu; a tap hands the row's bean to the listener.
 * Icons and colours are read on every bind, so notifyDataSetChanged() follows a theme change.
 */
public class WebLongPicAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(WebLongPicBean data);
    }

    private final Context mContext;
    private final List<WebLongPicBean> mData;
    private final OnItemClickListener mListener;

    public WebLongPicAdapter(Context context, List<WebLongPicBean> data, OnItemClickListener listener) {
        mContext = context;
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public WebLongPicBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getPicMenuId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a row built below, with the icon as child 0 and the title
        // as child 1.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = LeDimen.getPadding();
            row.setPadding(padding, 0, padding, 0);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    LeDimen.getListItemSingleLineHeight()));
            ImageView icon = new ImageView(mContext);
            int size = LeDimen.getItemSize(1);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(mContext);
            // COMPLEX_UNIT_PX makes the LeDimen value count as pixels, with no further scaling.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LeDimen.getTextSize());
            title.setSingleLine();
            // Width 0 with weight 1 lets the title fill whatever the icon and the margin leave.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            lp.leftMargin = LeDimen.getPadding(2);
            row.addView(title, lp);
        }
        final WebLongPicBean bean = getItem(position);
        ((ImageView) row.getChildAt(0)).setImageDrawable(ResourcesUtils.getDrawableByName(mContext, bean.getIconName()));
        TextView title = (TextView) row.getChildAt(1);
        title.setText(bean.getTitle());
        title.setTextColor(ResourcesUtils.getColorByName(mContext, "text_content"));
        // The listener is set on every bind because a recycled row now shows a different bean; a
        // null listener makes the tap do nothing.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(bean);
                }
            }
        });
        return row;
    }
}
