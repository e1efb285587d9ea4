/*
 * Feeds a list of search suggestion rows from a list of LeSuggestListItemModel. getView reuses row
 * views through a ViewHolder kept in the view tag, applies theme colors, picks the shown text (the
 * display URL for "SuggestUrl" items, otherwise the title), picks a search or URL icon, and
 * highlights the item's key in bold. Taps on the row body and on the go area are passed to the
 * OnClickCallBack set through setOnClickCallBackLitener, which must be set before any row is
 * tapped. notifyData swaps in a new list and shows it in reverse order.
 */
package com.lenovo.browser.home.view;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

import java.util.ArrayList;
import java.util.Collections;

public class LeSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<LeSuggestListItemModel> mList;
    private OnClickCallBack onClickItemListener;

    public LeSearchAdapter(Context context, ArrayList<LeSuggestListItemModel> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 特殊处理显示文本
     */
    private SpannableStringBuilder getStyleColor(Context context, String text, String key, int color, boolean bold) {
        // Colors, and when asked bolds, only the first place where key occurs in text. The caller
        // must make sure text contains key, since indexOf would give -1 as the span start. For
        // example, text "weather today" with key "weather" gives a span from 0 to 7.
        int start = text.indexOf(key);
        int end = start + key.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (bold) {
            style.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Empties the current list in place and does not call notifyDataSetChanged. Because notifyData
     * keeps the caller's list by reference, this clears that list too.
     */
    public void clearData() {
        this.mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when notifyData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its children cached only when no recycled view is offered.
        // Recycled rows reuse the references stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.rl_search_item = (RelativeLayout) convertView.findViewById(R.id.rl_search_item);
            holder.ll_search = (LinearLayout) convertView.findViewById(R.id.ll_search);
            holder.tv_search_name = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.iv_search = (ImageView) convertView.findViewById(R.id.iv_search);
            holder.fl_go = (FrameLayout) convertView.findViewById(R.id.fl_go);
            holder.iv_go = (ImageView) convertView.findViewById(R.id.iv_go);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LeSuggestListItemModel model = mList.get(position);

        // Theme styling runs on every bind, because a recycled row may still carry the colors of
        // the other theme.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.rl_search_item.setBackgroundResource(R.color.search_bg);
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
            holder.iv_go.setImageResource(R.drawable.search_put_into);
        } else {
            holder.rl_search_item.setBackgroundResource(R.color.search_bg_dark);
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));
            holder.iv_go.setImageResource(R.drawable.search_put_into_dark);
        }

        String title;
        // getType() must not be null here, since equals is called on it.
        if (model.getType().equals("SuggestUrl")) {
            title = model.getDisplayUrl();
        } else {
            title = model.getTitle();
        }
        // The icon reflects whether the shown text parses as a URL, not the item type.
        if (!LeUtils.checkStringIsUrl(title)) {
            holder.iv_search.setImageResource(R.drawable.search_icon);
        } else {
            holder.iv_search.setImageResource(R.drawable.search_url_icon);
        }
        // Highlighting happens only when a non-empty key occurs in the title. Otherwise plain text
        // is set, which also drops spans left over from a recycled row.
        if (!TextUtils.isEmpty(model.getKey())) {
            if (title.contains(model.getKey())) {
                if (LeThemeManager.getInstance().isDefaultTheme()) {
                    holder.tv_search_name.setText(getStyleColor(context, title, model.getKey(), R.color.black, true));
                } else {
                    holder.tv_search_name.setText(getStyleColor(context, title, model.getKey(), R.color.white, true));
                }
            } else {
                holder.tv_search_name.setText(title);
            }
        } else {
            holder.tv_search_name.setText(title);
        }

        // Both listeners are replaced on each bind, so the captured model always matches the row's
        // current position even after recycling.
        holder.fl_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemListener.OnClickCopyItem(model);
            }
        });

        holder.ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemListener.OnClickItem(model);
            }
        });

        return convertView;
    }

    /**
     * Keeps the given list by reference and reverses it in place, so the caller's list is
     * reordered too. For example, [a, b, c] becomes [c, b, a], and a is shown last.
     */
    public void notifyData(ArrayList<LeSuggestListItemModel> list) {
        this.mList = list;
        Collections.reverse(mList);
        this.notifyDataSetChanged();
    }

    /**
     * OnClickItem fires for the ll_search area and OnClickCopyItem for the fl_go area.
     */
    public interface OnClickCallBack {
        void OnClickItem(LeSuggestListItemModel model);

        void OnClickCopyItem(LeSuggestListItemModel model);
    }

    //初始化数据绑定，这个类名是代表你自己定义好的每个Item中组件的布局的类名。
    private class ViewHolder {
        private ImageView iv_search;
        private TextView tv_search_name;
        private LinearLayout ll_search;
        private FrameLayout fl_go;
        private ImageView iv_go;
        private RelativeLayout rl_search_item;
    }

    public void setOnClickCallBackLitener(OnClickCallBack onClickListener) {
        onClickItemListener = onClickListener;
    }
}
