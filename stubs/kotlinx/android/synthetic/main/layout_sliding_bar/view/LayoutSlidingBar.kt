// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_sliding_bar.xml (import kotlinx.android.synthetic.main.layout_sliding_bar.view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_sliding_bar.view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws on access here; the plugin's accessors returned null.
 */
val View.iv_bg: android.widget.ImageView get() = findViewById<android.widget.ImageView>(R.id.iv_bg)!!
val View.moving_btn: com.lenovo.browser.settinglite.item.MovingButton get() = findViewById<com.lenovo.browser.settinglite.item.MovingButton>(R.id.moving_btn)!!
val View.tv_big: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_big)!!
val View.tv_normal: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_normal)!!
val View.tv_small: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_small)!!
