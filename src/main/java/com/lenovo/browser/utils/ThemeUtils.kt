/*
 * Applies a day resource when the theme manager reports the default theme, and the night resource
 * for any other theme, to image views and text colors.
 */
package com.lenovo.browser.utils

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lenovo.browser.theme.LeThemeManager

object ThemeUtils {

    fun setThemeImageResource(imageView: ImageView, dayImage: Int, nightImage: Int) {
        if (LeThemeManager.getInstance().isDefaultTheme) {
            imageView.setImageResource(dayImage)
        } else {
            imageView.setImageResource(nightImage)
        }
    }

    /**
     * Both color arguments are resource ids, resolved to color ints through the given context.
     */
    fun setThemeTextColor(context: Context, textView: TextView, dayColor: Int, nightColor: Int) {
        if (LeThemeManager.getInstance().isDefaultTheme) {
            textView.setTextColor(ContextCompat.getColor(context, dayColor))
        } else {
            textView.setTextColor(ContextCompat.getColor(context, nightColor))
        }
    }

}
