/*
 * Settings page for web view options: eye care color, text size, browse mode and, on pads only,
 * two switches. init builds each subpage once, opens it when its row is tapped and registers a
 * callback on it. That callback refreshes this row's right-hand summary when the subpage reports a
 * choice. Initial summaries come from LeGlobalSettings values read during init. The two switches
 * get their start state from LeSharedPrefUnit flags, and their click handlers only send statistics
 * events. init ends by calling applyTheme.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.lenovo.browser.LeApplicationHelper
import com.lenovo.browser.R
import com.lenovo.browser.core.LePrimitiveType
import com.lenovo.browser.core.data.LeSharedPrefUnit
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.settinglite.SettingUtils
import com.lenovo.browser.settinglite.item.SettingSingleShowItem
import com.lenovo.browser.settinglite.item.SettingSwitchItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.lps.reaper.sdk.api.ParamMap
import com.lenovo.webkit.LeWebViewController
import kotlin.jvm.JvmOverloads

class SettingWebSetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ChildBaseView(context, attrs, defStyleAttr) {

    /**
     * Both flags default to true and are read only on pads. Each unit is handed to its switch item
     * together with its current boolean.
     */
    private val mIntellgentUaSwitch = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_auto_ua", true)
    private val mLandscapeAutoSwitch = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_landscape_auto", true)

    override fun getTitle(): Int {
        return R.string.settings_web_view
    }

    init {
        // Built once and kept, so every tap reopens the same instance, and the color callback
        // registered below stays attached to it.
        val settingEyeCareView = SettingEyeCareView(context)
        findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setOnClickListener() {
            LeStatisticsManager.trackEvent("setting_custom_theme_web", "click", null, 0)
            SettingUtils.showNextPage(settingEyeCareView)
        }
        // The first summary comes from the stored color id. The callback that follows keeps the
        // row in step after the user picks a color on the subpage.
        setColorAndText(LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int)
        settingEyeCareView.setColorCallBack { type ->
            setColorAndText(type)
        }
        val settingTextSizeView = SettingTextSizeView(context)
        findViewById<SettingSingleShowItem>(R.id.item_text_size).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_fontsize", "click", null, 0)
            SettingUtils.showNextPage(settingTextSizeView)
        }
        findViewById<SettingSingleShowItem>(R.id.item_text_size).setRightText(getSizeText())
        // type feeds only the statistics call. Both the summary text and the zoom read
        // LeGlobalSettings.SP_TEXT_SIZE instead.
        settingTextSizeView.setTextSizeCallBack { type ->
            SettingUtils.initStatistics("fontsize", "font", "font", type)
            findViewById<SettingSingleShowItem>(R.id.item_text_size).setRightText(getSizeText())
            // text zoom percent for the small / big / normal size level
            val fontSize: Int = when (LeGlobalSettings.SP_TEXT_SIZE.int) {
                0 -> 75
                2 -> 130
                else -> 100
            }
            LeWebViewController.setTextSize(fontSize, true)
        }

        val settingBrowseModeView = SettingBrowseModeView(context)
        findViewById<SettingSingleShowItem>(R.id.item_browser_mode).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_ua", "click", null, 0)
            SettingUtils.showNextPage(settingBrowseModeView)
        }
        // The initial label comes from the stored mode. The callback below updates it with the
        // type the subpage reports.
        findViewById<SettingSingleShowItem>(R.id.item_browser_mode).setRightText(getModeName(LeGlobalSettings.SP_WEB_MODE.int))
        settingBrowseModeView.setModeCallBack { type ->
            findViewById<SettingSingleShowItem>(R.id.item_browser_mode).setRightText(getModeName(type))
        }
        // On other devices both switches are hidden, and they never get a start state or a click
        // listener.
        if(LeApplicationHelper.isDevicePad()){
            findViewById<SettingSwitchItem>(R.id.item_intelligent_ua).let {
                it.setToggleStatus(mIntellgentUaSwitch.boolean,mIntellgentUaSwitch)
                it.setOnToggleClickListener(object:SettingSwitchItem.ToggleClickListener{
                    override fun onToggleClick(isToggleOn: Boolean) {
                        setIntellgentUa(isToggleOn)
                    }
                })
            }
            findViewById<SettingSwitchItem>(R.id.item_landscage_auto).let {
                it.setToggleStatus(mLandscapeAutoSwitch.boolean,mLandscapeAutoSwitch)
                it.setOnToggleClickListener(object:SettingSwitchItem.ToggleClickListener{
                    override fun onToggleClick(isToggleOn: Boolean) {
                        setLandscapeAuto(isToggleOn)
                    }
                })
            }
        }else{
            findViewById<SettingSwitchItem>(R.id.item_intelligent_ua).setVisibility(View.GONE)
            findViewById<SettingSwitchItem>(R.id.item_landscage_auto).setVisibility(View.GONE)
        }
        applyTheme()
    }

    /**
     * Uses the same level codes as the zoom mapping in the text size callback: 0 small, 2 big,
     * anything else normal. Keep the two in step.
     */
    private fun getSizeText(): String {
        return when (LeGlobalSettings.SP_TEXT_SIZE.int) {
            0 -> resources.getString(R.string.settings_text_size_small)
            2 -> resources.getString(R.string.settings_text_size_big)
            else -> resources.getString(R.string.settings_text_size_normal)
        }
    }

    /**
     * Only 1 selects the PC label. 0 and any unexpected value show the Android label.
     */
    private fun getModeName(type: Int): String {
        return when (type) {
            1 -> resources.getString(R.string.settings_ua_pc)
            else -> resources.getString(R.string.settings_ua_android)
        }
    }

    /**
     * Types 1 to 3 each set a summary string and a colored circle icon. Any other value, including
     * 0, shows the font_0 string and passes 0 to setImageIcon.
     */
    private fun setColorAndText(type: Int) {
        when (type) {
            1 -> {
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setRightText(resources.getString(R.string.settings_custom_theme_webview_font_1))
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setImageIcon(R.drawable.shape_circle_green)
            }
            2 -> {
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setRightText(resources.getString(R.string.settings_custom_theme_webview_font_2))
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setImageIcon(R.drawable.shape_circle_pink)
            }
            3 -> {
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setRightText(resources.getString(R.string.settings_custom_theme_webview_font_3))
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setImageIcon(R.drawable.shape_circle_blue)
            }
            else -> {
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setRightText(resources.getString(R.string.settings_custom_theme_webview_font_0))
                findViewById<SettingSingleShowItem>(R.id.item_web_eye_care).setImageIcon(0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_setting_web_set_view
    }

    override fun applyTheme() {
        super.applyTheme()
        findViewById<LinearLayout>(R.id.ll_web_set_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
        findViewById<LinearLayout>(R.id.ll_web_set_bg).background = ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
    }

    /**
     * Sends only a statistics event with status "open" or "close". Nothing in this method writes
     * mIntellgentUaSwitch.
     */
    private fun setIntellgentUa(isOpen: Boolean) {
        val paramMap = ParamMap()
        paramMap.put(1, "status", if (isOpen) "open" else "close")
        LeStatisticsManager.trackEvent("value","IntelligentUA",null,0,paramMap)
    }

    /**
     * Like setIntellgentUa, this only logs an event, here under the "LandscapeAuto" name.
     */
    private fun setLandscapeAuto(isOpen: Boolean) {
        val paramMap = ParamMap()
        paramMap.put(1,"status",if (isOpen) "open" else "close")
        LeStatisticsManager.trackEvent("value","LandscapeAuto",null,0,paramMap)
    }

}
