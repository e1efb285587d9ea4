/*
 * Fills a ListView with quick-search suggestions. Each row is either a "Search" row with a single
 * title line, or a URL row with a title and a display URL. Where the typed key appears in the
 * title it is drawn bold in black or white depending on the theme, and in the URL it is drawn in
 * one fixed color. Rows are recycled through a ViewHolder kept in the view's tag, so theme colors,
 * visibility and text are all set again on each getView. notifyData refills the same list object,
 * and a row tap hands its model to the OnClickCallBack.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

import java.util.ArrayList;

public class LeQuickSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * This is the caller's list instance, and notifyData clears and refills it in place, so the
     * caller sees those changes too.
     */
    private ArrayList<LeSuggestListItemModel> mList;
    private OnClickCallBack onClickItemListener;

    public LeQuickSearchAdapter(Context context, ArrayList<LeSuggestListItemModel> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 找到字符串中关键字的起始位置，使关键字颜色发生变化
     *
     * @param context       上下文
     * @param feedback      完整文本
     * @param feedbackContent     关键字
     * @param colorId       颜色ID
     * @param bold          是否加粗
     * @return 带样式的文本
     */
    private SpannableStringBuilder getStyleColor(Context context, String feedback, String feedbackContent, int colorId, boolean bold) {
        // Only the first match is styled. For "abcab" with key "ab", start is 0 and end is 2.
        // Callers check contains first, so start is never -1 here.
        int start = feedback.indexOf(feedbackContent);
        int end = start + feedbackContent.length();

        SpannableStringBuilder style = new SpannableStringBuilder(feedback);

        // The color span is inclusive at its end, so text inserted right after the key would take
        // the color. The bold span is exclusive at both ends.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorId)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (bold) {
            style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置粗体
        }
        return style;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //声明ViewHolder对象
        ViewHolder holder;

        // Children are looked up only when a new row is inflated. A recycled row gets them back
        // from its tag.
        if (convertView == null) {
            //获取自定义布局item_quick_search.xml
            convertView = inflater.inflate(R.layout.item_quick_search, parent, false);
            //实例化ViewHolder对象
            holder = new ViewHolder();

            //获取控件对象
            holder.tv_search_name = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.tv_url_name = (TextView) convertView.findViewById(R.id.tv_url_name);
            holder.iv_search = (ImageView) convertView.findViewById(R.id.iv_search);
            holder.tv_url = (TextView) convertView.findViewById(R.id.tv_url);
            holder.ll_url = (LinearLayout) convertView.findViewById(R.id.ll_url);
            holder.rl_root = (RelativeLayout) convertView.findViewById(R.id.rl_root);

            //保存到Tag
            convertView.setTag(holder);
        } else {
            //在convertView不为空的情况下，通过Tag获得保存的ViewHolder对象
            holder = (ViewHolder) convertView.getTag();
        }

        //获取当前位置的数据
        final LeSuggestListItemModel model = mList.get(position);
        // Colors are set on every call because a recycled row may still carry the other theme's
        // colors.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.rl_root.setBackgroundResource(R.color.qucik_search_bg);
            holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.menu_avatar_bg_color_night));
            holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
            holder.iv_search.setImageResource(R.drawable.icon_quick_search);

        } else {
            holder.rl_root.setBackgroundResource(R.color.pad_lable_dark_bg);
            holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.iv_search.setImageResource(R.drawable.icon_quick_search_dark);
        }


        // Only a type of exactly "Search" shows the single title line. Any other type shows the
        // URL block instead.
        if (model.getType().equals("Search")) {
            holder.ll_url.setVisibility(View.GONE);
            holder.tv_search_name.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and "", and either way the title is shown
            // without styling.
            if (!TextUtils.isEmpty(model.getKey())) {
                if (model.getTitle().contains(model.getKey())) {
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        holder.tv_search_name.setText(getStyleColor(
                                context, model.getTitle(), model.getKey(), R.color.black, true));
                    } else {
                        holder.tv_search_name.setText(getStyleColor(
                                context, model.getTitle(), model.getKey(), R.color.white, true));
                    }
                } else {
                    holder.tv_search_name.setText(model.getTitle());
                }


            } else {
                holder.tv_search_name.setText(model.getTitle());
            }
        } else {
            holder.tv_search_name.setVisibility(View.GONE);
            holder.ll_url.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(model.getKey())) {
                if (model.getDisplayUrl().contains(model.getKey())) {
                    // The URL highlight uses the same color in both themes and is not bold, unlike
                    // the title highlight.
                    holder.tv_url.setText(getStyleColor(context, model.getDisplayUrl(), model.getKey(), R.color.bgcolor_12b1f1, false));
                } else {
                    holder.tv_url.setText(model.getDisplayUrl());
                }

                // The title and the URL are checked for the key separately, so either one, both or
                // neither may be highlighted.
                if (model.getTitle().contains(model.getKey())) {
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        holder.tv_url_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.black, true));
                    } else {
                        holder.tv_url_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.white, true));
                    }
                } else {
                    holder.tv_url_name.setText(model.getTitle());
                }

            } else {
                holder.tv_url.setText(model.getDisplayUrl());
                holder.tv_url_name.setText(model.getTitle());
            }
        }


        // A marker row whose title and url are both "bottom" keeps its space in the list but is
        // hidden and gets no click listener in this call.
        if (model.getTitle().equals("bottom") && model.getUrl().equals("bottom"))
            holder.rl_root.setVisibility(View.INVISIBLE);
        else {
            holder.rl_root.setVisibility(View.VISIBLE);

            holder.rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // model is the final local captured for this position, so the tap reports the
                    // row as it was bound.
                    onClickItemListener.OnClickItem(model);
                }
            });
        }

        return convertView;
    }

    public void notifyData(ArrayList<LeSuggestListItemModel> list) {
        // The list is refilled in place rather than replaced, which keeps the reference shared
        // with the caller.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    //保存控件
    private class ViewHolder {
        private LinearLayout ll_url;
        private TextView tv_url;

        private TextView tv_search_name;
        private TextView tv_url_name;
        private ImageView iv_search;
        private RelativeLayout rl_root;
    }

    public interface OnClickCallBack {
        void OnClickItem(LeSuggestListItemModel model);
    }

    /**
     * Each row's click handler calls this listener directly.
     */
    public void setOnClickCallBackLitener(OnClickCallBack onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}
