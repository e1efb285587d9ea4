/*
 * Builds a settings row with a leading check icon, a title, an optional subtitle, trailing text
 * and an optional divider, all from SettingFrontCheckView attributes. The checked state is kept in
 * mIsChecked, and setIconChecked is the only method that updates both that flag and the icon
 * image, so callers should use it rather than change the icon directly. applyTheme recolours the
 * text, background and divider by resource name.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lenovo.browser.R
import com.lenovo.browser.utils.ResourcesUtils

class SettingFrontCheckItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0)
    : SettingBaseItem(context, attrs, defStyleAttr) {
    /**
     * Starts false and changes only through setIconChecked; the icon image is not set in init.
     */
    private var mIsChecked = false
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_front_check_view, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SettingFrontCheckView)

        // styleable indices: 2 = title, 3 = sub title, 0 = end text, 1 = no line
        val title = obtainStyledAttributes.getString(2)
        findViewById<TextView>(R.id.tv_title).text = title

        val subTitle = obtainStyledAttributes.getString(3)
        // A null or empty subtitle leaves tv_sub_title at its layout-declared visibility,
        // presumably hidden.
        if(!TextUtils.isEmpty(subTitle)){
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).text = subTitle
        }

        val endText = obtainStyledAttributes.getString(0)
        // Assigned even when the attribute is absent, so a null value leaves the end text empty.
        findViewById<TextView>(R.id.end_text).text = endText

        val noLine = obtainStyledAttributes.getBoolean(1, false)
        if(noLine){
            findViewById<View>(R.id.view_line).visibility = View.GONE
        }
        obtainStyledAttributes.recycle()
    }


    override fun applyTheme() {
        findViewById<ConstraintLayout>(R.id.cl_front_check_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        // The subtitle and end text share the text_title colour, while the title uses
        // text_content.
        findViewById<TextView>(R.id.tv_sub_title).setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
        findViewById<TextView>(R.id.end_text).setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
        findViewById<View>(R.id.view_line).setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
    }

    fun isChecked() = mIsChecked

    /**
     * Keeps the flag and the drawable in step; for example, setIconChecked(true) makes isChecked()
     * return true and shows phone_icon_checked.
     */
    fun setIconChecked(checked: Boolean) {
        mIsChecked = checked
        if (checked) {
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.phone_icon_checked)
        } else {
            findViewById<ImageView>(R.id.iv_check).setImageResource(R.drawable.phone_icon_check_off)
        }
    }

}
