/*
 * Shows a single toggle for UE_SWITCH and records a statistics event for each click. The toggle's
 * starting state comes from the stored value, and applyTheme sets the root and item backgrounds.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import com.lenovo.browser.R
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.settinglite.item.SettingSwitchItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.lps.reaper.sdk.api.ParamMap
import kotlinx.android.synthetic.main.layout_setting_ue_view.*

class SettingUEView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChildBaseView(context, attrs, defStyleAttr) {

	init {
		// The item receives both the current boolean and the UE_SWITCH setting object.
		item_about_ue.setToggleStatus(LeGlobalSettings.UE_SWITCH.boolean, LeGlobalSettings.UE_SWITCH)
		item_about_ue.setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
			override fun onToggleClick(isChecked: Boolean) {
				// The event name is "open" when the toggle is checked and "close" otherwise, with
				// category "ue_switch", value 0 and an empty ParamMap.
				LeStatisticsManager.trackEvent(if (isChecked) "open" else "close", "ue_switch", null, 0, ParamMap())
			}
		})
	}

	override final fun getTitle(): Int {
		return R.string.settings_about_ue
	}

	override final fun getLayoutId(): Int {
		return R.layout.layout_setting_ue_view
	}

	override fun applyTheme() {
		super.applyTheme()
		ll_ue_root.setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
		ll_ue_bg.background = ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
	}

}
