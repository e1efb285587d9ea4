/*
 * A framed size slider that inflates its layout, picks a portrait or landscape background image,
 * and forwards size changes from the inner moving_btn to a callback the caller supplies. The
 * orientation callback on moving_btn runs the background choice again, so the track image follows
 * rotation. changeTextColor tints the small and big labels with one theme colour and the normal
 * label with another.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lenovo.browser.R
import com.lenovo.browser.core.utils.LeAndroidUtils
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_sliding_bar.view.*

class SlidingBar @JvmOverloads constructor(context: Context,
                                           set: AttributeSet? = null,
                                           defStyleAttr: Int = 0) : FrameLayout(context, set, defStyleAttr) {

    // This is null until setSizeChangeCallBack is called. Size changes that arrive before then are
    // dropped by the safe call.
    private var sizeVChangeCallback: ((Int) -> Unit)? = null

    fun setSizeChangeCallBack(callback: (Int) -> Unit) {
        this.sizeVChangeCallback = callback
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sliding_bar,
                this, true)

        // This is called once at build time so the background matches the current orientation
        // before any rotation event.
        setBgTextBar()

        // The lambda reads the field each time it is invoked, so a callback set after init still
        // receives later size values.
        moving_btn.setSizeCallBack {
            sizeVChangeCallback?.invoke(it)
        }
        moving_btn.setOrientationCallBack {
            setBgTextBar()
        }

    }

    private fun setBgTextBar() {
        if (LeAndroidUtils.isPortait()) {
            // 设置竖屏背景
            iv_bg.background = ContextCompat.getDrawable(context, R.drawable.bg_text_size_bar)
        } else {
            // 设置横屏背景
            iv_bg.background = ContextCompat.getDrawable(context, R.drawable.bg_text_size_bar_horizon)
        }
    }

    fun changeTextColor() {
        tv_small.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"))
        tv_normal.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"))
        tv_big.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"))
    }
}
