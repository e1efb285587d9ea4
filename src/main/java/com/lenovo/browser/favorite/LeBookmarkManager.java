/*
 * Keeps the phone bookmark tree and the synced computer bookmark list in memory and hands
 * per-folder slices of them to the bookmark views. Rows come from the SQL operators and are copied
 * into flat list models, where each item's parent id links it to its folder and id 0 is a
 * synthetic root. The lazily built singleton loads data first, then builds the main view, then
 * listens for theme and widget events. Each change writes through the SQL operator and then
 * reloads the whole list, either at once or through a UI-thread post. The current folder
 * (mCurrentItemModel) is shared with the view, and the static manage and drag flags act as global
 * mode switches.
 */
package com.lenovo.browser.favorite;

import android.content.res.Resources;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.eventbusmessage.EventWidgetMessage;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeEditDialogContent;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

/**
 * getInstance calls the inherited reuse(), and onRelease nulls sInstance, so the next getInstance
 * builds a fresh manager that loads its data again.
 */
public class LeBookmarkManager extends LeBasicManager {

    /**
     * Created lazily in getInstance and cleared by onRelease.
     */
    private static LeBookmarkManager sInstance;
    public static final String NEW_FOLDER = "new_folder_type";
    public static final String EDITER_FOLDER = "edit_folder_type";
    public static final int PC_BOOKMARK_MSG = 1001;

    private LeBookmarkView mBookmarkView;
    private LeBookmarkAddView mBookmarkAddView;
    private LeComputerBookmarkView mComputerBookmarkView;
    /**
     * Flat list of every phone bookmark and folder, with the tree encoded only by parent ids. It
     * is refilled in place on each reload, and it is null before loadDatas succeeds and after
     * release.
     */
    private LeListViewModel<LeBookmarkItemModel> mBookmarkListModel;
    /**
     * Null until loadComputerBookmarkList runs. Until then getComputerBookmarkModelsByFolderId
     * returns an empty list.
     */
    private LeListViewModel<LeBookmarkItemModel> mComputerBookmarkListModel;
    /**
     * Static and shared, so it outlives any one manager. Only enterManageView, exitManageView and
     * onRelease change it.
     */
    public static boolean sInManage = false;
    public static boolean sInDrag = false;

    /**
     * Together with mHasLoadView, makes loadDatas and loadViews run once per manager; onRelease
     * resets both.
     */
    private boolean mHasLoadData = false;
    private boolean mHasLoadView = false;
    /**
     * Folder being browsed, which starts at the root. addFolder and getDefaultFoldName use its id
     * as the parent for new folders.
     */
    private LeBookmarkItemModel mCurrentItemModel;
    /**
     * Synthetic folder with id 0 that is never in mBookmarkListModel; items whose parent is 0 are
     * top level.
     */
    private LeBookmarkItemModel mRootItemModel;
    private LeBookmarkItemModel mDragItemModel;
    private LeComputerBookmarkBridger mComputerBridger;

    private LeBookmarkManager() {
        super();
        // Data must load before the view, because loadViews fills the view with
        // getBookmarkModelsByFolderId(0), which returns an empty list while mBookmarkListModel is
        // null.
        init();
    }

    private void init() {
        loadDatas();
        loadViews();
        registerEvent();
    }

    private void registerEvent() {
        // 200: theme changed, 5300: widget state changed
        LeEventCenter.LeEventObserver observer = new LeEventCenter.LeEventObserver() {
            @Override
            public void onEventRecieved(int eventId, Object param) {
                switch (eventId) {
                    // Reapplies the theme only to views already created. The computer view is
                    // invalidated, while the other two are relaid out.
                    case 200: {
                        if (mBookmarkAddView != null) {
                            LeThemeManager.changeTheme(mBookmarkAddView);
                            LeUI.forceChildrenRelayoutRecursively(mBookmarkAddView);
                        }

                        if (mBookmarkView != null) {
                            LeThemeManager.changeTheme(mBookmarkView);
                            LeUI.forceChildrenRelayoutRecursively(mBookmarkView);
                        }

                        if (mComputerBookmarkView != null) {
                            LeThemeManager.changeTheme(mComputerBookmarkView);
                            LeUI.forceChildrenInvalidateRecursively(mComputerBookmarkView);
                        }
                    }
                        break;
                    case 5300:
                        // Payloads of any other type are ignored.
                        if (!(param instanceof EventWidgetMessage)) {
                            return;
                        }
                        EventWidgetMessage message = (EventWidgetMessage) param;
                        // Only type 1 marks the widget installed, and the statistics event is sent
                        // only while the bookmark view's window is visible.
                        if (message.getType() == 1) {
                            if (mBookmarkView != null) {
                                mBookmarkView.setWidgetInstalled();
                                if (mBookmarkView.getWindowVisibility() == View.VISIBLE) {
                                    LeStatisticsManager.trackEvent("bookmark_page_add_widget", "success",
                                            "", 0, null);
                                }
                            }
                        }
                        break;
                }
            }
        };

        LeEventCenter.getInstance().registerObserver(observer, 200);
        LeEventCenter.getInstance().registerObserver(observer, 5300);
    }

    /**
     * The bridger is created even when the IP is empty. An empty or null IP returns false without
     * a sync; otherwise the result is the bridger's own return value.
     */
    public boolean startComputerBookmarkSyncData(String serverIP, Messenger updateMessenger,boolean forceRefresh, boolean needNotify) {
        if (mComputerBridger == null) {
            mComputerBridger = new LeComputerBookmarkBridger();
        }

        if (!TextUtils.isEmpty(serverIP)) {
           return mComputerBridger.syncBookMarkData(serverIP, updateMessenger,forceRefresh,needNotify);
       }else {
           return false;
        }
    }

    /**
     * Idempotent: a second call returns at once. Without a context it returns before setting
     * mHasLoadData, so a later call can still load.
     */
    public void loadDatas() {
        if (mHasLoadData) {
            return;
        }

        if (LeContextContainer.sContext == null) {
            return;
        }

        mBookmarkListModel = new LeListViewModel<LeBookmarkItemModel>();

        mRootItemModel = new LeBookmarkItemModel();
        mRootItemModel.setId(0);
        mRootItemModel.setTitle(LeContextContainer.sContext.getString(R.string.root_folder));
        // Each fresh load starts browsing at the root.
        mCurrentItemModel = mRootItemModel;

        loadDataFromDatabase();
        if (mComputerBridger == null) {
            mComputerBridger = new LeComputerBookmarkBridger();
        }
        mHasLoadData = true;
    }

    public static LeBookmarkManager getInstance() {
        // If sInstance exists but reuse() returns false, the locked block creates a manager only
        // when sInstance is null, so the existing one is returned.
        if (sInstance == null || !sInstance.reuse()) {
            synchronized (LeBookmarkManager.class) {
                if (sInstance == null) {
                    sInstance = new LeBookmarkManager();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected boolean onRelease() {
        mHasLoadData = false;
        mHasLoadView = false;
        sInManage = false;
        sInDrag = false;
        mBookmarkView = null;
        mBookmarkAddView = null;
        if (mBookmarkListModel != null) {
            mBookmarkListModel.clear();
        }
        mBookmarkListModel = null;

        if (mComputerBookmarkView != null) {
            mComputerBookmarkView = null;
        }
        sInstance = null;
        return true;
    }

    private void loadDataFromDatabase() {
        // Refills mBookmarkListModel in place from every row of the phone bookmark table.
        LeBookmarkSqlModel[] sqlModels = LeBookmarkSqlOperator.getInstance().queryAllBookmarkByuyy();
        convertSqlModelToListModel(sqlModels, mBookmarkListModel);
    }

    /**
     * A non-null destination is cleared and refilled in place, so a view holding the same list
     * object sees the new contents. One item per row is appended in array order, and sqlModels
     * must not be null because the loop reads its length.
     */
    public static void convertSqlModelToListModel(LeBookmarkSqlModel[] sqlModels,
            LeListViewModel<LeBookmarkItemModel> dstListModel) {

        if (dstListModel == null) {
            dstListModel = new LeListViewModel<LeBookmarkItemModel>();
        } else {
            dstListModel.clear();
        }

        for (int i = 0; i < sqlModels.length; i++) {
            LeBookmarkItemModel model = new LeBookmarkItemModel();
            model.setId(sqlModels[i].getId());
            model.setTitle(sqlModels[i].getTitle());
            model.setUrl(sqlModels[i].getUrl());
            model.setIcon(sqlModels[i].getIcon());
            model.setParent(sqlModels[i].getParent());
            // type 0 is a folder
            if (sqlModels[i].getType() == 0) {
                model.setIsFolder(true);
            } else {
                model.setIsFolder(false);
            }
            dstListModel.add(model);
        }
    }

    /**
     * The contain helpers ask the SQL operator rather than the in-memory list, so their answer
     * does not depend on whether a refresh has run yet.
     */
    public static boolean containBookmarkWithUrl(long folderId, String url) {

        return LeBookmarkSqlOperator.getInstance().containBookmark(folderId, url);
    }

    public static boolean containBookmarkWithUrl(long folderId, String url, long excludeId) {

        return LeBookmarkSqlOperator.getInstance().contianBookmark(folderId, url, excludeId);
    }

    public static boolean containBookmarkWithTitle(long folderId, String title) {

        return LeBookmarkSqlOperator.getInstance().containBookmarkTitle(folderId, title);
    }

    public static boolean containFolderWidthTitle(long folderId, String title) {
        return LeBookmarkSqlOperator.getInstance().containFold(folderId, title);
    }

    /**
     * Finds a folder name not yet used in the current folder by appending a counter. If the
     * default name N and N1 both exist, the loop checks N, then N1, then N2, and returns N2.
     */
    private String getDefaultFoldName() {
        Resources resources = LeContextContainer.sContext.getResources();
        String defaultName = resources.getString(R.string.add_folder_cue);
        boolean haveFolder = LeBookmarkSqlOperator.getInstance().containFold(mCurrentItemModel.getId(), defaultName);
        String tempName = defaultName;
        int i = 1;
        while(haveFolder) {
            tempName = defaultName + i;
            i++;
            haveFolder = LeBookmarkSqlOperator.getInstance().containFold(mCurrentItemModel.getId(), tempName);
        }
        return tempName;
    }

    /**
     * Reuses the same list object on every call and refills it from the computer bookmark table,
     * so earlier callers see the new contents too.
     */
    public LeListViewModel<LeBookmarkItemModel> loadComputerBookmarkList() {
        if (mComputerBookmarkListModel == null) {
            mComputerBookmarkListModel = new LeListViewModel<LeBookmarkItemModel>();
        }

        LeBookmarkSqlModel[] sqlModels = LeComputerBookmarkSqlOperator.getInstance().queryAllBookmark();
        convertSqlModelToListModel(sqlModels, mComputerBookmarkListModel);

        return mComputerBookmarkListModel;
    }

    /**
     * Runs once. The view opens on the root folder's children and gets a LeBookmarkBridger as its
     * listener.
     */
    public void loadViews() {

        if (mHasLoadView) {
            return;
        }

        if (LeContextContainer.sContext == null) {
            return;
        }

        // Only logs. Without data the view is built on an empty root list.
        if (!mHasLoadData) {
            LeLog.e("NOTE: you should load data before!!!!");
        }
        if (LeContextContainer.sContext != null) {
            mBookmarkView = new LeBookmarkView(LeContextContainer.sContext,
                    getBookmarkModelsByFolderId(0));
        } else {
            mBookmarkView = new LeBookmarkView(LeMainActivity.sInstance,
                    getBookmarkModelsByFolderId(0));
        }
        mBookmarkView.setListener(new LeBookmarkBridger());
        mHasLoadView = true;
    }

    /**
     * Shallow copy: dst holds the same item objects, so checked-state changes show in both lists.
     * It requires the phone list to be loaded.
     */
    public void copyBookmarkListModelToDst(LeListViewModel<LeBookmarkItemModel> dst) {
        dst.clear();
        for (int i = 0; i < mBookmarkListModel.getSize(); i++) {
            dst.add(mBookmarkListModel.get(i));
        }
    }

    public LeListViewModel<LeBookmarkItemModel> getBookmarkList() {
        return mBookmarkListModel;
    }

    public LeBookmarkView getBookmarkManageView() {
        return mBookmarkView;
    }

    /**
     * Id 0 resolves to the synthetic root. Any other id is found by a linear scan of the flat list
     * and returns null if absent.
     */
    public LeBookmarkItemModel getItemModelById(long id) {
        if (id == 0) {
            mRootItemModel.setId(0);
            return mRootItemModel;
        }
        for (int i = 0; i < mBookmarkListModel.getSize(); i++) {
            if (mBookmarkListModel.get(i).getId() == id) {
                return mBookmarkListModel.get(i);
            }
        }
        return null;
    }

    /**
     * Ids of zero or less return null, so the computer list has no resolvable root item.
     */
    public LeBookmarkItemModel getComputerItemModelById(long id) {
        if (id <= 0) {
            return null;
        }
        for (int i = 0; i < mComputerBookmarkListModel.getSize(); i++) {
            if (mComputerBookmarkListModel.get(i).getId() == id) {
                return mComputerBookmarkListModel.get(i);
            }
        }
        return null;
    }
    /**
     * Returns a new list on each call but shares the item objects, keeps database order and skips
     * null entries. A null phone list yields an empty result.
     */
    public LeListViewModel<LeBookmarkItemModel> getBookmarkModelsByFolderId(long folderId) {

        LeListViewModel<LeBookmarkItemModel> resultModel = new LeListViewModel<LeBookmarkItemModel>();
        if (mBookmarkListModel == null) {
            return resultModel;
        }

        for (int i = 0; i < mBookmarkListModel.getSize(); i++) {
            if (mBookmarkListModel.get(i) != null && mBookmarkListModel.get(i).getParent() == folderId) {
                resultModel.add(mBookmarkListModel.get(i));
            }
        }

        return resultModel;
    }

    public LeListViewModel<LeBookmarkItemModel> getComputerBookmarkModelsByFolderId(long folderId) {
        LeListViewModel<LeBookmarkItemModel> resultModel = new LeListViewModel<LeBookmarkItemModel>();
        if (mComputerBookmarkListModel == null) {
            return resultModel;
        }

        for (int i = 0; i < mComputerBookmarkListModel.getSize(); i++) {
            if (mComputerBookmarkListModel.get(i) != null && mComputerBookmarkListModel.get(i).getParent() == folderId) {
                resultModel.add(mComputerBookmarkListModel.get(i));
            }
        }
        return resultModel;
    }

    /**
     * Unknown ids leave the current folder unchanged.
     */
    public void setCurrentItemModel(long id) {
        if (getItemModelById(id) != null)
            setCurrentItemModel(getItemModelById(id));
    }

    /**
     * Resets the selection flag on every loaded item and does nothing before data is loaded.
     */
    public void clearAllChecked() {
        if (mBookmarkListModel != null) {
            for (int i = 0; i < mBookmarkListModel.getSize(); i++) {
                mBookmarkListModel.get(i).setIsChecked(false);
            }
        }
    }

    /**
     * Only logs when the view was never built, so the result can be null.
     */
    public LeBookmarkView getBookmarkView() {
        if (!mHasLoadView) {
            LeLog.e("NOTE: you should load view before!!!!");
        }
        return mBookmarkView;
    }

    /**
     * Created without a parent on first use. The theme is reapplied on every call.
     */
    public LeBookmarkAddView getBookmarkAddView() {
        if (mBookmarkAddView == null) {
            mBookmarkAddView = new LeBookmarkAddView(LeContextContainer.sContext);
        }
        mBookmarkAddView.onThemeChanged();
        return mBookmarkAddView;
    }

    public LeComputerBookmarkView getComputerBookmarkView() {
        if (mComputerBookmarkView == null) {
            mComputerBookmarkView = new LeComputerBookmarkView(LeContextContainer.sContext);
        }
        return mComputerBookmarkView;
    }

    /**
     * Reuses one computer view and reattaches it to the given parent each time.
     */
    public LeComputerBookmarkView getComputerBookmarkViewWithParent(ViewGroup parent) {
        if (mComputerBookmarkView == null) {
            mComputerBookmarkView = new LeComputerBookmarkView(LeContextContainer.sContext);
        }

        mComputerBookmarkView.setParent(parent);
        return mComputerBookmarkView;
    }

    public LeBookmarkView getBookmarkViewWithParnt(ViewGroup parent) {
        if (!mHasLoadView) {
            LeLog.e("NOTE: you should load view before!!!!");
        }
        if (mBookmarkView != null) {
            mBookmarkView.setParent(parent);
        }

        // Each call is counted as a bookmark click, whether or not the view exists.
        LeStatisticsManager.trackEvent("bookmark", "click", null, 0, null);
        return mBookmarkView;
    }

    /**
     * The first call creates the view with the parent, and later calls reattach it. fullScreen is
     * passed to setTitleBackStatus on every call.
     */
    public LeBookmarkAddView getBookmarkAddViewWithParent(ViewGroup parent, boolean fullScreen) {
        if (mBookmarkAddView == null) {
            mBookmarkAddView = new LeBookmarkAddView(LeContextContainer.sContext, parent);
        } else {
            mBookmarkAddView.setParent(parent);
        }

        mBookmarkAddView.setTitleBackStatus(fullScreen);
        mBookmarkAddView.onThemeChanged();
        return mBookmarkAddView;
    }

    /**
     * Asks for at most one match for a one-element URL array. Only a result of exactly one row
     * gives true, and any exception gives false.
     */
    public boolean queryBookmarkItemByUrl(String url) {

        if (TextUtils.isEmpty(url))
            return false;
        try {
            String[] urls = new String[1];
            urls[0] = url;
            LeBookmarkSqlModel[] sqlModels = LeBookmarkSqlOperator.getInstance().queryMatchHotBookmarkByUrl(
                    urls, null, 1);
            if (sqlModels != null && sqlModels.length == 1) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;

    }

    /**
     * Up to 50 matches by URL or title. The result is null when the query throws, so callers must
     * handle null.
     */
    public LeBookmarkItemModel[] getResultByUrl(String inputUrl) {
        LeBookmarkItemModel[] models = null;
        try {
            models = LeBookmarkSqlOperator.getInstance().queryByUrlOrTitle(
                    inputUrl, 50);
        } catch (Exception e) {
            models = null;
        }
        return models;
    }

    /**
     * True while browsing a folder other than the root.
     */
    boolean isCurrentShowingItem() {
        LeBookmarkItemModel currentItemModel = getCurrentItemModel();
        return currentItemModel != null && currentItemModel.getId() != 0;
    }

    public LeBookmarkItemModel getCurrentItemModel() {
        return mCurrentItemModel;
    }

    /**
     * Also pushes the folder to the view, so mBookmarkView must already exist.
     */
    public void setCurrentItemModel(LeBookmarkItemModel currentItemModel) {
        mCurrentItemModel = currentItemModel;
        mBookmarkView.setCurrentItemModel(mCurrentItemModel);
    }

    public LeBookmarkItemModel getDragItemModel() {
        return mDragItemModel;
    }

    public void setDragItemModel(LeBookmarkItemModel dragItemModel) {
        mDragItemModel = dragItemModel;
    }

    public boolean getHasLoadedData() {
        return mHasLoadData;
    }

    /**
     * Skips empty input and URLs already in the root. The asynchronous insert uses an empty icon
     * and does not refresh the in-memory list.
     */
    public void addBookDirectlyToRoot(String title, String url) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
            return;
        if (containBookmarkWithUrl(0, url)) {
            return;
        }
        LeBookmarkSqlOperator.getInstance().insertBookmarkAsync(0, title, url, "");
    }

    /**
     * Moves up by parent id. If the parent is not in the loaded list, setCurrentItemModel(long)
     * leaves the current folder unchanged.
     */
    public void backToParent() {
        if (mCurrentItemModel.getId() == 0) {
            return;
        } else {
            setCurrentItemModel(mCurrentItemModel.getParent());
        }
    }

    /**
     * Entering clears every checked flag so earlier selections do not carry over. Repeated calls
     * while already managing do nothing.
     */
    public void enterManageView() {
        if (!sInManage) {
            sInManage = true;
            int size = mBookmarkListModel.getSize();
            for (int i = 0; i < size; i++) {
                mBookmarkListModel.get(i).setIsChecked(false);
            }

            getBookmarkView().updateManageState(sInManage);
        }
    }

    public void exitManageView() {
        if (sInManage) {
            sInManage = false;
            getBookmarkView().updateManageState(sInManage);
        }
    }

    /**
     * Prefills the folder's current title. An empty name or a name that the duplicate check finds
     * in the same parent is refused with a toast, and the dialog stays open.
     */
    public void editFolder(LeBookmarkItemModel model) {
        final LeDialog dialog = new LeDialog(LeContextContainer.sContext);
        final LeEditDialogContent editContent = new LeEditDialogContent(LeContextContainer.sContext);
        editContent.setHasSecondEditText(false);
        editContent.setTitle(R.string.edit_folder);
        editContent.getEditText1().setText(model.getTitle());
        editContent.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = editContent.getEditText1().getText().toString();
                if (LeUtils.isEmptyString(title)) {
                    Toast.makeText(LeContextContainer.sContext, R.string.folder_name_is_empty_tip,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (containFolderWidthTitle(model.getParent(), title)) {
                    Toast.makeText(LeContextContainer.sContext, R.string.folder_same_name_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                editFolder(model.getId(), title);
                dialog.dismiss();
            }
        });
        editContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(editContent);
        dialog.show();
    }

    /**
     * Prefills a unique default name for the current folder and validates the same way as
     * editFolder.
     */
    public void addFolder() {
        final LeDialog dialog = new LeDialog(LeContextContainer.sContext);
        final LeEditDialogContent editContent = new LeEditDialogContent(LeContextContainer.sContext);
        editContent.setHasSecondEditText(false);
        editContent.setTitle(R.string.add_folder);
        editContent.getEditText1().setText(getDefaultFoldName());
        editContent.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = editContent.getEditText1().getText().toString();
                if (LeUtils.isEmptyString(title)) {
                    Toast.makeText(LeContextContainer.sContext, R.string.folder_name_is_empty_tip,
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // mCurrentItemModel is read when OK is clicked, not when the dialog opened.
                if (containFolderWidthTitle(mCurrentItemModel.getId(), title)) {
                    Toast.makeText(LeContextContainer.sContext, R.string.folder_same_name_tip,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                addFolder(mCurrentItemModel.getId(), title);
                dialog.dismiss();
            }
        });
        editContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(editContent);
        dialog.show();
    }

    /**
     * Moves an item inside its folder.
     */
    public void moveItem(long id, long position, long target) {
        // Unlike the other changes, this schedules no reload of the in-memory list.
        LeBookmarkSqlOperator.getInstance().moveInTheSameFold(id, position, target);
    }

    public void moveItemToEnd(LeBookmarkItemModel model) {
        // Files the item again into the folder it already has, then schedules a deferred reload.
        LeBookmarkSqlOperator.getInstance().moveToFold(model.getId(), model.getParent());
        refreshDataAsync();
    }

    public void addFolder(long folderId, String title) {
        LeBookmarkSqlOperator.getInstance().insertFold(folderId, title);
        refreshDataAsync();
    }

    public void editFolder(long bookmarkId, String title) {
        LeBookmarkSqlOperator.getInstance().updateFoldInfo(bookmarkId, title);
        refreshDataAsync();
    }

    /**
     * Deletions and moves reload synchronously, so the list and view no longer show the old rows
     * when the call returns. Adds and edits use the deferred refresh.
     */
    public void deleteFolder(int targetId) {
        LeBookmarkSqlOperator.getInstance().deleteFold(targetId);
        refreshDataSync();
    }

    public void updateBookmark(long bookmarkId, long position, String title, String url, String icon) {
        LeBookmarkSqlOperator.getInstance().updateBookmarkInfo(bookmarkId, position, title, url, icon);
        refreshDataAsync();
    }

    public void moveBookmark(long bookmarkId, long folderId, String title, String url, String icon) {
        LeBookmarkSqlOperator.getInstance().updateBookmarkInfo(bookmarkId, folderId, title, url, icon);
        refreshDataSync();
    }

    public void deleteBookmark(long bookmarkId) {
        LeBookmarkSqlOperator.getInstance().deleteBookmark(bookmarkId);
        refreshDataSync();
    }

    /**
     * Writes nothing to the database. It only prefills the add view and shows it full screen with
     * that view's callback.
     */
    public void addBookmark(String title, String url, String icon) {
        LeBookmarkAddView addView = getBookmarkAddView();
        addView.setTitleAndLink(title, url, icon, null);

        LeControlCenter.getInstance().showFullScreen(addView, addView.createCallback());
    }

    /**
     * Reloads the list, notifies it, then pushes the current folder back to the view before
     * redrawing. The current folder is not looked up again, so unless it is the root it is the
     * item object from before the reload. Without a view only the data is reloaded.
     */
    public void refreshDataSync() {
        loadDataFromDatabase();
        if (mBookmarkListModel != null) {
            mBookmarkListModel.refresh();
            if (mBookmarkView != null) {
                mBookmarkView.setCurrentItemModel(mCurrentItemModel);
                mBookmarkView.refresh();
            }
        }
    }

    /**
     * Does nothing while the main view has not been built, so changes made before then leave the
     * in-memory list stale until the next sync reload. Otherwise the reload runs on the UI thread
     * through postToUiThread.
     */
    public void refreshDataAsync() {
        if (mBookmarkView != null) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    refreshDataSync();
                }
            }, 300);
        }
    }

    /**
     * Empties the phone bookmark table, deletes computer folder 0 and clears the bridger's cache.
     * The in-memory lists and views are not refreshed here.
     */
    public void clearDatabases(){
        LeBookmarkSqlOperator.getInstance().clearAllBookmarks();
        LeComputerBookmarkSqlOperator.getInstance().deleteFold(0);
        if(mComputerBridger != null) {
            mComputerBridger.clearCachedValue();
        }

    }

}
