/*
 * Shows website entries in a RecyclerView, each with an icon, a name and a corner marker that adds
 * the site to a LeBaseHomeRightView or removes it. The list lives in the base adapter (through
 * addDatas and notifyDatas) and also in this adapter's own field, so a click can refresh the rows
 * with that same list. Selection is not kept between binds: each bind asks homeView.isAddedWeb,
 * and each click calls addCustomToHome or deleteClick and then rebinds every row, so the marker
 * follows homeView's state. The theme and the device type (pad or not) pick the drawables, the
 * text colour and the row layout.
 */
package com.lenovo.browser.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.padcontent.utils.GlideImageManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeWebSiteItemAdapter extends LeBaseRecyclerAdapter<LeWebsiteBean> {

    private Context mContext;
    private LeBaseHomeRightView homeView;

    /**
     * There is one view type only; onCreate ignores viewType.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }

    /**
     * Holds the list last handed to the base adapter; the click handler reuses it to rebind all
     * rows.
     */
    private List<LeWebsiteBean> webCustomBeans;

    public LeWebSiteItemAdapter(Context context, List<LeWebsiteBean> webCustomBeans,LeBaseHomeRightView homeView) {
        this.mContext = context;
        this.homeView=homeView;
        this.webCustomBeans = webCustomBeans;
        addDatas(webCustomBeans);
    }

    /**
     * A null list is ignored, so the previous data stays on screen.
     */
    public void notifyChange(List<LeWebsiteBean> webCustomBeans) {
        if (webCustomBeans != null) {
            this.webCustomBeans = webCustomBeans;
            notifyDatas(webCustomBeans);
        }
    }

    /**
     * Both layouts must contain iv_home_website, tv_home_website and iv_home_website_sl, because
     * the holder looks these ids up.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = null;
        int rid= LeApplicationHelper.isDevicePad()? R.layout.layout_pad_common_web_item:R.layout.layout_common_web_item;
        view = LayoutInflater.from(mContext).inflate(rid,
                viewGroup, false);
        return new WebSiteItemHolder(view);
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, int position, final LeWebsiteBean data) {
        final WebSiteItemHolder holder = (WebSiteItemHolder) viewHolder;

        // Recomputed on every bind so the flag matches homeView instead of an old value; the click
        // handler below reads it.
        data.isSeleted = homeView.isAddedWeb(data);
        // The marker is chosen by selected or not, then, in the default theme, by category, and
        // otherwise one night drawable is used. For example, an unselected entry whose cate equals
        // the common_treausre string in the default theme gets icon_treasure_add. cate must be
        // non-null whenever the default theme is active.
        if (data.isSeleted) {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (data.cate.equals(mContext.getString(R.string.common_treausre))) {
                    holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_treasure_seleced);
                } else {
                    holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_seleced);
                }
            } else {
                holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_seleced_night);
            }
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                if (data.cate.equals(mContext.getString(R.string.common_treausre))) {
                    holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_treasure_add);
                } else {
                    holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_add);
                }
            } else {
                holder.iv_home_website_sl.setBackgroundResource(R.drawable.icon_add_website_add_night);
            }
        }

        // The corner radius is 12 converted by LeUI.getDensityDimen, and home_icon_default is
        // passed as the default image.
        GlideImageManager.getInstance().displayPictureRadius(mContext,holder.iv_video_bg,data.icon,R.drawable.home_icon_default,LeUI.getDensityDimen(mContext,12));
        holder.tv_video_title.setText(data.name);

        // Adds the site when it is not selected and removes it when it is, then rebinds every row
        // so each isSeleted flag and marker is read again from homeView.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeView != null) {
                    if (!data.isSeleted) {
                        homeView.addCustomToHome(data, false);
                    } else {
                        homeView.deleteClick(data);
                    }
                    notifyDatas(webCustomBeans);
                }
            }
        });

        if (LeThemeManager.getInstance().isDefaultTheme()) {
            holder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
        } else {
            holder.tv_video_title.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
        }
    }

    /**
     * Looks up the three child views once per inflated row so that onBind does no lookups.
     */
    private class WebSiteItemHolder extends RecyclerView.ViewHolder {
        ImageView iv_video_bg;
        TextView tv_video_title;
        ImageView iv_home_website_sl;
        View itemView;

        public WebSiteItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_video_bg = (ImageView) itemView.findViewById(R.id.iv_home_website);
            tv_video_title = (TextView) itemView.findViewById(R.id.tv_home_website);
            iv_home_website_sl = (ImageView) itemView.findViewById(R.id.iv_home_website_sl);
        }
    }
}
