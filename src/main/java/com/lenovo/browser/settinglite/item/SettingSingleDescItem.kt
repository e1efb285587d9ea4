/*
 * Builds a settings row with a title, an optional subtitle, a trailing arrow and an optional
 * divider, reading its XML attributes through the SettingSwitchView styleable. Its attribute
 * indices differ from those of the other rows, so each index must match the order in that
 * styleable. applyTheme recolours the row and swaps the arrow drawable for the current theme.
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

class SettingSingleDescItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0)
    : SettingBaseItem(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_single_desc_view, this)
        // Reads attributes through the SettingSwitchView styleable, so this row's XML must use
        // that styleable's attribute names.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitchView)

        // styleable indices: 1 = title, 2 = sub title, 0 = no line
        val title = obtainStyledAttributes.getString(1)
        findViewById<TextView>(R.id.tv_title).text = title


        val subTitle = obtainStyledAttributes.getString(2)
        // TextUtils.isEmpty treats both null and "" as empty, so the subtitle stays hidden when
        // the attribute is missing or blank.
        if(!TextUtils.isEmpty(subTitle)){
            findViewById<TextView>(R.id.tv_sub_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).text = subTitle
        }

        val noLine = obtainStyledAttributes.getBoolean(0, false)
        if(noLine){
            findViewById<View>(R.id.view_line).visibility = View.GONE
        }

        // The TypedArray is released after the last attribute read, which is why nothing after
        // this line reads from it.
        obtainStyledAttributes.recycle()
    }

    override fun applyTheme() {
        // This applyTheme leaves tv_sub_title's colour unchanged, unlike the front-check row,
        // which recolours its subtitle.
        findViewById<ConstraintLayout>(R.id.cl_root).setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
        findViewById<TextView>(R.id.tv_title).setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        findViewById<View>(R.id.view_line).setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
        // The arrow is set as the ImageView background rather than its source image, so it scales
        // to the view's bounds.
        findViewById<ImageView>(R.id.iv_more).background = ResourcesUtils.getDrawableByName(context, "setting_next_arrow")
    }
}
