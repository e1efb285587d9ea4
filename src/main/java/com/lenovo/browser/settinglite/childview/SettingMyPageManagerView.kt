/*
 * Builds the settings page with the member-center switch and styles it for the current theme. The
 * switch starts from the stored MY_CENTER_SWITCH value. Each toggle broadcasts event 5100 and logs
 * whether it was turned on or off.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.lenovo.browser.R
import com.lenovo.browser.center.LeEventCenter
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.settinglite.item.SettingSwitchItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils

import kotlin.jvm.JvmOverloads

class SettingMyPageManagerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ChildBaseView(context, attrs, defStyleAttr) {
    override fun getTitle() = R.string.settings_my_function

    override fun getLayoutId() = R.layout.layout_setting_my_manager_view

    init {
        with(findViewById<SettingSwitchItem>(R.id.item_member_center)) {
            val status = LeGlobalSettings.MY_CENTER_SWITCH.boolean
            // The setting object is passed in with its current value, so the switch item has the
            // key it is bound to.
            setToggleStatus(status, LeGlobalSettings.MY_CENTER_SWITCH)
            setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(selectStatus: Boolean) {
                    // notify listeners that the member center switch changed
                    LeEventCenter.getInstance().broadcastEvent(5100)
                    // The new state is logged as click_type "1" when turned on and "0" when turned
                    // off.
                    if (selectStatus) {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "setting_my_manager",
                                "click",
                                "log",
                                "click_type",
                                "1")
                    } else {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "setting_my_manager",
                                "click",
                                "log",
                                "click_type",
                                "0")
                    }
                }

            })
        }
    }

    /**
     * Repaints the page background and the rounded item background from named theme resources, so
     * a theme switch only needs this call.
     */
    override fun applyTheme() {
        super.applyTheme()
        findViewById<LinearLayout>(R.id.ll_my_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"));
        findViewById<LinearLayout>(R.id.ll_my_bg).background = ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")

    }
}
