/*
 * Builds a full-screen history screen that shows a sectioned list over a list model, with a normal
 * title bar and a "clear" toolbar that are swapped for a manage title bar and a "delete" toolbar
 * while manage mode is on. The checked flag on each item in the list model is the state everything
 * shares: select-all, the selected-count title, the delete button's enabled state and the delete
 * confirmation all rescan it. Model change callbacks land on this view and redraw the adapter,
 * while entering and leaving manage mode goes through updateManageState and the manager's
 * exitManageStatus. Button clicks are reported through trackHistoryClickEvent.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.framework.LeFeatureView;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeEditTitleBar;
import com.lenovo.browser.framework.ui.LeEditToolBar;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;
import com.lenovo.browser.framework.ui.LeFrameTitlebar;
import com.lenovo.browser.framework.ui.LePaddingFrameTitlebar;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.util.ArrayList;

/**
 * Places its children by hand in onLayout and onMeasure; the manage bars occupy the same positions
 * as the normal bars and are shown in their place.
 */
public class LeHistoryView extends LeView implements LeListViewModel.LeListViewModelListener {
    public static final int TOOLBAR_ID_DELETE = 0;
    private LeFrameTitlebar mTitlebar;
    private LeEditTitleBar mManageTitleBar;
    private LeHistoryListView mListView;
    private LeEditToolBar mManageToolBar;
    private LeEditToolBar mToolbar;
    private LeHistorySectionedAdapter mAdapter;
    /**
     * Items with their checked flags; the section model below is only handed to the adapter.
     */
    private LeListViewModel<LeHistoryItemModel> mListModel;
    private LeListViewModel<LeHistorySectionModel> mSectionModel;
    private LeHistoryListener mListener;

    public LeHistoryView(Context context, LeListViewModel<LeHistoryItemModel> listModel, LeListViewModel<LeHistorySectionModel> sectionModel) {
        super(context);
        setTag("history_view");
        mListModel = listModel;
        // Registers this view so every add, remove, update, clear or refresh on the model redraws
        // the adapter.
        mListModel.setModelListener(this);
        mSectionModel = sectionModel;
        // The clear button delegates to this listener instead of deleting items itself.
        mListener = new LeHistoryBridger(getContext());
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        // Night theme gets a plain black background; any other theme gets the feature wallpaper.
        if (LeThemeManager.getInstance().isNightTheme()) {
            setBackgroundResource(R.color.black);
        } else {
            LeTheme.setFeatureWallpaper(this);
        }
    }

    /**
     * Returns true for an empty model because the loop never runs, and it keeps scanning after the
     * first unchecked item; updateSelectAllButton guards the empty case.
     */
    private boolean hasAllItemChecked() {
        boolean value = true;
        for (int i = 0; i < mListModel.getSize(); i++) {
            if (!mListModel.get(i).isChecked()) {
                value = false;
            }
        }

        return value;
    }

    /**
     * Stops at the first checked item, so its cost is only linear when nothing is checked.
     */
    private boolean hasItemChecked() {
        for (int i = 0; i < mListModel.getSize(); i++) {
            if (mListModel.get(i).isChecked()) {
                return true;
            }
        }
        return false;
    }

    private void initTitlebar() {
        mTitlebar = new LePaddingFrameTitlebar(getContext(), getResources().getString(R.string.history));
        mTitlebar.setBackAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                LeControlCenter.getInstance().backFullScreen();
            }
        });
        addView(mTitlebar);

        LeEditTitleBar.EditTitleBarListener listener = new LeEditTitleBar.EditTitleBarListener() {
            @Override
            public void onSelectAll(boolean isSelectAll) {
                // Writes the same flag to every item, then refreshes the delete button and the
                // count, and sets the adapter again so every row redraws its checkbox.
                int size = mListModel.getSize();
                for (int i = 0; i < size; i++) {
                    mListModel.get(i).setChecked(isSelectAll);
                }
                updateDeleteButtonState();
                updateManageTitleBarNum();
                mListView.setAdapter(mAdapter);
                trackHistoryClickEvent(isSelectAll ? "selectAll" : "deSelectAll");
            }
        };
        mManageTitleBar = new LeEditTitleBar(
                getContext(),
                getResources().getString(R.string.choose_item),
                listener);
        // Starts hidden; updateManageState toggles it against the normal title bar.
        mManageTitleBar.setVisibility(GONE);

        mManageTitleBar.setCancelAction(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                // Cancel leaves manage mode through the shared manager rather than hiding bars
                // here.
                LeHistoryManager.getInstance().exitManageStatus();
                trackHistoryClickEvent("cancelManager");
            }
        });
        addView(mManageTitleBar);
    }

    private void initToolbar() {

        LeEditToolBar.LeEditToolBarListener clearListener = new LeEditToolBar.LeEditToolBarListener() {
            @Override
            public void onClickToolbarButton(int index) {
                mListener.onHistoryClear();
                trackHistoryClickEvent("clear");
            }
        };
        // A one-button toolbar labelled clear; its enabled state is set right after from whether
        // the list is empty.
        mToolbar = new LeEditToolBar(getContext(), 1,
                R.string.common_clear, 0, 0, false, clearListener);

        addView(mToolbar);
        updateClearButtonState();

        LeEditToolBar.LeEditToolBarListener deleteListener = new LeEditToolBar.LeEditToolBarListener() {
            @Override
            public void onClickToolbarButton(int index) {
                // Gathers the checked items only to pick the dialog text; the OK handler scans the
                // model again when the user confirms.
                final ArrayList<LeHistoryItemModel> selectedList = new ArrayList<>();
                String content;
                for (int i = 0; i < mListModel.getSize(); i++) {
                    LeHistoryItemModel item = mListModel.get(i);
                    if (item.isChecked()) {
                        selectedList.add(item);
                    }
                }
                // Exactly one checked item uses the single-item message, and any other count uses
                // the plural one, e.g. three items format the count 3 into it.
                if (selectedList.size() == 1) {
                    content = getResources().getString(R.string.history_delete);
                } else {
                    content = getResources().getString(R.string.history_delete_multi, selectedList.size());
                }

                String title = getResources().getString(R.string.settings_clear_history_title);
                final LeDialog dialog = new LeDialog(getContext());
                LeFrameDialogContent panel = new LeFrameDialogContent(getContext());

                panel.setTitle(title);
                panel.setMessage(content);
                panel.setPositiveButtonText(R.string.common_delete);
                panel.getCancelButton().setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                panel.getOkButton().setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Leaves manage mode and closes the dialog first, then collects
                                // whatever items are still checked and hands them to the manager
                                // in one batch.
                                LeHistoryManager.getInstance().exitManageStatus();
                                dialog.dismiss();
                                ArrayList<LeHistoryItemModel> list = new ArrayList<>();
                                for (int i = 0; i < mListModel.getSize(); ++i) {
                                    final LeHistoryItemModel item = mListModel.get(i);
                                    if (item.isChecked()) {
                                        list.add(item);
                                    }
                                }
                                LeHistoryManager.getInstance().deleteHistoryBatch(list);
                                trackHistoryClickEvent("reallydelete");
                            }
                        });
                dialog.setContentView(panel);
                dialog.showWithAnim();
                // "delete" is recorded when the dialog opens, and "reallydelete" only when the
                // user confirms.
                trackHistoryClickEvent("delete");
            }
        };
        // Same one-button layout as the clear toolbar but labelled delete; its button stays
        // disabled until an item is checked.
        mManageToolBar = new LeEditToolBar(getContext(), 1,
                R.string.common_delete, 0, 0, false, deleteListener);
        mManageToolBar.setVisibility(GONE);
        addView(mManageToolBar);
        updateDeleteButtonState();
    }

    private void initViews() {
        initTitlebar();

        mListView = new LeHistoryListView(getContext(), mListModel);
        mAdapter = new LeHistorySectionedAdapter(mListModel, mSectionModel);
        mListView.setAdapter(mAdapter);
        mListView.setHistoryView(this);
        addView(mListView);

        initToolbar();
    }

    /**
     * Sends each click as one parameter named "history_click" under the "history_manager" event
     * with the "click" action.
     */
    public static void trackHistoryClickEvent(String click) {
        ParamMap params = new ParamMap();
        params.put(1, "history_click", click);
        LeStatisticsManager.trackEvent("history_manager", "click", null, 0, params);
    }

    /**
     * While the manager's static sIsInManage flag is set, the back key is consumed and only leaves
     * manage mode, and leaving the screen also ends manage mode first.
     */
    public LeFeatureView.LeFeatureCallback createCallback() {
        return new LeFeatureView.LeThemeCallback() {
            @Override
            public void beforeViewExit(View fromView) {
                if (LeHistoryManager.sIsInManage) {
                    LeHistoryManager.getInstance().exitManageStatus();
                }
            }

            @Override
            public void onKeyBack() {
                if (LeHistoryManager.sIsInManage) {
                    LeHistoryManager.getInstance().exitManageStatus();
                }
            }

            @Override
            public boolean shouldConsumeKeyBack() {
                if (LeHistoryManager.sIsInManage) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean useConnectedAnim() {
                return true;
            }
        };
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public LeHistorySectionedAdapter getAdapter() {
        return mAdapter;
    }

    public LeHistoryListener getHistoryListener() {
        return mListener;
    }

    /**
     * True when the model has no items.
     */
    public boolean isHistoryListEmpty() {
        return mListModel.getSize() <= 0;
    }

    @Override
    public void onAdd(int index) {
        // Ignores the index and redraws the whole adapter, as every model callback here does.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets the adapter again whenever the view is attached, so the list is rebuilt from the
        // current model.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClear() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The title bar goes at the top, and the manage title bar is positioned over it only while
        // visible.
        LeUI.layoutViewAtPos(mTitlebar, 0, 0);
        if (mManageTitleBar.getVisibility() == View.VISIBLE) {
            LeUI.layoutViewAtPos(mManageTitleBar, 0, 0);
        }
        int curY = 0;

        curY += mTitlebar.getMeasuredHeight();
        // The list starts right below the normal title bar's measured height.
        LeUI.layoutViewAtPos(mListView, 0, curY);

        // Bottom-aligns the toolbar, e.g. a height of 1000 and a toolbar of 120 put it at y 880;
        // the manage toolbar shares that spot.
        curY = getMeasuredHeight() - mToolbar.getMeasuredHeight();
        LeUI.layoutViewAtPos(mToolbar, 0, curY);
        if (mManageToolBar.getVisibility() == VISIBLE) {
            LeUI.layoutViewAtPos(mManageToolBar, 0, curY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        // A height spec of 0 is an unspecified mode with size 0, letting each bar take its own
        // height.
        mTitlebar.measure(widthMeasureSpec, 0);
        mToolbar.measure(widthMeasureSpec, 0);
        mManageTitleBar.measure(widthMeasureSpec, 0);
        mManageToolBar.measure(widthMeasureSpec, 0);

        // Uses only the normal bars' heights, even in manage mode, e.g. 1000 - 100 - 120 gives a
        // list of 780.
        int listHeight = height - mTitlebar.getMeasuredHeight()
                - mToolbar.getMeasuredHeight();

        LeUI.measureExactly(mListView, width, listHeight);

    }

    @Override
    public void onRefresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemove(int index) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    @Override
    public void onUpdate(int index) {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the list, then syncs the delete button, the select-all button and the count with the
     * checked flags.
     */
    public void refresh() {
        mListView.setAdapter(mAdapter);
        resetCheckbox();
        updateManageTitleBarNum();
    }

    public void resetCheckbox() {
        updateDeleteButtonState();
        updateSelectAllButton();
    }

    /**
     * The clear button is enabled only while the list has items.
     */
    public void updateClearButtonState() {
        if (isHistoryListEmpty()) {
            mToolbar.findViewById(LeEditToolBar.BUTTON_ONE_ID)
                    .setEnabled(false);
        } else {
            mToolbar.findViewById(LeEditToolBar.BUTTON_ONE_ID)
                    .setEnabled(true);
        }
    }

    /**
     * The delete button is enabled only while at least one item is checked.
     */
    public void updateDeleteButtonState() {
        if ((mListModel.getSize() > 0) && hasItemChecked()) {
            mManageToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID)
                    .setEnabled(true);
        } else {
            mManageToolBar.findViewById(LeEditToolBar.BUTTON_ONE_ID)
                    .setEnabled(false);
        }
    }

    /**
     * Swaps which pair of bars is visible without touching any item's checked flag; entering
     * resets the select-all button to unselected, and both paths end in refresh.
     */
    public void updateManageState(boolean manage) {
        if (manage) {
            mManageTitleBar.setSelectAllButtonState(false);
            mManageTitleBar.setVisibility(View.VISIBLE);
            mManageToolBar.setVisibility(VISIBLE);
            mTitlebar.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
            updateDeleteButtonState();
        } else {
            mManageTitleBar.setVisibility(View.GONE);
            mManageToolBar.setVisibility(GONE);
            mTitlebar.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            updateClearButtonState();
        }
        refresh();
    }

    /**
     * Counts the checked items for the manage title, e.g. two checked out of five shows 2.
     */
    public void updateManageTitleBarNum() {
        int num = 0;
        for (int i = 0; i < mListModel.getSize(); i++) {
            if (mListModel.get(i).isChecked()) {
                num += 1;
            }
        }
        mManageTitleBar.updateSelectNumTitle(num);
    }

    public void updateSelectAllButton() {
        // Skipped on an empty model, where hasAllItemChecked would report true and mark select-all
        // as selected.
        if (mListModel.getSize() > 0) {
            mManageTitleBar.setSelectAllButtonState(hasAllItemChecked());
        }
    }
}
