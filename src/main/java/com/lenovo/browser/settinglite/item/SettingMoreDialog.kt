/*
 * Builds an information panel that shows version, web engine and UA values, with a confirm button.
 * It extends RelativeLayout rather than SettingBaseItem, so its colours and drawables are applied
 * once in init by changeThemeColor and are not refreshed by theme-change callbacks. The host fills
 * in the values with setContentText and attaches its own handling to the view returned by
 * getConfirmButton.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.lenovo.browser.R
import com.lenovo.browser.utils.ResourcesUtils

class SettingMoreDialog @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_more_dialog_view, this)
        // Must run after inflate, because every view it styles comes from the inflated layout.
        changeThemeColor()
    }

    private fun changeThemeColor() {
        // Backgrounds are fetched as named drawables, so the dialog shape and button shape follow
        // the theme active at construction.
        findViewById<RelativeLayout>(R.id.cl_more_root).background = ResourcesUtils.getDrawableByName(context, "shape_dialog_bg")
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        // The label views use text_title and the value views use text_content, keeping names and
        // values visually distinct.
        findViewById<TextView>(R.id.tv_version_name).setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
        findViewById<TextView>(R.id.tv_web_name).setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
        findViewById<TextView>(R.id.tv_ua_name).setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
        findViewById<TextView>(R.id.tv_version).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_web).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_ua).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<Button>(R.id.btn_confirm).background = ResourcesUtils.getDrawableByName(context, "shape_lite_blue_bg")
    }

    fun getConfirmButton(): View {
        // Returned as a plain View, so callers can attach click listeners without depending on its
        // Button type.
        return findViewById<Button>(R.id.btn_confirm)
    }

    /**
     * Sets the three value views only; the labels come from the layout, and each call overwrites
     * the previous text.
     */
    fun setContentText(version: String, webkit: String, ua: String) {
        findViewById<TextView>(R.id.tv_version).text = version
        findViewById<TextView>(R.id.tv_web).text = webkit
        findViewById<TextView>(R.id.tv_ua).text = ua
    }
}
