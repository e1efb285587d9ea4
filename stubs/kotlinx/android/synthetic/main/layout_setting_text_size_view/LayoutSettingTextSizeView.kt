// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_text_size_view.xml (import kotlinx.android.synthetic.main.layout_setting_text_size_view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_text_size_view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws here; the plugin's accessors returned null.
 */
val View.ll_text_size_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_text_size_root)!!
val View.sliding_bar: com.lenovo.browser.settinglite.item.SlidingBar get() = findViewById<com.lenovo.browser.settinglite.item.SlidingBar>(R.id.sliding_bar)!!
val View.tv_explain: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_explain)!!
