/*
 * Binds a list of website entries into tiles, each with an icon, a name and a badge that marks
 * whether the site is already on the home view. The caller does not store the badge state: every
 * bind asks the home view through isAddedWeb and writes the answer into the entry's isSeleted
 * flag. The click handler reads that flag to choose between adding and deleting the site. After
 * either action the adapter re-submits its current list so all tiles rebind and show the new
 * state, and notifyChange swaps in a new list from outside.
 */
package com.lenovo.browser.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.R;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.presenter.GlideImageManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeWebSiteItemAdapter extends LeBaseRecyclerAdapter<LeWebsiteBean> {

    private Context mContext;
    private LeSimpleHomeRightView homeView;
    /**
     * Kept alongside the base adapter's data so the click handler can re-submit the same list;
     * notifyChange replaces it.
     */
    private List<LeWebsiteBean> webCustomBeans;

    public LeWebSiteItemAdapter(Context activity, List<LeWebsiteBean> webCustomBeans, LeSimpleHomeRightView view) {
        this.mContext = activity;
        this.homeView = view;
        this.webCustomBeans = webCustomBeans;
        addDatas(webCustomBeans);
    }

    public void notifyChange(List<LeWebsiteBean> beanList){
        // A null list is ignored, leaving the old list and the display unchanged.
        if (beanList != null){
            webCustomBeans = beanList;
            notifyDatas(beanList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_web_item, parent, false);
        return new LeWebSiteItemAdapter.WebSiteItemHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int rvPosition, final LeWebsiteBean data) {
        LeWebSiteItemAdapter.WebSiteItemHolder webSiteItemHolder = (LeWebSiteItemAdapter.WebSiteItemHolder) holder;
        // Recomputed on every bind, so the flag follows the home view even if a site was added or
        // removed somewhere else.
        data.isSeleted = homeView.isAddedWeb(data);

        // The badge depends on three things: selected or not, default or other theme, and whether
        // the category equals the common_treausre string. For example, an unselected site in that
        // category under the default theme gets icon_treasure_add, while under any other theme the
        // category is ignored and a night drawable is used.
        if (data.isSeleted) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (data.cate.equals(mContext.getString(R.string.common_treausre))) {
                    webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_treasure_seleced);
                } else {
                    webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_seleced);
                }
            }else{
                webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_seleced_night);

            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (data.cate.equals(mContext.getString(R.string.common_treausre))){
                    webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_treasure_add);

                }else{
                    webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_add);

                }

            }else{
                webSiteItemHolder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_add_night);
            }

        }

        // Icon corners get a radius of 12 scaled by the device density, with home_icon_default as
        // the placeholder.
        GlideImageManager.getInstance().displayPictureCorner(mContext, webSiteItemHolder.iv_video_bg, data.icon, R.drawable.home_icon_default,LeUI.getDensityDimen(mContext,12));
        webSiteItemHolder.tv_video_title.setText(data.name);
        //点击事件
        webSiteItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeView != null) {
                    // isSeleted was set during this bind, so a tap on an unselected tile adds the
                    // site and a tap on a selected one removes it; the statistics type is "1" for
                    // an add and "2" for a delete.
                    if (!data.isSeleted) {
                        homeView.addCustomToHome(data, false);
                        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "1", "name", data.name, "url", data.link);
                    } else {
                        homeView.deleteClick(data);
                        LeStatisticsManager.threeParamAndLabelStatistics("manage_fs", "home_website", "log", "type", "2", "name", data.name, "url", data.link);

                    }
                    // Rebinding the whole list re-runs isAddedWeb for every tile, which flips this
                    // tile's badge and its next tap action.
                    notifyDatas(webCustomBeans);

                }
            }
        });
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            webSiteItemHolder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
        }else{
            webSiteItemHolder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
        }
    }

    @Override
    public int getItemType(int position) {
        // There is a single view type, so onCreate always inflates the same layout.
        return 0;
    }

    private class WebSiteItemHolder extends RecyclerView.ViewHolder {

        ImageView iv_video_bg;
        TextView tv_video_title;
        View itemView;
        ImageView iv_home_website_sl;

        public WebSiteItemHolder(View view) {
            super(view);
            itemView = view;
            iv_video_bg = view.findViewById(R.id.iv_home_website);
            tv_video_title = view.findViewById(R.id.tv_home_website);
            iv_home_website_sl = view.findViewById(R.id.iv_home_website_sl);

        }

    }

}
