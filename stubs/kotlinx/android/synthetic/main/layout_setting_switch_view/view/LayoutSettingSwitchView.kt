// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_switch_view.xml (import kotlinx.android.synthetic.main.layout_setting_switch_view.view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_switch_view.view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws on access here; the plugin's accessors returned null.
 */
val View.cl_root: android.view.View get() = findViewById<android.view.View>(R.id.cl_root)!!
val View.toggle_button: com.lenovo.browser.core.ui.LeToggleButton get() = findViewById<com.lenovo.browser.core.ui.LeToggleButton>(R.id.toggle_button)!!
val View.tv_sub_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_sub_title)!!
val View.tv_title: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_title)!!
val View.view_line: android.view.View get() = findViewById<android.view.View>(R.id.view_line)!!
