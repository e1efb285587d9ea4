/*
 * A ListView adapter over a list of WebVideoFunModel options. Each row shows the option's value,
 * and only selected rows show the check icon and use the highlight text colour. Colours and the
 * check drawable are picked from the current theme every time a row is bound, so calling
 * updateListView, which swaps the list and calls notifyDataSetChanged, also applies a theme
 * change. Tapping a row forwards that row's model and position to the listener registered through
 * setOnClickItemLitener.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.R;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.video.model.WebVideoFunModel;

import java.util.List;

public class LeWebVideoFunAdapter extends BaseAdapter {
    private Context context;
    private List<WebVideoFunModel> lists;
    private LayoutInflater inflater = null;
    private onClickItem sLitener;

    public LeWebVideoFunAdapter(Context context, List<WebVideoFunModel> lists) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // The count comes from whatever list is currently held, so the list passed in must not be
        // null.
        return this.lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated with attachToRoot false because the ListView adds them itself; the
        // holder is stored in the view's tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.web_video_fun_list_item, parent, false);
            holder = new ViewHolder();
            holder.rl_root = convertView.findViewById(R.id.rl_root);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.iv_choose = convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WebVideoFunModel model = lists.get(position);
        holder.tv_title.setText(model.getValue());
        // The theme is read on each bind instead of being cached, so refreshed rows pick up a
        // theme change.
        boolean isDefaultMode = LeThemeManager.getInstance().isDefaultTheme();
        if (model.isSelect()) {
            holder.iv_choose.setVisibility(View.VISIBLE);
            holder.iv_choose.setImageResource(isDefaultMode ? R.drawable.web_video_choose : R.drawable.web_video_choose_night);
            holder.tv_title.setTextColor(ContextCompat.getColor(context, isDefaultMode ? R.color.video_choose : R.color.video_choose_night));
        } else {
            holder.iv_choose.setVisibility(View.GONE);
            // The drawable is set even while it is hidden, so a recycled row carries the drawable
            // that matches the current theme.
            holder.iv_choose.setImageResource(isDefaultMode ? R.drawable.web_video_choose : R.drawable.web_video_choose_night);
            holder.tv_title.setTextColor(ContextCompat.getColor(context, isDefaultMode ? R.color.toolbar_windows_text_color : R.color.home_right_text_color_dark));
        }

        // A new listener is made on every bind so that a recycled view reports the model and
        // position it currently shows; setOnClickItemLitener must be called before any row can be
        // tapped.
        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sLitener.onClickItem(model, position);
            }
        });

        return convertView;
    }

    public void setOnClickItemLitener(onClickItem litener) {
        this.sLitener = litener;
    }

    public void updateListView(List<WebVideoFunModel> lists) {
        // Callers may pass the same list after changing its selection flags; notifyDataSetChanged
        // rebinds the visible rows either way.
        this.lists = lists;
        notifyDataSetChanged();
    }

    public interface onClickItem {
        void onClickItem(WebVideoFunModel model, int position);
    }


    class ViewHolder {
        private TextView tv_title = null;
        private ImageView iv_choose = null;
        private RelativeLayout rl_root = null;
    }
}
