/*
 * Adapts a list of feedback history records to a ListView row layout showing the note, creation
 * time and a status label with an icon. getView reuses recycled rows through a holder stored in
 * the view tag, applies theme colors, then maps the record's status to text, color and icon.
 * notify swaps in a new list and refreshes the ListView.
 */
package com.lenovo.browser.feedback;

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
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class PhoneFeedBackHistoryAdapter extends BaseAdapter{
    private Context context;
    /**
     * Holds the caller's list; a null list would fail in getCount.
     */
    private List<PhoneFeedBackHistoryBean.RecordsDTO> list;
    private LayoutInflater inflater = null;
    public PhoneFeedBackHistoryAdapter(Context context, List<PhoneFeedBackHistoryBean.RecordsDTO> list){
        this.context=context;
        this.list=list;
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
        // Ids are plain positions, so they do not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up child views only for a new row; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phone_fb_history, parent, false);
            holder = new ViewHolder();
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.iv_state= (ImageView) convertView.findViewById(R.id.iv_state);
            holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (PhoneFeedBackHistoryAdapter.ViewHolder) convertView.getTag();
        }

        // Background and message color are reapplied on every call because a recycled row may have
        // been styled for the other theme.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.ll_root.setBackgroundResource(R.drawable.bg_phone_feedback_his);
            holder.tv_message.setTextColor(ContextCompat.getColor(context, R.color.pad_lable_text));
        } else {
            holder.ll_root.setBackgroundResource(R.drawable.bg_feedback_his_dark);
            holder.tv_message.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        PhoneFeedBackHistoryBean.RecordsDTO bean = list.get(position);
        holder.tv_message.setText(bean.note);
        holder.tv_time.setText(bean.createTime);
        // Status 1 shows the submitted label, 2 the replied label, and every other value, 0
        // included, falls through to the last branch.
        if (bean.status == 1) {
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_submitted));
            holder.tv_state.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail);
        } else if (bean.status == 2) {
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
     * Overloads Object.notify only by its parameter. It replaces the list and redraws all rows.
     */
    public void notify(List<PhoneFeedBackHistoryBean.RecordsDTO> data){
        this.list=data;
        notifyDataSetChanged();
    }


    /**
     * Caches one row's child views so getView skips findViewById for recycled rows.
     */
    private class ViewHolder {
        private TextView tv_message;
        private TextView tv_time;
        private TextView tv_state;
        private LinearLayout ll_root;
        private ImageView iv_state;
    }
}
