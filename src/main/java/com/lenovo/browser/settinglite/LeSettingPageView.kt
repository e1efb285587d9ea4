/*
 * Builds the main settings screen. It inflates one fixed layout and wires each row either to a
 * persisted switch or to a click that opens a secondary page through showSecondPageView. Each
 * switch row is bound to a LeSharedPrefUnit, so the stored flag and the visible toggle start out
 * matching. The toggle listeners then push the new state into live objects (the pull-to-refresh
 * static, the current web view's settings, EventBus messages) and record statistics. resetSetting
 * writes defaults back through the same units and re-syncs the toggles. resume and showRedTag
 * refresh the engine text, the guide card and the red dots after outside changes.
 */
package com.lenovo.browser.settinglite

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.lenovo.browser.LeApplication
import com.lenovo.browser.LeApplicationHelper
import com.lenovo.browser.R
import com.lenovo.browser.center.LeControlCenter
import com.lenovo.browser.center.LeEventCenter
import com.lenovo.browser.core.LeContextContainer
import com.lenovo.browser.core.LePrimitiveType
import com.lenovo.browser.core.data.LeSharedPrefUnit
import com.lenovo.browser.core.ui.LeGuideFloatItem
import com.lenovo.browser.core.ui.LeThemable
import com.lenovo.browser.core.ui.dialog.LeAlertDialog
import com.lenovo.browser.core.ui.dialog.LeNewNormalDialog
import com.lenovo.browser.core.utils.LeUtils
import com.lenovo.browser.download.facade.LePathProcessor
import com.lenovo.browser.eventbusmessage.EventHotwordSwitchStateMessage
import com.lenovo.browser.eventbusmessage.EventTopcontrolStateMessage
import com.lenovo.browser.eventbusmessage.EventUAStateMessage
import com.lenovo.browser.eventbusmessage.EventUpdataTagStateMessage
import com.lenovo.browser.explornic.LeFrgExploreManager
import com.lenovo.browser.fileexplorer.LeFileExplorerManager
import com.lenovo.browser.framework.LeFeatureView
import com.lenovo.browser.global.LeGlobalSettings
import com.lenovo.browser.guidemanager.GuideManager
import com.lenovo.browser.home.biz.PushIntentBiz
import com.lenovo.browser.home.manager.LeHomeManager
import com.lenovo.browser.home.manager.LePhoneHomeViewManager
import com.lenovo.browser.homephone.menu.SlideStrategy
import com.lenovo.browser.padcontent.LePadMenuManager
import com.lenovo.browser.padcontent.LePadShortcutKeyView
import com.lenovo.browser.pulltorefresh.PullToRefreshWebView
import com.lenovo.browser.settinglite.childview.LeAdFilterSettingView
import com.lenovo.browser.settinglite.childview.SettingAboutView
import com.lenovo.browser.settinglite.childview.SettingClearDataView
import com.lenovo.browser.settinglite.childview.SettingMyPageManagerView
import com.lenovo.browser.settinglite.childview.SettingPadWidgetInstallView
import com.lenovo.browser.settinglite.childview.SettingPrivacyView
import com.lenovo.browser.settinglite.childview.SettingSearchEngineView
import com.lenovo.browser.settinglite.childview.SettingWebSetView
import com.lenovo.browser.settinglite.childview.SettingWidgetInstallView
import com.lenovo.browser.settinglite.item.SettingSingleDescItem
import com.lenovo.browser.settinglite.item.SettingSingleShowItem
import com.lenovo.browser.settinglite.item.SettingSwitchItem
import com.lenovo.browser.statistics.LeStatisticsManager
import com.lenovo.browser.theme.LeThemeManager
import com.lenovo.browser.utils.LeSystemUtils
import com.lenovo.browser.utils.ResourcesUtils
import com.lenovo.browser.version.LeCheckUpdateManager
import com.lenovo.browser.version.download.Downer
import com.lenovo.lps.reaper.sdk.api.ParamMap
import com.lenovo.webkit.LeWebViewController

import org.greenrobot.eventbus.EventBus

class LeSettingPageView @JvmOverloads constructor(context: Context, attris: AttributeSet?=null,def:Int = 0) :
    LinearLayout(context, attris,def), LeThemable, SlideStrategy {

    /**
     * Pull-to-refresh flag, off by default. It seeds the switch, checkPullRefresh reads it after a
     * toggle, and resetSetting sets it back to false.
     */
    private val mSpUnitRefresh = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_pull_refresh", false)
    /**
     * Stored download folder, defaulting to LePathProcessor.DEFAULT_FULL_PATH. It is passed to the
     * file explorer as the starting folder and overwritten when a non-empty path comes back.
     */
    private val mSpDownloadPath = LeSharedPrefUnit(LePrimitiveType.STRING, "setting_download_path", LePathProcessor.DEFAULT_FULL_PATH)

    /**
     * Hotword switch flag, on by default. resetSetting restores it only on pads, so a phone keeps
     * whatever the user last chose.
     */
    private val mHotwordSwitch = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_hotword_switch", true)

    /**
     * Multi-tab restore flag, on by default. Toggling it here only feeds statistics; resetSetting
     * sets it back to true.
     */
    private val mRestoreMult = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_restore_mult", true)

    /**
     * Video switch flag. The listener also writes LeGlobalSettings.SP_VIDEO_MUTE, and resetSetting
     * restores that global and the toggle but never calls setValue on this unit.
     */
    private val mVideoMuteSwitch = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_video_mute_switch", true)

    /**
     * A global unit rather than a local key, so resetSetting's write through
     * LeGlobalSettings.WEBVIEW_TOP_CONTROL changes the same flag this switch shows.
     */
    private val mSpUnitTopControl = LeGlobalSettings.WEBVIEW_TOP_CONTROL

    init {
        // attachToRoot is true, so the layout's views become children of this LinearLayout. Every
        // findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.layout_setting_page_view, this,true)

        // Back button. Phones close the drawer layer and hide the keyboard; pads remove the
        // current view through the pad menu manager.
        findViewById<RelativeLayout>(R.id.rl_back).setOnClickListener {
            if (!LeApplicationHelper.isDevicePad()) {
                LeControlCenter.getInstance().backDrawerLayerAndHideInput()
            } else {
                LePadMenuManager.getInstance().removeCurView(context, null)
            }
        }
        // Applies the themed colors once at construction; onThemeChanged calls this again later.
        setThemColor()
        val devicePad = LeApplicationHelper.isDevicePad()

        //设为默认浏览器提示
        val default = GuideManager.INIT.readSettingDefaultFlag()
        // The guide card is shown only if the user has not dismissed it (flag false) and this
        // browser is not the system default. If either holds, the card is hidden.
        val bDefaultBrowser = LeSystemUtils.isLenovoBrowserForDefault(context)
        if (!default && !bDefaultBrowser) {
            findViewById<LeGuideFloatItem>(R.id.lgf_float).setTitle(context.getString(R.string.guide_default_browser_dialog_title))
            findViewById<LeGuideFloatItem>(R.id.lgf_float).setDesc(context.getString(R.string.guide_default_browser_dialog_content))
            findViewById<LeGuideFloatItem>(R.id.lgf_float).setActionText(context.getString(R.string.permission_go_setting))
            // The action button tries to make this browser the default. setDefaultBrowser hides
            // the card only if it already is; otherwise the card stays until resume finds the
            // browser has become default.
            findViewById<LeGuideFloatItem>(R.id.lgf_float).SetButtonAction(
                    object : LeGuideFloatItem.ButtonListener {
                        override fun onAction() {
                            setDefaultBrowser()
                            LeStatisticsManager.trackEvent("setting_default", "click", null, 0)
                        }
                        override fun onClose() {
                            findViewById<LeGuideFloatItem>(R.id.lgf_float).visibility = View.GONE
                            // Saving the dismiss flag keeps the card hidden in later instances of
                            // this page, because the check above reads the same flag.
                            GuideManager.INIT.SaveSettingDefaultFlag()
                            LeStatisticsManager.trackEvent("setting_default", "close", null, 0)
                        }
                    })
        } else {
            findViewById<LeGuideFloatItem>(R.id.lgf_float).visibility = View.GONE
        }

        // Opens the engine picker page. Its callback writes the chosen name into this row right
        // away instead of waiting for resume.
        findViewById<SettingSingleShowItem>(R.id.item_search_engine).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_search_engine", "click", null, 0)
            val view = SettingSearchEngineView(context)
            showSecondPageView(view)
            view.setEngineCallBack {
                findViewById<SettingSingleShowItem>(R.id.item_search_engine).setRightText(it)
            }
        }
        findViewById<SettingSingleShowItem>(R.id.item_search_engine).setRightText(LeGlobalSettings.getDefaultEngine().name)
        findViewById<SettingSingleShowItem>(R.id.item_web_set).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_web_set", "click", null, 0)
            val view = SettingWebSetView(context)
            showSecondPageView(view)
        }

        //推送
        val notifySet = PushIntentBiz.INIT.pushState!=2
        // The push state value is also the default of the "setting_notify" unit, so a key never
        // written falls back to it.
        val notifySp = LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_notify",notifySet)
        findViewById<SettingSwitchItem>(R.id.item_notify).setToggleStatus(notifySet,notifySp)
        findViewById<SettingSwitchItem>(R.id.item_notify).setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
            override fun onToggleClick(statusOpen: Boolean) {
                // track=true marks a user tap. That enables statistics and, when turning off, the
                // keep-open dialog.
                checkNotify(statusOpen,true)
            }
        })
        //设为默认浏览器
        findViewById<SettingSingleShowItem>(R.id.item_default_browser).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_setting_option", "click", null, 0)
            setDefaultBrowser()
        }
        //下拉刷新
        findViewById<SettingSwitchItem>(R.id.item_pull_refresh).setToggleStatus(mSpUnitRefresh.boolean,mSpUnitRefresh)
        findViewById<SettingSwitchItem>(R.id.item_pull_refresh).setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
            override fun onToggleClick(statusOpen: Boolean) {
                checkPullRefresh(mSpUnitRefresh)
            }
        })

        findViewById<SettingSwitchItem>(R.id.item_topcontrol_switch)
            .setToggleStatus(mSpUnitTopControl.boolean, mSpUnitTopControl)
        findViewById<SettingSwitchItem>(R.id.item_topcontrol_switch)
            .setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(statusOpen: Boolean) {
                    // In phone full-screen mode the click returns before any event is posted or
                    // any statistics are sent.
                    if (LeGlobalSettings.SP_PHONE_FULL_SCREEN_MODE.boolean){
                        return
                    }
                    checkTopControl(mSpUnitTopControl)
                    if (statusOpen) {
                        // click_type is "1" when the switch is now on and "0" when it is off.
                        LeStatisticsManager.oneParamAndLabelStatistics("top_control_click", "click", "log", "click_type", "1")
                    } else {
                        LeStatisticsManager.oneParamAndLabelStatistics("top_control_click", "click", "log", "click_type", "0")
                    }
                }
            })
        //搜索框语音识别开关
        findViewById<SettingSwitchItem>(R.id.item_hotword_switch)
            .setToggleStatus(mHotwordSwitch.boolean,mHotwordSwitch)
        findViewById<SettingSwitchItem>(R.id.item_hotword_switch)
            .setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(statusOpen: Boolean) {
                    // The posted hotword message carries no value, so receivers must read the
                    // state from elsewhere.
                    checkHotSwitch(statusOpen)
                }
            })
        //恢复多标签页
        findViewById<SettingSwitchItem>(R.id.item_restore_mult)
            .setToggleStatus(mRestoreMult.boolean,mRestoreMult)
        findViewById<SettingSwitchItem>(R.id.item_restore_mult)
            .setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(statusOpen: Boolean) {
                    // Only statistics are sent here; the stored flag is the unit handed to
                    // setToggleStatus above.
                    checkRestoreMult(statusOpen)
                }
            })
        //视频播放的声音
        findViewById<SettingSwitchItem>(R.id.item_video_mute)
            .setToggleStatus(mVideoMuteSwitch.boolean,mVideoMuteSwitch)
        findViewById<SettingSwitchItem>(R.id.item_video_mute)
            .setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                override fun onToggleClick(statusOpen: Boolean) {
                    // Only the current page's web view is updated; the safe calls skip this when
                    // there is none. True means media playback needs a user gesture, so a page
                    // cannot start sound on its own.
                    LeHomeManager.getInstance().currentFrgWebView?.realWebview?.let {
                        (it as WebView).settings.mediaPlaybackRequiresUserGesture = statusOpen
                    }
                    // Persists the choice globally, so it applies beyond the web view updated
                    // above.
                    LeGlobalSettings.SP_VIDEO_MUTE.setValue(statusOpen)
                }
            })

        //ai浏览助手开关
        if (devicePad){
            findViewById<SettingSwitchItem>(R.id.item_ai_bubble).visibility = View.GONE
        }else{
            findViewById<SettingSwitchItem>(R.id.item_ai_bubble)
                    .setToggleStatus(LeGlobalSettings.SP_AI_BUBBLE_GUIDE.boolean,LeGlobalSettings.SP_AI_BUBBLE_GUIDE)
            findViewById<SettingSwitchItem>(R.id.item_ai_bubble)
                    .setOnToggleClickListener(object : SettingSwitchItem.ToggleClickListener {
                        override fun onToggleClick(statusOpen: Boolean) {
                            val paramMap = ParamMap()
                            paramMap.put(1, "state", if (statusOpen) "1" else "0")
                            LeStatisticsManager.trackEvent("question_guide_click","ai_assistant",null,0,paramMap)
                        }
                    })
        }

        //快捷键
        if (devicePad) {
            // The shortcut key page exists only on pads; phones hide the row.
            findViewById<SettingSingleDescItem>(R.id.item_shortcut_key).setOnClickListener {
                showSecondPageView(LePadShortcutKeyView(LeContextContainer.sContext))
            }
        } else {
            findViewById<SettingSingleDescItem>(R.id.item_shortcut_key).visibility = View.GONE
        }
        //添加小部件
        findViewById<SettingSingleShowItem>(R.id.item_add_widget).setOnClickListener {
            LeStatisticsManager.trackEvent("add_desktop_widget", "click", "", 0, null)
            //去除小红点
            LeSettingManager.showWidgetRedDotSP.setValue(false)
            findViewById<SettingSingleShowItem>(R.id.item_add_widget).showRedTag(false)
            EventBus.getDefault().post(EventUpdataTagStateMessage("change"))
            //显示view
            if (devicePad) {
                showSecondPageView(SettingPadWidgetInstallView(LeContextContainer.sContext))
            } else {
                showSecondPageView(SettingWidgetInstallView(LeContextContainer.sContext))
            }
        }

        //广告过滤
        findViewById<SettingSingleShowItem>(R.id.item_ad_filter).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_ad_filter", "click", null, 0)
            val view = LeAdFilterSettingView(LeContextContainer.sContext)
            showSecondPageView(view)
        }

        //下载路径
        findViewById<SettingSingleShowItem>(R.id.item_download_path).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_download_path", "click", null, 0)
            // The callback ignores a null result and an empty RESULT_PATH. Any other path is saved
            // both in this unit and through LePathProcessor.saveFullPath.
            LeFileExplorerManager.startMeForSetting(1, mSpDownloadPath.getString()) { data ->
                if (data != null) {
                    val path = data.getString("RESULT_PATH")
                    if (LeUtils.isEmptyString(path)) {
                        return@startMeForSetting
                    }
                    mSpDownloadPath.setValue(path)
                    LePathProcessor.saveFullPath(path)
                }
            }
        }
        //清除数据
        findViewById<SettingSingleShowItem>(R.id.item_clear_data).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_clear_data", "click", null, 0)
            val view = SettingClearDataView(context)
            showSecondPageView(view)
        }
        //隐私
        findViewById<SettingSingleShowItem>(R.id.item_privacy).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_privacy", "click", null, 0)
            val view = SettingPrivacyView(context)
            showSecondPageView(view)
        }
        //我的开关
        if (devicePad) {
            findViewById<SettingSingleShowItem>(R.id.item_my_page_manager).visibility = View.GONE
        } else {
            findViewById<SettingSingleShowItem>(R.id.item_my_page_manager).setOnClickListener {
                LeStatisticsManager.trackEvent("setting_my_switch", "click", null, 0)
                val view = SettingMyPageManagerView(context)
                showSecondPageView(view)
            }
        }
        findViewById<SettingSingleShowItem>(R.id.item_check_update).setOnClickListener {
            // Empty or the literal text "null" means no update info is stored, so a manual check
            // starts and the red dot is left untouched.
            val updateInfoString = LeSharedPrefUnit(LePrimitiveType.STRING, "check_update_info", "").getString()
            var fromApk = false
            if (TextUtils.isEmpty(updateInfoString) || "null" == updateInfoString) {
                LeCheckUpdateManager.getInstance().manualCheckUpdate()
            } else {
                val info = LeCheckUpdateManager.LeUpdateInfo.parse(updateInfoString)
                // fromApk is true only if the info parses, has a release URI, and that URI is
                // downloading now. In that case the row shows a toast instead of checking again.
                fromApk = info != null && !TextUtils.isEmpty(info.releaseUri) && Downer.init().isDownning(info.releaseUri)
                if (fromApk) {
                    LeControlCenter.getInstance().toast(R.string.downloading_title)
                } else {
                    LeCheckUpdateManager.getInstance().manualCheckUpdate()
                    // The disappear event is logged only on a 0 to 1 change of showRedDotSP. Later
                    // taps find 1 and log nothing.
                    if (LeCheckUpdateManager.showRedDotSP.getInt() == 0) {
                        LeStatisticsManager.noParamAndLabelStatistics("check_redPoint_disappear", "update_check", "log")
                    }
                    LeCheckUpdateManager.showRedDotSP.setValue(1)
                    EventBus.getDefault().post(EventUpdataTagStateMessage("change"))
                    //去除小红点
                    findViewById<SettingSingleShowItem>(R.id.item_check_update).showMessage(false)
                }
            }
            // This tap is tracked on every branch, including the toast-only one.
            LeStatisticsManager.trackEvent("setting_check_update", "click", null, 0)
        }
        findViewById<SettingSingleShowItem>(R.id.item_about).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_about", "click", null, 0)
            val view = SettingAboutView(context)
            showSecondPageView(view)
        }
        // Asks before resetting. Confirming runs resetSetting, clears EXIT_NOT_REMIND and shows a
        // toast; cancelling only dismisses the dialog.
        findViewById<TextView>(R.id.item_restore_default).setOnClickListener {
            LeStatisticsManager.trackEvent("setting_reset", "click", null, 0)
            val dialog = LeAlertDialog(context, R.style.ChooseDialog)
            dialog.setTitle(resources.getString(R.string.settings_reset_or_not))
                .setOnClickBottomListener(object : LeAlertDialog.OnClickBottomListener {

                    override fun onPositiveClick() {
                        resetSetting()
                        LeGlobalSettings.EXIT_NOT_REMIND.setValue(false)
                        LeControlCenter.getInstance().settingToast(context.getString(R.string.settings_has_reset))
                        LeStatisticsManager.trackEvent("restore", "setting", null, 0)
                        dialog.dismiss()
                    }

                    override fun onCancelClick() {
                        dialog.dismiss()
                    }
                }).show()
        }

        // Sets the initial red dots from outside state once the rows exist.
        showRedTag()
    }

    /**
     * Removing the view from this parent first lets a repeat call re-add it as the last child
     * instead of adding it twice.
     */
    override fun addToParent(parentView: ViewGroup?) {
        parentView?.let {
            parentView.removeView(this)
            parentView.addView(this)
        }
    }

    /**
     * Never consumes the back key, so back handling is left to the caller.
     */
    override fun consumeKeyBack(): Boolean {
        return false
    }

    /**
     * Detaches the view from the given parent; a null parent is ignored.
     */
    override fun onRemove(parentView: ViewGroup?) {
        parentView?.let {
            parentView.removeView(this)
        }
    }

    override fun onThemeChanged() {
        setThemColor()
    }

    /**
     * Each time the view becomes visible, a guide "show" event is logged under the same condition
     * that decides the card in init. The card's actual visibility is not checked.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            val default = GuideManager.INIT.readSettingDefaultFlag()
            val bDefaultBrowser = LeSystemUtils.isLenovoBrowserForDefault(changedView.context)
            if (!default && !bDefaultBrowser) {
                LeStatisticsManager.trackEvent("setting_default", "show", null, 0)
            }
        }
    }
    /**
     * resume refreshes the engine name. It hides the guide card once this browser is the default
     * but never shows the card again.
     */
    fun resume(){
        findViewById<SettingSingleShowItem>(R.id.item_search_engine).setRightText(LeGlobalSettings.getDefaultEngine().name)
        if (LeSystemUtils.isLenovoBrowserForDefault(context))
            findViewById<LeGuideFloatItem>(R.id.lgf_float).visibility = View.GONE
    }

    /**
     * Returns a default callback object with no overrides.
     */
    fun createCallback():LeFeatureView.LeFeatureCallback?{
        return object : LeFeatureView.LeDefaultCallback() {}
    }

    /**
     * Writes the flag, updates only the toggle's display, then calls checkNotify with track=false.
     * That means no dialog and no statistics. Turning off saves push state 2; turning on may open
     * the system notification settings.
     */
    fun setNotifyState(isOpen:Boolean){
        LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_notify",isOpen).setValue(isOpen)
        findViewById<SettingSwitchItem>(R.id.item_notify).setToggleStatus(isOpen)
        checkNotify(isOpen,false)
    }

    fun showRedTag(){
        // Both dots come from outside state: the home view manager's update reminder and the
        // stored widget flag.
        findViewById<SettingSingleShowItem>(R.id.item_check_update).showMessage(LePhoneHomeViewManager.getInstance().checkUpdateRemind)
        findViewById<SettingSingleShowItem>(R.id.item_add_widget).showRedTag(LeSettingManager.showWidgetRedDotSP.boolean)
    }


    internal fun resetSetting() { // 所有设置选项恢复默认，不包括隐身模式set&切换浏览器模式
        // The engine row text below reads the default engine, so it must run after
        // updateSearchEngine.
        LeSettingManager.getInstance().updateSearchEngine(true)
        findViewById<SettingSingleShowItem>(R.id.item_search_engine).setRightText(LeGlobalSettings.getDefaultEngine().name)
        // Clears the stored background color id, then applies the web content color override.
        LeGlobalSettings.WEBVIEW_BG_COLOR_ID.setValue(0)
        LeGlobalSettings.setOverrideWebContentsColor()
        //还原关闭夜间模式状态
        LeThemeManager.getInstance().setSystemDarkFlag(true)
        LeEventCenter.getInstance().broadcastEvent(5004)
        //字体大小默认还原
        LeGlobalSettings.SP_TEXT_SIZE.setValue(1)
        //关闭推送
        setNotifyState(false)
        //首页上下拉
        mSpUnitRefresh.setValue(false)
        // Sets the same static that checkPullRefresh sets on a toggle, so the change takes effect
        // without a switch click.
        PullToRefreshWebView.sPullEnabled = false
        // The one-argument setToggleStatus only changes the toggle's display; the stored value was
        // written just above.
        findViewById<SettingSwitchItem>(R.id.item_pull_refresh).setToggleStatus(false)
        //广告过滤开启
        LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_ad",true).setValue(true)
        LeSharedPrefUnit(LePrimitiveType.STRING, "shield_ad_list","").setValue("")
        //下载路径默认
        mSpDownloadPath.setValue(LePathProcessor.DEFAULT_FULL_PATH)
        //清除数据
        val clearView = SettingClearDataView(context)
        clearView.reset()
        //隐私(未追踪/剪切板检测/私房内容)
        LeGlobalSettings.WEBVIEW_DONT_TRACK.setValue(true)
        // Any exception from the web view controller is swallowed, so the rest of the reset still
        // runs.
        try {
            LeWebViewController.setDonttrackState(true,true)
        } catch (e: Exception) {
        }
        LeGlobalSettings.SP_CLIPBOARD_OPEN.setValue(true)
        LeGlobalSettings.MY_CENTER_SWITCH.setValue(true)
        LeEventCenter.getInstance().broadcastEvent(5100)
        //更新版本WIFI之下自动下载(默认开)
        LeGlobalSettings.AUTO_WIFI_DOWNLOAD_UPDATE.setValue(true)
        //顶部控件自动隐藏
        LeGlobalSettings.UE_SWITCH.setValue(true)
        LeGlobalSettings.WEBVIEW_TOP_CONTROL.setValue(true)
        findViewById<SettingSwitchItem>(R.id.item_topcontrol_switch).setToggleStatus(true)
        // Hotword is reset only on pads; the pad path also posts the hotword message so listeners
        // refresh.
        if (LeApplicationHelper.isDevicePad()){
            //搜索框语音识别-- 平板
            mHotwordSwitch.setValue(true)
            findViewById<SettingSwitchItem>(R.id.item_hotword_switch).setToggleStatus(true)
            EventBus.getDefault().post(EventHotwordSwitchStateMessage())
        }
        //恢复多标签页
        mRestoreMult.setValue(true)
        findViewById<SettingSwitchItem>(R.id.item_restore_mult).setToggleStatus(true)
        //恢复自动ua/页面适配自动-- 平板
        if (LeApplicationHelper.isDevicePad()){
            // The auto user agent and landscape auto keys are restored only on pads.
            LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_auto_ua",true).setValue(true)
            LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "setting_landscape_auto",true).setValue(true)
        }
        // Pads get web mode 1, a UA state message and the desktop viewport. Phones get web mode 0
        // with the Android user agent and viewport.
        if (LeApplicationHelper.isDevicePad()){
            LeGlobalSettings.SP_WEB_MODE.setValue(1)
            EventBus.getDefault().post(EventUAStateMessage(0))
            LeFrgExploreManager.setViewPortSafely(LeWebViewController.UserAgents.Desktop,true)
        }else{
            LeGlobalSettings.SP_WEB_MODE.setValue(0)
            LeFrgExploreManager.setUASafely(LeWebViewController.UserAgents.Android,true)
            LeFrgExploreManager.setViewPortSafely(LeWebViewController.UserAgents.Android,true)
        }
        // Posted after WEBVIEW_TOP_CONTROL is set to true above, and with the same value
        // checkTopControl sends when the switch is on.
        EventBus.getDefault().post(EventTopcontrolStateMessage(true, 0))
        //视频播放的声音
        findViewById<SettingSwitchItem>(R.id.item_video_mute).setToggleStatus(true)
        //ai浏览助手
        findViewById<SettingSwitchItem>(R.id.item_ai_bubble).setToggleStatus(true)
        // Mirrors the video switch listener with true: the current web view needs a gesture for
        // playback, and the global flag is stored.
        LeHomeManager.getInstance().currentFrgWebView?.realWebview?.let {
            (it as WebView).settings.mediaPlaybackRequiresUserGesture = true
        }
        LeGlobalSettings.SP_VIDEO_MUTE.setValue(true)
    }
    /**
     * Posts the hotword message, then records the new state as "open" or "close".
     */
    private fun checkHotSwitch(statusOpen: Boolean) {
        EventBus.getDefault().post(EventHotwordSwitchStateMessage())
        val paramMap = ParamMap()
        paramMap.put(1,"status",if (statusOpen) "open" else "close")
        LeStatisticsManager.trackEvent("value","HotwordSwitch",null,0,paramMap)
    }
    /**
     * On: if system notifications are disabled it opens their settings, then saves push state 1
     * either way. Off with track: shows a keep-open dialog. "Keep open" saves 1 and calls
     * setNotifyState(true), which runs this again with track=false. "Still close" saves 2. Off
     * without track just saves 2.
     */
    private fun checkNotify(statusOpen:Boolean,track: Boolean){

        if (statusOpen) {
            val instance = PushIntentBiz.INIT
            if (!instance.isNotificationEnabled(LeApplication.sInstance)){
                instance.intentNotifySetting(LeApplication.sInstance)
            }
            instance.savePushState(1)
            if (track) settingPushNew("open")
        } else {
            if (track) {
                settingPushNew("close")
                //弹窗
                val dialog = LeNewNormalDialog(context, R.style.ChooseDialog)
                dialog.setTitle(resources.getString(R.string.push_switch_close_title))
                        .setDescribe(resources.getString(R.string.push_switch_close_content), 1)
                        .setPositiveTxt(context.getString(R.string.push_dialog_notclose))
                        .setCancelTxt(context.getString(R.string.push_dialog_stillclose))
                        .setOnClickBottomListener(object : LeNewNormalDialog.OnClickBottomListener {
                            override fun onPositiveClick() {
                                PushIntentBiz.INIT.savePushState(1)
                                setNotifyState(true)
                                LeStatisticsManager.trackEvent("push_retain_page_keep_open", "click", null, 0)
                            }
                            override fun onCancelClick() {
                                PushIntentBiz.INIT.savePushState(2)
                                LeStatisticsManager.trackEvent("push_retain_page_close", "click", null, 0)
                            }
                        }).show()
                // Applied after show(), so a tap outside does not dismiss the dialog.
                dialog.setCanceledOnTouchOutside(false)
                LeStatisticsManager.trackEvent("push_retain_page", "show", null, 0)
            } else {
                //推送状态
                PushIntentBiz.INIT.savePushState(2)
            }
        }
    }
    /**
     * Sets the pull-to-refresh static from the stored flag, then records the click and the stored
     * state.
     */
    private fun checkPullRefresh(mSpUnit:LeSharedPrefUnit){
        LeStatisticsManager.trackEvent("setting_pull_refresh", "click", null, 0)
        PullToRefreshWebView.sPullEnabled = mSpUnit.boolean
        val paramMap = ParamMap()
        paramMap.put(1,"status",if (mSpUnit.boolean) "open" else "close")
        LeStatisticsManager.trackEvent("pull","refresh",null,0,paramMap)
    }

    private fun checkRestoreMult(statusOpen:Boolean){
        val paramMap = ParamMap()
        paramMap.put(1,"status",if (statusOpen) "open" else "close")
        LeStatisticsManager.trackEvent("switch","restore_mult",null,0,paramMap)
    }

    /**
     * The posted top control message and the statistics both use the stored flag, not the click
     * argument.
     */
    private fun checkTopControl(mSpUnit: LeSharedPrefUnit) {
        EventBus.getDefault().post(EventTopcontrolStateMessage(mSpUnit.boolean, 0))
        val paramMap = ParamMap()
        paramMap.put(1,"status",if (mSpUnit.boolean) "open" else "close")
        LeStatisticsManager.trackEvent("value","TopControlSwitch",null,0,paramMap)
    }

    /**
     * If this browser is already the default, it shows a toast and hides the guide card. Otherwise
     * it opens the system default-app setting, and the card stays until resume runs.
     */
    private fun setDefaultBrowser(){
        if (LeSystemUtils.isLenovoBrowserForDefault(context)) {
            Toast.makeText(context, R.string.setting_already_default_toast, Toast.LENGTH_SHORT).show()
            findViewById<LeGuideFloatItem>(R.id.lgf_float).visibility = View.GONE
        } else {
            LeSystemUtils.displayDefaultSetting(context)
        }
    }

    /**
     * Looks up every drawable and color by name on each call, so calling it again after a theme
     * change re-applies them to the header, the section cards and the reset button.
     */
    private fun setThemColor(){
        findViewById<ImageView>(R.id.iv_back).background = ResourcesUtils.getDrawableByName(context,"setting_back")
        findViewById<LinearLayout>(R.id.ll_setting_page).setBackgroundColor(ResourcesUtils.getColorByName(context,"setting_bg"))

        findViewById<TextView>(R.id.tv_title).setTextColor(ResourcesUtils.getColorByName(context,"text_content"))
        findViewById<TextView>(R.id.tv_setting_basic).setTextColor(ResourcesUtils.getColorByName(context,"text_title"))
        findViewById<TextView>(R.id.tv_setting_senior).setTextColor(ResourcesUtils.getColorByName(context,"text_title"))
        findViewById<TextView>(R.id.tv_setting_other).setTextColor(ResourcesUtils.getColorByName(context,"text_title"))
        
        findViewById<LinearLayout>(R.id.ll_setting_basic).background = ResourcesUtils.getDrawableByName(context,"shape_setting_item_bg")
        findViewById<LinearLayout>(R.id.ll_setting_senior).background = ResourcesUtils.getDrawableByName(context,"shape_setting_item_bg")
        findViewById<LinearLayout>(R.id.ll_setting_other).background = ResourcesUtils.getDrawableByName(context,"shape_setting_item_bg")

        findViewById<TextView>(R.id.item_restore_default).setTextColor(ResourcesUtils.getColorByName(context,"text_content"))
        findViewById<TextView>(R.id.item_restore_default).background = ResourcesUtils.getDrawableByName(context,"shape_setting_restore_bg")
    }

    /**
     * The action parameter is left out when empty, so the event is still sent without it.
     */
    private fun settingPushNew(action:String){
        val paramMap = ParamMap()
        if (!TextUtils.isEmpty(action)){
            paramMap.put(1,"action",action)
        }
        LeStatisticsManager.trackEvent("setting_push_news","click",null,0,paramMap)
    }

    /**
     * The theme is applied to the secondary page before the control center shows it full screen
     * with a default callback.
     */
    private fun showSecondPageView(view: View){
        LeThemeManager.changeTheme(view)
        LeControlCenter.getInstance().showFullScreen(view, object : LeFeatureView.LeDefaultCallback() {})
    }

}
