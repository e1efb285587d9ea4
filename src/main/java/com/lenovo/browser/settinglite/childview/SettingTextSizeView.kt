/*
 * Lets the user pick one of three text size levels on a sliding bar, previewing each level on
 * tv_explain, and saves the level when the view leaves the window. The slider callback updates
 * mDefaultSize and the preview size. onDetachedFromWindow writes SP_TEXT_SIZE and notifies
 * textSizeCallback only if the level differs from the stored one.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.lenovo.browser.R
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_setting_text_size_view.*

class SettingTextSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :  ChildBaseView(context, attrs, defStyleAttr) {

	private var textSizeCallback: ((Int) -> Unit)? = null
	// Starts at level 1 and changes only when the slider reports a level.
	private var mDefaultSize: Int = 1

	init {
		sliding_bar.setSizeChangeCallBack {
			mDefaultSize = it
			// Levels 0, 1 and 2 map to 11, 14 and 17 dp; any other value is still kept in
			// mDefaultSize but leaves the preview size unchanged.
			when (it) {
				0 -> tv_explain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
				1 -> tv_explain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
				2 -> tv_explain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
			}
		}
		applyTheme()
	}

	override final fun getTitle(): Int {
		return R.string.settings_text_size
	}

	override final fun getLayoutId(): Int {
		return R.layout.layout_setting_text_size_view
	}

	override fun applyTheme() {
		super.applyTheme()
		ll_text_size_root.setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
		tv_explain.setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
		sliding_bar.background = ResourcesUtils.getDrawableByName(context, "shape_text_size")
		sliding_bar.changeTextColor()
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// For example, a stored 1 with the slider moved to 2 saves 2 and calls the callback with
		// 2; an unchanged level writes nothing.
		if (mDefaultSize != LeGlobalSettings.SP_TEXT_SIZE.int) {
			LeGlobalSettings.SP_TEXT_SIZE.setValue(mDefaultSize)
			textSizeCallback?.invoke(mDefaultSize)
		}
	}

	fun setTextSizeCallBack(callback: (Int)-> Unit) {
		this.textSizeCallback = callback
	}

}
