// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_search_engine_view.xml (import kotlinx.android.synthetic.main.layout_setting_search_engine_view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_search_engine_view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws here; the plugin's accessors returned null.
 */
val View.ll_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_root)!!
val View.rv_list: androidx.recyclerview.widget.RecyclerView get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_list)!!
