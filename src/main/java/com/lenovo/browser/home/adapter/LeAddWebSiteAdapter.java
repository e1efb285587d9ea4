/*
 * Lists website categories. Each row shows the category title above its own grid of sites, and a
 * nested grid adapter is built per row from the bean's site map. The constructor picks the grid
 * column count (five, or four on a pad) and derives two spacing values from the screen width.
 * Binding applies that column count and colours each row by theme, with a separate background for
 * the treasure category.
 */
package com.lenovo.browser.home.adapter;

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
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeAddWebSiteBean;
import com.lenovo.browser.home.view.LeBaseHomeRightView;
import com.lenovo.browser.padcontent.adapter.LeBaseRecyclerAdapter;
import com.lenovo.browser.theme.LeThemeManager;

import java.util.List;

public class LeAddWebSiteAdapter extends LeBaseRecyclerAdapter<LeAddWebSiteBean> {
    private Context mContext;
    private List<LeAddWebSiteBean> lists;
    private LeBaseHomeRightView homeView;

    /**
     * Grid columns per row. It is lowered to 4 on pad devices in the constructor, and it must stay
     * above 2 because the constructor divides by iDeFaultItem - 1 - 1.
     */
    private int iDeFaultItem = 5;
    private GridLayoutManager webSiteGridLayout;
    int margin;
    int offMargin;

    public LeAddWebSiteAdapter(Context mContext, List<LeAddWebSiteBean> lists, LeBaseHomeRightView homeView) {
        this.homeView = homeView;
        this.mContext = mContext;
        this.lists = lists;

        if (LeApplicationHelper.isDevicePad()) {
            iDeFaultItem = 4;
        }

        int screenWidth = LeUI.getScreenWidth(mContext);
        int width = LeUI.getDensityDimen(mContext, 70);
        // This local shadows the margin field and holds the combined side padding, 25 units on
        // each side.
        int margin = LeUI.getDensityDimen(mContext, 25) * 2;
        int nDiff = screenWidth - margin;
        int mOriItemWidth = width;


        // Worked example with 5 columns, a 1000 px screen and getDensityDimen returning 140 and
        // 50: nDiff = 900, nItemMargin = 900 / 4 = 225, nLeftSpace = 900 - 4 * 140 = 340, margin =
        // 340 / 3 = 113, offMargin = 225 - 140 = 85.
        int nItemMargin = nDiff / (iDeFaultItem - 1);
        int nLeftSpace = nDiff - (mOriItemWidth * (iDeFaultItem - 1));
        int nOriWidth = nLeftSpace / (iDeFaultItem - 1 - 1);
        this.margin = nOriWidth;

        int itemWidth = nItemMargin - mOriItemWidth;
        offMargin = itemWidth;
    }

    /**
     * If the adapter was built with a null list, every later update is ignored. Otherwise the new
     * list replaces the old one and goes to the base class's notifyDatas.
     */
    public void notifyChange(List<LeAddWebSiteBean> lAddWebSiteBeans) {
        if (lists == null) {
            return;
        }
        lists = lAddWebSiteBeans;
        notifyDatas(lAddWebSiteBeans);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_add_website_item, parent, false);
        return new AddWebsiteHolder(view);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, LeAddWebSiteBean leAddWebSiteBean) {
        AddWebsiteHolder addWebsiteHolder = (AddWebsiteHolder) holder;
        addWebsiteHolder.tv_title_item.setText(leAddWebSiteBean.getName());

        // The theme block below sets the background again for every row, replacing this one.
        if (leAddWebSiteBean.getName().equals(mContext.getString(R.string.common_treausre))) {
            addWebsiteHolder.ll_root_bg.setBackgroundResource(R.drawable.bg_treasure);
        } else {
            addWebsiteHolder.ll_root_bg.setBackgroundResource(R.drawable.bg_treasure_dark);
        }

        // Each bind builds a fresh grid manager and nested adapter for this row's sites, so a
        // recycled holder never keeps the previous row's grid. The field keeps only the manager
        // from the latest bind.
        webSiteGridLayout = new GridLayoutManager(mContext, iDeFaultItem);
        webSiteGridLayout.setOrientation(GridLayoutManager.VERTICAL);
        addWebsiteHolder.rv_add_website_item.setLayoutManager(webSiteGridLayout);
        LeWebSiteItemAdapter leWebSiteItemAdapter = new LeWebSiteItemAdapter(mContext, leAddWebSiteBean.getWebSiteMaps(),homeView);
        addWebsiteHolder.rv_add_website_item.setAdapter(leWebSiteItemAdapter);
        leWebSiteItemAdapter.notifyChange(leAddWebSiteBean.getWebSiteMaps());

        // The default theme uses the light title colour and treasure background, and other themes
        // use the dark variants. Rows other than treasure get no background in either case.
        if(LeThemeManager.getInstance().isDefaultTheme()) {
            ((AddWebsiteHolder) holder).tv_title_item.setTextColor(mContext.getResources().getColor(R.color.home_text_color));
            if (leAddWebSiteBean.getName().equals(mContext.getString(R.string.common_treausre))) {
                ((AddWebsiteHolder) holder).ll_root_bg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_treasure));
            } else {
                ((AddWebsiteHolder) holder).ll_root_bg.setBackground(null);
            }
        }else{
            ((AddWebsiteHolder) holder).tv_title_item.setTextColor(mContext.getResources().getColor(R.color.home_name_dark));
            if (leAddWebSiteBean.getName().equals(mContext.getString(R.string.common_treausre))) {
                ((AddWebsiteHolder) holder).ll_root_bg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_treasure_dark));
            } else {
                ((AddWebsiteHolder) holder).ll_root_bg.setBackground(null);
            }
        }
    }

    private class AddWebsiteHolder extends RecyclerView.ViewHolder {
        private TextView tv_title_item;
        private RecyclerView rv_add_website_item;
        private LinearLayout ll_root_bg;

        public AddWebsiteHolder(@NonNull View itemView) {
            super(itemView);
            tv_title_item = itemView.findViewById(R.id.tv_title_item);
            rv_add_website_item = itemView.findViewById(R.id.rv_add_website_item);
            ll_root_bg = itemView.findViewById(R.id.ll_root_bg);
        }
    }

    /**
     * All rows share one view type.
     */
    @Override
    public int getItemType(int position) {
        return 0;
    }
}
