/*
 * Shows a settings page that lists five home-screen widgets, each with an add button whose look
 * depends on whether the launcher already hosts an instance of that widget's provider. The indices
 * 0–4 link each button, its provider class in isAdded, its stats label and its event type, so each
 * index must mean the same widget in every method. Clicking the button of a widget that is not yet
 * added asks WidgetInstallManager to show the system dialog and logs a click. When an add-result
 * event arrives, the view re-queries that one widget and refreshes its button, while applyTheme
 * restyles the page and refreshes all five buttons.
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

/**
 * Implements LeEventCenter.LeEventObserver so that the registration in init delivers add results
 * to onEventRecieved.
 */
class SettingPadWidgetInstallView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildBaseView(context, attributeSet, defStyleAttr), LeEventCenter.LeEventObserver {
    /**
     * Binds each add button to its widget index: tv_add1 is 0 through tv_add5, which is 4. The
     * same index selects the provider in isAdded and the button updated in onEventRecieved.
     */
    init {
        byClick(findViewById(R.id.tv_add1), 0)
        byClick(findViewById(R.id.tv_add2), 1)
        byClick(findViewById(R.id.tv_add3), 2)
        byClick(findViewById(R.id.tv_add4), 3)
        byClick(findViewById(R.id.tv_add5), 4)
        // 5300: widget add result event
        LeEventCenter.getInstance().registerObserver(this,
            5300
        )
        // Records one page-show event each time this view is constructed.
        LeStatisticsManager.trackEvent("all_widget_page", "show", "", 0, null)
    }

    /**
     * Attaches the click handler for one add button. The handler checks the live AppWidgetManager
     * state on every click rather than the button's current look.
     */
    private fun byClick(tvAdd: TextView, pos: Int) {
        tvAdd.setOnClickListener {

            // If a widget of this type is already hosted, the click does nothing: no dialog is
            // shown and no stats are sent.
            if (!isAdded(pos)) {
                WidgetInstallManager.getInstance(context).showSystemDialog(pos, false)
                // Chooses the stats label for the widget. Only indices 0–4 are bound in init, so
                // the empty else branch is not reached from this view.
                val widgetName = when (pos) {
                    0 -> {
                        "常用网址"
                    }
                    1 -> {
                        "快捷搜索"
                    }
                    2 -> {
                        "实时热搜"
                    }
                    3 -> {
                        "小快捷搜索"
                    }
                    4 -> {
                        "小实时热搜"
                    }
                    else -> {
                        ""
                    }
                }
                val map = ParamMap()
                map.put(1, "widget_name", widgetName)
                LeStatisticsManager.trackEvent("all_widget_page_add", "click", "", 0, map)
            }
        }
    }

    /**
     * Reports whether any instance of the provider for this index is placed. It asks
     * AppWidgetManager for the ids bound to that provider in this package and returns true when
     * the array is non-empty. For example, ids [12, 37] for WidgetWebProvider log "web size:2" and
     * return true, while an empty array returns false.
     */
    private fun isAdded(pos: Int): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val isAdded = when (pos) {
            0 -> {
                val names = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context.packageName,
                        WidgetWebProvider::class.java.name
                    )
                )
                Log.i("widget install", "web size:${names.size}")
                names.isNotEmpty()
            }
            1 -> {
                val names = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context.packageName,
                        WidgetCoreProvider::class.java.name
                    )
                )
                Log.i("widget install", "core size:${names.size}")
                names.isNotEmpty()
            }
            2 -> {
                val names = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context.packageName,
                        WidgetHotProvider::class.java.name
                    )
                )
                Log.i("widget install", "hot size:${names.size}")
                names.isNotEmpty()
            }
            3 -> {
                val names = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context.packageName,
                        WidgetCoreSmallProvider::class.java.name
                    )
                )
                Log.i("widget install", "small core size:${names.size}")
                names.isNotEmpty()
            }
            else -> {
                val names = appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context.packageName,
                        WidgetHotSmallProvider::class.java.name
                    )
                )
                Log.i("widget install", "small hot size:${names.size}")
                names.isNotEmpty()
            }
        }
        return isAdded
    }

    /**
     * Switches a button between two looks. Installed buttons get the themed drawable, the
     * installed string and the themed text color. Buttons that are not installed get the add
     * drawable and empty text.
     */
    private fun setButtonText(tvAdd: TextView, isAdded: Boolean) {
        if (isAdded) {
            tvAdd.background = ResourcesUtils.getDrawableByName(context, "shape_add_widget")
            tvAdd.text = context.getString(R.string.has_install)
            tvAdd.setTextColor(ResourcesUtils.getColorByName(context, "btn_text"))
        } else {
            tvAdd.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_pad_add_widget
            )
            // The not-installed state shows no text, so the bg_pad_add_widget drawable alone shows
            // the add action.
            tvAdd.text = ""
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_pad_setting_install_widget_view
    }

    override fun getTitle(): Int {
        return R.string.menu_add_widget
    }

    /**
     * Reapplies theme colors and drawables to the page background, titles, hints and the five
     * preview images, then refreshes every button's state.
     */
    override fun applyTheme() {
        super.applyTheme()

        findViewById<LinearLayout>(R.id.ll_my_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "window_bg"))
        findViewById<RelativeLayout>(R.id.rl_title).setBackgroundColor(ResourcesUtils.getColorByName(context, "window_bg"))
        findViewById<TextView>(R.id.tv_title1).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_content"
            )
        )
        findViewById<TextView>(R.id.tv_title2).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_content"
            )
        )
        findViewById<TextView>(R.id.tv_title3).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_content"
            )
        )
        findViewById<TextView>(R.id.tv_hint).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_num"
            )
        )
        findViewById<TextView>(R.id.tv_sub_title1).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_num"
            )
        )
        findViewById<TextView>(R.id.tv_sub_title2).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_num"
            )
        )
        findViewById<TextView>(R.id.tv_sub_title3).setTextColor(
            ResourcesUtils.getColorByName(
                context,
                "text_num"
            )
        )

        findViewById<ImageView>(R.id.iv_widget1).background =
            ResourcesUtils.getDrawableByName(context, "widget_web_preview")
        findViewById<ImageView>(R.id.iv_widget2).background =
            ResourcesUtils.getDrawableByName(context, "widget_core_preview")
        findViewById<ImageView>(R.id.iv_widget3).background =
            ResourcesUtils.getDrawableByName(context, "widget_hot_preview")
        findViewById<ImageView>(R.id.iv_widget4).background =
            ResourcesUtils.getDrawableByName(context, "widget_core_small_preview")
        findViewById<ImageView>(R.id.iv_widget5).background =
            ResourcesUtils.getDrawableByName(context, "widget_hot_small_preview")

        // Recomputes all five buttons from AppWidgetManager, so their looks match the widgets
        // actually hosted whenever the theme is applied.
        setButtonText(findViewById(R.id.tv_add1), isAdded(0))
        setButtonText(findViewById(R.id.tv_add2), isAdded(1))
        setButtonText(findViewById(R.id.tv_add3), isAdded(2))
        setButtonText(findViewById(R.id.tv_add4), isAdded(3))
        setButtonText(findViewById(R.id.tv_add5), isAdded(4))
    }

    /**
     * Handles the add-result event. It refreshes only the button whose index matches the message
     * type and picks the stats tag for that widget.
     */
    override fun onEventRecieved(what: Int, obj: Any?) {
        if (what == 5300 && obj is EventWidgetMessage) {
            var tag = ""
            when (obj.type) {
                0 -> {
                    tag = "common_url_add_widget"
                    setButtonText(findViewById(R.id.tv_add1), isAdded(0))
                }
                1 -> {
                    tag = "quick_search_add_widget"
                    setButtonText(findViewById(R.id.tv_add2), isAdded(1))
                }
                2 -> {
                    tag = "hot_search_add_widget"
                    setButtonText(findViewById(R.id.tv_add3), isAdded(2))
                }
                3 -> {
                    tag = "quick_search_add_widget"
                    setButtonText(findViewById(R.id.tv_add4), isAdded(3))
                }
                4 -> {
                    tag = "hot_search_add_widget"
                    setButtonText(findViewById(R.id.tv_add5), isAdded(4))
                }
            }
            // Reports the success event only while this view's window is visible.
            if (windowVisibility == View.VISIBLE) {
                LeStatisticsManager.trackEvent(tag, "success", "", 0, null)
            }
        }
    }

}
