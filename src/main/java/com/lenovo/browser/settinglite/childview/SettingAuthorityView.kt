/*
 * Shows the permission-management settings page. Construction wires all six rows and the five
 * explanatory labels to the single onClick dispatcher. It also turns each label into a two-colour
 * clickable line and hides the device-info pair below Android Q. A tap on one of the five
 * permission rows opens the system's app-details screen, and the delete-account row opens a detail
 * page. A tap on a label opens a detail page describing that permission's use, built as a
 * LePermissionDetailView and pushed through SettingUtils.showNextPage. applyTheme re-reads the
 * themed backgrounds and text colours by resource name.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lenovo.browser.R
import com.lenovo.browser.settinglite.SettingUtils
import com.lenovo.browser.settinglite.item.SettingSingleShowItem
import com.lenovo.browser.utils.ResourcesUtils

class SettingAuthorityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChildBaseView(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Every listener is this view itself, so all clicks funnel into onClick, which dispatches on
     * the view id.
     */
    init {
        findViewById<SettingSingleShowItem>(R.id.item_location).setOnClickListener(this)
        findViewById<SettingSingleShowItem>(R.id.item_camera).setOnClickListener(this)
        findViewById<SettingSingleShowItem>(R.id.item_storage).setOnClickListener(this)
        findViewById<SettingSingleShowItem>(R.id.item_mic).setOnClickListener(this)
        findViewById<SettingSingleShowItem>(R.id.item_machine_info).setOnClickListener(this)
        findViewById<SettingSingleShowItem>(R.id.item_delete_account).setOnClickListener(this)

        // Each label is rewritten once here; calling clickAndColorSet again on the same view would
        // prepend the prefix a second time.
        clickAndColorSet(findViewById<View>(R.id.tv_location) as TextView)
        clickAndColorSet(findViewById<View>(R.id.tv_camera) as TextView)
        clickAndColorSet(findViewById<View>(R.id.tv_storage) as TextView)
        clickAndColorSet(findViewById<View>(R.id.tv_mic) as TextView)
        clickAndColorSet(findViewById<View>(R.id.tv_machine_info) as TextView)

        // Below API 29 the device-info row and its label are hidden, yet they keep their listeners
        // and applyTheme still styles them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            findViewById<SettingSingleShowItem>(R.id.item_machine_info).visibility = GONE
            findViewById<View>(R.id.tv_machine_info).visibility = GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_setting_authority_view
    }

    override fun getTitle(): Int {
        return R.string.settings_permission_manager
    }

    /**
     * Prefixes the label's layout text with the show-view string and a space and makes the label
     * clickable. It then colours characters 0–1 with text_title and the rest with setting_blue.
     * The spans assume the combined text has at least two characters; anything shorter makes
     * setSpan throw. For example, a combined text of length 10 gets spans [0,2) and [2,10).
     */
    private fun clickAndColorSet(mTextView: TextView) {
        mTextView.text = "${context.getString(R.string.setting_permission_show_view)} ${mTextView.text}"
        mTextView.setOnClickListener(this)
        // The builder is made from a plain String copy, so any styling the label already had is
        // dropped before the new spans are applied.
        val builder = SpannableStringBuilder(mTextView.text.toString())
        val redSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_title))
        val yellowSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.setting_blue))
        builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(yellowSpan, 2, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTextView.text = builder
    }

    /**
     * Builds the detail body as the permission-specific text followed by the two shared
     * paragraphs, in that order, and pushes a new LePermissionDetailView titled titleId as the
     * next settings page.
     */
    private fun goInfoDialog(titleId: Int, stringId: Int) {
        val content = context.getString(stringId) + context.getString(R.string.setting_permission_use_common1) + context.getString(
            R.string.setting_permission_use_common2
        )
        val mLePermissionDetailView = LePermissionDetailView(context, titleId)
        mLePermissionDetailView.setDetailString(content)
        SettingUtils.showNextPage(mLePermissionDetailView)
    }

    /**
     * Same page flow as goInfoDialog, but the body is only the given string, without the shared
     * paragraphs; only the delete-account row uses it.
     */
    private fun goPermissionDialog(titleId: Int, stringId: Int) {
        val content = context.getString(stringId)
        val mLePermissionDetailView = LePermissionDetailView(context, titleId)
        mLePermissionDetailView.setDetailString(content)

        SettingUtils.showNextPage(mLePermissionDetailView)
    }

    /**
     * Opens the system app-details screen for this app's own package, where the user can change
     * its permissions.
     */
    private fun goSetting() {
        val packageURI = Uri.parse("package:".plus(context.packageName))
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
        // NEW_TASK lets the start succeed when context is not an Activity; without it, starting
        // from a non-Activity context throws.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Any failure, such as no activity handling the intent, is only logged, and the user stays
        // on this page.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-resolves the root background, every row background and every label colour by resource
     * name, so a theme switch takes effect on the next call.
     */
    override fun applyTheme() {
        super.applyTheme()
        (this.findViewById<View>(R.id.ll_authority_root) as LinearLayout).setBackgroundColor(
            ResourcesUtils.getColorByName(context, "setting_bg")
        )
        (this.findViewById<View>(R.id.item_location) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.item_camera) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.item_storage) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.item_mic) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.item_machine_info) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.item_delete_account) as SettingSingleShowItem).background =
            ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
        (this.findViewById<View>(R.id.tv_location) as TextView).setTextColor(
            ResourcesUtils.getColorByName(context, "text_content")
        )
        (this.findViewById<View>(R.id.tv_camera) as TextView).setTextColor(
            ResourcesUtils.getColorByName(context, "text_content")
        )
        (this.findViewById<View>(R.id.tv_storage) as TextView).setTextColor(
            ResourcesUtils.getColorByName(context, "text_content")
        )
        (this.findViewById<View>(R.id.tv_mic) as TextView).setTextColor(
            ResourcesUtils.getColorByName(context, "text_content")
        )
        (this.findViewById<View>(R.id.tv_machine_info) as TextView).setTextColor(
            ResourcesUtils.getColorByName(context, "text_content")
        )
    }

    /**
     * A null view matches no branch and does nothing. The five permission rows all share
     * goSetting, while each label opens its own detail page with its own title and usage text.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_location, R.id.item_camera, R.id.item_storage, R.id.item_mic, R.id.item_machine_info -> {
                goSetting()
            }
            R.id.tv_location -> {
                goInfoDialog(
                    R.string.setting_permission_show_location_detail,
                    R.string.setting_permission_location_use
                )
            }
            R.id.tv_camera -> {
                goInfoDialog(
                    R.string.setting_permission_show_camera_detail,
                    R.string.setting_permission_camera_use
                )
            }
            R.id.tv_storage -> {
                goInfoDialog(
                    R.string.setting_permission_show_storage_detail,
                    R.string.setting_permission_storage_use
                )
            }
            R.id.tv_mic -> {
                goInfoDialog(
                    R.string.setting_permission_show_micphone_detail,
                    R.string.setting_permission_micphone_use
                )
            }
            R.id.tv_machine_info -> {
                goInfoDialog(
                    R.string.setting_permission_show_phonestate_detail,
                    R.string.setting_permission_phonestate_use
                )
            }
            // The delete-account row opens a page holding only its description, without the shared
            // permission paragraphs.
            R.id.item_delete_account -> {
                goPermissionDialog(
                    R.string.setting_delete_account_item,
                    R.string.setting_delete_account_desc
                )
            }
        }
    }
}
