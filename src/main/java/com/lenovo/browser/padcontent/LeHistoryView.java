/*
 * Shows the browsing history as a grouped list with search, edit mode, select-all and delete, and
 * is placed in a drawer through addToParent. The constructor inflates the layout, wires the
 * listeners, applies the theme and starts NotifyHistoryTask. That task reads from
 * LeNewHistoryManager off the UI thread, then builds a new GroupedListAdapter on the first load or
 * swaps its groups on later loads. The listeners share isEdit, mIsOnSearch, mSearchList and the
 * checked flags on mAllItemDataList; setFunctionState and deleteHistory read these to label the
 * delete button and pick a dialog. Event-center callbacks hide the widget guide card and reapply
 * the theme.
 */
package com.lenovo.browser.padcontent;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeGuideFloatItem;
import com.lenovo.browser.core.ui.LeLoadingView;
import com.lenovo.browser.core.ui.dialog.LeAlertDialog;
import com.lenovo.browser.eventbusmessage.EventWidgetMessage;
import com.lenovo.browser.favorite.LeHisSearchView;
import com.lenovo.browser.framework.ui.LeFrameViewGroup;
import com.lenovo.browser.guidemanager.GuideManager;
import com.lenovo.browser.history.LeNewHistoryManager;
import com.lenovo.browser.history.adapter.GroupedListAdapter;
import com.lenovo.browser.history.model.LeHistoryChildModel;
import com.lenovo.browser.history.model.LeHistoryNewItemModel;
import com.lenovo.browser.history.widget.StickyHeaderLayout;
import com.lenovo.browser.homephone.menu.LePhoneMenuManager;
import com.lenovo.browser.homephone.menu.SlideStrategy;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.WidgetInstallManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;
import java.util.List;

/**
 * this is lenovo history view
 */
public class LeHistoryView extends LeFrameViewGroup implements View.OnClickListener,SlideStrategy{
    public static final String FRG_TAG = "LeHistoryView";

    /**
     * Inflated without a parent, so it is not attached here; addToParent and onRemove move it in
     * and out of a container.
     */
    private View rootView;
    private RelativeLayout rl_history_root;
    private RelativeLayout rl_back;
    private RelativeLayout rl_function;
    private RecyclerView rv_history;
    private TextView tv_title;
    private TextView tv_edit;
    private CheckBox cb_selectall;
    private TextView tv_function;
    private StickyHeaderLayout stickyLayout;
    private LinearLayout ll_not_data;
    private ImageView iv_not_data;
    private TextView tv_not_data;
    private LeLoadingView view_loading;
    private LeHisSearchView mSearchView;

    /**
     * Null until the first viewLoadData runs; every use in this class checks for null or comes
     * after that assignment.
     */
    private GroupedListAdapter adapter;

    /**
     * Edit mode flag; setState sets it and restyles the controls, and viewLoadData clears it
     * directly before calling setState(false).
     */
    private boolean isEdit = false;

    /**
     * Flat list of every history child, re-read from the manager after each select-all change and
     * in setState. The checkbox callback indexes into it, and outside search deleteHistory and
     * setFunctionState read its checked flags.
     */
    private List<LeHistoryChildModel> mAllItemDataList;

    /**
     * Holds at most one confirmation dialog: deleteHistory dismisses any previous one before
     * creating a new one, and onRemove dismisses it.
     */
    private LeAlertDialog mNormalDialog = null;

    /**
     * Kept after onSearch so NotifyHistoryTask and setState can rerun the same query; onReset sets
     * it to "".
     */
    private String mInputString;
    /**
     * True from onSearch until onReset; decides whether selection, counts and reloads use
     * mSearchList or the full history.
     */
    private boolean mIsOnSearch;
    /**
     * Grouped search results whose children's checked flags drive selection and deletion while
     * searching.
     */
    private List<LeHistoryNewItemModel> mSearchList;
    private ImageView iv_back;
    private Context mContext;
    /**
     * Phone mode keeps the back row and uses phone backgrounds in applyTheme; otherwise the back
     * row is hidden.
     */
    private boolean mIsPhone;
    private LeGuideFloatItem mGuideFloatView;


    /**
     * initView runs before registerEvent and already starts the first asynchronous load through
     * loadData.
     */
    public LeHistoryView(Context context, boolean isPhone) {
        super(context);
        this.mContext = context;
        this.mIsPhone = isPhone;

        initView();
        registerEvent();
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.frg_pad_history, null);

        rl_back = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        iv_back = (ImageView) rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);

        mGuideFloatView = rootView.findViewById(R.id.guide_item);
        view_loading = rootView.findViewById(R.id.view_loading);

        // Sets up the guide card that offers to add the history widget; showGuide decides later
        // whether it is visible.
        mGuideFloatView.setTitle(getContext().getString(R.string.widget_to_history));
        mGuideFloatView.setActionText(getContext().getString(R.string.go_to_add));
        mGuideFloatView.setDesc("");
        mGuideFloatView.setBackgroundRadius(false);

        mGuideFloatView.SetButtonAction(new LeGuideFloatItem.ButtonListener() {
            @Override
            public void onAction() {
                // Opens the system widget dialog through WidgetInstallManager and records the
                // click.
                WidgetInstallManager.getInstance(getContext()).showSystemDialog(1, false);
                LeStatisticsManager.trackEvent("history_page_add","click","",0,
                        null);
            }

            @Override
            public void onClose() {
                // Records the close through GuideManager and hides the card for the current page.
                GuideManager.INIT.saveCloseHistoryWidget();
                mGuideFloatView.setVisibility(View.GONE);
                LeStatisticsManager.trackEvent("history_page_close","click","",0,
                        null);
            }
        });

        // Passing true records a page-show event, but only when the card is actually visible.
        showGuide(true);

        mSearchView = rootView.findViewById(R.id.view_search);
        mSearchView.setEditHintText(this.getResources().getString(R.string.search_history),true);

        mSearchView.setClickCallBack(new LeHisSearchView.ISearchCallBack() {
            @Override
            public void onSearch(String editResult) {
                // Leaving edit mode first resets select-all and the adapter's edit state. It runs
                // before mIsOnSearch is set, so on a first search it queries the full history, and
                // that result is replaced just below.
                if (isEdit){
                    setState(false);
                }
                mInputString = editResult;
                mIsOnSearch = true;
                // The query runs right here on the calling thread, unlike reloads, which go
                // through NotifyHistoryTask.
                mSearchList = LeNewHistoryManager.getInstance().getResultByUrl(mInputString);
                if (adapter != null){
                    // A null or empty result gives the adapter an empty list rather than null, so
                    // the list is cleared.
                    if (mSearchList != null && mSearchList.size() > 0){
                        adapter.setGroups(mSearchList);
                    } else {
                        adapter.setGroups(new ArrayList<LeHistoryNewItemModel>());
                    }
                }


            }

            @Override
            public void onReset() {
                // Clears the search and reloads with isInitData true, so a new adapter is built
                // and the loading animation shows.
                mInputString = "";
                mIsOnSearch = false;
                loadData();

            }
        });
        // On phones the back row closes the drawer layer and hides the keyboard; on other devices
        // it is hidden.
        if(mIsPhone) {
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeControlCenter.getInstance().backDrawerLayerAndHideInput();
                }
            });
        }else{
            rl_back.setVisibility(View.GONE);
        }
        rl_history_root = (RelativeLayout) rootView.findViewById(R.id.rl_history_root);
        rl_function = (RelativeLayout) rootView.findViewById(R.id.rl_function);
        rv_history = (RecyclerView) rootView.findViewById(R.id.rv_history);
        tv_title = (TextView) rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tv_edit = (TextView) rootView.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        cb_selectall = (CheckBox) rootView.findViewById(R.id.cb_selectall);
        tv_function = (TextView) rootView.findViewById(R.id.tv_function);
        tv_function.setOnClickListener(this);
        stickyLayout = (StickyHeaderLayout) rootView.findViewById(R.id.sticky_layout);
        ll_not_data = (LinearLayout) rootView.findViewById(R.id.ll_not_data);
        iv_not_data = (ImageView) rootView.findViewById(R.id.iv_not_data);
        tv_not_data = (TextView) rootView.findViewById(R.id.tv_not_data);


        cb_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out setChecked calls made in code, such as in setState or
                // setFunctionState, so only a real tap selects or unselects everything.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (adapter != null) {
                    if (isChecked) {
                        List<LeHistoryNewItemModel> list = null;
                        // While searching, the flags are set on mSearchList's children and that
                        // list goes to the adapter. Otherwise the manager is asked for group data
                        // with the same boolean as the box.
                        if (mIsOnSearch ){
                            setSearchListSelected(true);
                            adapter.setIsSelectAll(mSearchList);
                        } else {
                            list = LeNewHistoryManager.getInstance().getHistoryGroupData(true);
                            adapter.setIsSelectAll(list);
                        }
                        // Re-read after the change so later counts and deletes use the manager's
                        // current items.
                        mAllItemDataList  = LeNewHistoryManager.getInstance().getAllItemData();
                        cb_selectall.setText(LeHistoryView.this.mContext.getString(R.string.action_unselectall));
                        // State 1 enables the delete button with the full count; state 2 below
                        // disables it.
                        setFunctionState(1);
                    } else {
                        List<LeHistoryNewItemModel> list = null;
                        if (mIsOnSearch ){
                            setSearchListSelected(false);
                            adapter.setIsSelectAll(mSearchList);
                        } else {
                            list = LeNewHistoryManager.getInstance().getHistoryGroupData(false);
                            adapter.setIsSelectAll(list);
                        }
                        mAllItemDataList  = LeNewHistoryManager.getInstance().getAllItemData();
                        cb_selectall.setText(LeHistoryView.this.mContext.getString(R.string.action_selectall));
                        setFunctionState(2);
                    }
                }
            }
        });

        applyTheme();
        loadData();
    }

    /**
     * With isInitData true the second flag is never read, since only later reloads use it;
     * exceptions from starting the task are printed and swallowed.
     */
    private void loadData() {
        try {
            notifyHistory(true,true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void notifyHistory(boolean isInitData, boolean isDeleteAll) {
        // A new task is made for every call, since an AsyncTask instance can run only once; the
        // empty String array is passed because doInBackground ignores its parameters.
        new NotifyHistoryTask(isInitData, isDeleteAll).execute(new String[0]);
    }

    private void registerEvent() {
        // One observer serves both event ids; the switch in eventObserver tells them apart.
        LeEventCenter.getInstance().registerObserver(eventObserver, 5300);
        LeEventCenter.getInstance().registerObserver(eventObserver, 200);
    }

    LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {
        @Override
        public void onEventRecieved(int event, final Object para) {
            // Event 5300 carrying an EventWidgetMessage of type 1 hides the guide card; event 200
            // reapplies the theme and makes the adapter redraw.
            switch (event){
                case 5300:
                    if (para instanceof EventWidgetMessage) {
                        if (((EventWidgetMessage) para).getType() == 1) {
                            setWidgetInstalled();
                            // A widget install while this page's window is hidden still hides the
                            // card but records no success event.
                            boolean visible = getWindowVisibility()==View.VISIBLE?true:false;
                            if (visible) {
                                //history_page_add_widget | success | —— | —— | {}
                                LeStatisticsManager.trackEvent("history_page_add_widget", "success", "", 0, null);
                            }
                        }
                    }
                    break;
                case 200:
                    applyTheme();
                    if (adapter != null){
                        adapter.notifyDataChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // tv_function always goes to deleteHistory, which picks a partial-delete or clear-all
        // dialog from the edit and selection state.
        switch (v.getId()) {
            case R.id.tv_edit:
                setState(!isEdit);
                break;
            case R.id.tv_function:
                deleteHistory();
                break;
            case com.lenovo.lsf.lenovoid.R.id.iv_back:
                //返回
                if (!LeApplicationHelper.isDevicePad()){
                    LePhoneMenuManager.getInstance().removeCurView(mContext, null);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 删除数据逻辑
     */
    private void deleteHistory() {
        // Does nothing when the flat list is null or empty, so an empty history never opens a
        // dialog.
        if (mAllItemDataList != null  && mAllItemDataList.size() > 0) {
            LeHistoryView.trackHistoryClickEvent("delete");
            if (mNormalDialog != null){
                mNormalDialog.dismiss();
                mNormalDialog = null;
            }
            mNormalDialog = new LeAlertDialog(mContext, R.style.ChooseDialog);

            // 设置数据
            final List<LeHistoryChildModel> mChooseList = new ArrayList<>();
            // While searching, checked children come from the search groups; otherwise from the
            // flat list in its order.
            if (mIsOnSearch) {
                for (LeHistoryNewItemModel model:mSearchList){
                    for(LeHistoryChildModel childModel:model.getmChildren()){
                        if (childModel.isChecked() == true){
                            mChooseList.add(childModel);
                        }
                    }
                }
            } else {
                for (int i = 0; i< mAllItemDataList.size(); i++){
                    LeHistoryChildModel model = mAllItemDataList.get(i);
                    if (model.isChecked() == true){
                        mChooseList.add(model);
                    }
                }
            }

            //编辑模式下只选中了部分记录时，弹出删除所选记录的提示框
            if(isEdit && mChooseList.size() != mAllItemDataList.size()) {
                if (mChooseList.size() > 0) {
                    String description = "";
                    // One item uses the singular string; more items use the plural string
                    // formatted with the count.
                    if(mChooseList.size() == 1){
                        description = this.mContext.getString(R.string.history_delete);
                    }else{
                        description = this.mContext.getString(R.string.history_delete_multi,mChooseList.size());
                    }
                    mNormalDialog.setTitle(this.mContext.getString(R.string.settings_clear_history_title))
                            .setDescribe(description,mChooseList.size())
                            .setOnClickBottomListener(new LeAlertDialog.OnClickBottomListener() {
                                @Override
                                public void onCancelClick() {
                                    mNormalDialog.dismiss();
                                }

                                @Override
                                public void onPositiveClick() {
                                    mNormalDialog.dismiss();
                                    // Deletes the chosen items, then reloads 100 ms later with
                                    // both flags false, which replaces the groups and leaves edit
                                    // mode through setState(false).
                                    LeNewHistoryManager.getInstance().deleteHistoryBatch(mChooseList);
                                    LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                        @Override
                                        public void runSafely() {
                                            notifyHistory(false,false);
                                        }
                                    }, 100);
                                    LeHistoryView.trackHistoryClickEvent("reallydelete");
                                }
                            })
                            .show();
                }
            }else{
                //非编辑模式或已全选时，弹出清除全部历史记录的提示框
                mNormalDialog.setTitle(LeHistoryView.this.mContext.getString(R.string.settings_clear_all_history_title))
                        .setDescribe(LeHistoryView.this.mContext.getString(R.string.settings_clear_common_desc),1)
                        .setOnClickBottomListener(new LeAlertDialog.OnClickBottomListener() {
                            @Override
                            public void onCancelClick() {
                                mNormalDialog.dismiss();
                            }

                            @Override
                            public void onPositiveClick() {
                                mNormalDialog.dismiss();
                                // Clears the history, then reloads with isDeleteAll true so the
                                // empty-state panel appears.
                                LeNewHistoryManager.getInstance().clearHistory(false);
                                LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                                    @Override
                                    public void runSafely() {
                                        notifyHistory(false,true);
                                    }
                                }, 100);
                                LeHistoryView.trackHistoryClickEvent("reallyClear");
                            }
                        })
                        .show();
            }

        }
    }

    /**
     * Loads history groups in the background and applies them on the UI thread. isInitData builds
     * a new adapter, and isDeleteAll picks the empty page over leaving edit mode.
     */
    private class NotifyHistoryTask extends AsyncTask<String,String,List<LeHistoryNewItemModel>> {
        private boolean isInitData;
        private boolean isDeleteAll;

        public  NotifyHistoryTask(boolean isInitData,boolean isDeleteAll) {
            this.isInitData = isInitData;
            this.isDeleteAll = isDeleteAll;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only initial loads show the loading animation; onPostExecute stops it on the same
            // path.
            if (isInitData){
                view_loading.startAnimation();
            }
        }

        @Override
        protected List<LeHistoryNewItemModel> doInBackground(String... strings) {
            List<LeHistoryNewItemModel> list = null;
            // mIsOnSearch and mInputString are read when the task runs, so the result follows the
            // search state at that moment.
            if (mIsOnSearch){
                list = LeNewHistoryManager.getInstance().getResultByUrl(mInputString);
            } else {
                list = LeNewHistoryManager.getInstance().loadDataFromDatabase();
            }

            return list;
        }

        @Override
        protected void onPostExecute(final List<LeHistoryNewItemModel> historyList) {
            super.onPostExecute(historyList);
            // onPostExecute already runs on the main thread; posting through LeControlCenter
            // defers the update to a later UI-thread run.
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    // An initial load builds the adapter and page state; later loads only replace
                    // the groups, then show the empty page after a clear-all or leave edit mode
                    // after a partial delete.
                    if (isInitData) {
                        viewLoadData(historyList);
                        view_loading.stopAnimation();
                    } else {
                        if (adapter != null) {
                            adapter.setGroups(historyList);
                        }
                        if (isDeleteAll) {
                            setPageState(true);
                        } else {
                            setState(false);
                        }
                    }
                }
            });

        }
    }

    /**
     * 设置当前功能的页面状态
     *
     * @param pageState :false 显示历史信息；true 代表没有历史记录
     */
    private void setPageState(boolean pageState) {
        // True shows the empty panel and hides the list, edit, delete and select-all controls;
        // false reverses that, and a later setState hides select-all again outside edit mode.
        ll_not_data.setVisibility(pageState ? View.VISIBLE : View.GONE);
        tv_function.setVisibility(pageState ? View.GONE : View.VISIBLE);
        tv_edit.setVisibility(pageState ? View.GONE : View.VISIBLE);
        stickyLayout.setVisibility(pageState ? View.GONE : View.VISIBLE);
        cb_selectall.setVisibility(pageState ? View.GONE : View.VISIBLE);
    }

    /**
     * 显示数据
     *
     * @param data 数据
     */
    private void viewLoadData(List<LeHistoryNewItemModel> data) {
        // Each call builds a new layout manager and adapter, replacing any previous ones;
        // exceptions are printed and swallowed.
        try {
            rv_history.setLayoutManager(new LinearLayoutManager(mContext));
            adapter = new GroupedListAdapter(mContext, data);
            adapter.setOnItemClickListener(new GroupedListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(LeHistoryChildModel childMode, int position, int itemLongId, int groupPosition) {
                    // Outside edit mode a tap opens the URL and records the title; in edit mode
                    // the tap does nothing here.
                    if (!isEdit){
                        LeControlCenter.getInstance().goUrlEvent(childMode.getUrl());
                        ParamMap map = new ParamMap();
                        map.put(1,"title",childMode.getTitle());
                        LeStatisticsManager.trackEvent("history_item","click",null,0,
                                map);
                    }
                }
            });
            adapter.setOnItemLongClickListener(new GroupedListAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(LeHistoryChildModel childModel, int position, int itemLongId, int groupPosition) {
                    // A long press outside edit mode enters it, the same as tapping the edit
                    // button.
                    if (!isEdit) {
                        setState(true);
                    }
                }
            });

            //点击CheckBox
            adapter.setOnCheckClickListener(new GroupedListAdapter.OnCheckClickListener() {
                @Override
                public void onCheckBoxClick(LeHistoryChildModel itemModel, boolean isChecked, int itemId, int satisfyNum, int groupPosition) {
                    if (isChecked) {
                        // The flat index is itemId minus (satisfyNum + 1); for example, itemId 7
                        // with satisfyNum 2 gives index 4. This requires the adapter's numbering
                        // to match the order of mAllItemDataList.
                        int num = itemId - (satisfyNum + 1);
                        mAllItemDataList.get(num).setChecked(true);
                    } else {
                        int num = itemId - (satisfyNum + 1);
                        mAllItemDataList.get(num).setChecked(false);
                        // Unchecking any item also clears the select-all box; the isPressed guard
                        // keeps this from unselecting everything.
                        cb_selectall.setChecked(false);
                        cb_selectall.setText(LeHistoryView.this.mContext.getString(R.string.action_selectall));
                    }
                    setFunctionState(3);
                }
            });
            rv_history.setAdapter(adapter);

            stickyLayout.setSticky(true);
            // Clears edit mode and select-all before loading the flat list, so the page state and
            // setState(false) below start from non-edit.
            isEdit = false;
            cb_selectall.setChecked(false);
            mAllItemDataList = LeNewHistoryManager.getInstance().getAllItemData();
            if(mAllItemDataList == null || mAllItemDataList.size() == 0 ){
                setPageState(true);
            }else{
                setPageState(false);
            }
            // Runs after setPageState so the select-all box shown there is hidden again, and so
            // the new adapter gets the non-edit state.
            setState(false);
        } catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置功能模块状态
     *
     * @param state  1：表示可点解状态（编辑模式下点击全选的结果）
     *               2：表示只可显示状态（编辑模式下取消全选的结果）
     *               3:表示在CheckBox每次被点击的时候的状态变化
     */
    private void setFunctionState(int state) {
        // Acts only in edit mode; outside it the delete button is left as setState styled it.
        if (isEdit) {
            if (state == 1) {
                //激活功能按钮，设置可点地那个状态
                tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_ok));
                // The count shown is every search result child while searching, otherwise every
                // item in the flat list.
                int tempInt;
                if (mIsOnSearch) {
                    tempInt = getSearchListChildSize();
                } else {
                    tempInt = mAllItemDataList.size();
                }
                tv_function.setText(this.mContext.getString(R.string.history_delete_txt,tempInt));
                tv_function.setEnabled(true);
            } else if (state == 2) {
                tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.common_blue_30));
                tv_function.setText(mContext.getString(R.string.common_delete));
                tv_function.setEnabled(false);
            } else if (state == 3) {
                // Example with 5 items: 0 checked disables delete; 5 checked also ticks select-all
                // and labels it "unselect all"; 2 checked enables delete with the count 2.
                int countTotal = 0;
                int countBackList = 0;

                if (mIsOnSearch) {
                    countTotal = getSearchListChildSize();
                    for (LeHistoryNewItemModel model:mSearchList){
                        for(LeHistoryChildModel childModel:model.getmChildren()){
                            if (childModel.isChecked() == true){
                                countBackList++;
                            }
                        }
                    }
                } else {
                    countTotal = mAllItemDataList.size();
                    for (int i = 0; i < countTotal; i++) {
                        if (mAllItemDataList.get(i).isChecked()) {
                            countBackList++;
                        }
                    }
                }

                if (countBackList == 0) {
                    tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.common_blue_60));
                    tv_function.setText(mContext.getString(R.string.common_delete));
                    tv_function.setEnabled(false);
                } else if (countBackList == countTotal) {
                    // Set in code, so the select-all listener's isPressed guard ignores it and no
                    // flags change.
                    cb_selectall.setChecked(true);
                    cb_selectall.setText(this.mContext.getString(R.string.action_unselectall));
                    tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_ok));
                    tv_function.setText(this.mContext.getString(R.string.history_delete_txt,countBackList));
                    tv_function.setEnabled(true);
                } else {
                    tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_ok));
                    tv_function.setText(this.mContext.getString(R.string.history_delete_txt,countBackList));
                    tv_function.setEnabled(true);
                }
            }
        }
    }

    /**
     * Sums the children of every search group; mSearchList must be non-null, because a for-each
     * over null throws NullPointerException.
     */
    private int getSearchListChildSize(){
        int result = 0;
        for (LeHistoryNewItemModel model:mSearchList){
            result+= model.getmChildren().size();
        }
        return result;
    }

    /**
     * 设置编辑状态
     *
     * @param state 是否为eidt状态
     */
    private void setState(boolean state) {
        // Resets select-all, restyles the delete button for the mode, reloads the data with every
        // checked flag cleared and passes the mode to the adapter.
        isEdit = state;
        cb_selectall.setChecked(false);
        cb_selectall.setText(this.mContext.getString(R.string.action_selectall));
        cb_selectall.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        tv_edit.setText(isEdit ? this.mContext.getString(R.string.common_complete) : this.mContext.getString(R.string.common_edit));
        if (isEdit) {
            //在编辑状态时 功能部分按钮设置成居中显示，显示颜色，set默认不可点击的状态
            tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.common_blue_30));
            tv_function.setText(this.mContext.getString(R.string.common_delete));
            tv_function.setEnabled(false);
            // Removing the other rule first leaves only one positioning rule on the params:
            // centred in edit mode, start-aligned otherwise.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_function.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_START);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv_function.setLayoutParams(params);
        } else {
            //非编辑状态时功能部分的样式显示
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            } else {
                tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            }
            tv_function.setText(this.mContext.getString(R.string.history_clear_all));
            tv_function.setEnabled(true);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_function.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_START);
            tv_function.setLayoutParams(params);
        }

        List<LeHistoryNewItemModel> list = null;
        if (mIsOnSearch) {
            // While searching, the query is rerun and every result is unchecked; otherwise the
            // manager is asked for group data with false.
            mSearchList = LeNewHistoryManager.getInstance().getResultByUrl(mInputString);
            setSearchListSelected(false);
            list = mSearchList;
        } else {
            list = LeNewHistoryManager.getInstance().getHistoryGroupData(false);
        }

        // Re-read after the group data so later counts and deletes use the manager's current
        // items.
        mAllItemDataList = LeNewHistoryManager.getInstance().getAllItemData();
        if (adapter != null) {
            adapter.setEditState(isEdit, list);
        }
        // Recorded on every setState(false), including each initial load and each partial delete.
        if (!isEdit) {
            //cancelManager|click|| | {history_click:cancelManager}
            LeHistoryView.trackHistoryClickEvent("cancelManager");
        }
    }

    /**
     * Sets the same checked flag on every child of every search group; mSearchList must be
     * non-null.
     */
    private void setSearchListSelected(boolean checked) {
        for (LeHistoryNewItemModel model:mSearchList){
            for(LeHistoryChildModel childModel:model.getmChildren()){
                childModel.setChecked(checked);
            }
        }
    }

    /**
     * 统计点击行为
     * @param eventValue 点击标签名
     */
    public static void trackHistoryClickEvent(String eventValue) {
        //cancelManager|click|| | {history_click:cancelManager}
        ParamMap map = new ParamMap();
        // Records the label under the key "history_click" for the shared history_manager click
        // event.
        map.put(1, "history_click", eventValue);
        LeStatisticsManager.trackEvent("history_manager", "click", null, 0,
                map);
    }

    @Override
    public Boolean consumeKeyBack() {
        // Returns false, so this view never handles the back key itself.
        return false;
    }

    @Override
    public void addToParent(ViewGroup parent) {
        // Removing first lets repeated calls with the same parent re-add the view instead of
        // failing because it already has that parent.
        if (parent != null && rootView != null){
            parent.removeView(rootView);
            parent.addView(rootView);
        }
    }

    @Override
    public void onRemove(ViewGroup parent) {
        // Detaches the view, clears the search input and dismisses any open dialog; the theme
        // observer is unregistered even when parent is null.
        if (parent != null && rootView != null){
            parent.removeView(rootView);
            if (mSearchView != null){
                mSearchView.clearInput();
            }
            if (mNormalDialog != null){
                mNormalDialog.dismiss();
                mNormalDialog = null;
            }
        }
        LeEventCenter.getInstance().unregisterObserver(eventObserver, 200);
    }

    //theme change
    public void applyTheme() {
        // Picks light or dark resources; backgrounds differ for phone and pad, and only the phone
        // branch styles the back icon.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if(mIsPhone) {
                rl_history_root.setBackgroundResource(R.drawable.bg_phone_drawer);
                iv_back.setBackgroundResource(R.drawable.setting_back);
                rl_function.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bottom_bg));
            }else {
                rl_history_root.setBackgroundResource(R.drawable.bg_drawer_featureview);
                rl_function.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_drawer_bottom));
            }
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.toolbar_windows_text_color));
            tv_not_data.setTextColor(ContextCompat.getColor(mContext, R.color.pad_setting_txt));
            iv_not_data.setBackgroundResource(R.drawable.default_empty_image);
            cb_selectall.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
        } else {
            if(mIsPhone) {
                rl_history_root.setBackgroundResource(R.drawable.bg_phone_drawer_dark);
                iv_back.setBackgroundResource(R.drawable.setting_back_night);
                rl_function.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bottom_bg_night));
            }else {
                rl_history_root.setBackgroundResource(R.drawable.bg_drawer_featureview_dark);
                rl_function.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_drawer_bottom_dark));
            }
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            tv_edit.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            tv_function.setTextColor(ContextCompat.getColor(mContext, R.color.label_guide_title_dark));
            tv_not_data.setTextColor(ContextCompat.getColor(mContext, R.color.pad_search_txt));
            iv_not_data.setBackgroundResource(R.drawable.default_empty_image_dark);
            cb_selectall.setTextColor(ContextCompat.getColor(mContext, R.color.text_content_night));
        }
    }

    private void setWidgetInstalled() {
        // Runs after a successful widget install so the guide card no longer offers to add it.
        mGuideFloatView.setVisibility(View.GONE);
    }

    private void showGuide(boolean statistics){
        // The card shows only when GuideManager's flag is set and the widget is not yet added; the
        // argument only controls whether a show event is recorded.
        boolean isShownHistoryWidgetGuide = GuideManager.INIT.readHistoryWidget() && !WidgetInstallManager.getInstance(getContext()).isAddedCore(getContext());

        mGuideFloatView.setVisibility(isShownHistoryWidgetGuide ? View.VISIBLE : View.GONE);
        if(isShownHistoryWidgetGuide && statistics) {
            LeStatisticsManager.trackEvent("history_page", "show", "", 0,
                    null);
        }
    }
}
