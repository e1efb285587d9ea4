/*
 * Supplies the rows of an address-bar suggestion list, where each LeSuggestListItemModel is shown
 * either as a search query or as a title-plus-URL entry. getView picks one of two row layouts,
 * depending on whether the context is an extra display screen, and caches the row's child views in
 * a ViewHolder stored as the view tag. On every bind it applies theme colors and icons, then
 * highlights the first match of the typed key through getStyleColor. notifyData refills the shared
 * list and redraws the rows. Row taps go to the OnClickCallBack, which is registered through
 * setOnClickCallBackLitener before any row is tapped.
 */
package com.lenovo.browser.search.adapter;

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
import com.lenovo.browser.utils.LeSystemUtils;

import java.util.ArrayList;

public class LeAddressSearchAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LeSuggestListItemModel> mList;
    private LayoutInflater inflater = null;
    private OnClickCallBack onClickItemListener;
    /**
     * Computed once in the constructor; when true, rows use item_ready_search, which has no
     * iv_search, so that field stays null.
     */
    private boolean isExtraDisplay = false;

    public interface OnClickCallBack {
        void OnClickItem(LeSuggestListItemModel model);
    }

    public void setOnClickCallBackLitener(OnClickCallBack onClickCallBackLitener) {
        this.onClickItemListener = onClickCallBackLitener;
    }


    /**
     * The caller's list is kept by reference rather than copied, so notifyData's clear and addAll
     * also change the caller's list.
     */
    public LeAddressSearchAdapter(Context context, ArrayList<LeSuggestListItemModel> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        isExtraDisplay = LeSystemUtils.isExtraDisplayScreen(context);
    }


    /**
     * Colors the first occurrence of key in title and, if bold is set, also bolds it. Every caller
     * checks title.contains(key) first, so startIndex is never -1. For example, title "weather
     * today" with key "wea" gives span 0 to 3.
     */
    private SpannableStringBuilder getStyleColor(Context context, String title, String key, int color, boolean bold) {
        int startIndex = title.indexOf(key);
        int endIndex = key.length() + startIndex;
        SpannableStringBuilder sb = new SpannableStringBuilder(title);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (bold) {
            sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sb;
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
        // The position doubles as the id, so ids are not stable across notifyData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {

            // A null list or a null model yields no row view rather than an exception.
            if (mList == null){
                return null;
            }else {

                final LeSuggestListItemModel model = mList.get(position);

                if (model == null){
                    return null;
                }

                ViewHolder holder = null;

                View view = convertView;

                // A recycled view already carries its ViewHolder as its tag, so the findViewById
                // lookups run only once per inflated row.
                if (convertView == null) {

                    holder = new ViewHolder();
                    // On extra display screens iv_search is never looked up, which is why each
                    // later use of it is guarded by !isExtraDisplay.
                    if (isExtraDisplay) {
                        view = inflater.inflate(R.layout.item_ready_search, parent, false);
                    } else {
                        view = inflater.inflate(R.layout.item_address_search, parent, false);
                        holder.iv_search = view.findViewById(R.id.iv_search);
                    }

                    holder.tv_search_name = view.findViewById(R.id.tv_search_name);
                    holder.tv_url_name = view.findViewById(R.id.tv_url_name);
                    holder.iv_search_go = view.findViewById(R.id.iv_search_go);
                    holder.tv_url = view.findViewById(R.id.tv_url);
                    holder.ll_url = view.findViewById(R.id.ll_url);
                    holder.rl_root = view.findViewById(R.id.rl_root);
                    view.setTag(holder);

                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Colors and icons are set again on every bind because a recycled row may still
                // carry settings from the other theme.
                if (LeThemeManager.getInstance().isDefaultTheme()){
                    holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.menu_avatar_bg_color_night));
                    holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
                    holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
                    if (!isExtraDisplay) {
                        holder.iv_search.setImageResource(R.drawable.icon_item_search);
                    }
                    holder.iv_search_go.setImageResource(R.drawable.icon_item_add_search_go);
                }else {
                    holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
                    holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
                    holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
                    if (!isExtraDisplay) {
                        holder.iv_search.setImageResource(R.drawable.icon_item_search_dark);
                    }
                    holder.iv_search_go.setImageResource(R.drawable.icon_item_add_search_go_dark);
                }

                // Rows of type "Search" show only tv_search_name. Every other type hides it and
                // shows the ll_url group, which holds the title and the URL.
                if ("Search".equals(model.getType())) {

                    holder.ll_url.setVisibility(View.GONE);
                    holder.tv_search_name.setVisibility(View.VISIBLE);

                    // Highlighting happens only when the key is non-empty and occurs in the title;
                    // otherwise the plain title is shown. For example, key "ne" on title "news"
                    // bolds "ne" in black or in white, depending on the theme.
                    if (!TextUtils.isEmpty(model.getKey())) {
                        if (model.getTitle().contains(model.getKey())) {
                            if (LeThemeManager.getInstance().isDefaultTheme()){
                                holder.tv_search_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.black, true));
                            }else {
                                holder.tv_search_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.white, true));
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
                        // A match in the URL gets a fixed color that does not depend on the theme,
                        // and it is not bolded.
                        if (model.getDisplayUrl().contains(model.getKey())) {
                            holder.tv_url.setText(getStyleColor(context, model.getDisplayUrl(), model.getKey(), R.color.bgcolor_12b1f1, false));
                        } else {
                            holder.tv_url.setText(model.getDisplayUrl());
                        }

                        // The title is checked for the key independently of the URL, so both,
                        // either one, or neither may be highlighted.
                        if (model.getTitle().contains(model.getKey())) {
                            if (LeThemeManager.getInstance().isDefaultTheme()){
                                holder.tv_url_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.black, true));
                            }else {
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



                // The click listener is replaced on every bind so that a recycled row reports the
                // model of its current position rather than an earlier one.
                final ViewHolder finalHolder = holder;
                finalHolder.rl_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickItemListener.OnClickItem(model);
                    }
                });
                return view;
            }

        } catch (Exception e) {
            // Any exception while binding, such as a view id missing from the chosen layout, is
            // printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one row's child views. iv_search stays null for rows inflated on extra display
     * screens.
     */
    private class ViewHolder {
        private TextView tv_url;
        private TextView tv_url_name;
        private RelativeLayout rl_root;
        private TextView tv_search_name;
        private ImageView iv_search_go;
        private ImageView iv_search;
        private LinearLayout ll_url;
    }

    /**
     * Empties the held list and then copies in searchList. searchList therefore has to be a
     * different list instance from the one the adapter holds, or the clear would empty it before
     * it is copied.
     */
    public void notifyData(ArrayList<LeSuggestListItemModel> searchList) {
        mList.clear();
        mList.addAll(searchList);
        notifyDataSetChanged();
    }

}
