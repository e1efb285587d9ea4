/*
 * Binds a list of LeUaModel entries to rows that each show a name and an icon. getView inflates
 * item_pop_ua only when no recycled row is offered, caches the two child views in a ViewHolder
 * kept as the row's tag, then styles the row. A selected row uses one text color and a check icon.
 * An unselected row takes its color and icons from whether the default theme is active. In every
 * case the icon is the Android one when the model's current UA equals LeMainActivity.UA_ANDROID,
 * and the PC one otherwise.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.model.LeUaModel;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeUaAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Held by reference; getCount and getItem read it directly, so its size must not change
     * without the list widget being refreshed.
     */
    private List<LeUaModel> list;

    public LeUaAdapter(Context context, List<LeUaModel> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LeUaModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Inflation and findViewById happen only for a new row; the holder stored as the tag lets
        // recycled rows skip both lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pop_ua, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.iv_ua_icon = (ImageView) convertView.findViewById(R.id.iv_ua_icon);
            mViewHolder.tv_ua_name = (TextView) convertView.findViewById(R.id.tv_ua_name);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        LeUaModel model = this.getItem(position);
        mViewHolder.tv_ua_name.setText(model.getUa_name());
        String current_ua = model.getCurrent_ua();

        // Every branch sets both the text color and the icon, because a recycled row still carries
        // the previous item's styling.
        if (model.isUa_selected()) {//选中状态
            mViewHolder.tv_ua_name.setTextColor(ContextCompat.getColor(context, R.color.label_guide_ok));
            // getCurrent_ua must return non-null here since equals is called on it; any value
            // other than UA_ANDROID gets the PC icon.
            if (current_ua.equals(LeMainActivity.UA_ANDROID)) {
                mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.ua_icon_android_check);
            } else {
                mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.ua_icon_pc_check);
            }
        } else {//未选中状态
            // For unselected rows, the default theme uses the regular color and icons, and any
            // other theme uses the dark variants.
            if (LeThemeManager.getInstance().isDefaultTheme()) { //白天
                mViewHolder.tv_ua_name.setTextColor(ContextCompat.getColor(context, R.color.toolbar_windows_text_color));

                if (current_ua.equals(LeMainActivity.UA_ANDROID)) {
                    mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.icon_ua_android);
                } else {
                    mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.icon_ua_pc);
                }
            } else {//夜间
                mViewHolder.tv_ua_name.setTextColor(ContextCompat.getColor(context, R.color.label_guide_title_dark));

                if (current_ua.equals(LeMainActivity.UA_ANDROID)) {
                    mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.ua_icon_android_uncheck_dark);
                } else {
                    mViewHolder.iv_ua_icon.setBackgroundResource(R.drawable.ua_icon_pc_un_check_dark);
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_ua_icon;//选择icon
        private TextView tv_ua_name;//名称
    }
}
