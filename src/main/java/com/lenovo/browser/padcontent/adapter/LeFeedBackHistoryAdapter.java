/*
 * Shows feedback history entries as rows with a title, creation time, status label and status
 * icon. getView inflates list_item_feedback_history only when no recycled row is given, caching
 * its five child views in a ViewHolder stored as the tag. On every call it reapplies the
 * theme-dependent background and title color, then maps the bean's status to text, color and icon.
 * notify swaps in a new list and asks attached views to rebind, keeping getCount and getView in
 * step with the data.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.model.LeFeedBackHistoryBean;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeFeedBackHistoryAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by notify; getCount, getItem and getView always read whichever list is
     * current.
     */
    private List<LeFeedBackHistoryBean> list;
    private LayoutInflater inflater = null;
    private Context context;

    public LeFeedBackHistoryAdapter(Context context, List<LeFeedBackHistoryBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_feedback_history, parent, false);
            holder = new ViewHolder();
            holder.tv_message = convertView.findViewById(R.id.tv_message);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.iv_state = convertView.findViewById(R.id.iv_state);
            holder.ll_root = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //夜间模式适配
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            // Theme styling runs on every bind, not just on inflation, so recycled rows pick up a
            // theme change the next time they are bound.
            holder.ll_root.setBackgroundResource(R.drawable.bg_feedback_his);
            holder.tv_message.setTextColor(ContextCompat.getColor(context,R.color.pad_lable_text));
        } else {
            holder.ll_root.setBackgroundResource(R.drawable.bg_feedback_his_dark);
            holder.tv_message.setTextColor(ContextCompat.getColor(context,R.color.white));
        }

        LeFeedBackHistoryBean bean = list.get(position);
        holder.tv_message.setText(bean.title);
        holder.tv_time.setText(bean.createTime);
        // Status 1 gets the feedback_submitted style and 2 the feedback_replied style. Any other
        // value, for example 0 or 3, falls to the feedback_examine_minutely text with the
        // feedback_his_icon_two color and the detail_two icon.
        int status = bean.status;
        if (status == 1) {
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_submitted));
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail);
        } else if (status == 2) {
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_replied));
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.feedback_his_icon_three));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail_three);
        } else {
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_examine_minutely));
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.feedback_his_icon_two));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail_two);
        }
        return convertView;
    }

    /**
     * The new list must be non-null, since getCount calls size on it; notifyDataSetChanged makes
     * the widget re-query count and views.
     */
    public void notify(List<LeFeedBackHistoryBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private TextView tv_message;
        private TextView tv_time;
        private TextView tv_state;
        private ImageView iv_state;
        private LinearLayout ll_root;
    }
}
