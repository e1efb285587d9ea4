/*
 * Turns fixed dp values into cached pixel sizes. Each getter maps to a cache key and a dp value;
 * the text, padding and item getters take the dp from a level table with a clamped index. px
 * scales that value by the density of the given or the global context. The cache keeps the first
 * result for each key until clear().
 */
package com.lenovo.browser.theme;

import android.content.Context;
import android.util.SparseIntArray;

import com.lenovo.browser.core.LeContextContainer;

/**
 * Pixel sizes shared by the hand-drawn views (text sizes, paddings, item and bar heights), given in
 * dp and scaled by the screen density. Values are cached until clear(), which a theme change calls.
 */
public class LeDimen {

    /** text size levels 0..7, dp; the higher the level, the larger the text */
    private static final int[] TEXT_SIZES = {10, 11, 12, 14, 15, 16, 18, 20};
    /** padding levels 0..6, dp */
    private static final int[] PADDINGS = {4, 6, 8, 12, 16, 20, 10};
    /** item size levels 0..7, dp (icons, buttons, rows, bars) */
    private static final int[] ITEM_SIZES = {32, 24, 36, 44, 40, 48, 52, 48};

    /**
     * TEXT_SIZE through DIALOG_TITLE_SIZE are levels into TEXT_SIZES, and PADDING is a level into
     * PADDINGS; for example, TEXT_SIZE 3 is 14 dp and PADDING 4 is 16 dp. The constants from
     * VERTICAL_GAP on are dp values themselves.
     */
    private static final int TEXT_SIZE = 3;
    private static final int SUB_TEXT_SIZE = 2;
    private static final int TITLE_SIZE = 5;
    private static final int DIALOG_TITLE_SIZE = 6;
    private static final int PADDING = 4;
    private static final int VERTICAL_GAP = 4;
    private static final int TEXT_VIEW_HEIGHT = 40;
    private static final int BUTTON_HEIGHT = 40;
    private static final int LIST_ITEM_HEIGHT = 64;
    private static final int LIST_ITEM_SINGLE_LINE_HEIGHT = 52;
    private static final int TITLEBAR_HEIGHT = 48;
    private static final int TOOLBAR_HEIGHT = 48;
    private static final int UNIT_BG_SHADOW = 2;

    /**
     * Maps a key to its pixel value. Keys are a group base plus a level (text 0, paddings 100,
     * items 200), or 300..309 for the single sizes.
     */
    private static final SparseIntArray sCache = new SparseIntArray();
    private static final int KEY_TEXT = 0, KEY_PADDING = 100, KEY_ITEM = 200, KEY_OTHER = 300;

    public static void clear() {
        sCache.clear();
    }

    private static int px(Context context, int key, int dp) {
        // -1 marks a miss; real sizes are never negative, so a cached 0 still counts as a hit.
        int v = sCache.get(key, -1);
        if (v < 0) {
            // A passed context matters only on a miss; once a key is cached, every later call
            // returns that value whatever context it passes.
            if (context == null) {
                context = LeContextContainer.sContext;
            }
            if (context == null) {
                return dp; // no context yet: unscaled and not cached
            }
            // For example, 14 dp at density 3 becomes 42 px; at 2.75 it rounds 38.5 up to 39.
            v = Math.round(dp * context.getResources().getDisplayMetrics().density);
            sCache.put(key, v);
        }
        return v;
    }

    private static int level(int[] table, int index) {
        // Clamps the index into the table; for example, level -2 gives entry 0 and level 9 gives
        // the last entry.
        return table[Math.max(0, Math.min(table.length - 1, index))];
    }

    public static int getTextSize() {
        return getTextSize(TEXT_SIZE);
    }

    public static int getTextSize(int level) {
        // The key keeps the caller's level while the dp is clamped, so an out-of-range level is
        // cached under its own key.
        return px(null, KEY_TEXT + level, level(TEXT_SIZES, level));
    }

    public static int getSubTextSize() {
        return getTextSize(SUB_TEXT_SIZE);
    }

    public static int getTitleSize() {
        return getTextSize(TITLE_SIZE);
    }

    public static int getDialogTitleSize() {
        return getTextSize(DIALOG_TITLE_SIZE);
    }

    public static int getPadding() {
        return getPadding(PADDING);
    }

    public static int getPadding(int level) {
        return px(null, KEY_PADDING + level, level(PADDINGS, level));
    }

    public static int getItemSize(int level) {
        return px(null, KEY_ITEM + level, level(ITEM_SIZES, level));
    }

    public static int getVerticalGap() {
        return getVerticalGap(null);
    }

    public static int getVerticalGap(Context context) {
        return px(context, KEY_OTHER, VERTICAL_GAP);
    }

    public static int getTextViewHeight() {
        return getTextViewHeight(null);
    }

    public static int getTextViewHeight(Context context) {
        return px(context, KEY_OTHER + 1, TEXT_VIEW_HEIGHT);
    }

    public static int getButtonHeight() {
        return px(null, KEY_OTHER + 2, BUTTON_HEIGHT);
    }

    public static int getListItemHeight() {
        return px(null, KEY_OTHER + 3, LIST_ITEM_HEIGHT);
    }

    public static int getListItemSingleLineHeight() {
        return px(null, KEY_OTHER + 4, LIST_ITEM_SINGLE_LINE_HEIGHT);
    }

    public static int getTitlebarHeight() {
        return getTitlebarHeight(null);
    }

    public static int getTitlebarHeight(Context context) {
        return px(context, KEY_OTHER + 5, TITLEBAR_HEIGHT);
    }

    public static int getToolbarHeight() {
        return getToolbarHeight(null);
    }

    public static int getToolbarHeight(Context context) {
        return px(context, KEY_OTHER + 6, TOOLBAR_HEIGHT);
    }

    /**
     * Left, right and top use the same dp but separate keys, so each is cached on its own.
     */
    public static int getUnitBgShadowLeft() {
        return px(null, KEY_OTHER + 7, UNIT_BG_SHADOW);
    }

    public static int getUnitBgShadowRight() {
        return px(null, KEY_OTHER + 8, UNIT_BG_SHADOW);
    }

    public static int getUnitBgShadowTop() {
        return px(null, KEY_OTHER + 9, UNIT_BG_SHADOW);
    }
}
