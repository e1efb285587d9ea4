// Stands in for the view accessors that the retired kotlin-android-extensions plugin generated
// from res/layout/layout_setting_clear_data_view.xml (import kotlinx.android.synthetic.main.layout_setting_clear_data_view.*): one property per id the code uses, found with findViewById.
package kotlinx.android.synthetic.main.layout_setting_clear_data_view

import android.view.View
import com.lenovo.browser.R

/**
 * Each accessor throws NullPointerException when its id is not found, where the plugin's accessors
 * returned null instead.
 */
val View.btn_clear: android.widget.Button get() = findViewById<android.widget.Button>(R.id.btn_clear)!!
val View.item_cache: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_cache)!!
val View.item_cookie: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_cookie)!!
val View.item_history: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_history)!!
val View.item_input: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_input)!!
val View.item_often_visit: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_often_visit)!!
val View.item_password: com.lenovo.browser.settinglite.item.SettingFrontCheckItem get() = findViewById<com.lenovo.browser.settinglite.item.SettingFrontCheckItem>(R.id.item_password)!!
val View.ll_clear_bg: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_clear_bg)!!
val View.ll_clear_root: android.widget.LinearLayout get() = findViewById<android.widget.LinearLayout>(R.id.ll_clear_root)!!
