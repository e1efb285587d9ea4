/*
 * Binds suggestion entries from a LeListViewModel into list rows, reusing inflated rows through a
 * ViewHolder kept in each view's tag. For each row, getView applies theme-dependent colours and
 * icons. It then shows either a single title line, for entries whose type is "Search", or a title
 * plus a display URL for every other type, highlighting the first occurrence of the entry's key
 * with getStyleColor. A click on the row root passes that row's model to the callback registered
 * by setOnClickCallBackLitener, so the callback must be set before rows are tapped. notifyData
 * swaps in a new model and refreshes the list, while clearData empties the current model in place.
 */
package com.lenovo.browser.padcontent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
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
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.titlebar.LeSuggestListItemModel;

public class LeSearchAdapter extends BaseAdapter {

    /**
     * Backing list. notifyData replaces it wholesale, and clearData calls clear() on this same
     * object, so the change reaches every holder of the reference.
     */
    private LeListViewModel<LeSuggestListItemModel> mSuggestListModel;
    private Context context;
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater inflater = null;
    private OnClickCallBack onClickItemListener;

    /**
     * Receives the model of the row whose root view was clicked.
     */
    public interface OnClickCallBack {
        void OnClickItem(LeSuggestListItemModel model);
    }

    public LeSearchAdapter(Context context, LeListViewModel<LeSuggestListItemModel> model) {
        this.mSuggestListModel = model;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //高亮字体修改.
    private SpannableStringBuilder getStyleColor(Context context, String source, String key, int color, boolean isBold) {
        // Only the first occurrence is found. Callers check source.contains(key) first, so start
        // is never -1. For example, source "news new", key "new" gives start 0 and end 3, spanning
        // chars 0 to 2 and leaving the later match plain.
        int start = source.indexOf(key);
        int end = start + key.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // The color argument is a colour resource id, resolved to an actual colour here.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, color));
        // EXCLUSIVE_INCLUSIVE lets the colour extend over text later inserted at the span's end,
        // while the bold span below uses EXCLUSIVE_EXCLUSIVE and does not.
        builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (isBold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void clearData() {
        mSuggestListModel.clear();
    }

    @Override
    public int getCount() {
        // The count follows the current model, so it changes after notifyData or clearData.
        return mSuggestListModel.getSize();
    }

    @Override
    public Object getItem(int position) {
        return mSuggestListModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay with an entry when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null view means no recycled row is available. Inflating against viewGroup with
        // attachToRoot false gives correct layout params, and the looked-up children are cached in
        // the tag so recycled rows skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_pop_search, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_search_name = view.findViewById(R.id.tv_search_name);
            holder.tv_url_name = view.findViewById(R.id.tv_url_name);
            holder.iv_search = view.findViewById(R.id.iv_search);
            holder.iv_search_go = view.findViewById(R.id.iv_search_go);
            holder.tv_url = view.findViewById(R.id.tv_url);
            holder.ll_url = view.findViewById(R.id.ll_url);
            holder.rl_root = view.findViewById(R.id.rl_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final LeSuggestListItemModel model = mSuggestListModel.get(position);
        // Colours and icons are reapplied on every bind, not only at inflation, because a recycled
        // row may have been styled under the other theme.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.rl_root.setBackgroundResource(R.color.pad_lable_bg);
            holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.menu_avatar_bg_color_night));
            holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_search_txt));
            holder.iv_search.setImageResource(R.drawable.icon_item_search);
            holder.iv_search_go.setImageResource(R.drawable.icon_item_search_go);
        } else {
            holder.rl_root.setBackgroundResource(R.color.pad_lable_dark_bg);
            holder.tv_url.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.tv_url_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.tv_search_name.setTextColor(ContextCompat.getColor(context, R.color.pad_setting_txt));
            holder.iv_search.setImageResource(R.drawable.icon_item_search_dark);
            holder.iv_search_go.setImageResource(R.drawable.icon_item_search_go_dark);
        }
        //判断是web还是search布局显示不显示.
        if (model.getType().equals("Search")) {
            // Only the exact string "Search" selects the single-line layout. Any other type,
            // including a different casing, takes the URL branch below.
            holder.ll_url.setVisibility(View.GONE);
            holder.tv_search_name.setVisibility(View.VISIBLE);
            // Highlighting needs a key. TextUtils.isEmpty treats both null and "" as empty, and
            // either case shows the plain title.
            if (!TextUtils.isEmpty(model.getKey())) {
                if (model.getTitle().contains(model.getKey())) {
                    // The title highlight is always bold, in black on the default theme and white
                    // otherwise.
                    if (LeThemeManager.getInstance().isDefaultTheme()) {
                        holder.tv_search_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.black, true));
                    } else {
                        holder.tv_search_name.setText(getStyleColor(context, model.getTitle(), model.getKey(), R.color.white, true));
                    }
                } else {
                    holder.tv_search_name.setText(model.getTitle());
                }
            } else {
                holder.tv_search_name.setText(model.getTitle());
            }
        } else {
            // URL rows test the key separately against the display URL and the title, so either,
            // both or neither may be highlighted. The URL highlight uses one fixed colour without
            // bold in both themes.
            holder.tv_search_name.setVisibility(View.GONE);
            holder.ll_url.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(model.getKey())) {
                if (model.getDisplayUrl().contains(model.getKey())) {
                    holder.tv_url.setText(getStyleColor(context, model.getDisplayUrl(), model.getKey(), R.color.bgcolor_12b1f1, false));
                } else {
                    holder.tv_url.setText(model.getDisplayUrl());
                }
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
        // The listener is replaced on every bind and captures this bind's model, so a recycled row
        // reports its current entry rather than the one it first showed.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItemListener.OnClickItem(model);
            }
        });
        return view;
    }

    /**
     * Stores the new model reference without copying entries, logs its size, and makes the list
     * re-query getCount and getView.
     */
    public void notifyData(LeListViewModel<LeSuggestListItemModel> model) {
        this.mSuggestListModel = model;
        LeLog.i("LeSearchAdapter", "mSuggestListModelSize : " + mSuggestListModel.getSize());
        notifyDataSetChanged();
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    public void setOnClickCallBackLitener(OnClickCallBack callBackLitener) {
        this.onClickItemListener = callBackLitener;
    }

    /**
     * Holds one row's child views, found once at inflation and stored as that row's tag.
     */
    private class ViewHolder {
        private TextView tv_search_name;
        private TextView tv_url_name;
        private TextView tv_url;
        private ImageView iv_search;
        private ImageView iv_search_go;
        private RelativeLayout rl_root;
        private LinearLayout ll_url;
    }

}
