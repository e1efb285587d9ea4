// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_multi_win_view.xml (import kotlinx.android.synthetic.main.layout_multi_win_view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_multi_win_view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws NullPointerException on access here, where the plugin's accessors returned
 * null.
 */
val View.ll_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_root)!!
val View.rv_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)!!
val View.fl_add_new: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_add_new)!!
val View.tv_add_new: android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.tv_add_new)!!
val View.fl_mul_win_bg: android.widget.FrameLayout get() = findViewById<android.widget.FrameLayout>(R.id.fl_mul_win_bg)!!
