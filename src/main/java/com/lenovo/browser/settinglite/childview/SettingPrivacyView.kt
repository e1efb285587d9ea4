/*
 * Shows the privacy settings page: two switches tied to stored settings, plus rows that open
 * further settings pages or web content. Each switch is given its stored value when the view is
 * built. Toggling a switch applies the new state through LeWebViewController or LeGlobalSettings
 * and logs a click with click_type "1" for on or "0" for off. Subpages open through
 * SettingUtils.showNextPage, and documents open in PrivacyActivity.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.lenovo.browser.PrivacyActivity
import com.lenovo.browser.R
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.settinglite.SettingUtils
import com.lenovo.browser.settinglite.item.SettingSingleShowItem
import com.lenovo.browser.settinglite.item.SettingSwitchItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.webkit.LeWebViewController

class SettingPrivacyView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ChildBaseView(context, attributeSet, defStyleAttr) {

    /**
     * Stored setting unit that backs the do-not-track switch. It supplies the initial toggle
     * state.
     */
    private val mSpUnitTrack = LeGlobalSettings.WEBVIEW_DONT_TRACK
    /**
     * Stored setting unit that backs the clipboard switch.
     */
    private val mSpUnitClipBoard = LeGlobalSettings.SP_CLIPBOARD_OPEN

    init {
        findViewById<SettingSwitchItem>(R.id.item_not_track).apply {
            // Passes both the current stored value and the setting unit itself to the item.
            setToggleStatus(mSpUnitTrack.getBoolean(), mSpUnitTrack)
            setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(isOpen: Boolean) {
                    // Applies the new do-not-track state to the web view layer before the click is
                    // logged.
                    LeWebViewController.setDonttrackState(isOpen, true)
                    if (isOpen) {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "notrack_click",
                                "click",
                                "log",
                                "click_type",
                                "1"
                        )
                    } else {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "notrack_click",
                                "click",
                                "log",
                                "click_type",
                                "0"
                        )
                    }
                }
            })
        }

        findViewById<SettingSwitchItem>(R.id.item_clipboard).apply {
            setToggleStatus(mSpUnitClipBoard.getBoolean(), mSpUnitClipBoard)
            setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(isOpen: Boolean) {
                    // Marks the clipboard setting as changed by the user, and only then applies
                    // the new enabled state.
                    LeGlobalSettings.SP_CLIPBOARD_MODIFY.setValue(true)
                    LeGlobalSettings.setEnableClipboard(isOpen, true)
                    if (isOpen) {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "clipboard_click",
                                "click",
                                "log",
                                "click_type",
                                "1"
                        )
                    } else {
                        LeStatisticsManager.oneParamAndLabelStatistics(
                                "clipboard_click",
                                "click",
                                "log",
                                "click_type",
                                "0"
                        )
                    }
                }
            })
        }

        findViewById<SettingSingleShowItem>(R.id.item_ue).apply {
            setOnClickListener {
                // Opens the SettingUEView subpage; no statistics are sent for this row.
                SettingUtils.showNextPage(SettingUEView(context))
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_permission).apply {
            setOnClickListener {
                // Logs the permission click before the authority subpage opens.
                LeStatisticsManager.trackEvent(
                    "setting_permission",
                    "click",
                    null,
                    0
                )
                SettingUtils.showNextPage(SettingAuthorityView(context))
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_web_permission).apply {
            setOnClickListener {
                // Here the subpage opens first and the show event is logged after it.
                SettingUtils.showNextPage(SettingWebPermissionView(context))
                LeStatisticsManager.trackEvent(
                    "setting_permission_manage",
                    "show",
                    null,
                    0
                )
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_privacy).apply {
            setOnClickListener {
                // A failure to start PrivacyActivity is caught and its stack trace printed, so a
                // bad launch leaves the user on this page.
                try {
                    PrivacyActivity.startActivty(
                        context,
                        "https://privacy.example/products/browser.html",
                        context.getString(R.string.privacy_title)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_protocol).apply {
            setOnClickListener {
                try {
                    PrivacyActivity.startActivty(
                        context,
                        "https://browser-ui.example/browser/privacy",
                        context.getString(R.string.user_protocol_title)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_oss).apply {
            setOnClickListener {
                try {
                    // Loads a bundled asset page instead of a remote address, using the same
                    // activity as the other documents.
                    PrivacyActivity.startActivty(
                        context,
                        "file:android_asset/about_credits.html",
                        context.getString(R.string.oss_title)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        findViewById<SettingSingleShowItem>(R.id.item_sdk).apply {
            setOnClickListener {
                // Builds a detail page from the SDK description string under the SDK title and
                // pushes it as the next page.
                val sdkContent = context.getString(R.string.sdk_descript)
                val detailView = LePermissionDetailView(context, R.string.sdk_title)
                detailView.setDetailString(sdkContent)
                SettingUtils.showNextPage(detailView)
            }
        }

    }

    override fun getTitle() = R.string.settings_privacy

    override fun getLayoutId() = R.layout.layout_setting_privacy_view

    /**
     * Applies theme colors: the setting background to the root and the item-group drawable to the
     * inner container.
     */
    override fun applyTheme() {
        super.applyTheme()
        findViewById<LinearLayout>(R.id.ll_privacy_root)
            .setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))

        findViewById<LinearLayout>(R.id.ll_privacy_bg).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
    }


}
