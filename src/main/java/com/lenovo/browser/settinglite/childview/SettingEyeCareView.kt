/*
 * Lets the user pick one of four background tints for web content and shows the choice on a
 * preview panel. At construction, the stored colour index (0 default, 1 green, 2 pink, 3 blue)
 * decides which tick image is shown and how the preview is painted. Each swatch has a circle and
 * an enclosing frame, and both route to the same click handler. A handler paints the preview, then
 * setViewCheck moves the tick, saves the index, drops any dark theme and notifies other
 * components. Finally the optional colour callback receives the same index.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lenovo.browser.LeApplicationHelper
import com.lenovo.browser.R
import com.lenovo.browser.center.LeEventCenter
import com.lenovo.browser.core.LeLog
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.home.manager.LeHomeManager
import com.lenovo.browser.settinglite.item.CircleTextView
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.theme.LeThemeManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.lps.reaper.sdk.api.ParamMap

import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus

class SettingEyeCareView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ChildBaseView(context, attrs, defStyleAttr) {
    override fun getTitle() = R.string.settings_custom_theme_webview

    override fun getLayoutId() = R.layout.layout_setting_eye_care_file

    /**
     * Holds the tick image that is currently checked, so that setViewCheck can clear it when
     * another swatch is picked. It stays null if the stored index is outside 0–3.
     */
    private var mLastCheckView: ImageView? = null

    private val mColorWhiteBg = Color.parseColor("#F8F8F8")
    private val mColorNightBg = Color.parseColor("#191919")

    private val mColorGreen = Color.parseColor("#CBE1D0")           //EyeCare Settings (Green)
    private val mColorPink = Color.parseColor("#E1CBD0")             //EyeCare Settings (Pink)
    private val mColorBlue = Color.parseColor("#BED7E1")             //EyeCare Settings (Blue)

    /**
     * Stays null until setColorCallBack is called, and the click handlers invoke it with the index
     * only when it is set.
     */
    private var colorCallback: ((Int) -> Unit)? = null

    init {
        // An index outside 0–3 matches no branch, so no tick is shown and the panels keep their
        // layout colours.
        when (LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int) {
            0 -> {
                val imgDefault: ImageView = findViewById(R.id.img_default)
                setInitCheck(imgDefault, mColorWhiteBg)
            }
            1 -> {
                val imgGreen: ImageView = findViewById(R.id.img_green)
                setInitCheck(imgGreen, mColorGreen)
            }
            2 -> {
                val imgPink: ImageView = findViewById(R.id.img_pink)
                setInitCheck(imgPink, mColorPink)
            }
            3 -> {
                val imgBlue: ImageView = findViewById(R.id.img_blue)
                setInitCheck(imgBlue, mColorBlue)
            }
        }

        findViewById<CircleTextView>(R.id.cir_default).setOnClickListener {
            defaultClick()
        }
        findViewById<CircleTextView>(R.id.cir_green).setOnClickListener {
            greenClick()
        }
        findViewById<CircleTextView>(R.id.cir_pink).setOnClickListener {
            pinkClick()
        }
        findViewById<CircleTextView>(R.id.cir_blue).setOnClickListener {
            blueClick()
        }
        findViewById<FrameLayout>(R.id.fl_default).setOnClickListener {
            defaultClick()
        }
        findViewById<FrameLayout>(R.id.fl_green).setOnClickListener {
            greenClick()
        }
        findViewById<FrameLayout>(R.id.fl_pink).setOnClickListener {
            pinkClick()
        }
        findViewById<FrameLayout>(R.id.fl_blue).setOnClickListener {
            blueClick()
        }

        applyTheme()
    }

    /**
     * The click handlers all follow one pattern: if the swatch is already the stored choice,
     * nothing happens, so repeated taps do not re-broadcast or re-track. Otherwise the preview is
     * painted, setViewCheck runs, and then the callback gets the index.
     */
    private fun blueClick() {
        if (LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int != 3) {
            findViewById<ConstraintLayout>(R.id.rl_page).setBackgroundColor(mColorBlue)
            setViewCheck(findViewById(R.id.img_blue), 3)
            colorCallback?.invoke(3)
        }
    }

    private fun defaultClick() {
        if (LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int != 0) {
            findViewById<ConstraintLayout>(R.id.rl_page).setBackgroundColor(mColorWhiteBg)
            setViewCheck(findViewById(R.id.img_default), 0)
            colorCallback?.invoke(0)
        }
    }

    private fun greenClick() {
        if (LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int != 1) {
            findViewById<ConstraintLayout>(R.id.rl_page).setBackgroundColor(mColorGreen)
            setViewCheck(findViewById(R.id.img_green), 1)
            colorCallback?.invoke(1)
        }
    }

    private fun pinkClick() {
        if (LeGlobalSettings.WEBVIEW_BG_COLOR_ID.int != 2) {
            findViewById<ConstraintLayout>(R.id.rl_page).setBackgroundColor(mColorPink)
            setViewCheck(findViewById(R.id.img_pink), 2)
            colorCallback?.invoke(2)
        }
    }

    /**
     * The preview shows the real tint only under the default theme. Under any other theme, both
     * the root and the preview use the night colour, so with index 2 stored the pink tick is still
     * set but the preview is dark.
     */
    private fun setInitCheck(image: ImageView, bgColor: Int) {
        image.setImageResource(R.drawable.phone_icon_checked)
        mLastCheckView = image
        if (LeThemeManager.getInstance().isDefaultTheme) {
            findViewById<LinearLayout>(R.id.ll_page_root)
                    .setBackgroundColor(mColorWhiteBg)

            findViewById<ConstraintLayout>(R.id.rl_page)
                    .setBackgroundColor(bgColor)
        } else {
            findViewById<LinearLayout>(R.id.ll_page_root)
                    .setBackgroundColor(mColorNightBg)

            findViewById<ConstraintLayout>(R.id.rl_page)
                    .setBackgroundColor(mColorNightBg)
        }
    }

    /**
     * The previous tick is cleared before mLastCheckView is reassigned at the end. Reassigning
     * first would clear the new tick instead.
     */
    private fun setViewCheck(imageView: ImageView, id: Int) {
        imageView.setImageResource(R.drawable.phone_icon_checked)
        mLastCheckView?.setImageResource(R.drawable.phone_icon_check_off)
        // Choosing a tint switches out of dark mode. A failure while loading the theme is only
        // logged, and the steps below still run.
        if (LeThemeManager.getInstance().isDarkTheme) {
            try {
                LeThemeManager.getInstance().loadNightTheme(false)
                findViewById<LinearLayout>(R.id.ll_page_root)
                        .setBackgroundColor(mColorWhiteBg)
            } catch (e: Exception) {
                LeLog.e("SettingEyeCareView:$e")
            }
        }
        LeThemeManager.getInstance().setSystemDarkFlag(false)
        // The index is stored before the colour is applied, so setOverrideWebContentsColor can use
        // the new value.
        LeGlobalSettings.setOverrideWebContentsColorIndex(id)
        LeGlobalSettings.setOverrideWebContentsColor()

        // notify listeners that the web content colour changed
        LeEventCenter.getInstance().broadcastEvent(2000)
        EventBus.getDefault().post(EventApplyThemeMessage(1, false))
        if (!LeApplicationHelper.isDevicePad()) {
            LeHomeManager.getInstance().setPhoneStatusBarColor(3)
        }

        // The chosen index is sent as a string, so picking blue records "3".
        LeStatisticsManager.trackEvent("eye_color", "theme", null, 0, ParamMap().apply {
            put(1, "status", id.toString())
        })

        mLastCheckView = imageView
    }

    /**
     * This runs at the end of init as well as on theme changes. It only restyles the swatch
     * container and the label, not the preview colours set above.
     */
    override fun applyTheme() {
        super.applyTheme()
        findViewById<ConstraintLayout>(R.id.cl_color).background = ResourcesUtils.getDrawableByName(context, "shape_eye_care")
        findViewById<TextView>(R.id.tv_eye_care).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
    }

    fun setColorCallBack(callback: (Int) -> Unit) {
        this.colorCallback = callback
    }
}
