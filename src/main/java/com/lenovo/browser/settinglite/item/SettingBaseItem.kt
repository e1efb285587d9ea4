/*
 * Gives settings rows a shared theme hook: LeThemable's theme-change callback is routed to the
 * applyTheme that each subclass implements.
 */
package com.lenovo.browser.settinglite.item

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.lenovo.browser.core.ui.LeThemable

abstract class SettingBaseItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), LeThemable {


    override fun onThemeChanged() {
        applyTheme()
    }

    /**
     * Subclasses re-read their named colours here, so a theme switch recolours the row.
     */
    abstract fun applyTheme()

}
