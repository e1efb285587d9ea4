/*
 * Lists three web permission categories as rows on a settings page. Tapping a row opens a
 * LeWebPermissionDetailView built with a type code and logs a statistics event that carries the
 * same code as a string. applyTheme repaints the page background and the card behind the rows.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.lenovo.browser.R
import com.lenovo.browser.settinglite.SettingUtils
import com.lenovo.browser.settinglite.item.SettingSingleShowItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils
import kotlin.jvm.JvmOverloads

class SettingWebPermissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ChildBaseView(context, attrs, defStyleAttr) {

    override fun getTitle(): Int {
        return R.string.settings_web_permission
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_setting_web_permission
    }

    init {
        // The row ids map to codes 1, 2 and 3. The int given to LeWebPermissionDetailView and the
        // "type" string logged with it must stay paired, so changing a code means changing both
        // places.
        findViewById<SettingSingleShowItem>(R.id.item_camers).setOnClickListener {
             SettingUtils.showNextPage(LeWebPermissionDetailView(context, 1))
             LeStatisticsManager.oneParamStatistics("setting_permission_manage_application","show","type","1")
        }
        findViewById<SettingSingleShowItem>(R.id.item_video).setOnClickListener {
             SettingUtils.showNextPage(LeWebPermissionDetailView(context, 2))
             LeStatisticsManager.oneParamStatistics("setting_permission_manage_application","show","type","2")
        }
        findViewById<SettingSingleShowItem>(R.id.item_location).setOnClickListener {
             SettingUtils.showNextPage(LeWebPermissionDetailView(context, 3))
             LeStatisticsManager.oneParamStatistics("setting_permission_manage_application","show","type","3")
        }
    }


    override fun applyTheme() {
        super.applyTheme()
        // Colors and drawables are looked up by resource name at call time, so each applyTheme
        // call picks up the current theme's values.
        findViewById<LinearLayout>(R.id.ll_web_permission_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
        findViewById<LinearLayout>(R.id.ll_web_permission_bg).background = ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
    }

}
