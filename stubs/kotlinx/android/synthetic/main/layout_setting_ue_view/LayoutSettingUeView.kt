// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_ue_view.xml (import kotlinx.android.synthetic.main.layout_setting_ue_view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_ue_view

import android.view.View
import com.lenovo.browser.R

/**
 * A missing id throws here; the plugin's accessors returned null.
 */
val View.item_about_ue: com.lenovo.browser.settinglite.item.SettingSwitchItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingSwitchItem>(R.id.item_about_ue)!!
val View.ll_ue_bg: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_ue_bg)!!
val View.ll_ue_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_ue_root)!!
