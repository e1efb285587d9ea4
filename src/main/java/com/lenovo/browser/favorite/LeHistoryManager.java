/*
 * Keeps the browser's history in memory and feeds it to a history view. A lazily created singleton
 * reads at most the 5000 latest database rows and copies them into a flat item list. Runs of
 * consecutive same-day items in that list are then grouped into section records holding start and
 * end positions, and the view is built over both lists. Add, delete, batch delete and clear write
 * to the database first; when a view exists, they then post a reload 100 ms later on it, which
 * refills both lists in place and refreshes the adapter. The constructor runs init, data load,
 * view load and event registration in that order, because each loading stage logs an error if the
 * stage before it has not run.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.widget.FrameLayout;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeDateUtils;
import com.lenovo.browser.database.LeHistorySqlModel;
import com.lenovo.browser.database.LeHistorySqlOperator;
import com.lenovo.browser.explornic.LeExploreManager;
import com.lenovo.browser.explornic.LeWebBridgerAndChrome;
import com.lenovo.browser.theme.LeThemeManager;

import java.io.File;
import java.util.ArrayList;

public class LeHistoryManager extends LeBasicManager{

    private static LeHistoryManager sInstance;
    private boolean mHasInit = false;
    private boolean mHasLoadData = false;
    private boolean mHasLoadView = false;

    private Context mContext;
    /**
     * Static and package-visible, so it is shared beyond the instance; only enterManageStatus and
     * exitManageStatus here change it, and each pushes the new value to the view.
     */
    static boolean sIsInManage = false;

    private LeHistoryView mHistoryView;
    private LeListViewModel<LeHistoryItemModel> mHistoryListModel;
    private LeListViewModel<LeHistorySectionModel> mHistorySectionModel;

    private LeHistoryManager() {
        super();
        init(LeContextContainer.sContext);
        loadDatas();
        loadViews();
        registerEvent();
    }

    /**
     * Clears both lists and refills the same objects rather than replacing them, because the
     * view's adapter holds these instances. On null input, or before loadDatas has created the
     * lists, both lists are left empty.
     */
    private void convertSqlModelToListModel(LeHistorySqlModel[] models) {
        if(mHistoryListModel != null) {
            mHistoryListModel.clear();
        }
        if(mHistorySectionModel != null) {
            mHistorySectionModel.clear();
        }
        if(models == null || mHistoryListModel == null) {
            return;
        }

        for (int i = 0; i < models.length; i++) {
            LeHistoryItemModel newModel = new LeHistoryItemModel();
            newModel.setId(models[i].getId());
            newModel.setTitle(models[i].getTitle());
            newModel.setUrl(models[i].getUrl());
            newModel.setDate(models[i].getDate());
            mHistoryListModel.add(newModel);
        }

        int sectionCount = 0;
        for(int i = 0; i < mHistoryListModel.getSize(); i++) {
            LeHistoryItemModel itemModel = mHistoryListModel.get(i);
            boolean isareItemListInOneDable = !hasHistoryItemBeforeAtThisDay(i) ;
            if (isareItemListInOneDable) {
                LeHistorySectionModel sectionModel = new LeHistorySectionModel();
                sectionModel.setSection(sectionCount);
                sectionModel.setDate(itemModel.getDate());
                sectionModel.setStartPosition(i);
                mHistorySectionModel.add(sectionModel);
            }
            itemModel.setIsFirstItemOfDay(isareItemListInOneDable);
            
            boolean isLastItem = !hasHistoryItemAfterAtThisDay(i);
            // The section at sectionCount is always already present here, because every same-day
            // run opens its section at its first item before any later item can close it.
            if (isLastItem) {
                mHistorySectionModel.get(sectionCount).setEndPosition(i);
                sectionCount++;
            }
            itemModel.setIsLastItemOfDay(isLastItem);
        }
    }

    /**
     * An existing instance is checked with reuse() from the base class first. A new one is built
     * under the class lock only while the field is null, and the second null check inside the lock
     * keeps two threads from both constructing it.
     */
    public static LeHistoryManager getInstance() {
        if (sInstance != null) {
            if(sInstance.reuse()) {
                return sInstance;
            }
        }
        if(sInstance == null) {
            synchronized (LeHistoryManager.class) {
                if(sInstance == null) {
                    sInstance = new LeHistoryManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * The last index returns false, so the final item always closes its section.
     */
    private boolean hasHistoryItemAfterAtThisDay(int currentIndex) {

        if(currentIndex == mHistoryListModel.getSize() -1) {
            return false;
        }
        LeHistoryItemModel model = mHistoryListModel.get(currentIndex);
        LeHistoryItemModel nextModel = mHistoryListModel.get(currentIndex + 1);
        return LeDateUtils.isSameDay(model.getDate(), nextModel.getDate());
    }

    /**
     * Index 0 returns false, so the first item always opens a section.
     */
    private boolean hasHistoryItemBeforeAtThisDay(int currentIndex) {

        if(currentIndex == 0) {
            return false;
        }
        LeHistoryItemModel model = mHistoryListModel.get(currentIndex);
        LeHistoryItemModel lastModel = mHistoryListModel.get(currentIndex - 1);
        return LeDateUtils.isSameDay(model.getDate(), lastModel.getDate());
    }

    /**
     * Also runs from loadDatas before any view exists, which is why the view refresh is guarded by
     * mHasLoadView.
     */
    private void loadDataFromDatabase() {
        // load at most the latest 5000 history entries
        LeHistorySqlModel[] historys =
            LeHistorySqlOperator.getInstance().querySyncLastHistory(5000L);
        convertSqlModelToListModel(historys);
        if (mHasLoadView) {
            mHistoryView.getAdapter().notifyDataSetChanged();
            mHistoryView.resetCheckbox();
            mHistoryView.updateClearButtonState();
        }
    }

    /**
     * On event 200 the view's theme is reapplied and its children relaid out; the null check
     * covers the case where no view exists.
     */
    private void registerEvent() {
        LeEventCenter.LeEventObserver observer = new LeEventCenter.LeEventObserver() {

            @Override
            public void onEventRecieved(int eventCode, Object data) {
                // 200: theme changed
                if (eventCode == 200) {
                    if(mHistoryView != null) {
                        LeThemeManager.changeTheme(mHistoryView);
                        LeUI.forceChildrenRelayoutRecursively(mHistoryView);
                    }
                }
            }
        };
        LeEventCenter.getInstance().registerObserver(observer, 200);
    }
    
    /**
     * Nothing is recorded while private browsing is enabled. Without a view, only the database
     * changes and the in-memory lists stay as they were until the next load.
     */
    public void addHistory(String title, String url) {
        if (!LeExploreManager.getPrivateBrowsingEnableSafely()) {
            LeHistorySqlOperator.getInstance().insertOrUpdateHistory(title, url, null, true);
            if (mHistoryView != null) {
                // Posting through the view runs the reload on the view's thread, after the
                // database write has been issued.
                mHistoryView.postDelayed(new LeSafeRunnable() {
                    
                    @Override
                    public void runSafely() {
                        loadDataFromDatabase();
                    }
                }, 100);
                
            }
        }
    }

    /**
     * Changes only the in-memory flags; no adapter refresh is triggered here.
     */
    public void clearAllChecked() {
        if(mHistoryListModel != null) {
            for (int i = 0; i < mHistoryListModel.getSize(); i++) {
                mHistoryListModel.get(i).setChecked(false);
            }
        }
    }

    public void clearHistory() {
        LeHistorySqlOperator.getInstance().clear();
        // Deletes the file at the path from generatePath on a new thread, so the caller does not
        // wait for it; the list reload below does not wait for this deletion.
        new Thread(new LeSafeRunnable() {
            
            @Override
            public void runSafely() {
                String assetPath = LeWebBridgerAndChrome.generatePath();
                File file = new File(assetPath);
                LeFileHelper.deleteFile(file);
            }
        }).start();
        if (mHistoryView != null) {
            mHistoryView.postDelayed(new LeSafeRunnable() {
                
                @Override
                public void runSafely() {
                    loadDataFromDatabase();
                }
            }, 100);
            
        }
    }

    public void deleteHistory(LeHistoryItemModel model) {
        LeHistorySqlOperator.getInstance().deleteSyncHistory(model.getId());
        if (mHistoryView != null) {
            mHistoryView.postDelayed(new LeSafeRunnable() {
                
                @Override
                public void runSafely() {
                    loadDataFromDatabase();
                }
            }, 100);
            
        }
    }

    /**
     * Issues one database delete per item and schedules a single reload after all of them. An
     * empty list still schedules the reload.
     */
    public void deleteHistoryBatch(ArrayList<LeHistoryItemModel> list) {
        for (int i = 0; i < list.size(); i++) {
            LeHistorySqlOperator.getInstance().deleteSyncHistory(list.get(i).getId());
        }
        if (mHistoryView != null) {
            mHistoryView.postDelayed(new LeSafeRunnable() {
                
                @Override
                public void runSafely() {
                    loadDataFromDatabase();
                }
            }, 100);
            
        }
    }

    /**
     * Requires loadViews to have run, since the view is used without a null check.
     */
    public void enterManageStatus() {
        sIsInManage = true;
        mHistoryView.updateManageState(sIsInManage);
    }

    public void exitManageStatus() {
        sIsInManage = false;
        mHistoryView.updateManageState(sIsInManage);
    }

    /**
     * Only logs when the view has not been loaded, and still returns the field, which may be null.
     */
    public LeHistoryView getHistoryView() {
        if (!mHasLoadView) {
            LeLog.e("NOTE: you should load view before!!!!");
        }
        return mHistoryView;
    }

    /**
     * Only the first call stores the context; later calls are ignored until onRelease clears the
     * flag.
     */
    public void init(Context context) {
        if (mHasInit) {
            return;
        }
        mContext = context;
        mHasInit = true;
    }

    public void loadDatas() {
        if (mHasLoadData) {
            return;
        }
        if (!mHasInit) {
            LeLog.e("NOTE: you should init before!!!!");
        }

       mHistoryListModel = new LeListViewModel<LeHistoryItemModel>();
       mHistorySectionModel = new LeListViewModel<LeHistorySectionModel>();
       loadDataFromDatabase();
        mHasLoadData = true;
    }

    public void loadViews() {
        
        if (mHasLoadView) {
            return;
        }
        if (!mHasLoadData) {
            LeLog.e("NOTE: you should load data before!!!!");
        }
        // The view receives the same two list objects that later reloads refill.
        mHistoryView = new LeHistoryView(mContext, mHistoryListModel, mHistorySectionModel);
        mHasLoadView = true;
    }

    /**
     * Resets the stage flags, drops the view and the item list, and clears the singleton, so the
     * next getInstance builds and loads a fresh manager.
     */
    @Override
    protected boolean onRelease() {
        this.mHasInit = false;
        this.mHasLoadData = false;
        this.mHasLoadView = false;
        mHistoryView = null;
        mHistoryListModel.clear();
        mHistoryListModel = null;
        sInstance = null;
        return true;
    }
}
