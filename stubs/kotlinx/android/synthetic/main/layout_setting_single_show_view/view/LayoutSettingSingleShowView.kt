// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_single_show_view.xml (import kotlinx.android.synthetic.main.layout_setting_single_show_view.view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_single_show_view.view

import android.view.View
import com.lenovo.browser.R

val View.cl_root: android.view.View get() = findViewById(R.id.cl_root)
val View.img_right_icon: android.widget.ImageView get() = findViewById(R.id.img_right_icon)
val View.iv_more: android.widget.ImageView get() = findViewById(R.id.iv_more)
val View.menu_red_tag: android.view.View get() = findViewById(R.id.menu_red_tag)
val View.tv_new_message: android.widget.TextView get() = findViewById(R.id.tv_new_message)
val View.tv_select_type: android.widget.TextView get() = findViewById(R.id.tv_select_type)
val View.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)
val View.view_line: android.view.View get() = findViewById(R.id.view_line)
