/*
 * Builds a settings row with a title, an optional check mark and an optional divider, all taken
 * from SettingCheckView XML attributes at inflation time. Afterwards, callers show or hide the
 * check mark through setVis or getCheckedIcon, and applyTheme recolours the background, title and
 * divider.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lenovo.browser.R
import com.lenovo.browser.utils.ResourcesUtils

class SettingCheckItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : SettingBaseItem(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the layout's views directly under this
        // ConstraintLayout, so every later findViewById searches that inflated tree.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_check_view, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SettingCheckView)
        // styleable indices: 2 = title, 3 = selected, 0 = no line
        val title = obtainStyledAttributes.getString(2)
        findViewById<TextView>(R.id.tv_title).text = title
        val checked = obtainStyledAttributes.getBoolean(3, false)
        // A false or missing attribute leaves the check icon at whatever visibility the layout
        // file declares.
        if (checked) {
            findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        }
        val noLine = obtainStyledAttributes.getBoolean(0, false)
        if (noLine) {
            findViewById<View>(R.id.view_line).visibility = View.GONE
        }
        // The TypedArray must be recycled after the last read and must not be used again.
        obtainStyledAttributes.recycle()
    }


    override fun applyTheme() {
        // Colours are looked up by resource name through ResourcesUtils, so each call picks up the
        // colours for whatever theme is active.
        findViewById<ConstraintLayout>(R.id.cl_check_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<View>(R.id.view_line).setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
    }

    fun getCheckedIcon(): ImageView {
        return findViewById<ImageView>(R.id.iv_check)
    }

    fun setVis(vis: Int) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE.
        findViewById<ImageView>(R.id.iv_check).visibility = vis
    }

}
