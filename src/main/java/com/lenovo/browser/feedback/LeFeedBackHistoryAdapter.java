/*
 * Fills a list view with feedback history, one row per RecordsDTO showing its note, creation time
 * and a state label with an icon. Rows are recycled through a ViewHolder kept in each view's tag,
 * and every getView call sets the theme colors, text and state again, so a reused row shows only
 * the current record. notify swaps in a new list and redraws.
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

public class LeFeedBackHistoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * Held by reference; notify replaces it rather than merging into it.
     */
    private List<LeFeedBackHistoryBean.RecordsDTO> list;

    public LeFeedBackHistoryAdapter(Context context,List<LeFeedBackHistoryBean.RecordsDTO> list){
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
        // Row ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; a reused row gets its holder back
        // from the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.list_item_feedback_history,parent,false);
            holder = new ViewHolder();
            holder.tv_message = convertView.findViewById(R.id.tv_message);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_state = convertView.findViewById(R.id.tv_state);
            holder.iv_state = convertView.findViewById(R.id.iv_state);
            holder.ll_root = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Background and message color are set on each call, so a recycled row follows the current
        // theme.
        if(LeThemeManager.getInstance().isDefaultTheme()){
            holder.ll_root.setBackgroundResource(R.drawable.bg_feedback_his);
            holder.tv_message.setTextColor(ContextCompat.getColor(context,R.color.pad_lable_text));
        }else {
            holder.ll_root.setBackgroundResource(R.drawable.bg_feedback_his_dark);
            holder.tv_message.setTextColor(ContextCompat.getColor(context,R.color.white));
        }
        LeFeedBackHistoryBean.RecordsDTO recordsDTO = list.get(position);
        holder.tv_message.setText(recordsDTO.note);
        holder.tv_time.setText(recordsDTO.createTime);
        // Status 1 picks the submitted label, 2 the replied label with its own color and icon, and
        // any other value falls to the third label.
        if(recordsDTO.status == 1){
            //已提交
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_submitted));
            holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.pad_setting_txt));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail);
        }else if(recordsDTO.status == 2){
            //已回复
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_replied));
            holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.feedback_his_icon_three));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail_three);
        }else{
            //审核中
            holder.tv_state.setText(context.getResources().getString(R.string.feedback_examine_minutely));
            holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.feedback_his_icon_two));
            holder.iv_state.setImageResource(R.drawable.feedback_his_detail_two);
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView tv_message,tv_time,tv_state;
        private ImageView iv_state;
        private LinearLayout ll_root;
    }

    public void notify(List<LeFeedBackHistoryBean.RecordsDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
