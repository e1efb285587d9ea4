/*
 * Shows a settings page with five widget slots, each with an add button, and keeps every button's
 * look in step with whether the home screen already holds an instance of that widget. A slot index
 * from 0 to 4 picks both the button view and the provider class, and isAdded checks
 * AppWidgetManager for ids bound to that provider, treating an empty result as not added. A click
 * on a slot that is not yet added asks WidgetInstallManager to show its system dialog and logs the
 * widget name. When an EventWidgetMessage arrives as event 5300, the matching button is redrawn,
 * and applyTheme redraws all five buttons together with colors and previews.
 */
package com.lenovo.browser.settinglite.childview

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lenovo.browser.R
import com.lenovo.browser.center.LeEventCenter
import com.lenovo.browser.eventbusmessage.EventWidgetMessage
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.system.WidgetInstallManager
import com.lenovo.browser.system.core.WidgetCoreProvider
import com.lenovo.browser.system.core.WidgetCoreSmallProvider
import com.lenovo.browser.system.hot.WidgetHotProvider
import com.lenovo.browser.system.hot.WidgetHotSmallProvider
import com.lenovo.browser.system.website.WidgetWebProvider
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.lps.reaper.sdk.api.ParamMap

class SettingWidgetInstallView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ChildBaseView(context, attributeSet, defStyle), LeEventCenter.LeEventObserver {
    /**
     * Each index given to byClick must line up with the same index in isAdded and onEventRecieved,
     * since all three map slot numbers to views and providers by position. The page-show event is
     * logged once for each construction of this view.
     */
    init {
        byClick(findViewById(R.id.tv_add1),0)
        byClick(findViewById(R.id.tv_add2),1)
        byClick(findViewById(R.id.tv_add3),2)
        byClick(findViewById(R.id.tv_add4),3)
        byClick(findViewById(R.id.tv_add5),4)
        LeEventCenter.getInstance().registerObserver(this, 5300)
        LeStatisticsManager.trackEvent("all_widget_page", "show", "", 0, null)
    }

    override fun getTitle(): Int =
        R.string.menu_add_widget

    override fun getLayoutId(): Int =
        R.layout.layout_setting_install_widget_view
    /**
     * A click on a slot that already has a widget does nothing. Otherwise the dialog is shown and
     * the slot's label is logged as widget_name; for example, type 3 picks the fourth label. An
     * index outside 0..4 still reaches the dialog but logs an empty name.
     */
    private fun byClick(tvAdd: TextView,type:Int) {
        tvAdd.setOnClickListener {
            if (!isAdded(type)) {
                WidgetInstallManager.getInstance(context).showSystemDialog(type, false)
                var widgetName = ""
                when(type) {
                    0 -> widgetName = "常用网址"
                    1 -> widgetName = "快捷搜索"
                    2 -> widgetName = "实时热搜"
                    3 -> widgetName = "小快捷搜索"
                    4 -> widgetName = "小实时热搜"
                }
                val map = ParamMap()
                map.put(1, "widget_name", widgetName)
                LeStatisticsManager.trackEvent("all_widget_page_add", "click", "", 0, map)
            }
        }
    }

    /**
     * Reads the live AppWidgetManager state on each call, so a widget removed since the page
     * opened shows as not added. Any type other than 0 to 3 falls into the last branch and checks
     * the small hot provider. The method returns false as soon as the chosen provider has no ids,
     * and true otherwise.
     */
    private fun isAdded(type:Int):Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (type == 0) {
            val webWidgets = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetWebProvider::class.java.getName()))
            Log.i("widget install", "web size:${webWidgets.size}")
            if (webWidgets.isEmpty()) {
                return false
            }
        } else if (type == 1) {
            val coreWidgets = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetCoreProvider::class.java.getName()))
            Log.i("widget install", "core size:${coreWidgets.size}")
            if (coreWidgets.isEmpty()) {
                return false
            }
        } else if (type == 2) {
            val hotWidgets = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetHotProvider::class.java.getName()))
            Log.i("widget install", "hot size:${hotWidgets.size}")
            if (hotWidgets.isEmpty()) {
                return false
            }
        } else if (type == 3) {
            val coreWidgets = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetCoreSmallProvider::class.java.getName()))
            Log.i("widget install", "small core size:${coreWidgets.size}")
            if (coreWidgets.isEmpty()) {
                return false
            }
        } else {
            val hotWidgets = appWidgetManager.getAppWidgetIds(ComponentName(context.packageName, WidgetHotSmallProvider::class.java.getName()))
            Log.i("widget install", "small hot size:${hotWidgets.size}")
            if (hotWidgets.isEmpty()) {
                return false
            }
        }
        return true
    }

    /**
     * In the added state, the button gets a background, text and text color looked up by name, so
     * they follow the current theme. In the not-added state, the text is cleared and only the
     * background changes, picked by isSmall; the text color is left as it was.
     */
    private fun setButtonText(view:TextView, isAdded:Boolean, isSmall:Boolean) {
        if (isAdded) {
            view.background = ResourcesUtils.getDrawableByName(context, "shape_add_widget")
            val btnTxt = context.getString(R.string.has_install)
            view.text = btnTxt
            val btnTxtColor = ResourcesUtils.getColorByName(context, "btn_text")
            view.setTextColor(btnTxtColor)
        } else {
            if (isSmall) {
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_add_widget_small)
            } else {
                view.background = ContextCompat.getDrawable(context, R.drawable.bg_add_widget)
            }
            view.text = ""
        }
    }

    /**
     * Only the slot named by the message is redrawn. For example, type 3 redraws tv_add4 with the
     * small background and is logged under the same page name as type 1, so the statistics do not
     * tell large from small. A type outside 0..4 leaves pageName empty.
     */
    override fun onEventRecieved(eventId: Int, data: Any?) {
        var pageName = ""
        if (eventId == 5300 && data is EventWidgetMessage) {
            val type = data.type
            if (type == 0) {
                setButtonText(findViewById(R.id.tv_add1), isAdded(0), false)
                pageName = "common_url_add_widget"
            } else if (type == 1) {
                setButtonText(findViewById(R.id.tv_add2), isAdded(1), false)
                pageName = "quick_search_add_widget"
            } else if (type == 2) {
                setButtonText(findViewById(R.id.tv_add3), isAdded(2), false)
                pageName = "hot_search_add_widget"
            } else if (type == 3) {
                setButtonText(findViewById(R.id.tv_add4), isAdded(3), true)
                pageName = "quick_search_add_widget"
            } else if (type == 4) {
                setButtonText(findViewById(R.id.tv_add5), isAdded(4), true)
                pageName = "hot_search_add_widget"
            }
            // The success event is logged only while the window is visible, so updates that arrive
            // while the page is hidden redraw the button but are not counted.
            if (windowVisibility == VISIBLE) {
                val action = "success"
                LeStatisticsManager.trackEvent(pageName, action, "", 0, null)
            }
        }
    }

    /**
     * Colors and drawables are fetched by name on every call, so calling this again after a theme
     * change repaints the page. Only three subtitle views are recolored. The final five calls also
     * refresh each button's added state, so applying the theme brings the page back in line with
     * the current widget ids.
     */
    override fun applyTheme() {
        super.applyTheme()
        findViewById<LinearLayout>(R.id.ll_my_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "window_bg"))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(ResourcesUtils.getColorByName(context, "window_bg"))
        findViewById<TextView>(R.id.tv_title1).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_title2).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_title3).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_title4).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_title5).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<TextView>(R.id.tv_hint).setTextColor(ResourcesUtils.getColorByName(context, "text_num"))
        findViewById<TextView>(R.id.tv_sub_title1).setTextColor(ResourcesUtils.getColorByName(context, "text_num"))
        findViewById<TextView>(R.id.tv_sub_title2).setTextColor(ResourcesUtils.getColorByName(context, "text_num"))
        findViewById<TextView>(R.id.tv_sub_title3).setTextColor(ResourcesUtils.getColorByName(context, "text_num"))
        val webDrawable = ResourcesUtils.getDrawableByName(context, "widget_web_preview")
        val coreDrawable = ResourcesUtils.getDrawableByName(context, "widget_core_preview")
        val hotDrawable = ResourcesUtils.getDrawableByName(context, "widget_hot_preview")
        findViewById<ImageView>(R.id.iv_widget1).background = webDrawable
        findViewById<ImageView>(R.id.iv_widget2).background = coreDrawable
        findViewById<ImageView>(R.id.iv_widget3).background = hotDrawable
        findViewById<ImageView>(R.id.iv_widget4).background = ResourcesUtils.getDrawableByName(context, "widget_core_small_preview")
        findViewById<ImageView>(R.id.iv_widget5).background = ResourcesUtils.getDrawableByName(context, "widget_hot_small_preview")
        setButtonText(findViewById(R.id.tv_add1), isAdded(0), false)
        setButtonText(findViewById(R.id.tv_add2), isAdded(1), false)
        setButtonText(findViewById(R.id.tv_add3), isAdded(2), false)
        setButtonText(findViewById(R.id.tv_add4), isAdded(3), true)
        setButtonText(findViewById(R.id.tv_add5), isAdded(4), true)
    }

}
