/*
 * A settings row view that inflates its own layout and then sets its title, new-message badge,
 * right-hand text, right icon, more-arrow and divider from the SettingSingleShowView attributes
 * when it is built. The attributes are read by raw index, so each index must match the order
 * declared for that styleable. After construction, callers can still show a right icon or right
 * text, and toggle the red tag and the message badge. applyTheme recolours the background, title,
 * arrow and divider from named theme resources.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lenovo.browser.R
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_setting_single_show_view.view.*

class SettingSingleShowItem
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SettingBaseItem(context, attrs, defStyleAttr ) {

    init {
        // Passing this as the root attaches the inflated children to this view, so the synthetic
        // view references used below resolve; this must run before any of them is touched.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_single_show_view, this)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingSingleShowView)
        val title = typedArray.getString(1)
        tv_title.text = title
        // Index 5 defaults to false, so the badge is only ever made visible here and is never
        // hidden.
        if(typedArray.getBoolean(5, false)){
            tv_new_message.visibility = View.VISIBLE
        }

        val rightTypeText = typedArray.getString(3)
        if(!TextUtils.isEmpty(rightTypeText)){
            tv_select_type.visibility = View.VISIBLE
            tv_select_type.text = rightTypeText
        }

        // A resource id of 0 means the attribute is absent, so the icon keeps the visibility set
        // in the layout.
        val rightIcon = typedArray.getResourceId(2,0)
        if(rightIcon!=0){
            img_right_icon.visibility=View.VISIBLE
            img_right_icon.setImageResource(rightIcon)
        }

        // The default is true, so only an explicit false hides the arrow.
        val isShowMoreIcon = typedArray.getBoolean(4, true)
        if(!isShowMoreIcon){
            iv_more.visibility=View.GONE
        }

        val isHideLine = typedArray.getBoolean(0, false)
        if(isHideLine){
            view_line.visibility=View.GONE
        }

        // Every attribute read must happen before recycle, because the TypedArray may not be used
        // after it is recycled.
        typedArray.recycle()

    }

    override fun applyTheme() {
        cl_root.setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
        tv_title.setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        iv_more.background = ResourcesUtils.getDrawableByName(context, "setting_next_arrow")
        view_line.setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
    }

    // Unlike the constructor, there is no zero check here, so the icon is made visible for any id
    // passed.
    fun setImageIcon( rightIcon:Int){
        img_right_icon.visibility=View.VISIBLE
        img_right_icon.setImageResource(rightIcon)
    }

    fun setRightText( text:String){
        tv_select_type.visibility = View.VISIBLE
        tv_select_type.text = text
    }

    fun showRedTag(show: Boolean) {
        menu_red_tag.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showMessage(show: Boolean) {
        tv_new_message.visibility = if (show) View.VISIBLE else View.GONE
    }

}
