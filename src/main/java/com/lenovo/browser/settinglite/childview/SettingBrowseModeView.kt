/*
 * Shows the browse-mode setting, a choice between the Android and desktop user agent stored as 0
 * or 1 in SP_WEB_MODE. Construction reads the stored mode, marks the matching row's check icon and
 * applies that user agent once. It then wires both rows and applies the theme. A row tap moves the
 * single visible check icon, saves the mode and notifies the optional callback. It also pushes the
 * user agent and viewport to the browser and records a statistics event.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.lenovo.browser.LeApplicationHelper
import com.lenovo.browser.R
import com.lenovo.browser.core.data.LeSharedPrefUnit
import com.lenovo.browser.eventbusmessage.EventUAStateMessage
import com.lenovo.browser.explornic.LeFrgExploreManager
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.settinglite.item.SettingCheckItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.lps.reaper.sdk.api.ParamMap
import com.lenovo.webkit.LeWebViewController

import org.greenrobot.eventbus.EventBus

class SettingBrowseModeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ChildBaseView(context, attrs, defStyle) {

    /**
     * Stored mode values; getUaType also takes them as its argument when mapping to a user agent.
     */
    private var mUaAndroid = 0
    private val mUaDesktop = 1
    private val mSpUnit: LeSharedPrefUnit = LeGlobalSettings.SP_WEB_MODE
    /**
     * Check icon currently shown; it is null when the stored mode is neither 0 nor 1, so the first
     * tap then hides nothing.
     */
    private var mLastCheckedView: View? = null

    /**
     * Optional listener set by setModeCallBack and told the chosen mode value on every tap.
     */
    private var modeCallback: ((Int) -> Unit)? = null

    init {
        val webMode = mSpUnit.int
        // A stored value other than 0 or 1 leaves both check icons in their layout state.
        if (webMode == mUaAndroid) {
            findViewById<SettingCheckItem>(R.id.item_android).setVis(View.VISIBLE)
            mLastCheckedView = findViewById<SettingCheckItem>(R.id.item_android).getCheckedIcon()
        } else if (webMode == mUaDesktop) {
            findViewById<SettingCheckItem>(R.id.item_pc).setVis(View.VISIBLE)
            mLastCheckedView = findViewById<SettingCheckItem>(R.id.item_pc).getCheckedIcon()
        }
        // Applies the stored mode's user agent at construction, passing false where a tap passes
        // true.
        LeFrgExploreManager.setUASafely(getUaType(-1), false)

        setViewChecked(findViewById(R.id.item_android), mUaAndroid)
        setViewChecked(findViewById(R.id.item_pc), mUaDesktop)

        applyTheme()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_setting_browser_mode_view
    }

    override fun getTitle(): Int {
        return R.string.settings_browser_mode
    }

    /**
     * Maps a mode value to a user agent, with -1 meaning read the stored mode first. Any value
     * other than 0 or 1 falls back to Android; for example, a stored 5 yields UserAgents.Android.
     */
    private fun getUaType(type: Int): LeWebViewController.UserAgents {
        var type = type
        var uaType = LeWebViewController.UserAgents.Android
        // -1 means: use the stored mode
        if (type == -1) {
            type = mSpUnit.int
        }
        when (type) {
            mUaAndroid -> uaType = LeWebViewController.UserAgents.Android
            mUaDesktop -> uaType = LeWebViewController.UserAgents.Desktop
        }
        return uaType
    }

    /**
     * Sends one tracked event whose ParamMap holds the value as a string under the given key at
     * index 1.
     */
    private fun initStatistics(event: String, userid: String, key: String, value: Int) {
        val paramMap = ParamMap()
        paramMap.put(1, key, value.toString())
        LeStatisticsManager.trackEvent(event, userid, null, 0, paramMap)
    }

    /**
     * Installs the tap handler for one row; Ua is the mode value that row stands for.
     */
    private fun setViewChecked(item: SettingCheckItem, Ua: Int) {
        item.setOnClickListener {
            // Tapping the already-selected row hides and re-shows the same icon and repeats every
            // side effect below.
            mLastCheckedView?.visibility = GONE
            mLastCheckedView = item.getCheckedIcon()
            mLastCheckedView?.visibility = View.VISIBLE
            // The value is saved before the callback and browser updates, so anything reading
            // SP_WEB_MODE from them sees the new mode.
            mSpUnit.setValue(Ua)
            modeCallback?.invoke(Ua)
            val getUaType = getUaType(Ua)

            // On pads the user-agent change is handed to EventBus subscribers instead of being set
            // directly, but the viewport is set either way.
            if (LeApplicationHelper.isDevicePad()) {
                EventBus.getDefault().post(EventUAStateMessage(Ua))
            } else {
                LeFrgExploreManager.setUASafely(getUaType, true)
            }
            LeFrgExploreManager.setViewPortSafely(getUaType, true)
            // Reports the value read back from preferences, which equals Ua after the save above.
            initStatistics("system", "ua", "system", mSpUnit.int)
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        (this.findViewById<View>(R.id.ll_mode_root) as LinearLayout).setBackgroundColor(
            ResourcesUtils.getColorByName(context, "setting_bg")
        )
        (this.findViewById<View>(R.id.ll_mode_bg) as LinearLayout).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
    }

    /**
     * Replaces any earlier callback, so only one is kept.
     */
    fun setModeCallBack(callback: (Int) -> Unit) {
        this.modeCallback = callback
    }
}
