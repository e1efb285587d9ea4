/*
 * Fills a list view with search suggestions, one inflated row per LeSuggestListItemModel in a list
 * held by reference. getView picks the text to show (the display URL for "SuggestUrl" entries,
 * otherwise the title) and chooses a search or URL icon from it. It then colours the row for the
 * current theme and, when the entry's key appears in that text, shows the key's first occurrence
 * in bold black or white. Taps on a row's text area or its go area are passed to the
 * OnClickCallBack set through setOnClickCallBackLitener. notifyData swaps in a new list and
 * refreshes the view, while clearData empties the current list in place.
 */
package com.lenovo.browser.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class LePhoneSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Assigned by reference in the constructor and in notifyData, so clearing it also empties the
     * caller's list; getCount and getItem read it directly.
     */
    private ArrayList<LeSuggestListItemModel> mList = null;
    private LayoutInflater inflater = null;
    private OnClickCallBack onClickItemListener;

    public LePhoneSearchAdapter(Context context, ArrayList<LeSuggestListItemModel> list) {
        mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Spans only the first occurrence of key, found with indexOf; for text "weather today" and key
     * "weat" the span runs from 0 to 4. getView calls this only after contains has matched, so
     * index is not -1 on that path. The colour span is exclusive-inclusive, so text inserted right
     * after the key would take the colour, while the bold span is exclusive on both ends.
     */
    private SpannableStringBuilder getStyleColor(Context context, String text, String key, int mcolor, boolean isBoldAndItalics) {
        int index = text.indexOf(key);
        int last = index + key.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, mcolor)), index, last, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isBoldAndItalics) {
            style.setSpan(new StyleSpan(Typeface.BOLD), index, last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;

    }
    /**
     * Does not call notifyDataSetChanged itself, so rows already shown change only on the next
     * refresh.
     */
    public void clearData() {
        mList.clear();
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
        // The position doubles as the id, so an id follows the slot rather than the entry when the
        // list changes.
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private RelativeLayout rl_search_root;
        private RelativeLayout rl_search_item;
        private LinearLayout ll_search;
        private TextView tv_search_name;
        private ImageView iv_search;
        private FrameLayout fl_go;
        private ImageView iv_go;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the view's tag; a recycled convertView
        // brings that holder back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, parent, false);
            holder = new ViewHolder();
            holder.rl_search_root = (RelativeLayout) convertView.findViewById(R.id.rl_search_root);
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
        try {
            if (mList == null) {
                return null;
            }
            final LeSuggestListItemModel item = mList.get(position);
            if (item == null) {
                return null;
            }
            // Colours are set on every bind because a recycled row may still carry the other
            // theme's background, text colour and arrow image.
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                holder.rl_search_item.setBackgroundResource(R.color.search_bg);
                holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.home_text_hint_color));
                holder.iv_go.setImageResource(R.drawable.search_put_into);
            } else {
                holder.rl_search_item.setBackgroundResource(R.color.search_bg_dark);
                holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.textcolor_999999));
                holder.iv_go.setImageResource(R.drawable.search_put_into_dark);
            }
            String detectName;
            // The chosen string drives the icon choice, the highlighting and the shown text alike.
            if (item.getType().equals("SuggestUrl")) {
                detectName = item.getDisplayUrl();
            } else {
                detectName = item.getTitle();
            }

            boolean isUrl = LeUtils.checkStringIsUrl(detectName);
            if (!isUrl) {
                holder.iv_search.setImageResource(R.drawable.search_icon);
            } else {
                holder.iv_search.setImageResource(R.drawable.search_url_icon);
            }
            String typeText;
            // Highlighting needs a non-empty key contained in the text; otherwise the text is
            // shown plain. For the title "java tutorial" with key "java", "java" is bold and black
            // in the default theme and white otherwise.
            if (!TextUtils.isEmpty(item.getKey())) {
                if (detectName.contains(item.getKey())) {
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        typeText = detectName;
                        holder.tv_search_name.setText(getStyleColor(context, typeText, item.getKey(), R.color.black, true));
                    } else {
                        typeText = detectName;
                        holder.tv_search_name.setText(getStyleColor(context, typeText, item.getKey(), R.color.white, true));
                    }
                } else {
                    typeText = detectName;
                    holder.tv_search_name.setText(typeText);
                }
            } else {
                typeText = detectName;
                holder.tv_search_name.setText(typeText);
            }
            // Listeners are reset on each bind so a recycled row calls back with the item it now
            // shows, not the one it was built for.
            holder.fl_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemListener.OnClickCopyItem(item);
                }
            });
            holder.ll_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemListener.OnClickItem(item);
                }
            });
            return convertView;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The reference is replaced before notifying so getCount reports the new list's size.
     */
    public void notifyData(ArrayList<LeSuggestListItemModel> searchResult) {
        mList = searchResult;
        this.notifyDataSetChanged();
    }

    public void setOnClickCallBackLitener(OnClickCallBack onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * OnClickItem fires for taps on the text area (ll_search), OnClickCopyItem for taps on the go
     * area (fl_go).
     */
    public interface OnClickCallBack {
        void OnClickItem(LeSuggestListItemModel item);

        void OnClickCopyItem(LeSuggestListItemModel item);
    }
}
