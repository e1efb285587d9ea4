/*
 * Shows the available themes as a grid of fixed-size tiles and switches the app theme when a tile
 * is tapped. The constructor only sets sizes and the background; the tiles appear once
 * loadThemeView is called and wraps each list entry in a LeThemeItem. A tap clears the highlight
 * on every tile, highlights the tapped one, loads its theme while keeping the current night
 * setting, and records a statistics event. onMeasure fixes the column count, horizontal gap and
 * row count, and onLayout then places each tile at those positions.
 */
package com.lenovo.browser.theme.view;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.core.ui.LeGridItem;
import com.lenovo.browser.core.ui.LeGridView;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.List;

public class LeThemeGridView extends LeGridView implements View.OnClickListener {
    public static final int UI_ITEM_HEIGHT = 104;
    public static final int UI_ITEM_WIDTH = 104;
    private Context mContext;
    private int mPadding;
    private int mRowNum;
    private List<LeThemeItemData> mThemeList;

    public LeThemeGridView(Context context, List<LeThemeItemData> themeList) {
        super(context);
        this.mThemeList = themeList;
        this.mContext = context;
        initResource();
        applyTheme();
    }

    /**
     * The tile is highlighted when its file name equals the active theme's file name; the
     * one-argument addGridItem called at the end is the overload that takes the item itself.
     */
    private void addGridItem(LeThemeItemData themeItemData) {
        LeThemeItem item = new LeThemeItem(this.mContext, themeItemData);
        if (themeItemData.getThemeFileName().equals(LeThemeManager.getInstance().getCurrentTheme().getThemeFileName())) {
            item.setIsCurrentTheme(true);
        } else {
            item.setIsCurrentTheme(false);
        }
        item.setOnClickListener(this);
        addGridItem(item);
    }

    private void applyTheme() {
        setBackgroundColor(LeTheme.getColor("Settings_SettingGroupView_BackgroundColor"));
    }

    private void initResource() {
        this.mPadding = LeDimen.getPadding();
        this.mItemWidth = LeUI.getDensityDimen(getContext(), UI_ITEM_WIDTH);
        this.mItemHeight = LeUI.getDensityDimen(getContext(), UI_ITEM_HEIGHT);
        // Only the vertical gap is fixed here; the horizontal gap depends on the width and is
        // worked out in onMeasure.
        this.mGapY = this.mPadding / 2;
    }

    @Override
    protected int calcColNum(int width) {
        // Example: width 720, padding 24, item width 208 gives (720 - 48) / 208 = 3 columns; a
        // width of 400 gives 1, which is raised to the minimum of 3.
        return Math.max(3, (width - (this.mPadding * 2)) / this.mItemWidth);
    }

    public void loadThemeView() {
        int size = this.mThemeList.size();
        for (int i = 0; i < size; i++) {
            LeThemeItemData themeItemData = this.mThemeList.get(i);
            // A custom theme entry is added only when the manager allows it and a custom wallpaper
            // exists. Its file name is overwritten in the list's own data object before the tile
            // is made.
            if (LeThemeManager.getInstance().isCustomTheme(themeItemData.getThemeFileName())) {
                if (LeThemeManager.getInstance().shouldShowCustomThemeItem() && LeThemeManager.getInstance().getCustomWallpaper() != null) {
                    themeItemData.setThemeFileName(LeThemeManager.getInstance().getCustomItemNameType());
                    addGridItem(themeItemData);
                }
            } else {
                addGridItem(themeItemData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof LeThemeItem) {
            LeThemeItem customPicView = (LeThemeItem) v;
            int childCount = getChildCount();
            int i = 0;
            // The cast holds because loadThemeView adds every child as a LeThemeItem.
            while (i < childCount) {
                ((LeThemeItem) getChildAt(i)).setIsCurrentTheme(false);
                i++;
            }
            customPicView.setIsCurrentTheme(true);
            // The current night flag is passed on, so choosing a theme keeps the night state as it
            // was.
            boolean isNightTheme = LeThemeManager.getInstance().isNightTheme();
            if (isNightTheme) {
                LeThemeManager.getInstance().loadTheme(customPicView.getThemeFileName(), true);
            } else {
                LeThemeManager.getInstance().loadTheme(customPicView.getThemeFileName(), false);
            }
            ParamMap params = new ParamMap();
            params.put(1, "color", customPicView.getThemeFileName());
            LeStatisticsManager.trackEvent("wall_color", "theme", null, 0, params);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (LeGridItem item : getGridItems()) {
            // Tile origin = padding + index × (item size + gap); for example column 2 with width
            // 208 and gap 24 starts at 24 + 2 × 232 = 488.
            LeUI.layoutViewAtPos(item, this.mPadding + ((this.mItemWidth + this.mGapX) * item.getPosX()), this.mPadding + ((this.mItemHeight + this.mGapY) * item.getPosY()));
        }
    }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        int size = MeasureSpec.getSize(wSpec);
        this.mColNum = calcColNum(size);
        organizeItems(false);
        // The spare width is shared between colNum - 1 gaps: (720 - 48 - 3 × 208) / 2 = 24.
        this.mGapX = (((size - (this.mPadding * 2)) - (this.mItemWidth * this.mColNum)) / (this.mColNum - 1));
        // Ceiling division: 7 tiles in 3 columns give 6 / 3 + 1 = 3 rows, and 0 tiles still give 1
        // row, because -1 / 3 truncates to 0.
        this.mRowNum = ((getChildCount() - 1) / this.mColNum) + 1;
        setMeasuredDimension(size, ((this.mRowNum * this.mItemHeight) + ((this.mRowNum - 1) * this.mGapY)) + (this.mPadding * 2));
        for (LeGridItem item : this.mGridItems) {
            LeUI.measureExactly(item, this.mItemWidth, this.mItemHeight);
        }
    }

    @Override
    public void onThemeChanged() {
        applyTheme();
    }
}
