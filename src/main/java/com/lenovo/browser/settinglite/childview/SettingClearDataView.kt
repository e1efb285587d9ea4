/*
 * A settings child view that lets the user pick which kinds of browsing data to clear, keeps each
 * choice as a stored boolean, and clears the chosen kinds after a confirmation dialog. Setup loads
 * each stored choice into its check item and wires every item click to toggle both the item and
 * its preference, then recomputes the clear button's selected state. The button only opens the
 * dialog while selected. A positive answer queues the clearing and sets isHasClear, so the next
 * toggle first resets every stored choice to false.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet

import com.lenovo.browser.R
import com.lenovo.browser.core.LeContextContainer
import com.lenovo.browser.core.LePrimitiveType
import com.lenovo.browser.core.LeSafeRunnable
import com.lenovo.browser.core.data.LeSharedPrefUnit
import com.lenovo.browser.core.ui.dialog.LeAlertDialog
import com.lenovo.browser.core.utils.LeUtils
import com.lenovo.browser.explornic.LeFrgExploreManager
import com.lenovo.browser.history.LeNewHistoryManager
import com.lenovo.browser.settinglite.item.SettingFrontCheckItem
import com.lenovo.browser.theme.LeThemeManager
import com.lenovo.browser.titlebar.LeSuggestManager
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_setting_clear_data_view.*

class SettingClearDataView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChildBaseView(context, attrs, defStyleAttr) {
    // Defaults: input history, history and cache start checked, while recent visited, password and
    // cookie start unchecked; reset() writes these same values back.
    private val mInputHistorySp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_input_history", true)
    private val mHistorySp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_history", true)
    private val mCacheSp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_cache", true)
    private val mRecentVisitedSp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_recent_visited", false)
    private val mPasswordSp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_password", false)
    private val mCookieSp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_clear_cookie", false)
    // Set by a confirmed clear and consumed by the next setValueChange call.
    private var isHasClear = false

    override fun getLayoutId(): Int =
        R.layout.layout_setting_clear_data_view

    override fun getTitle(): Int =
        R.string.settings_clear_data

    init {
        item_input.setIconChecked(mInputHistorySp.boolean)
        item_history.setIconChecked(mHistorySp.boolean)
        item_cache.setIconChecked(mCacheSp.boolean)
        item_often_visit.setIconChecked(mRecentVisitedSp.boolean)
        item_password.setIconChecked(mPasswordSp.boolean)
        item_cookie.setIconChecked(mCookieSp.boolean)

        item_input.setOnClickListener {
            setValueChange(item_input, mInputHistorySp)
            btn_clear.isSelected = hasItemChecked()
        }

        item_history.setOnClickListener {
            setValueChange(item_history, mHistorySp)
            btn_clear.isSelected = hasItemChecked()
        }
        item_cache.setOnClickListener {
            setValueChange(item_cache, mCacheSp)
            btn_clear.isSelected = hasItemChecked()
        }
        item_often_visit.setOnClickListener {
            setValueChange(item_often_visit, mRecentVisitedSp)
            btn_clear.isSelected = hasItemChecked()
        }
        item_password.setOnClickListener {
            setValueChange(item_password, mPasswordSp)
            btn_clear.isSelected = hasItemChecked()
        }
        item_cookie.setOnClickListener {
            setValueChange(item_cookie, mCookieSp)
            btn_clear.isSelected = hasItemChecked()
        }
        // Initial state comes from the items loaded above, so the button starts deselected when
        // all six stored choices are false.
        btn_clear.isSelected = hasItemChecked()
        btn_clear.setOnClickListener(OnClickListener {
            // With no item checked the button is deselected, so the click does nothing.
            if (!btn_clear.isSelected) return@OnClickListener
            val dialog = LeAlertDialog(context, R.style.ChooseDialog)
            dialog.setTitle( resources.getString(R.string.settings_clear_selected_data))
                    .setPositiveTxt( resources.getString(R.string.settings_clear))
                    .setOnClickBottomListener(object : LeAlertDialog.OnClickBottomListener {
                        override fun onPositiveClick() {
                            onClickDelete()
                            isHasClear = true
                            // The button is deselected even though the stored choices stay true
                            // until the next toggle; the posted runnable unchecks the items
                            // themselves.
                            btn_clear.isSelected = false
                            if (LeThemeManager.getInstance().isNightTheme) {
                                btn_clear.setTextColor(Color.parseColor("#464646"))
                            }
                            dialog.dismiss()
                        }

                        override fun onCancelClick() {
                            dialog.dismiss()
                        }
                    }).show()
        })
        applyTheme()
    }

    // If a clear has just happened, all six preferences are first set to false to match the
    // unchecked icons it left. For example, tapping history right after a clear leaves history
    // true and the other five false.
    private fun setValueChange(item: SettingFrontCheckItem, spUnit: LeSharedPrefUnit) {
        if (isHasClear) {
            isHasClear = false
            mInputHistorySp.setValue(false)
            mHistorySp.setValue(false)
            mCacheSp.setValue(false)
            mRecentVisitedSp.setValue(false)
            mPasswordSp.setValue(false)
            mCookieSp.setValue(false)
        }
        // The icon must read the value before it is flipped; writing the preference first would
        // make the icon show the opposite of the stored state.
        item.setIconChecked(!spUnit.boolean)
        spUnit.setValue(!spUnit.boolean)//注意顺序，反转boolean值
    }

    // Reads the check items, not the preferences. As a side effect it sets the button text white
    // when any item is checked. When none is, it sets dark grey only under the night theme and
    // leaves the colour unchanged otherwise.
    private fun hasItemChecked(): Boolean {
        if (!item_input.isChecked() && !item_history.isChecked() && !item_cache.isChecked() && !item_often_visit.isChecked() && !item_password.isChecked() && !item_cookie.isChecked()) {
            if (LeThemeManager.getInstance().isNightTheme) {
                btn_clear.setTextColor(Color.parseColor("#464646"))
            }
            return false
        } else {
            btn_clear.setTextColor(Color.parseColor("#FFFFFF"))
            return true
        }
    }

    override fun applyTheme() {
        super.applyTheme()
        ll_clear_root.setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
        ll_clear_bg.setBackground(ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg"))
        btn_clear.setBackground(ResourcesUtils.getDrawableByName(context, "selector_big_bottom_button"))
    }

    // Handler() binds to the calling thread's looper, so the clearing runs later on that thread,
    // and the toast below appears before it does. Each branch tests the stored preference, not the
    // check item.
    private fun onClickDelete() {
        Handler().post(object : LeSafeRunnable() {

            override fun runSafely() {
                if (mPasswordSp.boolean) {
                    LeFrgExploreManager.clearPasswordsSafely()
                    item_password.setIconChecked(false)
                }

                if (mHistorySp.boolean) {
                    LeNewHistoryManager.getInstance().clearHistory(true)
                    item_history.setIconChecked(false)
                }

                if (mCacheSp.boolean) {
                    LeFrgExploreManager.clearCacheSafely()
                    // Clearing the cache also empties the stored "shield_ad_list" string.
                    val shieldData = LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list", "")
                    shieldData.setValue("")
                    item_cache.setIconChecked(false)
                }

                if (mCookieSp.boolean) {
                    LeFrgExploreManager.clearCookie(context)
                    item_cookie.setIconChecked(false)
                }

                if (mInputHistorySp.boolean) {
                    LeSuggestManager.getInstance().clearInputHistory()
                    item_input.setIconChecked(false)
                }

                // This branch only unchecks its item; it calls no clearing method.
                if (mRecentVisitedSp.boolean) {
                    item_often_visit.setIconChecked(false)
                }
            }
        })
        LeUtils.showSettingToast(LeContextContainer.sContext,  LeContextContainer.sContext.getString(R.string.settings_data_has_clear))
    }

    // Writes the default choices to storage only; the check items, the button and isHasClear are
    // left as they are.
    fun reset() {
        mInputHistorySp.setValue(true)
        mHistorySp.setValue(true)
        mCacheSp.setValue(true)
        mRecentVisitedSp.setValue(false)
        mPasswordSp.setValue(false)
        mCookieSp.setValue(false)
    }
}
