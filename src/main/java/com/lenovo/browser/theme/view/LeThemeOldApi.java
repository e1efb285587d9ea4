/*
 * Gives the hand-drawn views their theme colours and a set of shared Paint objects. Each colour
 * getter looks up one named entry through LeTheme.getColor at call time, so a theme switch shows
 * up on the next call without any cache here. The paint getters return one static Paint per role
 * and overwrite its colour, text size, alpha or filter on every call, so every caller holding that
 * paint sees the latest settings.
 */
package com.lenovo.browser.theme.view;

import android.graphics.Paint;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;

/**
 * The older theme API: fixed colours and shared paints of the hand-drawn views, each read from the
 * current theme by its colour name (see LeTheme.getColor).
 */
public class LeThemeOldApi {

    /**
     * One static instance per role is shared by all callers; a getter call repaints it in place,
     * so a reference kept across a theme switch changes along with it.
     */
    private static final Paint sTextPaint = newPaint();
    private static final Paint sTextFocusPaint = newPaint();
    private static final Paint sSubTextPaint = newPaint();
    private static final Paint sSubTextFocusPaint = newPaint();
    private static final Paint sIconPaint = newPaint();
    private static final Paint sIconPressPaint = newPaint();
    private static final Paint sIconFocusPaint = newPaint();

    /**
     * Anti-aliasing smooths text and shape edges, and bitmap filtering smooths icons that are
     * drawn scaled.
     */
    private static Paint newPaint() {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        return p;
    }

    public static int getTextColor() {
        return LeTheme.getColor("common_text");
    }

    public static int getSubTextColor() {
        return LeTheme.getColor("common_subtext");
    }

    public static int getBgColor() {
        return LeTheme.getColor("common_bg");
    }

    public static int getItemBgColor() {
        return LeTheme.getColor("common_item_bg");
    }

    public static int getPressBgColor() {
        return LeTheme.getColor("common_press_bg");
    }

    public static int getFocusBgColor() {
        return LeTheme.getColor("common_focus_bg");
    }

    public static int getFocusColor() {
        return LeTheme.getColor("common_focus");
    }

    public static int getSelectColor() {
        return LeTheme.getColor("common_select");
    }

    public static int getButtonTextColor() {
        return LeTheme.getColor("common_button_text");
    }

    public static int getSpecialButtonTextColor() {
        return LeTheme.getColor("common_special_button_text");
    }

    public static int getDialogContentTextColor() {
        return LeTheme.getColor("dialog_content_text");
    }

    public static int getMultiWinBarSelected() {
        return LeTheme.getColor("multiwin_bar_selected");
    }

    public static int getMultiWinBarText() {
        return LeTheme.getColor("multiwin_bar_text");
    }

    public static int getMultiWinBarSubText() {
        return LeTheme.getColor("multiwin_bar_subtext");
    }

    public static int getMultiWinButtonTextColor() {
        return LeTheme.getColor("multiwin_button_text");
    }

    public static int getSuggestItemButtonTextColor() {
        return LeTheme.getColor("suggest_item_button_text");
    }

    public static int getSuggestToolbarText() {
        return LeTheme.getColor("suggest_toolbar_text");
    }

    public static int getSuggestToolbarTextPressed() {
        return LeTheme.getColor("suggest_toolbar_text_pressed");
    }

    public static int getTitlebarProgressColor() {
        return LeTheme.getColor("titlebar_progress");
    }

    public static int getTitlebarProgressSecondColor() {
        return LeTheme.getColor("titlebar_progress_second");
    }

    public static int getToolbarIcon() {
        return LeTheme.getColor("toolbar_icon");
    }

    public static int getTitleBarTextStateColor() {
        return LeTheme.getColor("titlebar_text");
    }

    /** index: the user's web background choice (0 = the theme's own) */
    public static int getWebviewBgColor(int index) {
        // The colour name is built from the index, so index 2 reads "webview_bg_color_2".
        return LeTheme.getColor("webview_bg_color_" + index);
    }

    public static int getWebviewBorderColor(int index) {
        // Same naming plus a suffix, so index 2 reads "webview_bg_color_2_border".
        return LeTheme.getColor("webview_bg_color_" + index + "_border");
    }

    public static int getStatusBarHeight() {
        // Without an application context there are no resources to read, so the height is 0.
        if (LeContextContainer.sContext == null) {
            return 0;
        }
        android.content.res.Resources r = LeContextContainer.sContext.getResources();
        // Looks up the platform's own dimension by name; getIdentifier gives 0 when no such
        // resource exists, and the height is then 0 rather than a failed lookup.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? r.getDimensionPixelSize(id) : 0;
    }

    /**
     * Shared by the text paint getters: sets colour and size on the passed paint and returns that
     * same object.
     */
    private static Paint text(Paint p, int color, int size) {
        p.setColor(color);
        p.setTextSize(size);
        return p;
    }

    public static Paint getTextPaint() {
        // Main text colour with the main text size; the focus variant below keeps this size and
        // only swaps in the focus colour.
        return text(sTextPaint, getTextColor(), LeDimen.getTextSize());
    }

    public static Paint getTextFocusPaint() {
        return text(sTextFocusPaint, getFocusColor(), LeDimen.getTextSize());
    }

    public static Paint getSubTextPaint() {
        return text(sSubTextPaint, getSubTextColor(), LeDimen.getSubTextSize());
    }

    public static Paint getSubTextFocusPaint() {
        return text(sSubTextFocusPaint, getFocusColor(), LeDimen.getSubTextSize());
    }

    public static Paint getIconPaint() {
        // Nothing here modifies this paint, so it draws icons in their own colours at the default
        // full alpha.
        return sIconPaint;
    }

    public static Paint getIconPressPaint() {
        // Alpha 128 of 255 draws the icon at about half opacity while pressed.
        sIconPressPaint.setAlpha(128);
        return sIconPressPaint;
    }

    public static Paint getIconFocusPaint() {
        // SRC_ATOP puts the focus colour only where the icon has pixels, keeping its shape and
        // transparency; a new filter is built on each call, so the current theme's focus colour is
        // always used.
        sIconFocusPaint.setColorFilter(new android.graphics.PorterDuffColorFilter(getFocusColor(),
                android.graphics.PorterDuff.Mode.SRC_ATOP));
        return sIconFocusPaint;
    }
}
