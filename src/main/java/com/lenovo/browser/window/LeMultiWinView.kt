/*
 * Shows a panel that lists the browser's open windows in a RecyclerView and keeps it in step with
 * the home ViewPager's fragments and the window beans held by LePhoneWindowManager. On creation it
 * adds a bean for the current page when the beans are fewer than the pager pages, binds the shared
 * window list and enables swipe-to-dismiss. Tapping a row switches the pager and the manager's
 * current index. Closing a row removes the entry at the same index from the bean list, the pager
 * adapter and the fragment list, so all three must stay aligned by position. addToParent shows the
 * panel in a host container and onRemove takes it down.
 */
package com.lenovo.browser.window

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lenovo.browser.R
import com.lenovo.browser.core.ui.LeThemable
import com.lenovo.browser.explornic.LeWebViewHelper
import com.lenovo.browser.home.LeExploreFrg
import com.lenovo.browser.home.adapter.LeHomeContentVpAdapter
import com.lenovo.browser.home.manager.LeHomeManager
import com.lenovo.browser.home.manager.LePhoneHomeSpManager
import com.lenovo.browser.home.manager.LePhoneHomeViewManager
import com.lenovo.browser.home.model.LeHomeSiteResult
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.topcontrol.LeTopControlManager
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.webkit.LeWebView
import kotlinx.android.synthetic.main.layout_multi_win_view.*
import java.io.File

class LeMultiWinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), LeThemable {
    private val mLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
    private val mAdapter = WindowAdapter()
    /**
     * Host container given to addToParent; while it is null, onRemove has no container to detach
     * from or hide.
     */
    private var mParentBg: ViewGroup? = null
    private var mHomeFrgList: MutableList<Fragment>? = null
    private var mHomeViewPager: ViewPager? = null
    private var mVpAdapter: LeHomeContentVpAdapter? = null
    private var mWindowManager: LePhoneWindowManager? = null

    /**
     * Lets the touch callback forward moves and swipes to whatever adapter is set on the list,
     * without depending on WindowAdapter itself.
     */
    private interface OnItemMoveListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)
        fun onItemDismiss(position: Int)
    }

    init {
        View.inflate(context, R.layout.layout_multi_win_view, this)
        mHomeFrgList = LeHomeManager.getInstance().initHomeFrgList
        mHomeViewPager = LeHomeManager.getInstance().homeViewPager
        mVpAdapter = LeHomeManager.getInstance().getVpAdapter()
        mWindowManager = LePhoneWindowManager.getInstance()
        // A bean is added when the manager has no list or fewer beans than pager pages; for
        // example, 2 beans and 3 pages add one bean for the page now shown.
        if (LePhoneWindowManager.getInstance().windowList == null ||
                LePhoneWindowManager.getInstance().windowList!!.size <
                LeHomeManager.getInstance().getVpAdapter().getCount()) {
            val lastWebview: LeWebView? = LeHomeManager.getInstance().currentFrgWebView
            val windowBean = LeWindowBean(lastWebview?.getCurrTitle(), true)
            windowBean.webUrl = LeHomeManager.getInstance().currentWebViewUrl
            LePhoneWindowManager.getInstance().addNewWindowBean(windowBean)
            lastWebview?.let {
                // The screenshot arrives through a callback, so the bean is already in the list
                // before its bitmap is set; if decoding fails, the stack trace is printed and the
                // bitmap stays unset.
                LeWebViewHelper.showWebViewScreenshotNew(it, true) { uri ->
                    if (uri != null) {
                        try {
                            val imagePath = File(uri.path).path
                            val bmp = BitmapFactory.decodeFile(imagePath)
                            windowBean.bitmap = bmp
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        rv_list.layoutManager = mLayoutManager
        rv_list.adapter = mAdapter
        // The adapter keeps the list object the manager returns, so removals and moves made by the
        // adapter act on that same list.
        mAdapter.setList(LePhoneWindowManager.getInstance().windowList, LePhoneWindowManager.getInstance().currentIndex)
        val touchHelper = ItemTouchHelper(DragItemHelperCallBack())
        touchHelper.attachToRecyclerView(rv_list)
        rv_list.scrollToPosition(LePhoneWindowManager.getInstance().currentIndex)
        // Setting even an empty listener makes this container clickable, so taps on it are
        // consumed here rather than reaching views beneath.
        fl_add_new.setOnClickListener { }
        tv_add_new.setOnClickListener {
            // The manager decides whether another window may be added; after adding, the panel
            // closes.
            if (mWindowManager?.couldAddNewWindow() == true) {
                LeStatisticsManager.oneParamAndLabelStatistics("manage_mw",
                        "muti_window",   "log",
                        "type","1")
                addItem()
                onRemove()
            }
        }
        onThemeChanged()
    }

    inner class DragItemHelperCallBack : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Drag flags are passed as 0, so the helper enables only horizontal swipes, in either
            // direction.
            val swipeFlags = ItemTouchHelper.END or ItemTouchHelper.START

            return ItemTouchHelper.Callback.makeMovementFlags(0, swipeFlags)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition

            val adapter = recyclerView.adapter
            if (adapter is OnItemMoveListener) {
                (adapter as OnItemMoveListener).onItemMove(fromPosition, toPosition)
            }
            return true
        }

        /**
         * A swipe in either direction dismisses the row through onItemDismiss, which leads to
         * removeItem.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            if (rv_list.adapter is OnItemMoveListener) {
                (rv_list.adapter as OnItemMoveListener).onItemDismiss(viewHolder.adapterPosition)
            }
        }
    }

    private inner class WindowAdapter : RecyclerView.Adapter<WindowHolder>(), OnItemMoveListener {
        private var mList: MutableList<LeWindowBean> = mutableListOf()
        /**
         * Row index drawn with the selected background; -1 highlights no row.
         */
        private var curIndex = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WindowHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_multi_win_item, parent, false)
            return WindowHolder(view)
        }

        /**
         * The item is taken out and reinserted; moving from 0 to 2 in [A, B, C] gives [B, C, A].
         */
        override fun onItemMove(fromPosition: Int, toPosition: Int) {
            val item = mList.get(fromPosition)
            mList.removeAt(fromPosition)
            mList.add(toPosition, item)
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onItemDismiss(position: Int) {
            removeItem(position)
        }

        /**
         * Removes the same index from the bean list, the pager adapter and the home fragment list,
         * then repairs the current index. With current 2 and three windows, removing position 0
         * leaves size 2 and moves current to 1. Removing the current last row (current 2, new size
         * 2) also gives 1. Removing a row after the current one leaves the index unchanged.
         */
        private fun removeItem(position: Int) {
            mList.removeAt(position)
            notifyItemRemoved(position)
            mVpAdapter?.removeFragment(position)
            LeHomeManager.getInstance().initHomeFrgList?.removeAt(position)
            var currentIndex = mWindowManager?.currentIndex ?: -1
            var size = mList.size
            if (currentIndex >= 0 && size > 0) {
                if (currentIndex == size || position < currentIndex) {
                    currentIndex --
                }
                val bean = mList.get(currentIndex)
                bean.isCurrent = true
                curIndex = currentIndex
                mWindowManager?.currentIndex = curIndex
                notifyItemChanged(curIndex)
                LePhoneHomeViewManager.getInstance().setWindowSize(LePhoneWindowManager.getInstance().windowSize)
                var currentTitle = bean.upperText
                LePhoneHomeViewManager.getInstance().setCurrentUrlTitle(currentTitle)
            }
            // A full refresh is needed because every row label includes its position, and click
            // listeners capture positions that shift after a removal.
            notifyDataSetChanged()
            // Closing the last window creates a fresh home window, so the list is never left
            // empty, and then closes the panel.
            if (mList.size == 0) {
                addItem()
                onRemove()
            }
        }

        fun setList(list: MutableList<LeWindowBean>, curIndex: Int) {
            this.mList = list
            this.curIndex = curIndex
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: WindowHolder, position: Int) {
            // Colours are read again on every bind, so rows pick up the current theme.
            holder.itemName.setTextColor(ResourcesUtils.getColorByName(context, "text_content"))
            holder.itemSubName.setTextColor(ResourcesUtils.getColorByName(context, "text_title"))
            holder.viewLine.setBackgroundColor(ResourcesUtils.getColorByName(context, "line_bg"))
            val bean = mList.get(position)
            // A URL of about:blank marks a home window: it gets the home label and no subtitle. A
            // title of about:blank is also shown as the home label.
            if ("about:blank" == bean.webUrl) {
                //home
                holder.itemName.text = "${position + 1}.${context.getString(R.string.multi_home)}"
                holder.itemSubName.visibility = View.GONE
            } else {
                holder.itemName.text = "${position + 1}." +
                        "${if ("about:blank" == bean.upperText) context.getString(R.string.multi_home) else bean.upperText}"
                // Rows are recycled, so a subtitle hidden for a home row must be shown again here.
                if (holder.itemSubName.visibility == View.GONE) {
                    holder.itemSubName.visibility = View.VISIBLE
                }
                holder.itemSubName.text = bean.webUrl
            }
            if (position == curIndex) {
                holder.root.setBackgroundColor(ResourcesUtils.getColorByName(context, "multi_win_selected"))
            } else {
                holder.root.setBackgroundColor(ResourcesUtils.getColorByName(context, "item_bg"))
            }
            // The divider is hidden only on the final row.
            if (position == mList.size - 1) {
                holder.viewLine.visibility = View.GONE
            } else {
                holder.viewLine.visibility = View.VISIBLE
            }
            holder.itemClose.setOnClickListener { removeItem(position) }
            // Selecting a row sets the manager index and the pager page, resets the top control,
            // reloads the home site list from stored JSON, shows either the web view or the native
            // home, and closes the panel.
            holder.itemView.setOnClickListener {
                    mWindowManager?.currentIndex = position
                    mHomeViewPager?.currentItem = position
                    val bean = mList.get(position)
                    // The cast assumes every pager page at this position is an LeExploreFrg.
                    val vpItem = mVpAdapter?.getItem(position) as LeExploreFrg
                    LeTopControlManager.getInstance().checkAndresetTopControl(null)
                    //刷新主页站点列表
                    val homeConfig = LePhoneHomeSpManager().with(context).siteData
                    // Null or empty stored site data skips the site list refresh.
                    if (homeConfig != null && homeConfig.isNotEmpty()) {
                        val session = Gson().fromJson<LeHomeSiteResult>(homeConfig, object : TypeToken<LeHomeSiteResult>() {}.type)
                        session?.list?.let {
                            vpItem.onNotifyHomeSite(it, false)
                        }
                    }

                    if (bean.isWeb) {
                        vpItem.hideNativeHome()
                        LePhoneHomeViewManager.getInstance().setCurrentUrlTitle(vpItem.getExploreView().currTitle)
                    } else {
                        vpItem.showNativeHome(false)
                    }
                onRemove()
            }
        }
    }

    inner class WindowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: ConstraintLayout = itemView.findViewById(R.id.cl_win_root)!!
        val itemName: TextView = itemView.findViewById(R.id.tv_title)!!
        val itemSubName: TextView = itemView.findViewById(R.id.tv_title_sub)!!
        val itemClose: FrameLayout = itemView.findViewById(R.id.fl_close)!!
        val viewLine: View = itemView.findViewById(R.id.single_line)!!
    }

    /**
     * Removing the view before adding it means a repeated call with the same container does not
     * add it twice.
     */
    fun addToParent(fullBg: ViewGroup) {
        mParentBg = fullBg
        mParentBg?.visibility = View.VISIBLE
        mParentBg?.removeView(this)
        mParentBg?.addView(this)
    }

    /**
     * Touches that land inside fl_mul_win_bg but outside the panel ll_root are handled here. The
     * DOWN event is consumed, so no child starts a gesture, and the matching UP closes the panel.
     * Touches inside the panel pass through normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (fl_mul_win_bg.visibility == View.VISIBLE) {
            val mRectFull = Rect(fl_mul_win_bg.left, fl_mul_win_bg.top,
                    fl_mul_win_bg.right, fl_mul_win_bg.bottom)
            val mRectLayout = Rect(ll_root.left, ll_root.top,
                    ll_root.right, ll_root.bottom)
            val touchX = ev.x.toInt()
            val touchY = ev.y.toInt()
            if (ev.action == MotionEvent.ACTION_UP) {
                if (mRectFull.contains(touchX, touchY) && !mRectLayout.contains(touchX, touchY)) {
                    onRemove()
                    return true
                }
            } else if (ev.action == MotionEvent.ACTION_DOWN) {
                // 拦截面板外区域的事件
                if (mRectFull.contains(touchX, touchY) && !mRectLayout.contains(touchX, touchY)) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Any configuration change, such as a rotation, closes the panel instead of relaying it out.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        onRemove()
    }

    /**
     * When the current window is a native home rather than a web page, the phone title bar, tool
     * bar and status bar colour are reset before the panel is detached and its container hidden.
     */
    fun onRemove() {
        val currWindowBean = LePhoneWindowManager.getInstance().currentBean
        if (currWindowBean != null && !currWindowBean.isWeb) {
            LePhoneHomeViewManager.getInstance().showPhoneTitleBar(context, false)
            LePhoneHomeViewManager.getInstance().showPhoneToolBar(context, 2)
            LeHomeManager.getInstance().setPhoneStatusBarColor(1)
        }
        mParentBg?.removeView(this)
        mParentBg?.visibility = View.GONE
    }

    override fun onThemeChanged() {
        ll_root.setBackgroundColor(ResourcesUtils.getColorByName(this.context, "item_bg"))
    }

    /**
     * Runs only when both the pager adapter and a new home model exist. It appends an empty-URL
     * fragment to the fragment list and the pager, then switches to the new page without
     * animation.
     */
    private fun addItem() {
        var addModel = LeHomeManager.getInstance().getNewHomeModel(true)
        if (mVpAdapter != null && addModel != null) {
            val addFragment = LeExploreFrg.buildAddFragemnt()
            addFragment.params("load_url", "")
            addFragment.params("is_init_broswer", false)
            addFragment.addArguments()
            mHomeFrgList?.add(addFragment)
            // The new page goes at the current page count; with 3 pages it is added at index 3.
            var nextIndex = mVpAdapter!!.count
            mVpAdapter!!.addFragment(nextIndex, addFragment, addModel)
            mHomeViewPager?.setCurrentItem(nextIndex, false)
            LePhoneHomeViewManager.getInstance().handleShowMultiWin()
            // Takes the last entry of the fragment list, which is the fragment just appended, and
            // attaches its explore view.
            var lastFrg = mHomeFrgList?.get(if (mHomeFrgList == null) 0 else
                mHomeFrgList!!.size -1) as LeExploreFrg
            lastFrg.getExploreView()?.attach()
        }
    }
}
