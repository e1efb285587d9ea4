/*
 * Lists site groups, one row per LeAddWebSiteBean. Each row shows the group name above a nested
 * five-column grid of its sites, filled by a LeWebSiteItemAdapter that receives the home right
 * view. The row whose name matches the treasure string resource gets a highlighted background in
 * either theme. All other rows get no background. Row colours follow the current theme at bind
 * time, so a full rebind re-applies a theme change.
 */
package com.lenovo.browser.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeAddWebSiteBean;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

/**
 * TOP站点 添加按钮内的recycleview 的adapter
 */

public class LeAddWebSiteAdapter extends LeBaseRecyclerAdapter<LeAddWebSiteBean> {
    private List<LeAddWebSiteBean> lists;
    /**
     * The constructor derives margin and offMargin for four columns of 70-unit items with 25 units
     * of side padding. For example, with a 1080 px screen and dimens of 210 and 75 px: gridWidth =
     * 1080 - 150 = 930 and gridItemWidth = 232. margin = (1080 - 840 - 150) / 3 = 30 and offMargin
     * = 232 - 210 = 22.
     */
    int margin;
    int offMargin;
    private GridLayoutManager webSiteGridLayout;
    private Context mContext;
    private LeSimpleHomeRightView homeView;

    public LeAddWebSiteAdapter(Context context, List<LeAddWebSiteBean> lists, LeSimpleHomeRightView homeView) {
        this.homeView = homeView;
        this.mContext = context;
        this.lists = lists;
        int fullScreenWidth = LeUI.getScreenWidth(mContext);
        int webItemWidth = LeUI.getDensityDimen(mContext, 70);
        int paddingWidth = LeUI.getDensityDimen(mContext, 25) * 2;
        int gridWidth = fullScreenWidth - paddingWidth;
        int gridItemWidth = gridWidth / 4;
        margin = (fullScreenWidth - (webItemWidth * 4) - paddingWidth) / 3;
        offMargin = gridItemWidth - webItemWidth;
    }

    /**
     * Replaces the list and hands it to the base class only when a list is already held, so an
     * adapter built with a null list ignores every later update.
     */
    public void notifyChange(List<LeAddWebSiteBean> lists) {
        if (this.lists != null) {
            this.lists = lists;
            notifyDatas(this.lists);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_website_item, parent, false);
        return new AddWebsiteHolder(view);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBind(RecyclerView.ViewHolder holder, int position, LeAddWebSiteBean data) {
        // The nested grid needs its own layout manager, so a new one and a new site adapter are
        // created on every bind. The webSiteGridLayout field only keeps the one from the last
        // bind.
        AddWebsiteHolder viewholder = (AddWebsiteHolder) holder;
        viewholder.tv_title_item.setText(data.getName());
        // Throws if a bean has a null name. The final background is decided by the theme branch
        // below, which overrides this one.
        if (data.getName().equals(mContext.getString(R.string.common_treausre))) {
            viewholder.ll_root_bg.setBackgroundResource(R.drawable.bg_treasure);
        } else {
            viewholder.ll_root_bg.setBackgroundResource(R.drawable.bg_treasure_dark);
        }
        webSiteGridLayout = new GridLayoutManager(mContext, 5);
        webSiteGridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        viewholder.rv_add_website_item.setLayoutManager(webSiteGridLayout);
        LeWebSiteItemAdapter webSiteItemAdapter = new LeWebSiteItemAdapter(mContext, data.getWebSiteMaps(),homeView);
        viewholder.rv_add_website_item.setAdapter(webSiteItemAdapter);
        webSiteItemAdapter.notifyChange(data.getWebSiteMaps());

        // The default theme uses the light text colour and the light treasure background; any
        // other theme uses the dark ones. Non-treasure rows are cleared to no background in both
        // cases.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            viewholder.tv_title_item.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
            if (data.getName().equals(mContext.getString(R.string.common_treausre))) {
                viewholder.ll_root_bg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_treasure));
            } else {
                viewholder.ll_root_bg.setBackground(null);
            }
        } else {
            viewholder.tv_title_item.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
            if (data.getName().equals(mContext.getString(R.string.common_treausre))) {
                viewholder.ll_root_bg.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_treasure_dark));
            } else {
                viewholder.ll_root_bg.setBackground(null);
            }
        }
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the single item layout, so one view type is enough.
        return 0;
    }

    private class AddWebsiteHolder extends RecyclerView.ViewHolder {
        private TextView tv_title_item;
        private RecyclerView rv_add_website_item;
        private LinearLayout ll_root_bg;

        /**
         * Looks up the title, the nested grid and the background container from
         * layout_add_website_item once, so binds skip the view lookups.
         */
        public AddWebsiteHolder(@NonNull View view) {
            super(view);
            tv_title_item = (TextView) view.findViewById(R.id.tv_title_item);
            rv_add_website_item = (RecyclerView) view.findViewById(R.id.rv_add_website_item);
            ll_root_bg = (LinearLayout) view.findViewById(R.id.ll_root_bg);
        }
    }
}
