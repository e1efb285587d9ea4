// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_single_show_view.xml (import kotlinx.android.synthetic.main.layout_setting_single_show_view.view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_single_show_view.view

import android.view.View
import com.lenovo.browser.R

/**
 * Each accessor throws NullPointerException when its id is not found, where the plugin's accessors
 * returned null.
 */
val View.cl_root: android.view.View get() = findViewById<android.view.View>(R.id.cl_root)!!
val View.img_right_icon: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.img_right_icon)!!
val View.iv_more: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_more)!!
val View.menu_red_tag: android.view.View get() = findViewById<android.view.View>(R.id.menu_red_tag)!!
val View.tv_new_message: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_new_message)!!
val View.tv_select_type: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_select_type)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val View.view_line: android.view.View get() = findViewById<android.view.View>(R.id.view_line)!!
