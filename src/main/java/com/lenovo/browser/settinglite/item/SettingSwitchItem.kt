/*
 * A settings row with a title, an optional subtitle, a divider and a LeToggleButton, set up from
 * the SettingSwitchView attributes read by index. The row registers itself as the toggle's
 * listener. On a click it sets the checked state, writes the value to the LeSharedPrefUnit and
 * then notifies the optional ToggleClickListener. Because mSpUnit is lateinit, the two-argument
 * setToggleStatus must be called before the first click, or the write throws
 * UninitializedPropertyAccessException. The one-argument overload does not set mSpUnit.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.lenovo.browser.R
import com.lenovo.browser.core.data.LeSharedPrefUnit
import com.lenovo.browser.core.ui.LeToggleButton
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_setting_switch_view.view.*

class SettingSwitchItem
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SettingBaseItem(context, attrs, defStyleAttr ), LeToggleButton.LeToggleButtonListener {

    lateinit var mSpUnit:LeSharedPrefUnit
    var listener: ToggleClickListener?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_setting_switch_view, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitchView)
        val title = typedArray.getString(1)
        tv_title.text = title

        val subTitle = typedArray.getString(2)
        if(!TextUtils.isEmpty(subTitle)){
            tv_sub_title.visibility = View.VISIBLE
            tv_sub_title.text = subTitle
        }

        // Index 0 defaults to false, so the divider stays visible unless the attribute is set to
        // true.
        val isHideLine = typedArray.getBoolean(0, false)
        if(isHideLine){
            view_line.visibility=View.GONE
        }
        typedArray.recycle()

        // This is registered in init, so every click reaches onToggleButtonClick, which needs
        // mSpUnit to be set already.
        toggle_button.setToggleButtonListener(this)

    }

    override fun applyTheme() {
        cl_root.setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
        tv_title.setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
        view_line.setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
    }

    // The order is button state first, then the stored preference, then the listener, so by the
    // time onToggleClick runs the new value has already been written.
    override fun onToggleButtonClick(isChecked: Boolean) {
        toggle_button.setChecked(isChecked)
        mSpUnit.setValue(isChecked)
        listener?.onToggleClick(isChecked)
    }

    // This is the only place mSpUnit is assigned, so every later click persists to this unit.
    fun setToggleStatus(isChecked: Boolean, spUnit: LeSharedPrefUnit) {
        toggle_button.setDefault(isChecked)
        toggle_button.setChecked(isChecked)
        mSpUnit = spUnit
    }

    // This only updates the visible state. A row set up only through this overload has no pref
    // unit to write to on click.
    fun setToggleStatus(isChecked: Boolean) {
        toggle_button.setDefault(isChecked)
        toggle_button.setChecked(isChecked)
    }

    fun setOnToggleClickListener(listener: ToggleClickListener){
        this.listener=listener
    }

    fun setSubName(subName:String){
        // An empty string hides the subtitle, unlike the constructor, which can only show it.
        if(!TextUtils.isEmpty(subName)){
            tv_sub_title.visibility = View.VISIBLE
            tv_sub_title.text = subName
        }else {
            tv_sub_title.visibility = View.GONE
        }
    }

    fun setToggleTitle(title:String){
        tv_title.text = title
    }

    interface ToggleClickListener{
        fun onToggleClick(isChecked:Boolean)
    }

}
