/*
 * Shows the engines of the address search engine model as a list, puts a check mark on the
 * selected one and stores a new choice when a row is tapped. The init block reads the list and the
 * default engine while holding the manager's address lock, and hands the adapter the starting
 * checked index. The adapter keeps defaultIndex and mLastCheckedView between bind and click, so a
 * tap can move the check mark without rebinding. Each tap saves the index and the engine's desc
 * id, posts an EventChooseEngineMessage, records statistics and then calls the callback set
 * through setEngineCallBack.
 */
package com.lenovo.browser.settinglite.childview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.lenovo.browser.R
import com.lenovo.browser.eventbusmessage.EventChooseEngineMessage
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.searchengine.LeSearchEngine
import com.lenovo.browser.searchengine.LeSearchEngineManager
import com.lenovo.browser.settinglite.SettingUtils
import com.lenovo.browser.utils.ResourcesUtils
import kotlinx.android.synthetic.main.layout_setting_search_engine_view.*
import org.greenrobot.eventbus.EventBus

class SettingSearchEngineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ChildBaseView(context, attrs, defStyleAttr) {

	private val mAdapter = EngineAdapter()
	private val mLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
	/**
	 * Stores the chosen row index; -1 means no choice has been stored, so init falls back to the
	 * model's default engine.
	 */
	private var mSpUnitEngine = LeGlobalSettings.SP_ENGINE
	private var mSpSearchEngineID = LeGlobalSettings.SEARCH_ENGINE_ID
	private var engineCallback: ((String) -> Unit)? = null

	init {
		rv_list.layoutManager = mLayoutManager
		rv_list.adapter = mAdapter
		// The list and the default engine are read inside the same lock, so the computed index
		// belongs to the same list.
		synchronized(LeSearchEngineManager.getInstance().getAddressLock()) {
			val model = LeSearchEngineManager.getInstance().getAddressSearchEngineModel()
			val list = model.searchEngineList
			// indexOf gives -1 if the default engine is not in the list. For example, a stored
			// value of 2 checks row 2, while a stored -1 with the default engine at index 0 checks
			// row 0.
			val curIndex = list.indexOf(model.getDefaultSearchEngine())
			mAdapter.setList(list, if (mSpUnitEngine.int != -1) mSpUnitEngine.int else curIndex)
		}
		applyTheme()
	}

	override final fun getTitle(): Int {
		return R.string.settings_search_engine
	}

	override final fun getLayoutId(): Int {
		return R.layout.layout_setting_search_engine_view
	}

	override fun applyTheme() {
		super.applyTheme()
		ll_root!!.setBackgroundColor(ResourcesUtils.getColorByName(context, "setting_bg"))
		rv_list.background = ResourcesUtils.getDrawableByName(context, "shape_setting_item_bg")
	}

	fun setEngineCallBack(callback: (String) -> Unit) {
		engineCallback = callback
	}

	inner class EngineAdapter : RecyclerView.Adapter<EngineHolder>() {
		private var mList: List<LeSearchEngine> = ArrayList()
		/**
		 * Position whose check icon is shown; -1 leaves every row unchecked.
		 */
		private var defaultIndex: Int = -1
		/**
		 * The check icon made visible last, so that a tap can hide it directly.
		 */
		private var mLastCheckedView: View? = null

		override fun getItemCount(): Int {
			return mList.size
		}

		fun setList(list: List<LeSearchEngine>, defaultIndex: Int) {
			this.mList = list
			this.defaultIndex = defaultIndex
			notifyDataSetChanged()
		}


		override fun onBindViewHolder(holder: EngineHolder, position: Int) {
			// Theme colours are applied on every bind, so a full rebind picks up the current
			// theme.
			holder.root.setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
			holder.itemName.setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
			holder.viewLine.setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))

			val engine = mList[position]
			holder.itemName.text = engine.name
			// The last row hides its divider line.
			if (position == mList.size - 1) {
				holder.viewLine.visibility = View.GONE
			}
			if (defaultIndex == position) {
				holder.itemCheck.visibility = View.VISIBLE
				mLastCheckedView = holder.itemCheck
			} else {
				holder.itemCheck.visibility = View.GONE
			}
			holder.itemView.setOnClickListener {
				// Read before the new choice is saved, so it can be compared with the desc read
				// after saving.
				val curEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc()
				mLastCheckedView?.run { visibility = View.GONE }
				mLastCheckedView = holder.itemCheck
				holder.itemCheck.visibility = View.VISIBLE
				defaultIndex = position
				LeSearchEngineManager.getInstance().setUserChanged(true)
				// The index is always saved, but SEARCH_ENGINE_ID changes only when the engine has
				// a non-empty desc id; otherwise the previous id stays.
				mSpUnitEngine.setValue(position)
				val engineID = mList[position].getDescID()
				if (!TextUtils.isEmpty(engineID)) {
					mSpSearchEngineID.setValue(engineID)
				}

				// only a switch to or from the AI engine is flagged
				val newEngineDesc = LeSearchEngineManager.getInstance().getCurrentEngineDesc()
				var isRefreshBanner = false
				// For example, going from "search_ai" to any other desc sets the flag, while a
				// switch between two other descs leaves it false.
				if (newEngineDesc != curEngineDesc) {
					if (newEngineDesc == "search_ai" || curEngineDesc == "search_ai") {
						isRefreshBanner = true
					}
				}
				EventBus.getDefault().post(EventChooseEngineMessage(true, isRefreshBanner))
				// Logs the index that was just stored.
				SettingUtils.initStatistics("engine", "search", "engine", mSpUnitEngine.int)
				// Passes the tapped engine's name; nothing happens if no callback was set.
				engineCallback?.invoke(engine.name)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EngineHolder {
			// attachToRoot is false because RecyclerView attaches item views itself.
			val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_setting_check_view, parent, false)
			return EngineHolder(itemView)
		}
	}

	inner class EngineHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val root: ConstraintLayout = itemView.findViewById(R.id.root)
		val itemName: TextView = itemView.findViewById(R.id.tv_title)
		val itemCheck: ImageView = itemView.findViewById(R.id.iv_check)
		val viewLine = itemView.findViewById<View>(R.id.view_line)
	}

}
